// Working replacement for Tencent MMKV (its native library cannot load on the JVM): a key-value
// store that keeps each value with its type, written through to a file under the app's files dir.
package com.tencent.mmkv;

import android.content.Context;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private HashMap<String, Object> values = new HashMap<>();
    private File file;

    /** Points the store at this context's files dir and loads what was kept there. */
    @SuppressWarnings("unchecked")
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (DEFAULT) {
            DEFAULT.file = new File(dir, "default");
            DEFAULT.values = new HashMap<>();
            if (DEFAULT.file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(DEFAULT.file))) {
                    DEFAULT.values = (HashMap<String, Object>) in.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    private synchronized <T> T decode(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        // Each value keeps its Java type here, so a read with a different type returns the
        // default; MMKV stores raw bytes with no type and would reinterpret them instead.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    private boolean save() {
        // Before initialize, writes stay in memory only and encode returns false in this stub,
        // whereas MMKV itself throws when used before initialize.
        if (file == null) return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String decodeString(String key, String defaultValue) { return decode(key, String.class, defaultValue); }
    public int decodeInt(String key, int defaultValue) { return decode(key, Integer.class, defaultValue); }
    public boolean decodeBool(String key, boolean defaultValue) { return decode(key, Boolean.class, defaultValue); }
    public float decodeFloat(String key, float defaultValue) { return decode(key, Float.class, defaultValue); }
    public long decodeLong(String key, long defaultValue) { return decode(key, Long.class, defaultValue); }
    public double decodeDouble(String key, double defaultValue) { return decode(key, Double.class, defaultValue); }
    public byte[] decodeBytes(String key, byte[] defaultValue) { return decode(key, byte[].class, defaultValue); }

    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, byte[] value) { return put(key, value); }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }
}
