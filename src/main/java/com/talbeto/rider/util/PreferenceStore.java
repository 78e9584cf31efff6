/*
 * Process-wide wrapper over the private "share_date" SharedPreferences file that stores and reads
 * values by key. The typed accessor is chosen from the runtime class of the value or the default.
 * The Context from the first getInstance call is kept for every later call, and only String,
 * Integer, Boolean, Float and Long are handled.
 */
package com.talbeto.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static PreferenceStore instance = null;
    private Context context;

    private PreferenceStore(Context context) {
        this.context = context;
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument; the instance built with the first one is
            // returned.
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * 存储信息
     *
     * @param key 要存储的key
     * @param obj 要存储的val
     */
    @SuppressLint("ApplySharedPref")
    public final void put(String key, Object obj) {
        // A null value returns before any write, so put(key, null) leaves an existing entry in
        // place.
        if (obj == null) {//判断obj是否为空
            return;
        }
        // Matching by simple class name means that, for example, a Double or Short falls through
        // every branch, and the commit then writes nothing new.
        String type = obj.getClass().getSimpleName();
        @SuppressLint("WrongConstant") SharedPreferences.Editor sharedPreferences = context
                .getSharedPreferences("share_date", Context.MODE_PRIVATE).edit();
        //根据类型存储
        if ("String".equals(type)) {
            sharedPreferences.putString(key, (String) obj);
        } else if ("Integer".equals(type)) {
            sharedPreferences.putInt(key, (Integer) obj);
        } else if ("Boolean".equals(type)) {
            sharedPreferences.putBoolean(key, (Boolean) obj);
        } else if ("Float".equals(type)) {
            sharedPreferences.putFloat(key, (Float) obj);
        } else if ("Long".equals(type)) {
            sharedPreferences.putLong(key, (Long) obj);
        }
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        sharedPreferences.commit();
    }

    /**
     * Returns the stored value for key, using defaultObject's type both to pick the getter and as
     * the fallback; get("n", 0) returns an Integer, or 0 when the key is missing.
     */
    public final Object get(String key, Object defaultObject) {
        Object result = null;
        // With no default there is no type to choose a getter from.
        if (defaultObject == null) {
            return null;
        }
        String type = defaultObject.getClass().getSimpleName();
        @SuppressLint("WrongConstant") SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            result = sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            // If the key holds another type, such as a value put as Long, the typed getter throws
            // ClassCastException.
            result = sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            result = sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            result = sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            result = sp.getLong(key, (Long) defaultObject);
        }
        // An unsupported default type returns null here rather than the default.
        return result;
    }
}
