// Stand-in for the JSON library's JSON class: only the members the client calls, on Gson.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class JSON {

    static final Gson GSON = new Gson();

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public static JSONObject parseObject(String text) {
        return new JSONObject(JsonParser.parseString(text).getAsJsonObject());
    }
}
