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
import com.telnoro.children.reponse.HomeTypeList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHomeTypteListNullAdapter implements s<HomeTypeList>, k<HomeTypeList> {
    @Override
    public HomeTypeList deserialize(l json, Type typeOfT, j context) throws p {
        HomeTypeList mHomeTypeList = new HomeTypeList();
        // This runs outside the try, so a failure here is not swallowed.
        o root = json.l();
        try{
            if (root.a("massage")!=null){
                mHomeTypeList.setMassage(root.a("massage").c());
            }
            mHomeTypeList.setCode(root.a("code").c());
            // A missing data, or the JSON empty string, leaves data unset. Anything else is read
            // as an array.
            if(root.a("data")==null||root.a("data").toString().equals("\"\"")) {
            }else{
                i arrays = root.a("data").m();
                arrays.a();
                List<HomeTypeList.Data> data = new ArrayList<HomeTypeList.Data>();
                for( int i = 0; i < arrays.a(); i++ ) {
                    HomeTypeList.Data bean = new HomeTypeList.Data();
                    o object = arrays.a(i).l();
                    // Absent id, photo or name becomes "".
                    bean.setId(object.a("id") == null ? "" : object.a("id").c());
                    bean.setPhoto(object.a("photo") == null ? "" : object.a("photo").c());
                    bean.setName(object.a("name") == null ? "" : object.a("name").c());
                    data.add(bean);
                }
                mHomeTypeList.setData(data);
            }
        }
        catch (Exception e){
            // Any failure clears data. The message and code read earlier are kept.
            mHomeTypeList.setData(null);
        }
        return mHomeTypeList;
    }

    @Override
    public l serialize(HomeTypeList src, Type typeOfSrc, r context) {
        String datas =String.valueOf(src);
        return new q_2(datas);
    }
}
