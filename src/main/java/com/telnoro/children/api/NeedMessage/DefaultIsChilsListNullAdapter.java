/*
 * Turns a JSON response object into a ChilsListEntity for Gson, and writes one back out as a JSON
 * string. deserialize reads the optional "massage" string and the required "code" string. If
 * "data" is present, it walks it as an array of objects and builds one ChilsListEntity.Data per
 * element, in array order, setting twelve string fields by hand. serialize does not mirror this:
 * it emits String.valueOf(src) as a single JSON string primitive.
 */
package com.telnoro.children.api.NeedMessage;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.telnoro.children.reponse.ChilsListEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 孩子信息列表数据解析
 */

public class DefaultIsChilsListNullAdapter implements JsonDeserializer<ChilsListEntity>,JsonSerializer<ChilsListEntity> {
    @Override
    public ChilsListEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Fields are filled in order. If anything throws, it is rethrown as a JsonParseException
        // and no partly filled entity is returned.
        ChilsListEntity entity = new ChilsListEntity();
        // This runs outside the try block, so a root that is not a JSON object fails with Gson's
        // own exception and is not wrapped in JsonParseException.
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            // When "massage" is absent the entity's message is left unset. A key holding JSON null
            // passes this check and then throws on getAsString.
            if (jsonObject.get("massage") != null) {
                entity.setMassage(jsonObject.get("massage").getAsString());
            }
            // "code" is required. When it is absent the lookup gives null and the access throws,
            // so "data" is never read and the parse fails.
            entity.setCode(jsonObject.get("code").getAsString());
            if (jsonObject.get("data") != null) {
                // "data" must be an array; an object or a primitive here fails the whole parse. An
                // empty array yields an empty list, while a missing "data" key leaves setData
                // uncalled.
                JsonArray jsonArray_data = jsonObject.get("data").getAsJsonArray();
                int size_data = jsonArray_data.size();
                List<ChilsListEntity.Data> list_data = new ArrayList<ChilsListEntity.Data>();
                for (int i_data = 0; i_data < size_data; i_data++) {
                    ChilsListEntity.Data entity_data = new ChilsListEntity.Data();
                    // Every element must be an object; a number or string element fails the parse.
                    JsonObject jo_data = jsonArray_data.get(i_data).getAsJsonObject();
                    // A missing key becomes "". A key holding JSON null throws instead, because
                    // JsonNull has no string value, and that fails the whole parse.
                    entity_data.setBirthday(jo_data.get("birthday") == null ? "" : jo_data.get("birthday").getAsString());
                    entity_data.setFlag(jo_data.get("flag") == null ? "" : jo_data.get("flag").getAsString());
                    entity_data.setGender(jo_data.get("gender") == null ? "" : jo_data.get("gender").getAsString());
                    entity_data.setCreateTime(jo_data.get("createTime") == null ? "" : jo_data.get("createTime").getAsString());
                    entity_data.setIsDelete(jo_data.get("isDelete") == null ? "" : jo_data.get("isDelete").getAsString());
                    entity_data.setRealNameInfoId(jo_data.get("realNameInfoId") == null ? "" : jo_data.get("realNameInfoId").getAsString());
                    entity_data.setName(jo_data.get("name") == null ? "" : jo_data.get("name").getAsString());
                    entity_data.setPhoto(jo_data.get("photo") == null ? "" : jo_data.get("photo").getAsString());
                    entity_data.setUpdateTime(jo_data.get("updateTime") == null ? "" : jo_data.get("updateTime").getAsString());
                    entity_data.setId(jo_data.get("id") == null ? "" : jo_data.get("id").getAsString());
                    entity_data.setRelationship(jo_data.get("relationship") == null ? "" : jo_data.get("relationship").getAsString());
                    entity_data.setUserId(jo_data.get("userId") == null ? "" : jo_data.get("userId").getAsString());
                    // Example: data [{"name":"A"},{}] gives two entries. The first has name "A"
                    // and every other field "", and the second has all twelve fields "".
                    list_data.add(entity_data);
                }
                entity.setData(list_data);
            }
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        return entity;
    }

    @Override
    public JsonElement serialize(ChilsListEntity src, Type typeOfSrc,
                         JsonSerializationContext context) {
        // Only the string form of src is written, with no object fields, so this output cannot be
        // read back by deserialize.
        return new JsonPrimitive(String.valueOf(src));
    }
}
