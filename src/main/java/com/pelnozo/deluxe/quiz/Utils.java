/*
 * Screen-density helpers: one names the density bucket and the other converts dp to whole pixels.
 */
package com.pelnozo.deluxe.quiz;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Utils {

	// The name of the screen's density bucket, the smallest that holds its density.
	public static String getDpiString(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// The thresholds are 120, 160, 240, 320 and 480 dpi, so a 200 dpi screen returns "hdpi".
		if (dpi <= DisplayMetrics.DENSITY_LOW)
			return "ldpi";
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM)
			return "mdpi";
		if (dpi <= DisplayMetrics.DENSITY_HIGH)
			return "hdpi";
		if (dpi <= DisplayMetrics.DENSITY_XHIGH)
			return "xhdpi";
		if (dpi <= DisplayMetrics.DENSITY_XXHIGH)
			return "xxhdpi";
		return "xxxhdpi";
	}

	public static int getSizeDp(int dp, Context context) {
		// The float result is truncated, so 3 dp at density 1.5 gives 4 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
