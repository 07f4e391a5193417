/*
 * Builds a Gson that carries one custom adapter, chosen by an API name string, so that each
 * response type listed here is read through its own null-tolerant deserializer. A caller passes in
 * its current Gson and the name. A non-null Gson comes back untouched, so the choice is made only
 * on the first call as long as the caller keeps the result. The names are matched case-sensitively
 * and are all distinct, so at most one branch runs. A name with no branch returns null.
 */
package com.telnoro.children.api.NeedMessage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoro.children.reponse.ChilsInfoEntity;
import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetUserInfo;
import com.telnoro.children.reponse.HomeGetBanner;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.reponse.RegEntity;
import com.telnoro.children.reponse.UpdatePhotoEntity;

public class BuildGson {
    /**
     * ApiName must not be null when gson is null, because equals is called on it directly.
     * Example: buildGson(null, "HotOrderEntity") returns a new Gson that reads HotOrderEntity
     * through DefaultHotOrderRecommendListNullAdapter. Calling again with that Gson and "land"
     * returns the same instance, which still has no land adapter.
     */
    public static Gson buildGson(Gson gson, String ApiName) {
        if (gson == null) {
            if (ApiName.equals("land")) {
                // Each adapter implements both JsonSerializer and JsonDeserializer, so
                // registerTypeAdapter hooks it in for both directions of its one type. Every other
                // type, including nested Data classes, keeps Gson's default binding.
                gson = new GsonBuilder().registerTypeAdapter(LandEntity.class, new DefaultLandNullAdapter()).create();
            }
            if (ApiName.equals("reg")) {
                gson = new GsonBuilder().registerTypeAdapter(RegEntity.class, new DefaultRegPhoneNullAdapter()).create();
            }
            if (ApiName.equals("getuserinfo")) {
                gson = new GsonBuilder().registerTypeAdapter(GetUserInfo.class, new DefaultRegGetUserInfoNullAdapter()).create();
            }
            if (ApiName.equals("isCollClass")) {
                gson = new GsonBuilder().registerTypeAdapter(GetClassIsColl.class, new DefaultIsCollClassNullAdapter()).create();
            }
            if (ApiName.equals("collection")) {
                gson = new GsonBuilder().registerTypeAdapter(CollEntity.class, new DefaultCollectionNullAdapter()).create();
            }
            if (ApiName.equals("photo")) {
                gson = new GsonBuilder().registerTypeAdapter(UpdatePhotoEntity.class, new DefaultPhotoNullAdapter()).create();
            }
            if (ApiName.equals("ChilsList")) {
                gson = new GsonBuilder().registerTypeAdapter(ChilsListEntity.class, new DefaultIsChilsListNullAdapter()).create();
            }
            if (ApiName.equals("ChilsInfo")) {
                gson = new GsonBuilder().registerTypeAdapter(ChilsInfoEntity.class, new DefaultChilsInfoNullAdapter()).create();
            }
            if (ApiName.equals("InfoNewTitleInfo")) {
                gson = new GsonBuilder().registerTypeAdapter(InfoTypeList.class, new DefaultInfoNewTitleNullAdapter()).create();
            }
            if (ApiName.equals("HomeTypeList")) {
                gson = new GsonBuilder().registerTypeAdapter(HomeTypeList.class, new DefaultHomeTypteListNullAdapter()).create();
            }
            if (ApiName.equals("HomeGetBanner")) {
                gson = new GsonBuilder().registerTypeAdapter(HomeGetBanner.class, new DefaultHomeGetBannerNullAdapter()).create();
            }
            if (ApiName.equals("HomeRecommendList")) {

                gson = new GsonBuilder().registerTypeAdapter(HomeRecommendList.class, new DefaultHomeRecommendListNullAdapter()).create();
            }
            if (ApiName.equals("HotOrderEntity")) {
                gson = new GsonBuilder().registerTypeAdapter(HotOrderEntity.class, new DefaultHotOrderRecommendListNullAdapter()).create();
            }
            if (ApiName.equals("CommentListEntity")) {
                gson = new GsonBuilder().registerTypeAdapter(CommentListEntity.class, new DefaultCommentListEntityListNullAdapter()).create();
            }
        }
        // This is null only when gson was null and no name matched.
        return gson;
    }
}
