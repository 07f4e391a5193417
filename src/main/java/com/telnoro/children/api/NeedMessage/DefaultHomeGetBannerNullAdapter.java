/*
 * Reads a HomeGetBanner whose data is an array of banner records, each reduced to a string id,
 * photo and title. The header fields are copied before the array, so they survive a bad array. The
 * list is built in full and set once. Any failure leaves data null instead of throwing, as long as
 * the root is an object.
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
import com.telnoro.children.reponse.HomeGetBanner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHomeGetBannerNullAdapter implements JsonSerializer<HomeGetBanner>, JsonDeserializer<HomeGetBanner> {
    @Override
    public HomeGetBanner deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HomeGetBanner mHomeGetBanner = new HomeGetBanner();
        JsonObject root = json.getAsJsonObject();
        try{
            if (root.get("massage")!=null){
                mHomeGetBanner.setMassage(root.get("massage").getAsString());
            }
            // code is checked only for absence, so "code":null throws from getAsString and sends
            // control to the catch before data is read.
            if (root.get("code")!=null){
                mHomeGetBanner.setCode(root.get("code").getAsString());
            }
            // Only an absent data or the empty JSON string skips the array. "data":null has the
            // text null, reaches getAsJsonArray and throws.
            if(root.get("data")==null||root.get("data").toString().equals("\"\"")) {
            }else{
                JsonArray arrays = root.get("data").getAsJsonArray();
                arrays.size();
                List<HomeGetBanner.Data> data = new ArrayList<HomeGetBanner.Data>();
                for( int i = 0; i < arrays.size(); i++ ) {
                    HomeGetBanner.Data bean = new HomeGetBanner.Data();
                    // An element that is not an object throws here, so one bad entry drops every
                    // banner.
                    JsonObject object = arrays.get(i).getAsJsonObject();
                    // Absent or JSON null id, photo or title becomes "" rather than null.
                    bean.setId(object.get("id") == null || object.get("id").isJsonNull() ? "" : object.get("id").getAsString());
                    bean.setPhoto(object.get("photo") == null || object.get("photo").isJsonNull() ? "" : object.get("photo").getAsString());
                    bean.setTitle(object.get("title") == null || object.get("title").isJsonNull() ? "" : object.get("title").getAsString());
                    data.add(bean);
                    }
                    mHomeGetBanner.setData(data);
                }
            }
            catch (Exception e){
                mHomeGetBanner.setData(null);
            }
        return mHomeGetBanner;
    }

    @Override
    public JsonElement serialize(HomeGetBanner src, Type typeOfSrc, JsonSerializationContext context) {
        // The output is a JSON string holding the toString text, not an object, so it does not
        // round-trip through deserialize.
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
