/*
 * Wraps a private SharedPreferences file opened by name through the context in Utils, with a fixed
 * default name. Each getInstance call builds a new wrapper, but wrappers with the same name read
 * and write the same preferences. Writes use apply, so they update memory at once and reach disk
 * asynchronously. Objects are stored as Java-serialised bytes encoded as a one-line Base64 string,
 * so saveObj2SP and getObjFromSP must be used as a pair on the same key.
 */
package com.cyretor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具；对象以序列化后的 Base64 字符串保存
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        // apply returns before the value reaches disk, yet reads through any wrapper with this
        // name see it at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // An absent key gives an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void clear() {
        // Removes every key in this file, stored objects included.
        sp.edit().clear().apply();
    }

    /** 保存可序列化对象，null 时删除该键 */
    public void saveObj2SP(String key, Object obj) {
        if (obj == null) {
            // A null object removes the key, so a later getObjFromSP on it returns null.
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the object stream's buffer, so the byte array is complete before it
            // is taken.
            out.close();
            // NO_WRAP keeps the Base64 text on one line; the decoder below uses the same flag.
            put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // A non-serialisable object raises NotSerializableException, an IOException, which is
            // rethrown unchecked with the key in its message.
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }

    /** 读取保存的对象，没有或无法读取时返回 null */
    public Object getObjFromSP(String key) {
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
