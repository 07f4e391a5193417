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
import com.telnoro.children.reponse.HomeGetBanner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultHomeGetBannerNullAdapter implements s<HomeGetBanner>, k<HomeGetBanner> {
    @Override
    public HomeGetBanner deserialize(l json, Type typeOfT, j context) throws p {
        HomeGetBanner mHomeGetBanner = new HomeGetBanner();
        // This runs outside the try, so a failure here is not swallowed.
        o root = json.l();
        try{
            if (root.a("massage")!=null){
                mHomeGetBanner.setMassage(root.a("massage").c());
            }
            mHomeGetBanner.setCode(root.a("code").c());
            // A missing data, or the JSON empty string, leaves data unset. Anything else is read
            // as an array.
            if(root.a("data")==null||root.a("data").toString().equals("\"\"")) {
            }else{
                i arrays = root.a("data").m();
                arrays.a();
                List<HomeGetBanner.Data> data = new ArrayList<HomeGetBanner.Data>();
                for( int i = 0; i < arrays.a(); i++ ) {
                    HomeGetBanner.Data bean = new HomeGetBanner.Data();
                    o object = arrays.a(i).l();
                    // Absent id, photo or title becomes "" rather than null.
                    bean.setId(object.a("id") == null ? "" : object.a("id").c());
                    bean.setPhoto(object.a("photo") == null ? "" : object.a("photo").c());
                    bean.setTitle(object.a("title") == null ? "" : object.a("title").c());
                    data.add(bean);
                    }
                    mHomeGetBanner.setData(data);
                }
            }
            catch (Exception e){
                // Any failure clears data. The message and code read earlier are kept.
                mHomeGetBanner.setData(null);
            }
        return mHomeGetBanner;
    }

    @Override
    public l serialize(HomeGetBanner src, Type typeOfSrc, r context) {
        String datas =String.valueOf(src);
        return new q_2(datas);
    }
}
