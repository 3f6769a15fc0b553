/*
 * Looks up resource IDs by name and type in the context's own package at runtime, so layouts,
 * views, styles, drawables and colors are referenced by string name.
 */
package com.obnetia.framework.util;

import android.content.Context;
import android.content.res.ColorStateList;

public class ResourcesUtil {
	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static ColorStateList getColorState(Context context, String name) {
		return context.getResources().getColorStateList(getId(context, name, "color"), context.getTheme());
	}

	private static int getId(Context context, String name, String type) {
		// getIdentifier returns 0 when nothing matches, so a misspelled name only shows up where
		// the 0 ID is later used.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
