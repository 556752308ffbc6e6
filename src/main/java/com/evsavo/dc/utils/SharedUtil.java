/*
 * Stores and reads single values in one private preferences file, named by the name field,
 * choosing the typed put or get for each value. save chooses the editor method from the runtime
 * type of data and writes with commit. Each getter reopens the same file and returns a fixed
 * default when the key is absent. The public string constants are key names for callers to pass as
 * tag.
 */
package com.evsavo.dc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedUtil {

	public final static String setTemperature1 = "setTemperature1";
	public final static String setTemperature2 = "setTemperature2";
	public final static String custom_Temperature = "custom_Temperature";
	public final static String alarm_index = "alarm_index";
	public final static String temperature_Type = "temperature_Type";
	public final static String language_index = "language_index";

	private Context context;

	private String name = "temp";

	public SharedUtil(Context context) {
		super();
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public void save(String tag, Object data) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (data instanceof String) {
			editor.putString(tag, (String) data);
		} else if (data instanceof Integer) {
			editor.putInt(tag, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(tag, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(tag, (Float) data);
		} else if (data instanceof Long) {
			editor.putLong(tag, (Long) data);
		} else {
			editor.putStringSet(tag, (Set<String>) data);
		}
		// commit writes to storage before save returns, rather than in the background as apply
		// would.
		editor.commit();
	}

	public String getStringValue(String tag) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// An absent key yields the empty string. Reading a key stored with another type throws
		// ClassCastException; the same holds for each getter below.
		return sharedPreferences.getString(tag, "");
	}

	public int getIntValue(String tag) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// An absent key yields 0, which cannot be told apart from a stored 0.
		return sharedPreferences.getInt(tag, 0);
	}

	public long getLongValue(String tag) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(tag, 0);
	}

	public Float getFloatValue(String tag) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sharedPreferences.getFloat(tag, 0.0f);
	}

	public Boolean getBooleanValue(String tag) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(tag, false);
	}

	public Set<String> getStringSetValue(String tag) {
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// Unlike the other getters, an absent key here yields null, so callers must check the
		// result before using it.
		return sharedPreferences.getStringSet(tag, null);
	}
}
