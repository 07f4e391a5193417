/*
 * Reads an InfoTypeList whose data is an array of entries, copying eighteen keys of each entry
 * into an InfoTypeList.Data as strings. The header keys massage, result and code are read first,
 * and code is required. Each array element then has its JSON null keys stripped, so a plain
 * absence check maps both absent and null values to "". Unlike the other list readers here, a
 * failure leaves data unset instead of setting it to null. serialize writes only the toString text
 * as a JSON string.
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
import com.telnoro.children.reponse.InfoTypeList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转换类
 */
public class DefaultInfoNewTitleNullAdapter implements JsonSerializer<InfoTypeList>, JsonDeserializer<InfoTypeList> {
    @Override
    public InfoTypeList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        InfoTypeList mInfoTypeList = new InfoTypeList();
        JsonObject root = json.getAsJsonObject();
        try{
            if (root.get("massage")!=null){
                mInfoTypeList.setMassage(root.get("massage").getAsString());
            }
            // massage and result tolerate absence but not JSON null, which throws and ends the
            // read.
            if (root.get("result")!=null){
                mInfoTypeList.setResult(root.get("result").getAsString());
            }
            // code has no guard. If it is absent, the null get throws; if it is JSON null,
            // getAsString throws. Either way the catch ends the read and data stays unset.
            mInfoTypeList.setCode(root.get("code").getAsString());
            // A missing data, or one that is not an array (such as the empty string), is skipped here.
            if(root.get("data")==null || !root.get("data").isJsonArray()) {
            }else{
                JsonArray arrays = root.get("data").getAsJsonArray();
                arrays.size();
                List<InfoTypeList.Data> data = new ArrayList<InfoTypeList.Data>();
                for( int i = 0; i < arrays.size(); i++ ) {
                    InfoTypeList.Data bean = new InfoTypeList.Data();
                    // An element that is not an object throws and discards the whole list.
                    JsonObject object = arrays.get(i).getAsJsonObject();
                    List<String> nullKeys = new ArrayList<String>();
                    // Null keys are collected first and removed after the loop, because removing
                    // from the object while iterating its entrySet would fail with a
                    // ConcurrentModificationException. This changes the parsed input element
                    // itself.
                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        if (entry.getValue().isJsonNull()) nullKeys.add(entry.getKey());
                    }
                    for (String key : nullKeys) object.remove(key);
                    // Example: {"author":null,"id":7} becomes {"id":7}, so author is "" and id is
                    // "7". A nested object value still throws from getAsString.
                    bean.setAuthor(object.get("author") == null ? "" : object.get("author").getAsString());
                    bean.setBuilder(object.get("builder") == null ? "" : object.get("builder").getAsString());
                    bean.setCommentsNum(object.get("commentsNum") == null ? "" : object.get("commentsNum").getAsString());
                    bean.setCreateTime(object.get("createTime") == null ? "" : object.get("createTime").getAsString());
                    bean.setId(object.get("id") == null ? "" : object.get("id").getAsString());
                    bean.setKeyWord(object.get("keyWord") == null ? "" : object.get("keyWord").getAsString());
                    bean.setName(object.get("name") == null ? "" : object.get("name").getAsString());
                    bean.setNewsCount(object.get("newsCount") == null ? "" : object.get("newsCount").getAsString());
                    bean.setPhoto(object.get("photo") == null ? "" : object.get("photo").getAsString());
                    bean.setViews(object.get("views") == null ? "" : object.get("views").getAsString());
                    bean.setUrl(object.get("url") == null ? "" : object.get("url").getAsString());
                    bean.setUpdateTime(object.get("updateTime") == null ? "" : object.get("updateTime").getAsString());
                    bean.setTypeId(object.get("typeId") == null ? "" : object.get("typeId").getAsString());
                    bean.setTypeName(object.get("typeName") == null ? "" : object.get("typeName").getAsString());
                    bean.setTitle(object.get("title") == null ? "" : object.get("title").getAsString());
                    bean.setSummary(object.get("summary") == null ? "" : object.get("summary").getAsString());
                    bean.setStatus(object.get("status") == null ? "" : object.get("status").getAsString());
                    bean.setRiches(object.get("riches") == null ? "" : object.get("riches").getAsString());
                    data.add(bean);
                }
                // The list is set only after all entries succeed.
                mInfoTypeList.setData(data);
            }
        }
        catch (Exception e){
        }
        // After any caught error, the entity is returned with whatever was set before the error.
        return mInfoTypeList;
    }

    @Override
    public JsonElement serialize(InfoTypeList src, Type typeOfSrc, JsonSerializationContext context) {
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
