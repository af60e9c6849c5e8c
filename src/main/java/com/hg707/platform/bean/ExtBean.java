/*
 * Holds a single is_focus string through a plain getter and setter.
 */
package com.hg707.platform.bean;

public class ExtBean {
	private String is_focus;

	public String getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}
	
	
}
