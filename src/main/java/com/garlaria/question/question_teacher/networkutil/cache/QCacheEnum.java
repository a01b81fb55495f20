/*
 * Chooses which reader QCache.get(key, type) uses for a cached entry.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

/**
 * Cache Enum
 */

public enum QCacheEnum {

    STRING, FILE, BITMAP;
}
