/*
 * Reads a HomeTypeList whose data is an array of type entries, each kept as a string id, photo and
 * name. massage and code are copied first. data is then read unless it is absent or the empty JSON
 * string, and the list is set only once it is complete. Any error inside the try sets data to null
 * rather than throwing.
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
import com.telnoro.children.reponse.HomeTypeList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHomeTypteListNullAdapter implements JsonSerializer<HomeTypeList>, JsonDeserializer<HomeTypeList> {
    @Override
    public HomeTypeList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HomeTypeList mHomeTypeList = new HomeTypeList();
        // This cast sits outside the try, so a root array or primitive throws to the caller
        // instead of yielding an empty entity.
        JsonObject root = json.getAsJsonObject();
        try{
            if (root.get("massage")!=null){
                mHomeTypeList.setMassage(root.get("massage").getAsString());
            }
            if (root.get("code")!=null){
                mHomeTypeList.setCode(root.get("code").getAsString());
            }
            // This test does not catch "data":null. Its text is null rather than "", so
            // getAsJsonArray throws and data ends as null.
            if(root.get("data")==null||root.get("data").toString().equals("\"\"")) {
            }else{
                JsonArray arrays = root.get("data").getAsJsonArray();
                arrays.size();
                List<HomeTypeList.Data> data = new ArrayList<HomeTypeList.Data>();
                for( int i = 0; i < arrays.size(); i++ ) {
                    HomeTypeList.Data bean = new HomeTypeList.Data();
                    // One element that is not an object throws and discards the whole list.
                    JsonObject object = arrays.get(i).getAsJsonObject();
                    // Absent or JSON null id, photo or name becomes "".
                    bean.setId(object.get("id") == null || object.get("id").isJsonNull() ? "" : object.get("id").getAsString());
                    bean.setPhoto(object.get("photo") == null || object.get("photo").isJsonNull() ? "" : object.get("photo").getAsString());
                    bean.setName(object.get("name") == null || object.get("name").isJsonNull() ? "" : object.get("name").getAsString());
                    data.add(bean);
                }
                mHomeTypeList.setData(data);
            }
        }
        catch (Exception e){
            mHomeTypeList.setData(null);
        }
        return mHomeTypeList;
    }

    @Override
    public JsonElement serialize(HomeTypeList src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the toString text as a JSON string primitive.
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
