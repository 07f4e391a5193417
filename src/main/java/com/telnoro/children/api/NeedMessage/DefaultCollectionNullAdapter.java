package com.telnoro.children.api.NeedMessage;

import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q_2;
import com.google.gson.r;
import com.google.gson.s;
import com.telnoro.children.reponse.CollEntity;

import java.lang.reflect.Type;

/**
 * 转换类
 */
public class DefaultCollectionNullAdapter implements s<CollEntity>, k<CollEntity> {
    @Override
    public CollEntity deserialize(l json, Type typeOfT, j context) throws p {
        CollEntity mCollEntity = new CollEntity();
        // This runs outside the try, so a failure here is not swallowed.
        o root = json.l();
        try {
            if (root.a("massage") != null) {
                mCollEntity.setMassage(root.a("massage").c());
            }
            // "code" has no null check. If reading it throws, the catch returns the entity with
            // just the message.
            mCollEntity.setCode(root.a("code").c());
            if (root.a("data") != null) {
                l dataobj = root.a("data");
                o object = dataobj.l();
                mCollEntity.setData((CollEntity.Data) context.a(object, CollEntity.Data.class));

            }
        } catch (Exception e) {
        }

        return mCollEntity;
    }

    @Override
    public l serialize(CollEntity src, Type typeOfSrc, r context) {
        // Output is only String.valueOf(src), not the separate fields.
        String datas = String.valueOf(src);
        return new q_2(datas);
    }
}
