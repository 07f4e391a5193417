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
import com.telnoro.children.reponse.HomeRecommendList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHomeRecommendListNullAdapter implements s<HomeRecommendList>, k<HomeRecommendList> {
    @Override
    public HomeRecommendList deserialize(l json, Type typeOfT, j context) throws p {
        HomeRecommendList mHomeRecommendList = new HomeRecommendList();
        // This runs outside the try, so a failure here reaches the caller.
        o root = json.l();
        try{
            if (root.a("massage")!=null){
                mHomeRecommendList.setMassage(root.a("massage").c());
            }
            // "code" has no null check. If reading it throws, the catch below runs.
            mHomeRecommendList.setCode(root.a("code").c());
            // A missing data, or one holding the JSON empty string, is skipped and data stays
            // unset. Anything else is read as an array.
            if(root.a("data")==null||root.a("data").toString().equals("\"\"")) {
            }else{
                i arrays = root.a("data").m();
                arrays.a();
                List<HomeRecommendList.Data> data = new ArrayList<HomeRecommendList.Data>();
                for( int i = 0; i < arrays.a(); i++ ) {
                    HomeRecommendList.Data bean = new HomeRecommendList.Data();
                    o object = arrays.a(i).l();
                    // Each of the sixteen fields falls back to "" when absent. Numbers such as
                    // price, star and status are kept as text.
                    bean.setId(object.a("id") == null ? "" : object.a("id").c());
                    bean.setPhoto(object.a("photo") == null ? "" : object.a("photo").c());
                    bean.setName(object.a("name") == null ? "" : object.a("name").c());
                    bean.setAreaName(object.a("areaName") == null ? "" : object.a("areaName").c());
                    bean.setTypeName(object.a("typeName") == null ? "" : object.a("typeName").c());
                    bean.setTypeid(object.a("typeid") == null ? "" : object.a("typeid").c());
                    bean.setStatus(object.a("status") == null ? "" : object.a("status").c());
                    bean.setStar(object.a("star") == null ? "" : object.a("star").c());
                    bean.setSketch(object.a("sketch") == null ? "" : object.a("sketch").c());
                    bean.setPrice(object.a("price") == null ? "" : object.a("price").c());
                    bean.setMechanismPhone(object.a("mechanismPhone") == null ? "" : object.a("mechanismPhone").c());
                    bean.setMechanismId(object.a("mechanismId") == null ? "" : object.a("mechanismId").c());
                    bean.setCourseType(object.a("courseType") == null ? "" : object.a("courseType").c());
                    bean.setCollection(object.a("collection") == null ? "" : object.a("collection").c());
                    bean.setCharacteristic(object.a("characteristic") == null ? "" : object.a("characteristic").c());
                    bean.setBuy(object.a("buy") == null ? "" : object.a("buy").c());
                    data.add(bean);
                }
                // Set only after the whole loop, so a partial list is never stored.
                mHomeRecommendList.setData(data);
            }
        }
        catch (Exception e){
            // Any failure sets data to null, while a message and code already read stay.
            mHomeRecommendList.setData(null);
        }
        return mHomeRecommendList;
    }

    @Override
    public l serialize(HomeRecommendList src, Type typeOfSrc, r context) {
        String datas =String.valueOf(src);
        return new q_2(datas);
    }
}
