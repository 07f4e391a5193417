package com.telnoro.children.api.NeedMessage;

import com.google.gson.f;
import com.google.gson.g;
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

/**
 * Picks, by API name, a converter set up with the null-tolerant adapter for that API's response
 * entity.
 */
public class BuildGson {
    /**
     * A gson that is not null is returned untouched, so only the first call for an API builds
     * anything and a caller can pass its stored instance back each time.
     */
    public static f buildGson(f gson, String ApiName) {
        if (gson == null) {
            // Names match exactly and case-sensitively, and ApiName must not be null here. A name
            // with no branch below leaves gson null, and null is returned.
            if (ApiName.equals("land")) {
                gson = new g().a(LandEntity.class, new DefaultLandNullAdapter()).a();
            }
            if (ApiName.equals("reg")) {
                gson = new g().a(RegEntity.class, new DefaultRegPhoneNullAdapter()).a();
            }
            if (ApiName.equals("getuserinfo")) {
                gson = new g().a(GetUserInfo.class, new DefaultRegGetUserInfoNullAdapter()).a();
            }
            if (ApiName.equals("isCollClass")) {
                gson = new g().a(GetClassIsColl.class, new DefaultIsCollClassNullAdapter()).a();
            }
            if (ApiName.equals("collection")) {
                gson = new g().a(CollEntity.class, new DefaultCollectionNullAdapter()).a();
            }
            if (ApiName.equals("photo")) {
                gson = new g().a(UpdatePhotoEntity.class, new DefaultPhotoNullAdapter()).a();
            }
            if (ApiName.equals("ChilsList")) {
                gson = new g().a(ChilsListEntity.class, new DefaultIsChilsListNullAdapter()).a();
            }
            if (ApiName.equals("ChilsInfo")) {
                gson = new g().a(ChilsInfoEntity.class, new DefaultChilsInfoNullAdapter()).a();
            }
            if (ApiName.equals("InfoNewTitleInfo")) {
                gson = new g().a(InfoTypeList.class, new DefaultInfoNewTitleNullAdapter()).a();
            }
            if (ApiName.equals("HomeTypeList")) {
                gson = new g().a(HomeTypeList.class, new DefaultHomeTypteListNullAdapter()).a();
            }
            if (ApiName.equals("HomeGetBanner")) {
                gson = new g().a(HomeGetBanner.class, new DefaultHomeGetBannerNullAdapter()).a();
            }
            if (ApiName.equals("HomeRecommendList")) {

                gson = new g().a(HomeRecommendList.class, new DefaultHomeRecommendListNullAdapter()).a();
            }
            if (ApiName.equals("HotOrderEntity")) {
                gson = new g().a(HotOrderEntity.class, new DefaultHotOrderRecommendListNullAdapter()).a();
            }
            if (ApiName.equals("CommentListEntity")) {
                gson = new g().a(CommentListEntity.class, new DefaultCommentListEntityListNullAdapter()).a();
            }
        }
        return gson;
    }
}
