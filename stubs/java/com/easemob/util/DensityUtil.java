// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.util;

import android.content.Context;

/**
 * Stand-in for the Easemob chat SDK's size helper.
 */
public class DensityUtil {

	private DensityUtil() {
	}

	/** Scaled pixels to pixels, rounded. */
	public static int sp2px(Context context, float sp) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}
}
