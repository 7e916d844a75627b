/*
 * Wraps two shared Gson instances, one that drops null fields and one that writes them out, and
 * each serialising call picks between them. Parsing always uses the null-dropping instance and
 * turns malformed JSON into a null result instead of an exception.
 */
package com.cyretor.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson 工具
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();
    /**
     * serializeNulls makes a field holding null appear as "key":null instead of being left out.
     */
    private static final Gson GSON_WITH_NULLS = new GsonBuilder().serializeNulls().create();

    private GsonUtils() {
    }

    public static String toJson(Object object, boolean includeNulls) {
        return (includeNulls ? GSON_WITH_NULLS : GSON).toJson(object);
    }

    /** 解析失败返回 null */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** 解析失败返回 null */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static JsonObject getJsonObject(String json) {
        // Unlike fromJson, failures propagate: malformed text throws, and valid JSON that is not
        // an object throws IllegalStateException from getAsJsonObject.
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
