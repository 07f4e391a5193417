/*
 * Declares the older screens' requests for Retrofit, one method per request, each returning an
 * RxJava Observable. Nothing is sent until the Observable is subscribed, and each new subscription
 * sends the request again. Fixed paths sit in the annotations. Methods that take @Url send the
 * path the caller built, usually with ApiUrls, so the whole query string is set before the call.
 * Form POSTs carry their map or fields as a url-encoded body, GETs carry @Query and @QueryMap
 * values in the query string, and several method pairs send exactly the same request.
 */
package com.telnoro.children.api;

import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.reponse.GetAppEdition;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetClassListByOrderId;
import com.telnoro.children.reponse.GetCourseOrderParam;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.GetOrderRefundDetail;
import com.telnoro.children.reponse.Home;
import com.telnoro.children.reponse.HomeGetBanner;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetAnswerList;
import com.telnoro.children.reponse.MdhGetCommentList;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.reponse.MdhGetOrderCommentList;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.reponse.MyClassEntity;
import com.telnoro.children.reponse.OrderEntity;
import com.telnoro.children.reponse.OrderListEntity;
import com.telnoro.children.reponse.SaveCourseOrder;
import com.telnoro.children.reponse.SearchClassEntity;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.reponse.TeacherClassEntity;
import com.telnoro.children.reponse.TeacherDetails;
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
 * API of the older screens (BasePresenter's apiService, api, repository, commentRepository,
 * mCommentRepository and OrderApi). A String named url is a path built by ApiUrls.
 */
public interface AppService {

    // home
    @GET("home")
    Observable<Home> getHome();

    /**
     * Needs no arguments; the whole request is the fixed path.
     */
    @GET("app/version")
    Observable<GetAppEdition> getAppEdition();

    @GET("home/banner")
    Observable<HomeGetBanner> getHomeBanner();

    @GET("home/recommend")
    Observable<HomeRecommendList> getHomeRecommendList();

    @GET("home/types")
    Observable<HomeTypeList> getHomeTypeList();

    @GET("home/hotOrders")
    Observable<HotOrderEntity> getHotOrderList();

    // user
    @FormUrlEncoded
    @POST("user/passwordLogin")
    Observable<LandEntity> login(@FieldMap Map<String, Object> params);

    /**
     * The value is placed in the phone query parameter as given, so it should already be in the
     * form ApiUrls.encode produces; CommentRepository.getVerifyCode sends the same request.
     */
    @GET("user/verifyCode")
    Observable<GetMess> getVerificationCode(@Query("phone") String encodedPhone);

    @FormUrlEncoded
    @POST("user/info/save")
    Observable<LandEntity> saveUserInfo(@FieldMap Map<String, Object> params);

    /**
     * No parameter is declared, so this is a POST with an empty body.
     */
    @POST("user/logout")
    Observable<GetMess> logout();

    @FormUrlEncoded
    @POST("feedback")
    Observable<GetMess> submitFeedback(@FieldMap Map<String, Object> params);

    @Multipart
    @POST("file/upload")
    Observable<UpdatePhotoEntity> uploadPhoto(@Part List<MultipartBody.Part> parts);

    // children
    @GET("child/list")
    Observable<ChilsListEntity> getChildList();

    /**
     * Sends the same request as getChildList.
     */
    @GET("child/list")
    Observable<ChilsListEntity> getChildrenList();

    @FormUrlEncoded
    @POST("child/save")
    Observable<GetMessage> updateMessage(@FieldMap Map<String, Object> params);

    // courses and classes
    @GET("course/details")
    Observable<DetailsEntity> getCourseDetails(@Query("id") String courseId);

    /**
     * Here the course id goes out as courseId, while getCourseDetails names it id.
     */
    @GET("course/classTime")
    Observable<CouresClassTimeEntity> getClassTime(@Query("courseId") String courseId);

