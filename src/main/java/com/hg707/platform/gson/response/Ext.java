/*
 * Empty response type with no fields or methods, so it holds no data.
 */
package com.hg707.platform.gson.response;

public class Ext {
}
