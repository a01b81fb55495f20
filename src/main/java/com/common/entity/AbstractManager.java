/*
 * Loads a T from a server response or from JSON cached in SharedPreferences, with subclasses
 * supplying the response text via getResponseString and the conversion via parseJson. The priority
 * methods try one source and fall back to the other when it yields null; successful server parses
 * are cached under TAG while needCache holds.
 */
package com.common.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class AbstractManager<T> {
    public Context context;
    public Bundle bundle;
    public String TAG = "DEFAULT_TAG";

    public boolean needCache = true;

    public AbstractManager(Context context) {
        this.context = context;
    }

    public T getDataLocalPriority(Bundle bundle) {
        this.bundle = bundle;
        T data = getDataFromLocal(bundle);
        if (data == null) {
            data = getDataFromServer(bundle);
        }
        return data;
    }

    public T getDataServerPriority(Bundle bundle) {
        this.bundle = bundle;
        T data = getDataFromServer(bundle);
        if (data == null) {
            data = getDataFromLocal(bundle);
        }
        return data;
    }

    public T getDataFromLocal(Bundle bundle) {
        this.bundle = bundle;
        SharedPreferences sp = getSharedPreferences();
        // A missing entry gives an empty string, which parseJson must handle; the base parseJson
        // returns null for any input.
        String json = sp.getString(TAG, "");
        return parseJson(json);
    }

    public T getDataFromServer(Bundle bundle) {
        this.bundle = bundle;
        String json = getResponseString(bundle);
        T data = parseJson(json);
        // Only a non-null parse is saved, so a failed or unparseable response keeps the previous
        // cache.
        if (data != null && needCache) {
            save(json);
        }
        return data;
    }

    protected String getResponseString(Bundle bundle) {
        return null;
    }

    protected void save(String json) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG, json);
        editor.commit();
    }

    public void clear() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the TAG file, not just the cached JSON.
        editor.clear();
        editor.commit();
    }

    protected T parseJson(String json) {
        return null;
    }

    protected SharedPreferences getSharedPreferences() {
        // Changing TAG after a save makes later reads use a different file.
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
}