    /**
     * Page numbers travel as Strings, e.g. ("9", "2", "10") gives
     * course/comments?courseId=9&pageNo=2&pageSize=10; getCommentsByCourseId sends the same
     * request.
     */
    @GET("course/comments")
    Observable<DetailsGetCommentByCourseId> getCommentByCourseId(@Query("courseId") String courseId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("course/comments")
    Observable<DetailsGetCommentByCourseId> getCommentsByCourseId(@Query("courseId") String courseId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Sends the course id as id to the mdh path and parses the reply as a different entity from
     * getCommentByCourseId.
     */
    @GET("mdh/course/comments")
    Observable<MdhGetOrderCommentList> getCourseComments(@Query("id") String courseId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Takes a path such as ApiUrls.getClassIsCollUrl("7") = "course/collectState?id=7";
     * isCollected sends its argument the same way.
     */
    @GET
    Observable<GetClassIsColl> getClassIsColl(@Url String url);

    @GET
    Observable<GetClassIsColl> isCollected(@Url String url);

    /**
     * For example, ApiUrls.Base_ClickeCollCourse_URL(1, "7") gives "course/collect?state=1&id=7";
     * clickCollectCourse behaves the same.
     */
    @GET
    Observable<GetMess> clickCollCourse(@Url String url);

    @GET
    Observable<GetMess> clickCollectCourse(@Url String url);

    @GET
    Observable<OrderListEntity> getOrderList(@Url String url);

    /**
     * Each map entry becomes one query parameter built from the value's string form; a null key or
     * value is rejected while the request is built, so the Observable errors instead of sending.
     */
    @GET("search/classes")
    Observable<SearchClassEntity> getSearchClasses(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("course/order/save")
    Observable<SaveCourseOrder> saveCourseOrder(@FieldMap Map<String, Object> params);

    // orders, teachers
    @GET
    Observable<OrderEntity> getOrderDetail(@Url String url);

    /**
     * For example, ApiUrls.getOrderStatusUrl("12") gives "order/status?id=12".
     */
    @GET
    Observable<GetMessage> getOrderStatus(@Url String url);

    @GET
    Observable<GetMess> collectOrder(@Url String url);

    /**
     * For example, ApiUrls.getClassList("12", 1) gives "order/classes?id=12&page=1";
     * getOrderTeachers takes the matching ApiUrls.getTeacherList path.
     */
    @GET
    Observable<TeacherClassEntity> getOrderClasses(@Url String url);

    @GET
    Observable<SearchSubjectEntity> getOrderTeachers(@Url String url);

    @GET
    Observable<TeacherDetails> getTeacherDetails(@Url String url);

    @GET("teacher/classes")
    Observable<TeacherClassEntity> getTeacherClasses(@Query("id") String teacherId, @Query("page") String page);

    /**
     * ApiUrls.getTeacherCommentUrl("5", 2) gives "teacher/comments?id=5&page=2", and the reply is
     * parsed like the course comments.
     */
    @GET
    Observable<DetailsGetCommentByCourseId> getTeacherComments(@Url String url);

    @GET("order/classList")
    Observable<GetClassListByOrderId> getClassListByOrderId(@Query("orderId") String orderId);

    @GET("order/course")
    Observable<GetCourseOrderParam> getCourseOrder(@Query("orderNo") String orderNo);

    /**
     * A null orderId is left out of the form body instead of being sent empty;
     * CommentRepository.cancelOrder sends the same request.
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<GetMessage> cancelOrder(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("pay/create")
    Observable<GetMessage> createPayOrder(@FieldMap Map<String, Object> params);

    /**
     * The single form field is named key.
     */
    @FormUrlEncoded
    @POST("pay/repay")
    Observable<GetMessage> repayOrder(@Field("key") String paramKey);

    @FormUrlEncoded
    @POST("mdh/order/create")
    Observable<GetMessage> createOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("mdh/order/pay")
    Observable<GetMessage> getPayOrder(@Field("orderId") String orderId);

    // my classes, refunds
    @GET("my/classes")
    Observable<MyClassEntity> getMyClassList(@Query("type") String classType, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("my/class/comment")
    Observable<GetMessage> saveComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("my/class/comment/update")
    Observable<GetMessage> updateComment(@Field("content") String content, @Field("classId") String classId);

    /**
     * Despite its name it posts to refund/apply, the same request as
     * CommentRepository.applyRefund.
     */
    @FormUrlEncoded
    @POST("refund/apply")
    Observable<GetMessage> refundDetail(@Field("orderId") String orderId);

    @GET("refund/detail")
    Observable<GetOrderRefundDetail> getOrderRefundDetail(@Query("orderSn") String orderSn);

    /**
     * Refund cancel and confirm both identify the order by orderSn, not by orderId.
     */
    @FormUrlEncoded
    @POST("refund/cancel")
    Observable<GetMessage> cancelRefund(@Field("orderSn") String orderSn);

    @FormUrlEncoded
    @POST("refund/confirm")
    Observable<GetMessage> confirmRefund(@Field("orderSn") String orderSn);

    // collections
    @GET
    Observable<CollEntity> getCollections(@Url String url);

    @FormUrlEncoded
    @POST("collection/delete")
    Observable<GetMessage> deleteCollections(@FieldMap Map<String, Object> params);

    /**
     * Same request as CommentRepository.checkCollection.
     */
    @GET("collection/check")
    Observable<MdhCheckCollection> checkCollection(@Query("id") String id, @Query("type") String type);

    /**
     * All three fields are Strings, so a numeric state or uid must be converted before the call.
     */
    @FormUrlEncoded
    @POST("mdh/news/collect")
    Observable<GetMessage> changeCollection(@Field("id") String id, @Field("uid") String uid, @Field("state") String state);

    // information
    @GET("info/types")
    Observable<InfoTypeList> getInfoTypeList();

    @GET("info/list")
    Observable<InfoTypeList> loadInfoList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("type") String type);

    /**
     * Same request as loadInfoList, with arguments in the order page, pageSize, type.
     */
    @GET("info/list")
    Observable<InfoTypeList> getInfoList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("type") String type);

    /**
     * For example, ApiUrls.getDetailUrl("3") gives "info/detail?id=3".
     */
    @GET
    Observable<DetailEntity> loadDetail(@Url String url);

    /**
     * ApiUrls.collectStatusUrl and getCollectStatusUrl build the same "info/collectState?id="
     * path, so either works with this method or with getCollectStatus.
     */
    @GET
    Observable<GetMessage> loadCollectStatus(@Url String url);

    @GET
    Observable<GetMessage> getCollectStatus(@Url String url);

    /**
     * Takes ApiUrls.Base_ClickeCollInfo_URL paths; clickCollect sends its argument the same way.
     */
    @GET
    Observable<GetMess> toggleCollect(@Url String url);

    @GET
    Observable<GetMess> clickCollect(@Url String url);

    /**
     * The path decides the sort: ApiUrls.newCommentsUrl(3, 1, 20) gives
     * "info/comments?sort=new&id=3&page=1&size=20", commentsUrl gives the same, and hotCommentsUrl
     * uses sort=hot. All three comment methods parse the same entity.
     */
    @GET
    Observable<CommentListEntity> getComments(@Url String url);

    @GET
    Observable<CommentListEntity> getHotComments(@Url String url);

    @GET
    Observable<CommentListEntity> getNewComments(@Url String url);

    /**
     * The count reply from ApiUrls.commentsNumUrl is parsed as a DetailEntity.
     */
    @GET
    Observable<DetailEntity> getCommentsNum(@Url String url);

    /**
     * ApiUrls.supportUrl puts a token in the query and getSupportUrl puts an articleId, but both
     * reach info/comment/support; support sends its argument the same way.
     */
    @GET
    Observable<GetMessage> supportComment(@Url String url);

    @GET
    Observable<GetMessage> support(@Url String url);

    /**
     * addComment, publishComment and submitComment post the same form to the same path.
     */
    @FormUrlEncoded
    @POST("info/comment/add")
    Observable<GetMessage> addComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("info/comment/add")
    Observable<GetMessage> publishComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("info/comment/add")
    Observable<GetMessage> submitComment(@FieldMap Map<String, Object> params);

    @GET("mdh/news/comments")
    Observable<MdhGetCommentList> getCommentList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("newsId") String newsId);

    @GET("mdh/news/recommend")
    Observable<MdhGetRecommendList> getRecommend(@Query("newsId") String newsId);

    /**
     * Search maps follow the same rule as getSearchClasses: no null keys or values.
     */
    @GET("search/courses")
    Observable<MdhGetCourseDetail> searchCourses(@QueryMap Map<String, Object> params);

    @GET("search/listen")
    Observable<MdhGetListenBookList> searchListenBooks(@QueryMap Map<String, Object> params);

    @GET("search/recommend")
    Observable<MdhGetRecommendList> searchRecommend(@QueryMap Map<String, Object> params);

    @GET("listen/list")
    Observable<MdhGetListenBookList> getListenBookList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("type") String type);

    // questions and answers
    @GET("answer/list")
    Observable<MdhGetAnswerList> getAnswerList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("answer/add")
    Observable<GetMessage> putAnswer(@FieldMap Map<String, Object> params);

    /**
     * Same request as putAnswer.
     */
    @FormUrlEncoded
    @POST("answer/add")
    Observable<GetMessage> submitAnswer(@FieldMap Map<String, Object> params);

    /**
     * All three are sent as form fields; a null one is left out.
     */
    @FormUrlEncoded
    @POST("answer/collect")
    Observable<GetMessage> collectAnswer(@Field("id") String id, @Field("answerType") String answerType, @Field("type") String type);
}
