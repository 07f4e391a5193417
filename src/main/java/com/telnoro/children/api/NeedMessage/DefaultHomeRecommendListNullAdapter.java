/*
 * Reads a HomeRecommendList whose data is an array of entries, copying sixteen keys of each entry
 * into a HomeRecommendList.Data as strings. The header keys massage and code come first. data is
 * then checked for absence or the empty JSON string before being read as an array, and the
 * finished list is set in one step. Any exception inside the try is swallowed and data is set to
 * null, so data ends as the full list, untouched, or null, and never as a partial list. serialize
 * writes only the entity's toString text as a JSON string.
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
import com.telnoro.children.reponse.HomeRecommendList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHomeRecommendListNullAdapter implements JsonSerializer<HomeRecommendList>, JsonDeserializer<HomeRecommendList> {
    @Override
    public HomeRecommendList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HomeRecommendList mHomeRecommendList = new HomeRecommendList();
        JsonObject root = json.getAsJsonObject();
        try{
            // A JSON null massage throws from getAsString. massage then stays unset and data
            // becomes null.
            if (root.get("massage")!=null){
                mHomeRecommendList.setMassage(root.get("massage").getAsString());
            }
            // "code" is read only when present.
            if (root.get("code")!=null){
                // Because only absence is checked, "code":null throws here and skips the array
                // entirely.
                mHomeRecommendList.setCode(root.get("code").getAsString());
            }
            // Example: "data":"" and a missing data both leave data untouched. "data":[] sets an
            // empty list. "data":{"id":1} throws from getAsJsonArray and ends with data null.
            if(root.get("data")==null||root.get("data").toString().equals("\"\"")) {
            }else{
                JsonArray arrays = root.get("data").getAsJsonArray();
                arrays.size();
                List<HomeRecommendList.Data> data = new ArrayList<HomeRecommendList.Data>();
                for( int i = 0; i < arrays.size(); i++ ) {
                    HomeRecommendList.Data bean = new HomeRecommendList.Data();
                    // Elements must be objects. A string or number element throws and discards the
                    // entries already built.
                    JsonObject object = arrays.get(i).getAsJsonObject();
                    // Each of the sixteen fields falls back to "" when absent or null. Numbers such as
                    // price, star and status are kept as text.
                    bean.setId(object.get("id") == null || object.get("id").isJsonNull() ? "" : object.get("id").getAsString());
                    bean.setPhoto(object.get("photo") == null || object.get("photo").isJsonNull() ? "" : object.get("photo").getAsString());
                    bean.setName(object.get("name") == null || object.get("name").isJsonNull() ? "" : object.get("name").getAsString());
                    bean.setAreaName(object.get("areaName") == null || object.get("areaName").isJsonNull() ? "" : object.get("areaName").getAsString());
                    bean.setTypeName(object.get("typeName") == null || object.get("typeName").isJsonNull() ? "" : object.get("typeName").getAsString());
                    bean.setTypeid(object.get("typeid") == null || object.get("typeid").isJsonNull() ? "" : object.get("typeid").getAsString());
                    bean.setStatus(object.get("status") == null || object.get("status").isJsonNull() ? "" : object.get("status").getAsString());
                    bean.setStar(object.get("star") == null || object.get("star").isJsonNull() ? "" : object.get("star").getAsString());
                    bean.setSketch(object.get("sketch") == null || object.get("sketch").isJsonNull() ? "" : object.get("sketch").getAsString());
                    bean.setPrice(object.get("price") == null || object.get("price").isJsonNull() ? "" : object.get("price").getAsString());
                    bean.setMechanismPhone(object.get("mechanismPhone") == null || object.get("mechanismPhone").isJsonNull() ? "" : object.get("mechanismPhone").getAsString());
                    bean.setMechanismId(object.get("mechanismId") == null || object.get("mechanismId").isJsonNull() ? "" : object.get("mechanismId").getAsString());
                    bean.setCourseType(object.get("courseType") == null || object.get("courseType").isJsonNull() ? "" : object.get("courseType").getAsString());
                    bean.setCollection(object.get("collection") == null || object.get("collection").isJsonNull() ? "" : object.get("collection").getAsString());
                    bean.setCharacteristic(object.get("characteristic") == null || object.get("characteristic").isJsonNull() ? "" : object.get("characteristic").getAsString());
                    // As with every setter above, a nested object as a value makes getAsString
                    // throw, which ends the loop in the catch.
                    bean.setBuy(object.get("buy") == null || object.get("buy").isJsonNull() ? "" : object.get("buy").getAsString());
                    data.add(bean);
                }
                // The list is set only after every entry is built.
                mHomeRecommendList.setData(data);
            }
        }
        catch (Exception e){
            mHomeRecommendList.setData(null);
        }
        return mHomeRecommendList;
    }

    @Override
    public JsonElement serialize(HomeRecommendList src, Type typeOfSrc, JsonSerializationContext context) {
        // The result is a JSON string primitive, not an object.
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
