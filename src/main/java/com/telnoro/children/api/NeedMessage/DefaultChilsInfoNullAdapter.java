/*
 * Turns a response object with massage, code and data keys into a ChilsInfoEntity, keeping
 * whatever was read before the first failure instead of throwing. The nested data object is handed
 * back to the Gson context. Writing goes the other way only as a JSON string built from the
 * entity's toString.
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
import com.telnoro.children.reponse.ChilsInfoEntity;

import java.lang.reflect.Type;

/**
 * 转换类
 */
public class DefaultChilsInfoNullAdapter implements JsonSerializer<ChilsInfoEntity>, JsonDeserializer<ChilsInfoEntity> {
    @Override
    public ChilsInfoEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChilsInfoEntity mChilsInfoEntity = new ChilsInfoEntity();
        // This call is outside the try, so a root that is not a JSON object makes getAsJsonObject
        // throw to the caller.
        JsonObject root = json.getAsJsonObject();
            try {
                if (root.get("massage") != null) {
                    mChilsInfoEntity.setMassage(root.get("massage").getAsString());
                }
                // code is required. If it is absent, calling getAsString on the null result
                // throws, the catch swallows it, and data is never read, so only massage is left
                // set.
                mChilsInfoEntity.setCode(root.get("code").getAsString());
                if (root.get("data") != null) {
                    JsonElement dataobj = root.get("data");
                    // A data value that is a string or JSON null fails here, and the entity keeps
                    // massage and code but no data.
                    JsonObject object = dataobj.getAsJsonObject();
                    mChilsInfoEntity.setData((ChilsInfoEntity.Data) context.deserialize(object, ChilsInfoEntity.Data.class));
                }
            } catch (Exception e) {
            }

        return mChilsInfoEntity;
    }

    @Override
    public JsonElement serialize(ChilsInfoEntity src, Type typeOfSrc, JsonSerializationContext context) {

        String datas = String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
