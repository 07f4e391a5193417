/*
 * Reads a GetUserInfo from a response object: the optional "massage" string, the required "code"
 * string, then "data" deserialized through Gson's context as GetUserInfo.Data. Errors inside the
 * try are dropped, so the returned entity may hold only the message, or the message and code.
 * serialize emits String.valueOf(src) as a JSON string primitive.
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
import com.telnoro.children.reponse.GetUserInfo;

import java.lang.reflect.Type;

public class DefaultRegGetUserInfoNullAdapter implements JsonDeserializer<GetUserInfo>,JsonSerializer<GetUserInfo> {
    @Override
    public GetUserInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GetUserInfo entity = new GetUserInfo();
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            if (jsonObject.get("massage") != null) {
                entity.setMassage(jsonObject.get("massage").getAsString());
            }
            // Without "code" this throws and "data" is skipped, so the caller sees an entity
            // without user data rather than an error.
            entity.setCode(jsonObject.get("code").getAsString());
            if (jsonObject.get("data") != null) {
                // Only a JSON object is accepted here; an array or JSON null throws and data stays
                // unset.
                entity.setData(context.deserialize(jsonObject.get("data").getAsJsonObject(), GetUserInfo.Data.class));
            }
        } catch (Exception e) {

        }
        return entity;
    }

    @Override
    public JsonElement serialize(GetUserInfo src, Type typeOfSrc,
                         JsonSerializationContext context) {
        return new JsonPrimitive(String.valueOf(src));
    }
}
