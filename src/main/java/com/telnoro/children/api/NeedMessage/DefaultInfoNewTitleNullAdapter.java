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
import com.telnoro.children.reponse.InfoTypeList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DefaultInfoNewTitleNullAdapter implements s<InfoTypeList>, k<InfoTypeList> {
    @Override
    public InfoTypeList deserialize(l json, Type typeOfT, j context) throws p {
        InfoTypeList mInfoTypeList = new InfoTypeList();
        // This runs before the try, so a failure here is not swallowed and reaches the caller.
        o root = json.l();
        try{
            if (root.a("massage")!=null){
                mInfoTypeList.setMassage(root.a("massage").c());
            }
            // "code" has no null check. If reading it throws, the catch below runs.
            mInfoTypeList.setCode(root.a("code").c());
            // Only a missing data is skipped here. A data holding the empty string goes on to the
            // array read below, unlike the other list adapters in this package.
            if(root.a("data")==null) {
            }else{
                i arrays = root.a("data").m();
                arrays.a();
                List<InfoTypeList.Data> data = new ArrayList<InfoTypeList.Data>();
                for( int i = 0; i < arrays.a(); i++ ) {
                    InfoTypeList.Data bean = new InfoTypeList.Data();
                    o object = arrays.a(i).l();
                    // Each absent field becomes "", so none of these strings is null. Counts such
                    // as commentsNum, newsCount and views stay as text.
                    bean.setAuthor(object.a("author") == null ? "" : object.a("author").c());
                    bean.setBuilder(object.a("builder") == null ? "" : object.a("builder").c());
                    bean.setCommentsNum(object.a("commentsNum") == null ? "" : object.a("commentsNum").c());
                    bean.setCreateTime(object.a("createTime") == null ? "" : object.a("createTime").c());
                    bean.setId(object.a("id") == null ? "" : object.a("id").c());
                    bean.setKeyWord(object.a("keyWord") == null ? "" : object.a("keyWord").c());
                    bean.setName(object.a("name") == null ? "" : object.a("name").c());
                    bean.setNewsCount(object.a("newsCount") == null ? "" : object.a("newsCount").c());
                    bean.setPhoto(object.a("photo") == null ? "" : object.a("photo").c());
                    bean.setViews(object.a("views") == null ? "" : object.a("views").c());
                    bean.setUrl(object.a("url") == null ? "" : object.a("url").c());
                    bean.setUpdateTime(object.a("updateTime") == null ? "" : object.a("updateTime").c());
                    bean.setTypeId(object.a("typeId") == null ? "" : object.a("typeId").c());
                    bean.setTypeName(object.a("typeName") == null ? "" : object.a("typeName").c());
                    bean.setTitle(object.a("title") == null ? "" : object.a("title").c());
                    bean.setSummary(object.a("summary") == null ? "" : object.a("summary").c());
                    bean.setStatus(object.a("status") == null ? "" : object.a("status").c());
                    bean.setRiches(object.a("riches") == null ? "" : object.a("riches").c());
                    data.add(bean);
                }
                // Stored only after the whole loop, so a partial list is never kept.
                mInfoTypeList.setData(data);
            }
        }
        catch (Exception e){
        }
        // The catch does not reset data, so after a failure data stays unset while the message and
        // code read earlier remain.
        return mInfoTypeList;
    }

    @Override
    public l serialize(InfoTypeList src, Type typeOfSrc, r context) {
        // Output is only String.valueOf(src), which is "null" for a null src.
        String datas =String.valueOf(src);
        return new q_2(datas);
    }
}
