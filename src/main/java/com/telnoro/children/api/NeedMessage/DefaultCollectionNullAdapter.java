/*
 * Reads a CollEntity from an object with massage, code and data keys, mapping the data object
 * through the context. Any read error is dropped, so an object root always yields an entity.
 * serialize emits only the toString text as a JSON string.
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
import com.telnoro.children.reponse.CollEntity;

import java.lang.reflect.Type;

/**
 * 转换类
 */
public class DefaultCollectionNullAdapter implements JsonSerializer<CollEntity>, JsonDeserializer<CollEntity> {
    @Override
    public CollEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CollEntity mCollEntity = new CollEntity();
        JsonObject root = json.getAsJsonObject();
        try {
            if (root.get("massage") != null) {
                mCollEntity.setMassage(root.get("massage").getAsString());
            }
            // An absent or JSON null code throws here and ends the read. data stays unset, while
            // massage, which was read first, is kept.
            mCollEntity.setCode(root.get("code").getAsString());
            if (root.get("data") != null) {
                JsonElement dataobj = root.get("data");
                // A data value that is not an object, such as "", throws and leaves data unset.
                JsonObject object = dataobj.getAsJsonObject();
                mCollEntity.setData((CollEntity.Data) context.deserialize(object, CollEntity.Data.class));

            }
        } catch (Exception e) {
        }

        return mCollEntity;
    }

    @Override
    public JsonElement serialize(CollEntity src, Type typeOfSrc, JsonSerializationContext context) {
        String datas = String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
