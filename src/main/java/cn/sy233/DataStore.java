/*
 * Caches values in a concurrent map and mirrors each one, using Java serialization, to its own
 * file under files/sy233. put writes through to disk at once. On a cache miss, get reads the file
 * and then caches what it read. init must run before getInstance returns a usable store, and each
 * init call replaces the instance and its cache.
 */
package cn.sy233;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serializable values in memory and in one file per key under the files dir; null removes.
 */
public class DataStore {
    private static DataStore instance;
    private final File dir;
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    private DataStore(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized void init(Context context) {
        instance = new DataStore(new File(context.getFilesDir(), "sy233"));
    }

    public static DataStore getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        // The key is used as the file name as it stands, so every key must be a valid file name.
        File file = new File(dir, key);
        if (value == null) {
            cache.remove(key);
            file.delete();
            return;
        }
        cache.put(key, value);
        // If writing fails the value stays cached, so memory and disk can differ until the next
        // put.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object get(String key) {
        Object value = cache.get(key);
        File file = new File(dir, key);
        // A cached value is returned without reading the file; a missing or unreadable file gives
        // null.
        if (value == null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                value = in.readObject();
                cache.put(key, value);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(String key, T defaultValue) {
        Object value = get(key);
        // The cast is unchecked, so a stored value of another type only fails where the caller
        // uses it.
        return value == null ? defaultValue : (T) value;
    }
}
