/*
 * A Handler that only stores a Context and overrides no message handling.
 */
package com.widget.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context = null;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
