package com.telnoro.children.api.NeedMessage;

import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q_2;
import com.google.gson.r;
import com.google.gson.s;
import com.telnoro.children.reponse.ChilsInfoEntity;

import java.lang.reflect.Type;

/**
 * 转换类
 */
public class DefaultChilsInfoNullAdapter implements s<ChilsInfoEntity>, k<ChilsInfoEntity> {
    @Override
    public ChilsInfoEntity deserialize(l json, Type typeOfT, j context) throws p {
        ChilsInfoEntity mChilsInfoEntity = new ChilsInfoEntity();
        // This runs before the try, so a failure here reaches the caller instead of being
        // swallowed.
        o root = json.l();
            try {
                if (root.a("massage") != null) {
                    mChilsInfoEntity.setMassage(root.a("massage").c());
                }
                // "code" has no null check. If reading it throws, the entity comes back with only
                // the message set.
                mChilsInfoEntity.setCode(root.a("code").c());
                if (root.a("data") != null) {
                    l dataobj = root.a("data");
                    o object = dataobj.l();
                    mChilsInfoEntity.setData((ChilsInfoEntity.Data) context.a(object, ChilsInfoEntity.Data.class));
                }
            } catch (Exception e) {
            }

        return mChilsInfoEntity;
    }

    @Override
    public l serialize(ChilsInfoEntity src, Type typeOfSrc, r context) {

        // Output is only String.valueOf(src), which is the text "null" for a null src.
        String datas = String.valueOf(src);
        return new q_2(datas);
    }
}
