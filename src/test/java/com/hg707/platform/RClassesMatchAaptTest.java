/*
 * Reads each line of aapt's R.txt, in the form "int type name value" or "int[] styleable name
 * {...}". It compares each line with the static fields of every listed R class's nested class of
 * the same simple name. An R class without that nested class is skipped for that line. Mismatches
 * are collected instead of failing at the first one, so a single run lists all of them in the
 * assertion message.
 */
package com.hg707.platform;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The hand-written R classes against the resource table that aapt built (target/aapt/R.txt): a
 * resource that an R class names has that field's value, and no other field of its type holds it.
 */
public class RClassesMatchAaptTest {
    /**
     * All three classes are checked against the same single table.
     */
    private static final Class<?>[] R_CLASSES = {
            com.hg707.platform.R.class, fm.jiecao.jcvideoplayer_lib.R.class, com.example.pdfviewer.R.class };

    @Test
    public void everyResourceHasTheValueOfItsRField() throws Exception {
        List<String> differ = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get("target/aapt/R.txt"))) {
            // A limit of 4 keeps an array value, which contains spaces, in one piece: "int[]
            // styleable X { 0x7f010000, 0x7f010001 }" splits into exactly 4 parts.
            String[] parts = line.split(" ", 4);
            boolean array = parts[0].equals("int[]");
            String type = parts[1], name = parts[2], value = parts[3];
            for (Class<?> r : R_CLASSES) {
                Class<?> group = nested(r, type);
                if (group == null) {
                    continue;
                }
                for (Field field : group.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    if (array && field.getType() == int[].class && field.getName().equals(name)) {
                        String ours = Arrays.toString((int[]) field.get(null));
                        // Braces and whitespace are removed before splitting, and empty pieces are
                        // dropped so "{ }" yields an empty array. Integer.decode accepts the 0x
                        // hex form.
                        String theirs = Arrays.toString(Arrays.stream(value.replaceAll("[{}\\s]", "").split(","))
                                .filter(s -> !s.isEmpty()).mapToInt(s -> Integer.decode(s)).toArray());
                        if (!ours.equals(theirs)) {
                            differ.add(r.getName() + " " + type + "/" + name + "=" + ours + " aapt=" + theirs);
                        }
                    } else if (!array && field.getType() == int.class) {
                        int ours = field.getInt(null), theirs = Integer.decode(value);
                        boolean same = field.getName().equals(name);
                        // && binds tighter than ||. A field with the line's name must hold aapt's
                        // value. A field with a different name must not hold that value, except in
                        // styleable, whose int entries are attribute indexes such as 0 and 1 that
                        // repeat across styleables.
                        if (same && ours != theirs || !same && ours == theirs && !type.equals("styleable")) {
                            differ.add(r.getName() + " " + type + "/" + field.getName() + "=0x"
                                    + Integer.toHexString(ours) + " aapt " + name + "=" + value);
                        }
                    }
                }
            }
        }
        assertTrue("R fields that differ from aapt's resource table:\n" + String.join("\n", differ), differ.isEmpty());
    }

    private static Class<?> nested(Class<?> r, String type) {
        // getClasses returns only public member classes, so type groups are matched by their
        // simple names, for example "id" or "layout".
        for (Class<?> c : r.getClasses()) {
            if (c.getSimpleName().equals(type)) {
                return c;
            }
        }
        return null;
    }
}
