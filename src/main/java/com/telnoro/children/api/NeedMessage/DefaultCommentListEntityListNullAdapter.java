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
        // This runs outside the try, so a failure here reaches the caller.
        JsonObject root = json.getAsJsonObject();
        try{
            if (root.get("massage")!=null){
                mCommentListEntity.setMassage(root.get("massage").getAsString());
            }
            if (root.get("result")!=null){
                mCommentListEntity.setResult(root.get("result").getAsString());
            }
            // "code" has no null check. If reading it throws, the catch below runs.
            mCommentListEntity.setCode(root.get("code").getAsString());
                // A missing data, or one holding the JSON empty string, is skipped and data stays
                // unset. Any other value is read as an array.
                if(root.get("data")==null||root.get("data").toString().equals("\"\"")) {
                }else{
            JsonArray arrays = root.get("data").getAsJsonArray();
            arrays.size();
            List<CommentListEntity.Data> data = new ArrayList<CommentListEntity.Data>();
            for( int i = 0; i < arrays.size(); i++ ) {
                CommentListEntity.Data bean = new CommentListEntity.Data();
                JsonObject object = arrays.get(i).getAsJsonObject();
                // Every absent field becomes "", so these strings are never null. All values, star
                // and price included, are kept as text.
                bean.setId(object.get("id") == null ? "" : object.get("id").getAsString());
                bean.setPhoto(object.get("photo") == null ? "" : object.get("photo").getAsString());
                bean.setStar(object.get("star") == null ? "" : object.get("star").getAsString());
                bean.setSupport(object.get("support") == null ? "" : object.get("support").getAsString());
                bean.setBelongId(object.get("belongId") == null ? "" : object.get("belongId").getAsString());
                bean.setClassid(object.get("classid") == null ? "" : object.get("classid").getAsString());
                bean.setContent(object.get("content") == null ? "" : object.get("content").getAsString());
                bean.setCreateTime(object.get("createTime") == null ? "" : object.get("createTime").getAsString());
                bean.setGoodsId(object.get("goodsId") == null ? "" : object.get("goodsId").getAsString());
                bean.setGoodsName(object.get("goodsName") == null ? "" : object.get("goodsName").getAsString());
                bean.setGoodsPhoto(object.get("goodsPhoto") == null ? "" : object.get("goodsPhoto").getAsString());
                bean.setOrderItemId(object.get("orderItemId") == null ? "" : object.get("orderItemId").getAsString());
                bean.setUserid(object.get("userid") == null ? "" : object.get("userid").getAsString());
                bean.setUserName(object.get("userName") == null ? "" : object.get("userName").getAsString());
                bean.setType(object.get("type") == null ? "" : object.get("type").getAsString());
                bean.setTimeSlot(object.get("timeSlot") == null ? "" : object.get("timeSlot").getAsString());
                bean.setPrice(object.get("price") == null ? "" : object.get("price").getAsString());
                bean.setOrderSn(object.get("orderSn") == null ? "" : object.get("orderSn").getAsString());
                data.add(bean);
            }
            // The list is stored only after every element is read, so a partial list is never
            // kept.
            mCommentListEntity.setData(data);
        }
    }
            catch (Exception e){
                // Any failure in the try ends with data null. A message and code read before the
                // failure stay set.
                mCommentListEntity.setData(null);
        }
        return mCommentListEntity;
    }

    @Override
    public JsonElement serialize(CommentListEntity src, Type typeOfSrc, JsonSerializationContext context) {
        // Output is only String.valueOf(src), which is "null" for a null src.
        String datas =String.valueOf(src);
        return new JsonPrimitive(datas);
    }
}
