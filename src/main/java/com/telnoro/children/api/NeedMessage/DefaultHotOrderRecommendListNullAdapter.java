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
import com.telnoro.children.reponse.HotOrderEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHotOrderRecommendListNullAdapter implements s<HotOrderEntity>, k<HotOrderEntity> {
    @Override
    public HotOrderEntity deserialize(l json, Type typeOfT, j context) throws p {
        HotOrderEntity mHotOrderEntity = new HotOrderEntity();
        // This runs outside the try, so a failure here reaches the caller.
        o root = json.l();
        try{
            if (root.a("massage")!=null){
                mHotOrderEntity.setMassage(root.a("massage").c());
            }
            // "code" has no null check. If reading it throws, the catch below runs.
            mHotOrderEntity.setCode(root.a("code").c());
            // A missing data, or one holding the JSON empty string, leaves data unset. Anything
            // else is read as an array.
            if(root.a("data")==null||root.a("data").toString().equals("\"\"")) {
            }else{
                i arrays = root.a("data").m();
                arrays.a();
                List<HotOrderEntity.Data> data = new ArrayList<HotOrderEntity.Data>();
                for( int i = 0; i < arrays.a(); i++ ) {
                    HotOrderEntity.Data bean = new HotOrderEntity.Data();
                    o object = arrays.a(i).l();
                    // Each absent field becomes "". Counts such as teacherNum, studentNum and
                    // courseNum stay as text.
                    bean.setId(object.a("id") == null ? "" : object.a("id").c());
                    bean.setPhoto(object.a("photo") == null ? "" : object.a("photo").c());
                    bean.setName(object.a("name") == null ? "" : object.a("name").c());
                    bean.setTypeName(object.a("typeName") == null ? "" : object.a("typeName").c());
                    bean.setStar(object.a("star") == null ? "" : object.a("star").c());
                    bean.setAddress(object.a("address") == null ? "" : object.a("address").c());
                    bean.setTelephone(object.a("telephone") == null ? "" : object.a("telephone").c());
                    bean.setTeacherNum(object.a("teacherNum") == null ? "" : object.a("teacherNum").c());
                    bean.setStudentNum(object.a("studentNum") == null ? "" : object.a("studentNum").c());
                    bean.setIcon(object.a("icon") == null ? "" : object.a("icon").c());
                    bean.setCourseNum(object.a("courseNum") == null ? "" : object.a("courseNum").c());
                    bean.setDescription(object.a("description") == null ? "" : object.a("description").c());
                    bean.setDetailedAddress(object.a("detailedAddress") == null ? "" : object.a("detailedAddress").c());
                    data.add(bean);
                }
                // Stored only after every element is read, so a partial list is never kept.
                mHotOrderEntity.setData(data);
            }
        }
        catch (Exception e){
            // Any failure sets data to null, while a message and code already read stay.
            mHotOrderEntity.setData(null);
        }
        return mHotOrderEntity;
    }

    @Override
    public l serialize(HotOrderEntity src, Type typeOfSrc, r context) {
        String datas =String.valueOf(src);
        return new q_2(datas);
    }
}
