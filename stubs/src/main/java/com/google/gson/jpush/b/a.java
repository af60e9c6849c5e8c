/*
 * Stand-in for a class inside the JPush jar (a push service that can't be had): the reader type
 * that the in-tree com.google.gson.jpush.b.b names, just enough for it to compile.
 */
package com.google.gson.jpush.b;

public class a {
    public int i;

    public static int access$6900(a reader) {
        return reader.i;
    }

    public static int access$7000(a reader) {
        return 0;
    }

    public Object f() {
        return null;
    }

    public int u() {
        return 0;
    }

    public String q() {
        return "";
    }
}
