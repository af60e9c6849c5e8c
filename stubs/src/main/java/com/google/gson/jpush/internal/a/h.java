/*
 * Stand-in for a class inside the JPush jar (a push service that can't be had): the subclass of the
 * reader that the in-tree com.google.gson.jpush.b.b names, just enough for it to compile.
 */
package com.google.gson.jpush.internal.a;

public class h extends com.google.gson.jpush.b.a {
    public void o() {
    }
}
