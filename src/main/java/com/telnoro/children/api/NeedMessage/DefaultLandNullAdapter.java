/*
 * Reads a LandEntity from a response object: the optional "massage" string, the required "code"
 * string, then "data" deserialized by Gson's context as LandEntity.Data. Any exception inside the
 * try is discarded, so the entity comes back with whatever was set before the failure. serialize
 * emits String.valueOf(src) as a single JSON string.
 */
package com.telnoro.children.api.NeedMessage;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.telnoro.children.reponse.LandEntity;

import java.lang.reflect.Type;

/**
 * 登录Null结果的自定义解析
 */

public class DefaultLandNullAdapter implements JsonDeserializer<LandEntity>,JsonSerializer<LandEntity> {
    @Override
    public LandEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LandEntity entity = new LandEntity();
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            if (jsonObject.get("massage") != null) {
                entity.setMassage(jsonObject.get("massage").getAsString());
            }
            // If "code" is missing, this throws, and "data" is never read, so a response without a
            // code yields an entity with no data.
            entity.setCode(jsonObject.get("code").getAsString());
            if (jsonObject.get("data") != null) {
                // Nested fields are mapped by Gson's normal rules for LandEntity.Data, using any
                // adapters registered on the same Gson instance.
                entity.setData(context.deserialize(jsonObject.get("data").getAsJsonObject(), LandEntity.Data.class));
            }
        } catch (Exception e) {

        }
        return entity;
    }

    @Override
    public JsonElement serialize(LandEntity src, Type typeOfSrc,
                         JsonSerializationContext context) {
        return new JsonPrimitive(String.valueOf(src));
    }
}
