package com.garlaria.question.question_teacher.white;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the action classes DoodleView may build, keyed by paint type. Each class needs a
 * public constructor (float x, float y, int color, int size, boolean eraser).
 */
public class SupportActionType {
    private static SupportActionType instance;

    private final Map<Integer, Class<? extends MyPath>> types = new HashMap<>();

    public static synchronized SupportActionType getInstance() {
        if (instance == null) {
            instance = new SupportActionType();
        }
        return instance;
    }

    public void addSupportActionType(int type, Class<? extends MyPath> clazz) {
        types.put(type, clazz);
    }

    /**
     * A new action of the given type starting at (x, y), or null when the type was never
     * registered or its class cannot be built.
     */
    MyPath create(int type, float x, float y, int color, int size, boolean eraser) {
        Class<? extends MyPath> clazz = types.get(type);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(float.class, float.class, int.class, int.class,
                    boolean.class).newInstance(x, y, color, size, eraser);
        } catch (Exception e) {
            Log.e("SupportActionType", "cannot build " + clazz.getName() + ": " + e);
            return null;
        }
    }
}
