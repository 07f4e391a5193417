/*
 * Reads a RegEntity from a response object: the optional "massage" string, the required "code"
 * string, then "data" deserialized through Gson's context as RegEntity.Data. Exceptions inside the
 * try are ignored, so partial input yields a partly filled entity instead of an error. serialize
 * writes String.valueOf(src) as a JSON string.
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
import com.telnoro.children.reponse.RegEntity;

import java.lang.reflect.Type;

public class DefaultRegPhoneNullAdapter implements JsonDeserializer<RegEntity>,JsonSerializer<RegEntity> {
    @Override
    public RegEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RegEntity entity = new RegEntity();
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            if (jsonObject.get("massage") != null) {
                entity.setMassage(jsonObject.get("massage").getAsString());
            }
            // A missing "code" throws here, so "data" is never read.
            entity.setCode(jsonObject.get("code").getAsString());
            if (jsonObject.get("data") != null) {
                // The value must be a JSON object; anything else throws and leaves data unset
                // without telling the caller.
                entity.setData(context.deserialize(jsonObject.get("data").getAsJsonObject(), RegEntity.Data.class));
            }
        } catch (Exception e) {

        }
        return entity;
    }

    @Override
    public JsonElement serialize(RegEntity src, Type typeOfSrc,
                         JsonSerializationContext context) {
        return new JsonPrimitive(String.valueOf(src));
    }
}
