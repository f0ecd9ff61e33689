package com.library.http;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** Converts any object to the given class through its JSON form. */
    public static <T> T fromObject(Object object, Class<T> clazz) {
        return GSON.fromJson(GSON.toJson(object), clazz);
    }
}
