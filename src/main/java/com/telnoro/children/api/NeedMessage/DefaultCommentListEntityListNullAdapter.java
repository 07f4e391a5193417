/*
 * Reads a CommentListEntity whose data is an array of comment records, turning each record into a
 * CommentListEntity.Data with string fields. The top-level massage, result and code are copied
 * first. The array is then walked and the finished list is set in one step, so a failure on any
 * record discards the whole list and leaves data null. getStringOrEmpty supplies the null handling
 * for each field, and serialize writes only the entity's toString as a JSON string.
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
import com.telnoro.children.reponse.CommentListEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultCommentListEntityListNullAdapter implements JsonSerializer<CommentListEntity>, JsonDeserializer<CommentListEntity> {
    @Override
    public CommentListEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CommentListEntity mCommentListEntity = new CommentListEntity();
        JsonObject root = json.getAsJsonObject();
        try{
            if (root.get("massage")!=null){
                // massage and result are checked only for absence. A JSON null value throws and
                // jumps to the catch.
                mCommentListEntity.setMassage(root.get("massage").getAsString());
            }
            if (root.get("result")!=null){
                mCommentListEntity.setResult(root.get("result").getAsString());
            }
            // "code" is read only when present and not JSON null. If reading it throws, the catch below runs.
            if (root.get("code")!=null && !root.get("code").isJsonNull()){
                mCommentListEntity.setCode(root.get("code").getAsString());
            }
                // An absent data or an empty JSON string ("") leaves data unset. Anything else
                // must be an array: "data":[] gives an empty list, while "data":{} or "data":null
                // throws and ends with data null.
                if(root.get("data")==null||root.get("data").toString().equals("\"\"")) {
                }else{
            JsonArray arrays = root.get("data").getAsJsonArray();
            arrays.size();
            List<CommentListEntity.Data> data = new ArrayList<CommentListEntity.Data>();
            for( int i = 0; i < arrays.size(); i++ ) {
                CommentListEntity.Data bean = new CommentListEntity.Data();
                // Every element must be an object. A bare value such as 5 throws, and the records
                // built so far are dropped.
                JsonObject object = arrays.get(i).getAsJsonObject();
                // Every absent or JSON null field becomes "", so these strings are never null. All values, star
                // and price included, are kept as text.
                bean.setId(getStringOrEmpty(object, "id"));
                bean.setPhoto(getStringOrEmpty(object, "photo"));
                bean.setStar(getStringOrEmpty(object, "star"));
                bean.setSupport(getStringOrEmpty(object, "support"));
                bean.setBelongId(getStringOrEmpty(object, "belongId"));
                bean.setClassid(getStringOrEmpty(object, "classid"));
                bean.setContent(getStringOrEmpty(object, "content"));
                bean.setCreateTime(getStringOrEmpty(object, "createTime"));
                bean.setGoodsId(getStringOrEmpty(object, "goodsId"));
                bean.setGoodsName(getStringOrEmpty(object, "goodsName"));
                bean.setGoodsPhoto(getStringOrEmpty(object, "goodsPhoto"));
                bean.setOrderItemId(getStringOrEmpty(object, "orderItemId"));
                bean.setUserid(getStringOrEmpty(object, "userid"));
                bean.setUserName(getStringOrEmpty(object, "userName"));
                bean.setType(getStringOrEmpty(object, "type"));
                bean.setTimeSlot(getStringOrEmpty(object, "timeSlot"));
                bean.setPrice(getStringOrEmpty(object, "price"));
                bean.setOrderSn(getStringOrEmpty(object, "orderSn"));
                data.add(bean);
            }
            // The list is set only after the loop finishes, so callers never see a partial list.
            mCommentListEntity.setData(data);
        }
    }
            catch (Exception e){
                mCommentListEntity.setData(null);
        }
        return mCommentListEntity;
    }

    @Override
    public JsonElement serialize(CommentListEntity src, Type typeOfSrc, JsonSerializationContext context) {
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }

    /**
     * Gives the text form of a present value, so the number 4.5 becomes "4.5" and true becomes
     * "true". A nested object throws UnsupportedOperationException, which the caller's catch turns
     * into data null.
     */
    private static String getStringOrEmpty(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
