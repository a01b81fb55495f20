/*
 * Keeps a cache directory under a byte limit by evicting the least recently used files. cacheSize
 * holds the running total, and lastUseDates maps each known file to its last use time. put adds a
 * newly written file's size and evicts until the file fits, while getFileByKey refreshes a file's
 * time on every lookup. The constructor starts a background thread that sums the existing files,
 * so puts made before it finishes see a smaller total.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class QCacheManager {
    protected File cacheDir;
    private final AtomicLong cacheSize;
    private final long maxSize;
    /**
     * A synchronized wrapper, because the startup thread and callers update it concurrently.
     * Iterating it still needs the map's own lock, which removeOldFile takes.
     */
    private final Map<File, Long> lastUseDates = Collections.synchronizedMap(new HashMap<File, Long>());

    public QCacheManager(File cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.cacheSize = new AtomicLong();
        calculateCacheSize();
    }

    private void calculateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    int size = 0;
                    for (File file : files) {
                        size += calculateSize(file);
                        // Seeds use times from modification times, which put and getFileByKey also
                        // set, so the eviction order carries over to a new manager.
                        lastUseDates.put(file, file.lastModified());
                    }
                    cacheSize.addAndGet(size);
                }
            }
        }).start();
    }

    public void put(File file) {
        long valueSize = calculateSize(file);
        long currentSize = cacheSize.get();
        // Evicts until the new file fits or nothing is left to evict. With maxSize 100, a total of
        // 90 and a 20-byte file, 110 exceeds the limit. Removing a 15-byte oldest file leaves 75,
        // and 95 fits, so the total becomes 95.
        while (currentSize + valueSize > maxSize && !lastUseDates.isEmpty()) {
            long freedSize = removeOldFile();
            currentSize = cacheSize.addAndGet(-freedSize);
        }
        cacheSize.addAndGet(valueSize);
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastUseDates.put(file, currentTime);
    }

    /**
     * 返回指定key的file（并更新最近访问时间）
     */
    public File getFileByKey(String key) {
        File file = newFile(key);
        if (file == null) {
            return null;
        }
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastUseDates.put(file, currentTime);
        return file;
    }

    /**
     * 清理最久远没有被访问的缓存文件
     */
    private long removeOldFile() {
        if (lastUseDates.isEmpty()) {
            return 0;
        }
        Set<Map.Entry<File, Long>> entries = lastUseDates.entrySet();
        File leastFile = null;
        Long leastTime = null;
        // Iterating a synchronized map's entry set must hold the map's lock, or a concurrent put
        // can break the scan.
        synchronized (lastUseDates) {
            for (Map.Entry<File, Long> entry : entries) {
                if (leastFile == null) {
                    leastFile = entry.getKey();
                    leastTime = entry.getValue();
                } else {
                    Long lastUseDate = entry.getValue();
                    if (lastUseDate < leastTime) {
                        leastFile = entry.getKey();
                        leastTime = lastUseDate;
                    }
                }
            }
        }

        long fileSize = calculateSize(leastFile);
        lastUseDates.remove(leastFile);
        // The entry leaves the map even when deletion fails, so the put loop still moves on. It
        // returns 0 because nothing was freed.
        if (!leastFile.delete()) {
            return 0;
        }
        return fileSize;
    }

    private long calculateSize(File file) {
        return file.length();
    }

    public File newFile(String key) {
        File file = new File(cacheDir, key);
        // Creates an empty file on first use and returns null only when creation throws.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * 移除缓存
     */
    public boolean remove(String key) {
        File file = getFileByKey(key);
        if (file == null) {
            return false;
        }
        long fileSize = calculateSize(file);
        // The total and the map entry change only when the delete succeeds.
        boolean b = file.delete();
        if (b) {
            lastUseDates.remove(file);
            cacheSize.addAndGet(-fileSize);
        }
        return b;
    }
}
