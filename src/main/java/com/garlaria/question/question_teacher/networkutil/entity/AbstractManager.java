/*
 * Loads a value of type T either from a SharedPreferences cache or from a subclass-supplied server
 * response, parsing both through parseJson. The cache file and the key inside it are both named by
 * TAG. getDataFromServer writes the raw response there once it parses to non-null and needCache is
 * set.
 */
package com.garlaria.question.question_teacher.networkutil.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 通过获取这个类，首先会从本地读取缓存数据，如果本地数据为空，回调到getDataFromServer
 * 这个方法，用于从服务器读取数据
 */
public abstract class AbstractManager<T> {
    /**
     * Set a distinct TAG before loading, since instances left on the default share one cache.
     */
    public  String TAG = "DEFAULT_TAG";
    public  boolean needCache = true;
    public Bundle bundle;
    public Context context;

    public AbstractManager(Context context) {
        this.context = context;
    }

    /**
     * 优先从本地取，本地取不到，从服务器取
     * @param args
     * @return
     */
    public T getDataLocalPriority(Bundle args){
        bundle = args;
        T t = getDataFromLocal(bundle);
        if (t==null){
            t = getDataFromServer(bundle);
        }
        return t;
    }

    /**
     * 优先从服务器取，服务器取不到取本地
     * @param args
     * @return
     */
    public T getDataServerPriority(Bundle args){
        bundle = args;
        T t = getDataFromServer(bundle);
        if (t==null){
            t = getDataFromLocal(bundle);
        }
        return t;
    }

    public T getDataFromLocal(Bundle args){
        bundle = args;
        SharedPreferences p = getSharedPreferences();
        // An empty cache yields "", which is still handed to parseJson, so subclasses must cope
        // with it.
        String s = p.getString(TAG,"");
        T t = parseJson(s);
        return t;
    }

    public T getDataFromServer(Bundle args) {
        bundle = args;
        T t = null;
        String s = getResponseString(bundle);
        t = parseJson(s);
        // Unparseable responses are not cached, so a prior good copy survives.
        if (t != null&&needCache){
            save(s);
        }
        return t;
    }

    /**
     * 手动保存一段json到本地
     * @param s
     */
    protected void save(String s) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(TAG,s);
        editor.commit();
    }

    /**
     * 清除sharepreferences里面存的东西
     */
    public void clear(){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.commit();
    }

    protected SharedPreferences getSharedPreferences(){
       return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * 父类不实现
     * @return
     */
    protected T parseJson(String s){
        // Returning null here makes every load path return null until a subclass overrides it.
        return null;
    }

    /**
     * 父类不实现
     * @return
     */
    protected String getResponseString(Bundle args){
        return null;
    }
}
