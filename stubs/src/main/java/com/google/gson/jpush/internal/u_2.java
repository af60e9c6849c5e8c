/*
 * Stand-in for a class inside the JPush jar (a push service that can't be had): the base class of
 * the in-tree com.google.gson.jpush.b.b, just enough for it to compile.
 */
package com.google.gson.jpush.internal;

public abstract class u_2 {
    public abstract void a(com.google.gson.jpush.b.a reader);
}
