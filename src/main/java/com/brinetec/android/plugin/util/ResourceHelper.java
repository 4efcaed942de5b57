package com.brinetec.android.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the plug-in's resources by name in the host app's package, so the plug-in's code needs no
 * R class, and keeps its string preferences.
 */
public class ResourceHelper
{
	/**
	 * The id of the named resource of the given type ("layout", "id", "drawable", "style"), or 0
	 * when the app has none.
	 */
	public static int getResourceId(Context context, String name, String type)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name)
	{
		return getResourceId(context, name, "id");
	}

	public static int getViewId(Context context, String name)
	{
		return getId(context, name);
	}

	public static int getDrawableId(Context context, String name)
	{
		return getResourceId(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name)
	{
		return getResourceId(context, name, "style");
	}

	/**
	 * Inflates the named layout without a parent.
	 */
	public static View inflateLayout(Context context, String name)
	{
		return LayoutInflater.from(context).inflate(getResourceId(context, name, "layout"), null);
	}

	/**
	 * The view with the named id under root, cast to the type the caller assigns it to.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View root, Context context, String name)
	{
		return (T) root.findViewById(getId(context, name));
	}

	public static String getString(Context context, String prefsName, String key, String defValue)
	{
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static String getPreference(Context context, String prefsName, String key, String defValue)
	{
		return getString(context, prefsName, key, defValue);
	}

	/**
	 * Stores the value; a null value removes the key.
	 */
	public static void putString(Context context, String prefsName, String key, String value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putPreference(Context context, String prefsName, String key, String value)
	{
		putString(context, prefsName, key, value);
	}
}
