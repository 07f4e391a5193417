/*
 * Reads an UpdatePhotoEntity from a response object: the optional "massage" string, the required
 * "code" string, then "data" passed to Gson's context as UpdatePhotoEntity.Data. Exceptions inside
 * the try are swallowed, so a malformed response still returns an entity with only the fields read
 * before the error. serialize writes String.valueOf(src) as one JSON string.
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
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.lang.reflect.Type;

/**
 * 更新头像
 */

public class DefaultPhotoNullAdapter  implements JsonDeserializer<UpdatePhotoEntity>,JsonSerializer<UpdatePhotoEntity> {
    @Override
    public UpdatePhotoEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdatePhotoEntity entity = new UpdatePhotoEntity();
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            if (jsonObject.get("massage") != null) {
                entity.setMassage(jsonObject.get("massage").getAsString());
            }
            // A missing "code" throws here and skips the rest, leaving data null.
            entity.setCode(jsonObject.get("code").getAsString());
            if (jsonObject.get("data") != null) {
                // "data" must be a JSON object; any other shape, including JSON null, throws and
                // leaves data unset.
                entity.setData(context.deserialize(jsonObject.get("data").getAsJsonObject(), UpdatePhotoEntity.Data.class));
            }
        } catch (Exception e) {

        }
        return entity;
    }

    @Override
    public JsonElement serialize(UpdatePhotoEntity src, Type typeOfSrc,
                         JsonSerializationContext context) {
        return new JsonPrimitive(String.valueOf(src));
    }
}
