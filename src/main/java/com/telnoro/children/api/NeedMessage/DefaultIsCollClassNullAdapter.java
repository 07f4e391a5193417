/*
 * Reads a GetClassIsColl from a response object: the optional "massage" string, the required
 * "code" string, then "data" handed back to Gson's context as GetClassIsColl.Data. Failures inside
 * the try are dropped, so for any root object the caller gets an entity, perhaps with only some
 * fields set. serialize writes just String.valueOf(src) as a JSON string.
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
import com.telnoro.children.reponse.GetClassIsColl;

import java.lang.reflect.Type;

/**
 * 是否收藏为空的情况
 */

public class DefaultIsCollClassNullAdapter implements JsonDeserializer<GetClassIsColl>,JsonSerializer<GetClassIsColl> {
    @Override
    public GetClassIsColl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GetClassIsColl entity = new GetClassIsColl();
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            if (jsonObject.get("massage") != null) {
                entity.setMassage(jsonObject.get("massage").getAsString());
            }
            // Without "code" the lookup is null and the call throws. The empty catch then skips
            // "data" and returns an entity with at most "massage" set.
            entity.setCode(jsonObject.get("code").getAsString());
            if (jsonObject.get("data") != null) {
                // The value must be a JSON object; an array, a primitive or JSON null throws here
                // and leaves data unset, with no error reaching the caller.
                entity.setData(context.deserialize(jsonObject.get("data").getAsJsonObject(), GetClassIsColl.Data.class));
            }
        } catch (Exception e) {

        }
        return entity;
    }

    @Override
    public JsonElement serialize(GetClassIsColl src, Type typeOfSrc,
                         JsonSerializationContext context) {
        return new JsonPrimitive(String.valueOf(src));
    }
}
