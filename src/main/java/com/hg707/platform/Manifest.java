/*
 * Holds one custom permission name string in a nested permission class.
 */
package com.hg707.platform;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.hg707.platform.permission.JPUSH_MESSAGE";
	}
}
