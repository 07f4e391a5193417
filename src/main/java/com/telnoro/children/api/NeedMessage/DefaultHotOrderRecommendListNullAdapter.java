/*
 * Reads a HotOrderEntity whose data is an array of entries, copying thirteen keys of each entry
 * into a HotOrderEntity.Data as strings. massage and code are read first. data is then skipped if
 * it is absent or the empty JSON string; otherwise it is walked as an array and set in one step
 * once complete. Any exception inside the try is swallowed and data is set to null, so the method
 * returns an entity for any object root. serialize produces only the toString text as a JSON
 * string.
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
import com.telnoro.children.reponse.HotOrderEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHotOrderRecommendListNullAdapter implements JsonSerializer<HotOrderEntity>, JsonDeserializer<HotOrderEntity> {
    @Override
    public HotOrderEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HotOrderEntity mHotOrderEntity = new HotOrderEntity();
        // This is outside the try, so a root that is not an object throws to the caller.
        JsonObject root = json.getAsJsonObject();
        try{
            // Unlike code below, massage is checked only for absence. "massage":null throws, and
            // the catch leaves data null.
            if (root.get("massage")!=null){
                mHotOrderEntity.setMassage(root.get("massage").getAsString());
            }
            // An absent or null "code" leaves code unset.
            if (root.get("code")!=null && !root.get("code").isJsonNull()){
                mHotOrderEntity.setCode(root.get("code").getAsString());
            }
            // Example: a missing data or "data":"" leaves data untouched, and "data":[] gives an
            // empty list. "data":null or "data":"x" throws from getAsJsonArray and ends with data
            // null.
            if(root.get("data")==null||root.get("data").toString().equals("\"\"")) {
            }else{
                JsonArray arrays = root.get("data").getAsJsonArray();
                arrays.size();
                List<HotOrderEntity.Data> data = new ArrayList<HotOrderEntity.Data>();
                for( int i = 0; i < arrays.size(); i++ ) {
                    HotOrderEntity.Data bean = new HotOrderEntity.Data();
                    // An element that is not an object throws here, dropping the entries already
                    // collected in the local list.
                    JsonObject object = arrays.get(i).getAsJsonObject();
                    // Each absent or null field becomes "". Counts such as teacherNum, studentNum and
                    // courseNum stay as text.
                    bean.setId(object.get("id") == null || object.get("id").isJsonNull() ? "" : object.get("id").getAsString());
                    bean.setPhoto(object.get("photo") == null || object.get("photo").isJsonNull() ? "" : object.get("photo").getAsString());
                    bean.setName(object.get("name") == null || object.get("name").isJsonNull() ? "" : object.get("name").getAsString());
                    bean.setTypeName(object.get("typeName") == null || object.get("typeName").isJsonNull() ? "" : object.get("typeName").getAsString());
                    bean.setStar(object.get("star") == null || object.get("star").isJsonNull() ? "" : object.get("star").getAsString());
                    bean.setAddress(object.get("address") == null || object.get("address").isJsonNull() ? "" : object.get("address").getAsString());
                    bean.setTelephone(object.get("telephone") == null || object.get("telephone").isJsonNull() ? "" : object.get("telephone").getAsString());
                    bean.setTeacherNum(object.get("teacherNum") == null || object.get("teacherNum").isJsonNull() ? "" : object.get("teacherNum").getAsString());
                    bean.setStudentNum(object.get("studentNum") == null || object.get("studentNum").isJsonNull() ? "" : object.get("studentNum").getAsString());
                    bean.setIcon(object.get("icon") == null || object.get("icon").isJsonNull() ? "" : object.get("icon").getAsString());
                    bean.setCourseNum(object.get("courseNum") == null || object.get("courseNum").isJsonNull() ? "" : object.get("courseNum").getAsString());
                    // A nested object under any key makes getAsString throw, so that one record
                    // fails the whole read.
                    bean.setDescription(object.get("description") == null || object.get("description").isJsonNull() ? "" : object.get("description").getAsString());
                    bean.setDetailedAddress(object.get("detailedAddress") == null || object.get("detailedAddress").isJsonNull() ? "" : object.get("detailedAddress").getAsString());
                    data.add(bean);
                }
                // The list is set only after every entry succeeds.
                mHotOrderEntity.setData(data);
            }
        }
        catch (Exception e){
            mHotOrderEntity.setData(null);
        }
        return mHotOrderEntity;
    }

    @Override
    public JsonElement serialize(HotOrderEntity src, Type typeOfSrc, JsonSerializationContext context) {
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
