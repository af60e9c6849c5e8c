/*
 * Declares a single no-argument callback, update, that returns nothing.
 */
package com.hg707.platform;

public interface Record {
	void update();
}
