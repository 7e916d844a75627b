package com.pelnetro.minielectric.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 从JsonObject中取值：对象为空、没有该键、值为null或类型不符时返回默认值
 */
public class JsonObjectGetValueUtils {

    private static JsonElement get(JsonObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.get(key).isJsonNull()) {
            return null;
        }
        return jsonObject.get(key);
    }

    public static String getString(JsonObject jsonObject, String key, String defValue) {
        JsonElement element = get(jsonObject, key);
        if (element == null || !element.isJsonPrimitive()) {
            return defValue;
        }
        return element.getAsString();
    }

    public static int getInteger(JsonObject jsonObject, String key, int defValue) {
        try {
            JsonElement element = get(jsonObject, key);
            return element == null ? defValue : element.getAsInt();
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static long getLong(JsonObject jsonObject, String key, long defValue) {
        try {
            JsonElement element = get(jsonObject, key);
            return element == null ? defValue : element.getAsLong();
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /**
     * @return 该键的对象，取不到时为null
     */
    public static JsonObject getJsonObject(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
