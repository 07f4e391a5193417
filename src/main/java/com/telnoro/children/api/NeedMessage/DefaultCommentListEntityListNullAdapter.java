package com.telnoro.children.api.NeedMessage;

import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q_2;
import com.google.gson.r;
import com.google.gson.s;
import com.telnoro.children.reponse.CommentListEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultCommentListEntityListNullAdapter implements s<CommentListEntity>, k<CommentListEntity> {
    @Override
    public CommentListEntity deserialize(l json, Type typeOfT, j context) throws p {
        CommentListEntity mCommentListEntity = new CommentListEntity();
        // This runs outside the try, so a failure here reaches the caller.
        o root = json.l();
        try{
            if (root.a("massage")!=null){
                mCommentListEntity.setMassage(root.a("massage").c());
            }
            // "code" has no null check. If reading it throws, the catch below runs.
            mCommentListEntity.setCode(root.a("code").c());
                // A missing data, or one holding the JSON empty string, is skipped and data stays
                // unset. Any other value is read as an array.
                if(root.a("data")==null||root.a("data").toString().equals("\"\"")) {
                }else{
            i arrays = root.a("data").m();
            arrays.a();
            List<CommentListEntity.Data> data = new ArrayList<CommentListEntity.Data>();
            for( int i = 0; i < arrays.a(); i++ ) {
                CommentListEntity.Data bean = new CommentListEntity.Data();
                o object = arrays.a(i).l();
                // Every absent field becomes "", so these strings are never null. All values, star
                // and price included, are kept as text.
                bean.setId(object.a("id") == null ? "" : object.a("id").c());
                bean.setPhoto(object.a("photo") == null ? "" : object.a("photo").c());
                bean.setStar(object.a("star") == null ? "" : object.a("star").c());
                bean.setSupport(object.a("support") == null ? "" : object.a("support").c());
                bean.setBelongId(object.a("belongId") == null ? "" : object.a("belongId").c());
                bean.setClassid(object.a("classid") == null ? "" : object.a("classid").c());
                bean.setContent(object.a("content") == null ? "" : object.a("content").c());
                bean.setCreateTime(object.a("createTime") == null ? "" : object.a("createTime").c());
                bean.setGoodsId(object.a("goodsId") == null ? "" : object.a("goodsId").c());
                bean.setGoodsName(object.a("goodsName") == null ? "" : object.a("goodsName").c());
                bean.setGoodsPhoto(object.a("goodsPhoto") == null ? "" : object.a("goodsPhoto").c());
                bean.setOrderItemId(object.a("orderItemId") == null ? "" : object.a("orderItemId").c());
                bean.setUserid(object.a("userid") == null ? "" : object.a("userid").c());
                bean.setUserName(object.a("userName") == null ? "" : object.a("userName").c());
                bean.setType(object.a("type") == null ? "" : object.a("type").c());
                bean.setTimeSlot(object.a("timeSlot") == null ? "" : object.a("timeSlot").c());
                bean.setPrice(object.a("price") == null ? "" : object.a("price").c());
                bean.setOrderSn(object.a("orderSn") == null ? "" : object.a("orderSn").c());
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
    public l serialize(CommentListEntity src, Type typeOfSrc, r context) {
        // Output is only String.valueOf(src), which is "null" for a null src.
        String datas =String.valueOf(src);
        return new q_2(datas);
    }
}
