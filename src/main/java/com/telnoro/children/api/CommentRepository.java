/*
 * Declares a second Retrofit API, again with one RxJava Observable per request, which is sent only
 * on subscription. It covers account calls, child profiles, collections, searches, the mdh course
 * pages with their orders and refunds, listening, and question lists. Most paths are fixed;
 * getChildInfo and getCollections send a caller-built path, e.g. ApiUrls.getChildInfoUrl("4") =
 * "child/info?id=4". Every @Query and @Field value here is a String, so numbers are converted
 * before the call.
 */
package com.telnoro.children.api;

import com.telnoro.children.reponse.ChilsInfoEntity;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.GetUserInfo;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;
import com.telnoro.children.reponse.MdhGetBanner;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.reponse.MdhGetOrderCommentList;
import com.telnoro.children.reponse.MdhGetOrderDetail;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.reponse.MdhSaveOrder;
import com.telnoro.children.reponse.MyMdhClassEntity;
import com.telnoro.children.reponse.RegEntity;
import com.telnoro.children.reponse.SearchOrderEntity;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * API behind BasePresenter's CommentRepository handle. It is apart from AppService because its
 * getOrderDetail answers another entity; the calls both make share their paths.
 */
public interface CommentRepository {

    // user
    @FormUrlEncoded
    @POST("user/register")
    Observable<RegEntity> register(@FieldMap Map<String, Object> params);

    /**
     * Same request as AppService.getVerificationCode, so the phone number should already be
     * encoded.
     */
    @GET("user/verifyCode")
    Observable<GetMess> getVerifyCode(@Query("phone") String encodedPhone);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<GetMess> resetPassword(@FieldMap Map<String, Object> params);

    @GET("user/info")
    Observable<GetUserInfo> getUserInfo();

    @FormUrlEncoded
    @POST("user/update")
    Observable<GetMess> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Same multipart upload as AppService.uploadPhoto; the parts carry their own names.
     */
    @Multipart
    @POST("file/upload")
    Observable<UpdatePhotoEntity> uploadPhoto(@Part List<MultipartBody.Part> parts);

    // children
    @GET
    Observable<ChilsInfoEntity> getChildInfo(@Url String url);

    /**
     * Posts to child/add, while updateMessage posts to child/save.
     */
    @FormUrlEncoded
    @POST("child/add")
    Observable<GetMessage> loadMessage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("child/save")
    Observable<GetMessage> updateMessage(@FieldMap Map<String, Object> params);

    // collections
    @GET
    Observable<CollEntity> getCollections(@Url String url);

    /**
     * The collection calls here match AppService's getCollections, deleteCollections and
     * checkCollection request for request.
     */
    @FormUrlEncoded
    @POST("collection/delete")
    Observable<GetMessage> deleteCollections(@FieldMap Map<String, Object> params);

    @GET("collection/check")
    Observable<MdhCheckCollection> checkCollection(@Query("id") String id, @Query("type") String type);

    // search
    @GET("search/orders")
    Observable<SearchOrderEntity> getOrders(@QueryMap Map<String, Object> params);

    /**
     * Each map entry becomes a query parameter; a null key or value fails the call before it is
     * sent.
     */
    @GET("search/subjects")
    Observable<SearchSubjectEntity> getSubjects(@QueryMap Map<String, Object> params);

    // courses of the information tab
    @GET("mdh/banner")
    Observable<MdhGetBanner> getBanner();

    @GET("mdh/recommend")
    Observable<MdhGetRecommendList> getRecommendList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("type") String type);

    @GET("mdh/course/list")
    Observable<MdhGetCourseDetail> getCourseList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("type") String type);

    /**
     * A null argument is left out of the query, so getCourseDetail("9", null, null) sends only
     * courseId=9.
     */
    @GET("mdh/course/detail")
    Observable<MdhGetCourseDetail> getCourseDetail(@Query("courseId") String courseId, @Query("classId") String classId, @Query("schoolId") String schoolId);

    /**
     * Sends the same request as AppService.getCourseComments.
     */
    @GET("mdh/course/comments")
    Observable<MdhGetOrderCommentList> getOrderCommentList(@Query("id") String id, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Here the token travels as a form field, not as part of the path.
     */
    @FormUrlEncoded
    @POST("mdh/course/collect")
    Observable<GetMessage> collectCourse(@Field("courseId") String courseId, @Field("childId") String childId, @Field("token") String token);

    @GET("mdh/course/play")
    Observable<GetMessage> requestClass(@Query("id") String id);

    /**
     * Both fields are Strings, and the reply is an MdhSaveOrder, not the GetMessage that the other
     * order calls return.
     */
    @FormUrlEncoded
    @POST("mdh/order/save")
    Observable<MdhSaveOrder> saveOrder(@Field("type") String type, @Field("courseId") String courseId);

    /**
     * The order number goes out as sn.
     */
    @GET("mdh/order/detail")
    Observable<MdhGetOrderDetail> getOrderDetail(@Query("sn") String orderSn);

    @FormUrlEncoded
    @POST("order/cancel")
    Observable<GetMessage> cancelOrder(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("order/confirm")
    Observable<GetMessage> confirmOrder(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("refund/apply")
    Observable<GetMessage> applyRefund(@Field("orderId") String orderId);

    /**
     * Unlike AppService.getMyClassList, the paging parameter here is named page, not pageNo.
     */
    @GET("mdh/my/classes")
    Observable<MyMdhClassEntity> getClassList(@Query("type") String type, @Query("page") String page, @Query("pageSize") String pageSize);

    // listening
    @GET("listen/detail")
    Observable<GetMessage> getListen(@Query("id") String id);

    /**
     * Goes to listen/next with a direction, unlike AppService.getListenBookList, which pages
     * through listen/list.
     */
    @GET("listen/next")
    Observable<MdhGetListenBookList> getListenBookList(@Query("id") String id, @Query("direction") String direction);

    @FormUrlEncoded
    @POST("listen/comment")
    Observable<GetMessage> submitListen(@Field("id") String id, @Field("type") String type, @Field("content") String content);

    // questions
    @GET("answer/doubts")
    Observable<MdhGetAnswerDoubtsList> getAnswerDoubtsList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("category") String category);

    /**
     * Overload of the method above with the same path: here the caller chooses the query
     * parameters through the map.
     */
    @GET("answer/doubts")
    Observable<MdhGetAnswerDoubtsList> getAnswerDoubtsList(@QueryMap Map<String, Object> params);
}
