// Stand-in for the JSON library's JSONObject: only the members the client calls, on Gson.
package com.alibaba.fastjson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JSONObject {

    private final JsonObject json;

    JSONObject(JsonObject json) {
        this.json = json;
    }

    public Object get(String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonObject() ? new JSONObject(value.getAsJsonObject()) : JSON.GSON.fromJson(value, Object.class);
    }

    public Boolean getBoolean(String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsBoolean();
    }
}
