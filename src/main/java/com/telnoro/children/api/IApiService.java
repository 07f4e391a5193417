/*
 * Declares the Retrofit client contract for the app's backend. Each method maps one HTTP endpoint
 * for login and accounts, courses and organizations, orders and Alipay payments, news and Q&A,
 * audio books, children's archives, talent announcements, star profiles and the social feed. A
 * screen calls a method with its values, Retrofit turns them into a GET, POST or DELETE carrying
 * query, form or JSON data, and the returned Call yields the declared response type once executed
 * or enqueued. The interface holds no state and imposes no call order. Many endpoints key on the
 * same identifiers, such as orderSn or starId, and several share one path while differing only in
 * parameters or response type, so the caller must send the type code that matches the declared
 * response.
 */
package com.telnoro.children.api;

import com.telnoro.children.api.resp.BannerResp;
import com.telnoro.children.api.resp.BookrackResp;
import com.telnoro.children.api.resp.ChildrenDetailResp;
import com.telnoro.children.api.resp.ChildrenListResp;
import com.telnoro.children.api.resp.CourseTypeListResp;
import com.telnoro.children.api.resp.ExcellentCourseDetailResp;
import com.telnoro.children.api.resp.ExcellentCourseHotResp;
import com.telnoro.children.api.resp.ExcellentCourseIndexListResp;
import com.telnoro.children.api.resp.ExcellentCoursePlayResp;
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.api.resp.ExcellentCourseRecommendResp;
import com.telnoro.children.api.resp.ExcellentOrderDetailResp;
import com.telnoro.children.api.resp.ExcellentPreOrderResp;
import com.telnoro.children.api.resp.ExcellentSubmitOrderResp;
import com.telnoro.children.api.resp.ExcellentTeacherApplyInfoResp;
import com.telnoro.children.api.resp.ExcellentTeacherApplyResp;
import com.telnoro.children.api.resp.ExcellentTeacherDetailResp;
import com.telnoro.children.api.resp.ExcellentTeacherRecommendResp;
import com.telnoro.children.api.resp.MineEarnResp;
import com.telnoro.children.api.resp.MineStarResp;
import com.telnoro.children.api.resp.MyApplyActiveListResp;
import com.telnoro.children.api.resp.MySocialListResp;
import com.telnoro.children.api.resp.NoticeDetailStatusEndResp;
import com.telnoro.children.api.resp.NoticeDetailStatusIngResp;
import com.telnoro.children.api.resp.NoticeListResp;
import com.telnoro.children.api.resp.NoticeSignupDetailResp;
import com.telnoro.children.api.resp.NoticeStarSignupDetailResp;
import com.telnoro.children.api.resp.NoticeTypeListResp;
import com.telnoro.children.api.resp.OrgDetailResp;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.api.resp.PersonalHomepageResp;
import com.telnoro.children.api.resp.ProvinceResp;
import com.telnoro.children.api.resp.SocialCommentListResp;
import com.telnoro.children.api.resp.SocialDetailResp;
import com.telnoro.children.api.resp.StarAddLabelResp;
import com.telnoro.children.api.resp.StarApplyInfoResp;
import com.telnoro.children.api.resp.StarDetailResp;
import com.telnoro.children.api.resp.StarListResp;
import com.telnoro.children.api.resp.StarResourceResp;
import com.telnoro.children.api.resp.SysMessageListResp;
import com.telnoro.children.api.resp.XkaSocialListResp;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.ApplyStarParam;
import com.telnoro.children.bean.CommentBean;
import com.telnoro.children.response.AliPayAppPayResponse;
import com.telnoro.children.response.AliPayRefundResponse;
import com.telnoro.children.response.AllOrgTypeResponse;
import com.telnoro.children.response.ApplyRefundResponse;
import com.telnoro.children.response.AreaListResponse;
import com.telnoro.children.response.BannerResponse;
import com.telnoro.children.response.CancelOrderResponse;
import com.telnoro.children.response.CollectCourseListResponse;
import com.telnoro.children.response.CollectCourseResponse;
import com.telnoro.children.response.CollectListenBookListResponse;
import com.telnoro.children.response.CollectListenBookResponse;
import com.telnoro.children.response.CollectOrgListResponse;
import com.telnoro.children.response.CollectOrgResponse;
import com.telnoro.children.response.CollectTeacherListResponse;
import com.telnoro.children.response.CollectTeacherResponse;
import com.telnoro.children.response.CommentListResponse;
import com.telnoro.children.response.CommentNumResponse;
import com.telnoro.children.response.CourseDetailResponse;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.response.DeleteCommentResponse;
import com.telnoro.children.response.DoubtsAnswerResponse;
import com.telnoro.children.response.DoubtsDetailResponse;
import com.telnoro.children.response.DoubtsListResponse;
import com.telnoro.children.response.FeedBackResponse;
import com.telnoro.children.response.GetNewsListResponse;
import com.telnoro.children.response.GrowthNewsDetailResponse;
import com.telnoro.children.response.GrowthNewsListResponse;
import com.telnoro.children.response.GrowthNewsTypeListResponse;
import com.telnoro.children.response.HotWorkResponse;
import com.telnoro.children.response.ListenBookDetailResponse;
import com.telnoro.children.response.ListenBookIndexListResponse;
import com.telnoro.children.response.ListenBookIndexResponse;
import com.telnoro.children.response.ListenBookTypeListResponse;
import com.telnoro.children.response.MessageListResponse;
import com.telnoro.children.response.ModifyUserInfoResponse;
import com.telnoro.children.response.MyAnswerListResponse;
import com.telnoro.children.response.MyAnswerResponse;
import com.telnoro.children.response.MyAskQuestionResponse;
import com.telnoro.children.response.MyCommentListResponse;
import com.telnoro.children.response.MyInfoResponse;
import com.telnoro.children.response.MyNewsCommentResponse;
import com.telnoro.children.response.NewsCommentListResponse;
import com.telnoro.children.response.NewsDetailResponse;
import com.telnoro.children.response.NewsIndexResponse;
import com.telnoro.children.response.NewsListResponse;
import com.telnoro.children.response.NewsTypeResponse;
import com.telnoro.children.response.NewsTypesResponse;
import com.telnoro.children.response.OrderBuyNowResponse;
import com.telnoro.children.response.OrderCommentResponse;
import com.telnoro.children.response.OrderDetailResponse;
import com.telnoro.children.response.OrderListResponse;
import com.telnoro.children.response.OrderPayPageResponse;
import com.telnoro.children.response.OrderSaveResponse;
import com.telnoro.children.response.OrgListResponse;
import com.telnoro.children.response.OrgTypeListResponse;
import com.telnoro.children.response.RecommendListResponse;
import com.telnoro.children.response.RefundDetailResponse;
import com.telnoro.children.response.ResetPasswordResponse;
import com.telnoro.children.response.SaveCommentResponse;
import com.telnoro.children.response.StreetListResponse;
import com.telnoro.children.response.TeacherDetailResponse;
import com.telnoro.children.response.TeacherListResponse;
import com.telnoro.children.response.ThirdBindPhoneResponse;
import com.telnoro.children.response.ThirdBindResultResponse;
import com.telnoro.children.response.UnReadCountResponse;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.response.UserLoginResponse;
import com.telnoro.children.response.UserThirdLoginResponse;
import com.telnoro.children.response.VerificationCodeResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IApiService {

    /**
     * 用户登录接口
     *
     * @param phone
     * @param password
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<UserLoginResponse> userLogin(@Field("phone") String phone,
                                      @Field("password") String password,
                                      @Field("loginType") int loginType,
                                      @Field("source") int source);

    /**
     * 第三方登录接口
     *
     * @param platform
     * @param loginType
     * @param unionId
     */
    @FormUrlEncoded
    @POST("login/thirdLogin")
    Call<UserThirdLoginResponse> thirdLogin(@Field("platform") Integer platform,
                                            @Field("loginType") Integer loginType,
                                            @Field("identification") String unionId);

    /**
     * 获取验证码
     *
     * @param phone
     * @param type  验证码类型 0-注册验证码 1-忘记密码验证码
     * @return
     */
    @GET("mobileCode/sendVerificationCode")
    Call<VerificationCodeResponse> sendVerificationCode(@Query("phone") String phone,
                                                        @Query("type") Integer type);

    /**
     * 忘记密码接口
     *
     * @param phone
     * @param code
     * @param password
     * @param confirmPassword
     * @return
     */
    @FormUrlEncoded
    @POST("login/resetPassword")
    Call<ResetPasswordResponse> resetPassword(@Field("phone") String phone,
                                              @Field("code") String code,
                                              @Field("password") String password,
                                              @Field("confirmPassword") String confirmPassword);

    /**
     * 用户注册接口
     *
     * @param phone
     * @param code
     * @param password
     * @param confirmPassword
     * @return
     */
    @FormUrlEncoded
    @POST("login/signup")
    Call<BaseResponse> signup(@Field("phone") String phone,
                              @Field("code") String code,
                              @Field("password") String password,
                              @Field("confirmPassword") String confirmPassword,
                              @Field("platform") int platform);

    /**
     * 第三方登录绑定接口
     *
     * @param phone
     * @param code
     * @param platform
     * @param loginType
     * @return
     */
    @FormUrlEncoded
    @POST("login/thirdBindingPhone")
    Call<ThirdBindPhoneResponse> thirdBindPhone(@Field("phone") String phone,
                                                @Field("code") String code,
                                                @Field("platform") Integer platform,
                                                @Field("loginType") Integer loginType,
                                                @Field("key") String key);

    /**
     * 首页获取banner数据
     *
     * @param label  标签 0-首页 1-机构 2-课程
     * @param cityId
     * @return
     */
    @GET("banner/getBanner")
    Call<BannerResponse> getBanner(@Query("label") int label,
                                   @Query("cityId") Integer cityId);

    /**
     * 首页获取banner成长数据
     *
     * @param pageNum
     * @param pageSize
     * @param typeId
     * @returnc
     */
    @GET("news/getNewsList")
    Call<GetNewsListResponse> getNewsList(@Query("pageNum") Integer pageNum,
                                          @Query("pageSize") Integer pageSize,
                                          @Query("cityId") Integer cityId,
                                          @Query("typeId") Integer typeId);

    /**
     * 首页获取banner成长头条数据
     *
     * @param cityId
     * @returnc
     */
    @GET("news/getNewsIndex")
    Call<NewsIndexResponse> newsIndex(@Query("cityId") Integer cityId);

    /**
     * 实时获取热词，顶部搜索框数据
     *
     * @returnc
     */
    @GET("hotWord/list")
    Call<HotWorkResponse> hotWorkList();

    /**
     * 课程列表 通过名字搜索课程 以及排序功能
     *
     * @param pageNum
     * @param pageSize
     * @param parentTypeId 父分类id
     * @param typeId       分类id
     * @param searchKey    搜索词组
     * @param lng
     * @param lat
     * @param cityId
     * @param orgId        机构id
     * @param distance     距离 100为1km
     * @param sortType     排序字段 1：最新 2：距离最近 3：价格最低 4：价格最高
     * @returnc
     */
    @GET("course/list")
    Call<CourseListResponse> courseList(@Query("pageNum") Integer pageNum,
                                        @Query("pageSize") Integer pageSize,
                                        @Query("parentTypeId") Integer parentTypeId,
                                        @Query("typeId") Integer typeId,
                                        @Query("searchKey") String searchKey,
                                        @Query("lng") String lng,
                                        @Query("lat") String lat,
                                        @Query("cityId") Integer cityId,
                                        @Query("orgId") Integer orgId,
                                        @Query("distance") Integer distance,
                                        @Query("sortType") Integer sortType);

    /**
     * 课程详情页接口
     *
     * @param courseId
     * @returnc
     */
    @GET("course/getDetailInfo")
    Call<CourseDetailResponse> courseDetail(@Query("courseId") Integer courseId);

    /**
     * 课程收藏接口
     *
     * @param courseId
     * @param type     收藏类型 0-取消收藏 1-收藏
     */
    @FormUrlEncoded
    @POST("course/collectCourse")
    Call<CollectCourseResponse> collectCourse(@Field("courseId") Integer courseId,
                                              @Field("type") Integer type);

    /**
     * 个人中心三个版块接口 收藏的课程、机构、老师  type
     * 收藏类型 0-课程收藏 1-机构收藏 2-老师收藏
     *
     * @param type
     * @return
     */
    @GET("user/getCollectionList")
    Call<CollectCourseListResponse> collectCourseList(@Query("type") int type,
                                                      @Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize);

    /**
     * Hits the same user/getCollectionList path as collectCourseList but parses the reply as
     * CollectOrgListResponse, so the type sent must be the organization code from the comment
     * above (1). Unlike the course and teacher variants it also sends lng and lat. Both are
     * primitive doubles, so they are always in the URL; a caller without a location still sends a
     * number, for example 0.0, and cannot omit them. pageNum and pageSize are primitive as well
     * and always present.
     */
    @GET("user/getCollectionList")
    Call<CollectOrgListResponse> collectOrgList(@Query("type") int type,
                                                @Query("lng") double lng,
                                                @Query("lat") double lat,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

    /**
     * Third reader of user/getCollectionList. It sends only type and paging and parses the result
     * as CollectTeacherListResponse. The type must be the teacher code (2) from the
     * collectCourseList comment. Sending 0 or 1 here would return course or organization items,
     * which this response class would then be asked to parse.
     */
    @GET("user/getCollectionList")
    Call<CollectTeacherListResponse> collectTeacherList(@Query("type") int type,
                                                        @Query("pageNum") int pageNum,
                                                        @Query("pageSize") int pageSize);

    /**
     * Sends a single cityId query. Because it is a boxed Integer, passing null sends the request
     * with no cityId at all rather than cityId=0. That leaves the result to whatever the server
     * does for a missing city. The list comes back as AreaListResponse.
     */
    @GET("area/getAreaByCityId")
    Call<AreaListResponse> areaList(@Query("cityId") Integer cityId);

    /**
     * 获取该城市下面的所有机构类别，包括类别对应的精选机构店铺,最多6个，不足6个显示当前类所有店铺
     *
     * @param type
     * @param typeId
     * @return
     */
    @GET("org/orgTypeList")
    Call<OrgTypeListResponse> orgTypeList(@Query("type") int type,
                                          @Query("typeId") int typeId);

    /**
     * 获取所有的机构列表
     *
     * @return
     */
    @GET("org/getAllOrgType")
    Call<AllOrgTypeResponse> allOrgType();

    /**
     * 获取机构列表
     *
     * @param pageNum      当前页码
     * @param pageSize     页数大小
     * @param parentTypeId 父分类id
     * @param searchKey    搜索词组
     * @param lng          经度
     * @param lat          纬度
     * @param cityId       所在城市id
     * @param distance     距离 100为1km
     * @param hotShop      是否是名店
     * @param typeId       分类id
     * @param sortType     排序字段 1：最新 2：距离最近 3：评分最高 4：最热门
     * @param couponType   筛选优惠 1：0元试课
     * @param street      街道区域筛选
     * @return
     */
    @GET("org/list")
    Call<OrgListResponse> orgList(@Query("pageNum") Integer pageNum,
                                  @Query("pageSize") Integer pageSize,
                                  @Query("parentTypeId") Integer parentTypeId,
                                  @Query("searchKey") String searchKey,
                                  @Query("lng") String lng,
                                  @Query("lat") String lat,
                                  @Query("cityId") Integer cityId,
                                  @Query("distance") Integer distance,
                                  @Query("hotShop") String hotShop,
                                  @Query("typeId") Integer typeId,
                                  @Query("sortType") Integer sortType,
                                  @Query("couponType") Integer couponType, @Query("street") String street);

    /**
     * Keyword search over organizations that returns the newer OrgListResp, not the
     * OrgListResponse that orgList returns, so the two searches cannot share a response handler.
     * Every parameter is boxed, including lng and lat as Double, so a caller without a location
     * passes null and those keys are dropped. An empty searchKey string, by contrast, is still
     * sent as searchKey= with no value.
     */
    @GET("org/queryByKeyWord")
    Call<OrgListResp> orgQueryKey(@Query("pageNum") Integer pageNum,
                                  @Query("pageSize") Integer pageSize,
                                  @Query("cityId") Integer cityId,
                                  @Query("lng") Double lng,
                                  @Query("lat") Double lat,
                                  @Query("searchKey") String searchKey);

    /**
     * Filtered organization listing that returns OrgListResp. Every parameter is boxed and null
     * ones are left out of the URL. For example, orgListCondition(1, 20, 5, null, null, 116.4,
     * 39.9, null, null, null) sends only pageNum=1, pageSize=20, cityId=5, lng=116.4 and lat=39.9.
     * The scope filter takes the place of orgList's distance parameter, and street is sent as a
     * raw string.
     */
    @GET("org/queryByCondition")
    Call<OrgListResp> orgListCondition(@Query("pageNum") Integer pageNum,
                                       @Query("pageSize") Integer pageSize,
                                       @Query("cityId") Integer cityId,
                                       @Query("parentTypeId") Integer parentTypeId,
                                       @Query("typeId") Integer typeId,
                                       @Query("lng") Double lng,
                                       @Query("lat") Double lat,
                                       @Query("scope") Integer scope,
                                       @Query("sortType") Integer sortType,
                                       @Query("street") String street);


    /**
     * Hot organizations for a city. pageNum, pageSize and cityId are boxed and may be dropped, but
     * lng and lat are primitive doubles, so both are always sent. When no location is known the
     * caller must still pass some value, which reaches the server unchanged. The result shares
     * OrgListResp with the other newer organization queries.
     */
    @GET("org/hotOrg")
    Call<OrgListResp> orgHotList(@Query("pageNum") Integer pageNum,
                                 @Query("pageSize") Integer pageSize,
                                 @Query("cityId") Integer cityId,
                                 @Query("lng") double lng,
                                 @Query("lat") double lat);

    /**
     * Same layout as orgHotList, with lng and lat as always-sent primitives, plus a boxed
     * parentTypeId. Passing null for parentTypeId drops the key, while 0 would be sent as
     * parentTypeId=0, so the two are not interchangeable. The response is OrgListResp, matching
     * orgHotList and orgQueryKey.
     */
    @GET("org/nearby")
    Call<OrgListResp> orgNearList(@Query("pageNum") Integer pageNum,
                                  @Query("pageSize") Integer pageSize,
                                  @Query("cityId") Integer cityId,
                                  @Query("lng") double lng,
                                  @Query("lat") double lat,
                                  @Query("parentTypeId") Integer parentTypeId);

    /**
     * 机构详情页面
     *
     * @param id
     * @return
     */
    @GET("org/getDetailInfo")
    Call<OrgDetailResp> orgInfo(@Query("id") Integer id);

    @FormUrlEncoded
    @POST("org/collectOrg")
    Call<CollectOrgResponse> collectOrg(@Field("orgId") Integer orgId,
                                        @Field("type") Integer type);

    /**
     * 机构详情页面 推荐课程
     *
     * @param pageNum
     * @param pageSize
     * @param cityId
     * @param typeId
     * @return
     */
    @GET("course/getRecommendList")
    Call<RecommendListResponse> recommendList(@Query("pageNum") Integer pageNum,
                                              @Query("pageSize") Integer pageSize,
                                              @Query("cityId") Integer cityId,
                                              @Query("typeId") Integer typeId);

    /**
     * 机构详情页面 老师列表
     *
     * @param orgId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("teacher/getTeacherList")
    Call<TeacherListResponse> teacherList(@Query("orgId") Integer orgId,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize);

    /**
     * 机构列表获取评论数量
     *
     * @param orgId
     * @return
     */
    @GET("comment/getCommentNum")
    Call<CommentNumResponse> commentNum(@Query("orgId") int orgId);

    /**
     * 机构评论列表 level: 0-全部评论 1-好评 2-中评 3-差评
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("comment/getCommentList")
    Call<CommentListResponse> commentList(@Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize,
                                          @Query("orgId") int orgId,
                                          @Query("level") int level);

    /**
     * 老师收藏接口
     *
     * @param teacherId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("teacher/collectTeacher")
    Call<CollectTeacherResponse> collectTeacher(@Field("teacherId") Integer teacherId,
                                                @Field("type") int type);

    /**
     * 老师详情页面
     *
     * @param id
     * @return
     */
    @GET("teacher/getTeacherDetail")
    Call<TeacherDetailResponse> teacherDetail(@Query("id") Integer id);

    /**
     * 机构评论接口
     *
     * @param photos
     * @param content
     * @param star    评价星级
     * @param targetId
     * @param orgId
     * @return
     */
    @FormUrlEncoded
    @POST("comment/saveComment")
    Call<SaveCommentResponse> saveComment(@Field("photos") List<String> photos,
                                          @Field("content") String content,
                                          @Field("star") float star,
                                          @Field("commentType") Integer commentType,
                                          @Field("targetId") Integer targetId,
                                          @Field("orgId") Integer orgId,
                                          @Field("orgCode") String orgCode);


    /**
     * 删除评论
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("comment/deleteComment")
    Call<DeleteCommentResponse> deleteComment(@Field("id") int id);

    /**
     * 用户反馈意见接口
     *
     * @param photos
     * @param content
     * @param source
     * @return
     */
    @FormUrlEncoded
    @POST("user/feedback")
    Call<FeedBackResponse> feedBack(@Field("photos") List<String> photos,
                                    @Field("content") String content,
                                    @Field("source") int source);

    /**
     * 第三方绑定
     *
     * @param bindingType    第三方类型 1-微信绑定 2-qq绑定 3-微博绑定
     * @param identification 唯一标识
     */
    @FormUrlEncoded
    @POST("login/loginUserThirdBinding")
    Call<BaseResponse> thirdbBind(@Field("bindingType") int bindingType,
                                  @Field("identification") String identification);

    /**
     * 获取第三方绑定结果
     *
     * @return bindingType       绑定类型 1:微信 2:qq
     * identification   唯一标识
     * platform         第三方平台 1:IOS 2:android
     * loginType        登录类型 1:微信 2:qq 3:微博
     */
    @GET("login/userThirdBindingResult")
    Call<ThirdBindResultResponse> thirdBindResult();


    /**
     * 解绑第三方
     *
     * @param bindingType 绑定类型 1-微信 2-qq
     * @return
     */
    @FormUrlEncoded
    @POST("login/loginUserThirdRelieveBinding")
    Call<BaseResponse> thirdUnbind(@Field("bindingType") int bindingType);

    /**
     * 修改用户信息
     *
     * @param photo    头像
     * @param nickname 昵称
     * @param gender   性别
     * @param birthday 生日
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyUserInfo/member")
    Call<ModifyUserInfoResponse> modifyUserInfo(@Field("photo") String photo,
                                                @Field("nickname") String nickname,
                                                @Field("gender") Integer gender,
                                                @Field("birthday") String birthday);


    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("user/getMyOperation")
    Call<MyInfoResponse> myInfo();

    /**
     * 机构评论-我的评论
     *
     * @return
     */
    @GET("comment/getMyComment")
    Call<MyCommentListResponse> myOrgCourseCommentList(@Query("type") Integer type,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);

    /**
     * 新闻评论-我的评论
     *
     * @return
     */
    @GET("comment/getMyComment")
    Call<MyNewsCommentResponse> myNewsCommentList(@Query("type") Integer type,
                                                  @Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize);

    /**
     * 获取订单列表
     *
     * @param level    订单列表类型 1：全部 2：待付款 3：已付款 4：已完成 5：失效订单 6：代退款 8：已拒绝
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("order/getOrderList")
    Call<OrderListResponse> orderList(@Query("level") int level,
                                      @Query("pageNum") int pageNum,
                                      @Query("pageSize") int pageSize);

    /**
     * 退款详情
     *
     * @param orderSn 订单sn
     * @return
     */
    @GET("order/refundDetail")
    Call<RefundDetailResponse> refundDetail(@Query("orderSn") String orderSn);

    /**
     * 订单详情
     *
     * @param orderSn 订单sn
     * @return
     */
    @GET("order/getOrderDetail")
    Call<OrderDetailResponse> orderDetail(@Query("orderSn") String orderSn);

    /**
     * 获取文件token
     */
    @GET("file/getToken")
    Call<UploadFileTokenResponse> fileToken();


    /**
     * Form POST that takes the order by numeric orderId, not by the orderSn string used by the
     * detail, payment and refund endpoints, so the caller must hold the id from the order data.
     * step and sign use the same field names as saveOrder. The sign string is passed through as
     * given; nothing in this interface computes it.
     */
    @FormUrlEncoded
    @POST("order/cancelOrder")
    Call<CancelOrderResponse> cancelOrder(@Field("orderId") Integer orderId,
                                          @Field("step") Integer step,
                                          @Field("sign") String sign);

    /**
     * 保存订单到数据库，支付前
     *
     * @param courseId
     * @param step        1：提交订单 2：立即购买订单
     * @param allowCalled 是否可以给用户打电话 1：是 0：否
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("order/saveOrder")
    Call<OrderSaveResponse> saveOrder(@Field("courseId") Integer courseId,
                                      @Field("step") Integer step,
                                      @Field("allowCalled") Integer allowCalled,
                                      @Field("userPhone") String phone,
                                      @Field("sign") String sign);

    /**
     * 立即购买 step立即购买参数传2
     *
     * @param courseId
     * @return
     */
    @GET("order/buyNow")
    Call<OrderBuyNowResponse> orderBuy(@Query("courseId") Integer courseId);


    /**
     * 支付接口
     *
     * @param orderSn
     * @return
     */
    @GET("order/getPayPage")
    Call<OrderPayPageResponse> orderPayPage(@Query("orderSn") String orderSn);

    /**
     * 订单评论接口
     *
     * @param photos
     * @param content
     * @param star        评价星级
     * @param commentType 评论类型 1：订单评论
     * @param targetId
     * @param orgId
     * @param orgCode
     * @param orderSn
     * @return
     */
    @FormUrlEncoded
    @POST("comment/saveOrderComment")
    Call<OrderCommentResponse> orderComment(@Field("photos") List<String> photos,
                                            @Field("content") String content,
                                            @Field("star") float star,
                                            @Field("commentType") Integer commentType,
                                            @Field("targetId") Integer targetId,
                                            @Field("orgId") Integer orgId,
                                            @Field("orgCode") String orgCode,
                                            @Field("orderSn") String orderSn);


    /**
     * 获取成长消息列表
     *
     * @param pageNum
     * @param pageSize
     * @param cityId
     * @param typeId
     * @returnc
     */
    @GET("growthNews/getList")
    Call<GrowthNewsListResponse> growthNewsList(@Query("pageNum") Integer pageNum,
                                                @Query("pageSize") Integer pageSize,
                                                @Query("cityId") Integer cityId,
                                                @Query("typeId") Integer typeId);

    /**
     * 获取成长消息分类
     *
     * @returnc
     */
    @GET("growthNews/getTypeList")
    Call<GrowthNewsTypeListResponse> growNewsTypeList();

    /**
     * 获取成长消息详情
     *
     * @param id
     * @returnc
     */
    @GET("growthNews/getDetail")
    Call<GrowthNewsDetailResponse> growthNewsDetail(@Query("id") Integer id);

    /**
     * 获取新闻列表
     *
     * @param pageNum
     * @param pageSize
     * @param cityId
     * @param typeId
     * @returnc
     */
    @GET("news/getList")
    Call<NewsListResponse> newsList(@Query("pageNum") Integer pageNum,
                                    @Query("pageSize") Integer pageSize,
                                    @Query("cityId") Integer cityId,
                                    @Query("typeId") Integer typeId);

    /**
     * 获取新闻分类列表
     *
     * @returnc
     */
    @GET("news/getNewsTypeList")
    Call<NewsTypeResponse> newsTypeList();

    /**
     * 获取新闻分类
     *
     * @returnc
     */
    @GET("news/getNewsTypes")
    Call<NewsTypesResponse> newsTypes();

    /**
     * 获取新闻详情
     *
     * @param id
     * @returnc
     */
    @GET("news/getDetail")
    Call<NewsDetailResponse> newsDetail(@Query("id") Integer id);

    /**
     * 获取新闻评论列表
     *
     * @param id       新闻id
     * @param pageNum
     * @param pageSize
     * @returnc
     */
    @GET("news/getCommentList")
    Call<NewsCommentListResponse> newsCommentList(@Query("id") int id,
                                                  @Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize);

    /**
     * 保存评论
     *
     * @param targetId
     * @param content
     * @param photos
     * @returnc
     */
    @FormUrlEncoded
    @POST("news/saveComment")
    Call<BaseResponse> saveNewsComment(@Field("targetId") int targetId,
                                       @Field("content") String content,
                                       @Field("photos") String[] photos);


    /**
     * 点赞
     *
     * @param type     0-点赞文章 1-点踩文章 2-点赞评论 3-点踩评论
     * @param targetId 根据类型传文章id或评论id
     * @returnc
     */
    @FormUrlEncoded
    @POST("news/support")
    Call<BaseResponse> newsSupport(@Field("id") int targetId,
                                   @Field("type") int type);

    /**
     * 删除评论
     *
     * @returnc
     */
    @FormUrlEncoded
    @POST("news/delComment")
    Call<BaseResponse> deleteNewsComment(@Field("id") int id);

    /**
     * 获取成长问答列表
     *
     * @param pageNum
     * @param pageSize
     * @param cityId
     * @returnc
     */
    @GET("doubts/getList")
    Call<DoubtsListResponse> doubtsList(@Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize,
                                        @Query("cityId") Integer cityId);


    /**
     * 获取成长问答的详情
     *
     * @returnc
     */
    @GET("doubts/getDetail")
    Call<DoubtsDetailResponse> doubtsDetail(@Query("id") int id);

    /**
     * 保存问答
     *
     * @param photos
     * @param questions
     * @param title
     * @returnc
     */
    @FormUrlEncoded
    @POST("doubts/saveDoubts")
    Call<BaseResponse> saveDoubts(@Field("photos") List<String> photos,
                                  @Field("questions") String questions,
                                  @Field("title") String title,
                                  @Field("cityId") int cityId);

    /**
     * 获取问题的回答
     *
     * @param pageNum
     * @param pageSize
     * @returnc
     */
    @GET("doubts/getAnswer")
    Call<DoubtsAnswerResponse> doubtsAnswer(@Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("id") int id);

    /**
     * 保存回答
     *
     * @param doubtsId
     * @param answer
     * @returnc
     */
    @FormUrlEncoded
    @POST("doubts/saveAnswer")
    Call<BaseResponse> saveAnswer(@Field("doubtsId") int doubtsId,
                                  @Field("answer") String answer,
                                  @Field("platform") int platform);

    /**
     * 删除回答
     *
     * @returnc
     */
    @FormUrlEncoded
    @POST("doubts/delAnswer")
    Call<BaseResponse> deleteAnswer(@Field("id") int id);

    /**
     * 删除问答
     *
     * @returnc
     */
    @FormUrlEncoded
    @POST("doubts/delDoubts")
    Call<BaseResponse> deleteDoubts(@Field("id") int id);

    /**
     * 获取我的提问
     *
     * @param pageNum
     * @param pageSize
     * @param cityId
     * @returnc
     */
    @GET("doubts/getMyDoubts")
    Call<MyAskQuestionResponse> myDoubtsList(@Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize,
                                             @Query("cityId") Integer cityId);

    /**
     * 获取我的回答
     *
     * @param pageNum
     * @param pageSize
     * @returnc
     */
    @GET("doubts/getMyAnswer")
    Call<MyAnswerListResponse> myAnswerList(@Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize);

    /**
     * 根据问题id获取我的回答
     *
     * @param doubtsId
     * @returnc
     */
    @GET("doubts/getMyAnswerByDoubtsId")
    Call<MyAnswerResponse> myAnswer(@Query("doubtsId") int doubtsId);

    /**
     * 获取互动消息列表
     *
     * @returnc
     */
    @GET("message/getInteractionMessage")
    Call<MessageListResponse> messageList(@Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize);

    /**
     * 获取未读消息总和
     *
     * @returnc
     */
    @GET("message/getUnReadCount")
    Call<UnReadCountResponse> unReadCount();

    /**
     * 听书首页接口
     *
     * @param cityId
     * @returnc
     */
    @GET("listenBook/getIndexList")
    Call<ListenBookIndexResponse> listenBookIndex(@Query("cityId") Integer cityId);

    /**
     * 听书首页接口
     *
     * @param cityId
     * @returnc
     */
    @GET("listenBook/getIndexList")
    Call<ListenBookIndexListResponse> listenBookIndexList(@Query("cityId") Integer cityId);

    /**
     * 获取听书详情页数据
     *
     * @param id
     * @returnc
     */
    @GET("listenBook/getDetail")
    Call<ListenBookDetailResponse> listenBookDetail(@Query("id") Integer id);

    /**
     * 听书分享或者观看接口
     *
     * @param id
     * @returnc
     */
    @GET("listenBook/addAudience")
    Call<BaseResponse> listenBookAddAudience(@Query("id") int id);

    /**
     * 处理听书的收藏 0-取消收藏 1-收藏
     *
     * @param id
     * @param type
     * @returnc
     */
    @FormUrlEncoded
    @POST("listenBook/collect")
    Call<CollectListenBookResponse> collectListenBook(@Field("id") int id,
                                                      @Field("type") int type);

    /**
     * 收藏的听书列表
     *
     * @param type
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("user/getCollectionList")
    Call<CollectListenBookListResponse> collectListenBookList(@Query("type") int type,
                                                              @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize);

    /**
     * 获取听书分类数据
     *
     * @param pageNum
     * @param pageSize
     * @param typeId
     * @param cityId
     * @returnc
     */
    @GET("listenBook/getTypeList")
    Call<ListenBookTypeListResponse> listenBookTypeList(@Query("pageNum") Integer pageNum,
                                                        @Query("pageSize") Integer pageSize,
                                                        @Query("typeId") Integer typeId,
                                                        @Query("cityId") Integer cityId);

    /**
     * 支付宝提现
     *
     * @param payeeAccount  支付宝账号
     * @param payeeRealName 真实姓名
     * @param amount        收款方金额 ,单位 元 ,可以精确到小数点后两位
     * @return
     */
    @FormUrlEncoded
    @POST("aliPay/transfer")
    Call<BaseResponse> alipayWithdraw(@Field("payee_account") String payeeAccount,
                                      @Field("payee_real_name") String payeeRealName,
                                      @Field("amount") String amount,
                                      @Field("sign") String sign);

    /**
     * A GET that starts a refund request keyed by orderSn, the same string used by refundDetail,
     * orderDetail, orderPayPage, appPay and aliPayRefund. Because orderSn is a String, null drops
     * the parameter and sends a bare order/applyRefund request. The reply is ApplyRefundResponse.
     */
    @GET("order/applyRefund")
    Call<ApplyRefundResponse> applyRefund(@Query("orderSn") String orderSn);

    /**
     * aliPay/appPay
     *
     * @param orderSn
     * @param type    支付类型： 1联系获取， 2报名支付，3,入驻支付,4全院课程支付
     * @return
     */
    @FormUrlEncoded
    @POST("aliPay/appPay")
    Call<AliPayAppPayResponse> appPay(@Field("orderSn") String orderSn,
                                      @Field("type") int type,
                                      @Field("sign") String sign);

    /**
     * Form POST for an Alipay refund on one order. refundReasonId is a boxed Integer and
     * refundReason a String, so either can be null and is then omitted, letting a caller send a
     * preset reason id, free text, or both. The sign field goes through unchanged, as in appPay
     * and saveOrder.
     */
    @FormUrlEncoded
    @POST("aliPay/refund")
    Call<AliPayRefundResponse> aliPayRefund(@Field("orderSn") String orderSn,
                                            @Field("refundReasonId") Integer refundReasonId,
                                            @Field("refundReason") String refundReason,
                                            @Field("sign") String sign);

    /**
     * Banner for the announcement section. cityId is a primitive int and always sent, unlike
     * getBanner, where cityId is a boxed Integer that can be dropped. The result parses into
     * BannerResp from the resp package, not the BannerResponse returned by getBanner.
     */
    @GET("cs/banner/annunciateBanner")
    Call<BannerResp> noticeBanner(@Query("cityId") int cityId);

    /**
     * Twin of noticeBanner on the star banner path. It has the same always-sent int cityId and the
     * same BannerResp result, so one response handler can serve both banner strips.
     */
    @GET("cs/banner/starBanner")
    Call<BannerResp> starBanner(@Query("cityId") int cityId);

    /**
     * 儿童列表
     *
     * @return
     */
    @GET("cs/starCache/ordinaryChildList")
    Call<ChildrenListResp> notStarchildrenList();

    /**
     * 儿童列表
     *
     * @return
     */
    @GET("childrenArchives/getListByUser")
    Call<ChildrenListResp> childrenList();

    /**
     * 是否同意了说明 1-已同意 2-未同意
     *
     * @param id 子女id
     * @return
     */
    @GET("cs/starCache/toApply")
    Call<StarApplyInfoResp> starApplyInfo(@Query("childId") int id);

    /**
     * 星推官儿童创建
     *
     * @param name          姓名
     * @param photo         头像
     * @param gender        性别: 1-男 2-女
     * @param birthday      生日 yyyy-MM-dd
     * @param relationship1 家庭关系: 1-父子 2-父女 3-母子 4-母女
     * @return
     */
    @FormUrlEncoded
    @POST("childrenArchives/save")
    Call<BaseResponse> saveChildren(
            @Field("name") String name,
            @Field("photo") String photo,
            @Field("gender") Integer gender,
            @Field("birthday") String birthday,
            @Field("relationship") Integer relationship1);

    /**
     * 儿童信息修改
     *
     * @param id            儿童id
     * @param name          儿童姓名
     * @param photo         儿童头像
     * @param gender        性别: 1-男 2-女
     * @param birthday      儿童生日
     * @param relationship1 家庭关系: 1-父子 2-父女 3-母子 4-母女
     * @return
     */
    @FormUrlEncoded
    @POST("childrenArchives/update")
    Call<BaseResponse> uploadChildren(
            @Field("id") int id,
            @Field("name") String name,
            @Field("photo") String photo,
            @Field("gender") Integer gender,
            @Field("birthday") String birthday,
            @Field("relationship") Integer relationship1);

    /**
     * Fetches one child archive by id. The id is a primitive int, so it always appears in the URL.
     * It returns ChildrenDetailResp, while the list endpoints return ChildrenListResp.
     */
    @GET("childrenArchives/getDetail")
    Call<ChildrenDetailResp> childrenDetail(@Query("id") int id);


    /**
     * Liking a star uses its own endpoint rather than a type flag. Undoing it is a separate call
     * to starCancelLike with the same id field. The caller must therefore track the current like
     * state to choose which of the two to send.
     */
    @FormUrlEncoded
    @POST("cs/star/like")
    Call<BaseResponse> starLike(@Field("id") int id);

    /**
     * Counterpart of starLike. It posts the same single id field to cs/star/cancelLike and returns
     * only BaseResponse, so the caller learns success or failure but no updated count.
     */
    @FormUrlEncoded
    @POST("cs/star/cancelLike")
    Call<BaseResponse> starCancelLike(@Field("id") int id);

    /**
     * Likes a social post. It follows the star pattern: a separate cancelLikeSocial call reverses
     * it, and the only data sent is the post id as a form field.
     */
    @FormUrlEncoded
    @POST("cs/social/like")
    Call<BaseResponse> likeSocial(@Field("id") int id);

    /**
     * Removes a like from a social post. It posts the same id field as likeSocial, so one id value
     * drives both directions of the toggle.
     */
    @FormUrlEncoded
    @POST("cs/social/cancelLike")
    Call<BaseResponse> cancelLikeSocial(@Field("id") int id);

    /**
     * 关注的课程列表
     *
     * @param pageNum 第几页
     */
    @GET("excellentAttention/courseAttentionPage")
    Call<BookrackResp> bookrack(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("ordered") int ordered);

    /**
     * 收藏课程
     *
     * @param courseId 课程id
     */
    @FormUrlEncoded
    @POST("excellentAttention/courseAttention")
    Call<BaseResponse> courseAttention(@Field("courseId") int courseId);

    /**
     * Follows a teacher by posting teacherUserId. The unfollow call, delTeacherAttention, uses the
     * same key name, so the same value works for both. The reply carries only BaseResponse status.
     */
    @FormUrlEncoded
    @POST("excellentAttention/teacherAttention")
    Call<BaseResponse> teacherAttention(@Field("teacherUserId") int teacherUserId);

    /**
     * A DELETE with no body. The int array becomes repeated query keys, so ids {3, 7} produce
     * courseIds=3&courseIds=7 and several followed courses are removed in one request. An empty
     * array adds no courseIds key at all.
     */
    @DELETE("excellentAttention/delCourseAttention")
    Call<BaseResponse> delCourseAttention(@Query("courseIds") int[] ids);

    /**
     * Removes one followed teacher. Despite the parameter name, it takes a single int, sent as
     * teacherUserId=value in the query of a body-less DELETE. That matches the key
     * teacherAttention posts.
     */
    @DELETE("excellentAttention/delTeacherAttention")
    Call<BaseResponse> delTeacherAttention(@Query("teacherUserId") int ids);

    /**
     * 分类列表
     *
     * @param parentId 父分类id
     */
    @GET("excellentCourseType/childList")
    Call<CourseTypeListResp> courseTypeChildList(@Query("parentId") int parentId);

    /**
     * Returns the top level of course categories with no parameters. Its child level comes from
     * courseTypeChildList, which takes a parentId. Both return CourseTypeListResp, so one adapter
     * can show either level.
     */
    @GET("excellentCourseType/parentList")
    Call<CourseTypeListResp> courseTypeParentList();

    /**
     * 首页
     */
    @GET("excellentCourse/indexList")
    Call<ExcellentCourseIndexListResp> excellentCourseIndexList();

    /**
     * 课程详情
     */
    @GET("excellentCourse/details")
    Call<ExcellentCourseDetailResp> excellentCourseDetail(@Query("courseId") int courseId);

    /**
     * 精品课程-老师-课程
     *
     * @param teacherId 老师id
     * @param pageNum   页码
     * @param pageSize  页大小
     */
    @GET("excellentCourse/teacherProduct")
    Call<ExcellentCourseRankListResp> excellentCourseTeacher(@Query("teacherId") int teacherId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 精品课程-热门课程
     */
    @GET("excellentCourse/hot")
    Call<ExcellentCourseHotResp> excellentCourseHotList();

    /**
     * 精品课程-老师推荐
     */
    @GET("excellentTeacher/recommendList")
    Call<ExcellentTeacherRecommendResp> recommendTeacherList();

    /**
     * 精品课程-课程排行
     *
     * @param pageNum      页码
     * @param pageSize     页大小
     * @param rankType     排行类型 1：上升 2：最热 3：精选
     * @param parentTypeId 父子类型ID
     * @param typeId
     */
    @GET("excellentCourse/rankList")
    Call<ExcellentCourseRankListResp> excellentCourseRankList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("rankType") Integer rankType, @Query("typeId") Integer typeId, @Query("parentTypeId") Integer parentTypeId);

    /**
     * 精品课程-推荐课程
     *
     * @param pageNum 页码
     * @return
     */
    @GET("excellentCourse/recommendList")
    Call<ExcellentCourseRecommendResp> excellentCourseRecommendList(@Query("pageNum") Integer pageNum);

    /**
     * 预下单
     *
     * @param courseId 课程id
     * @return
     */
    @FormUrlEncoded
    @POST("excellentOrder/preOrdered")
    Call<ExcellentPreOrderResp> excellentPreOrder(@Field("courseId") int courseId);

    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("excellentOrder/ordered")
    Call<ExcellentSubmitOrderResp> excellentSubmitOrder(
            @Field("courseId") Integer courseId,
            @Field("step") Integer step,
            @Field("sign") String sign);

    /**
     * 获取播放地址
     *
     * @param courseId 课程id
     * @return
     */
    @GET("excellentCourse/play")
    Call<ExcellentCoursePlayResp> excellentCoursePlay(@Query("courseId") int courseId);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("excellentOrder/details")
    Call<ExcellentOrderDetailResp> excellentOrderDetail(@Field("orderSn") String orderSn);

    /**
     * 我的消息
     *
     * @param pageNum  页码
     * @param pageSize 页大小
     * @return
     */
    @GET("cs/sysMessage/list")
    Call<SysMessageListResp> sysMessageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 我报名的活动
     *
     * @param pageNum
     * @param pageSize
     */
    @GET("cs/annunciateApply/myApply")
    Call<MyApplyActiveListResp> myApplyActiveList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 选秀推荐渠道接口
     *
     * @return
     */
    @GET("cs/annunciateType/list")
    Call<NoticeTypeListResp> noticeTypeList();

    /**
     * 上传信息报名成功后查看
     */
    @GET("cs/annunciateApply/toApply")
    Call<NoticeStarSignupDetailResp> noticeStarSignupDetail(@Query("starId") int starId, @Query("annunciateId") int annunciateId);

    /**
     * 活动报名详情
     *
     * @param id
     */
    @GET("cs/annunciate/unclosedDetails")
    Call<NoticeDetailStatusIngResp> noticeDetailIng(@Query("id") int id);

    /**
     * Detail for an announcement that has ended, paired with noticeDetailIng for one still open.
     * noticeList's status uses 0 for not ended and 1 for ended. The two paths return different
     * classes, NoticeDetailStatusEndResp here, so the caller must pick the endpoint that matches
     * the item's state.
     */
    @GET("cs/annunciate/closedDetails")
    Call<NoticeDetailStatusEndResp> noticeDetailEnd(@Query("id") int id);

    /**
     * 活动报名者详情
     *
     * @param annunciateApplyId 活动报名者id
     */
    @GET("cs/annunciateApply/details")
    Call<NoticeSignupDetailResp> noticeSignupDetail(@Query("id") int annunciateApplyId);

    /**
     * 选秀中心列表接口
     *
     * @param status   状态：0未结束 1已结束
     * @param keyword  按照关键字模糊查询
     * @param type     选秀分类id
     * @param pageNum  页码
     * @param pageSize 页大小
     * @return
     */
    @GET("cs/annunciate/list")
    Call<NoticeListResp> noticeList(@Query("status") Integer status, @Query("keyword") String keyword, @Query("type") Integer type,
                                    @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 活动报名
     *
     * @param annunciateId 活动id
     * @param starId       明星id
     * @param name         姓名
     * @param gender       性别 1-男 2-女
     * @param height       身高
     * @param weight       体重
     * @param cityId
     * @param cityName
     * @param provinceId
     * @param provinceName
     * @param modelCard    模特卡
     * @param selfIntroduce 自我介绍
     * @param productVideo 作品视频
     * @return
     */
    @FormUrlEncoded
    @POST("cs/annunciateApply/apply")
    Call<BaseResponse> noticeSign(@Field("annunciateId") int annunciateId,
                                  @Field("starId") int starId,
                                  @Field("name") String name,
                                  @Field("gender") int gender,
                                  @Field("height") int height,
                                  @Field("weight") int weight,
                                  @Field("cityId") int cityId,
                                  @Field("cityName") String cityName,
                                  @Field("provinceId") int provinceId,
                                  @Field("provinceName") String provinceName,
                                  @Field("modelCard") String modelCard,
                                  @Field("selfIntroduce") String selfIntroduce,
                                  @Field("productVideo") String productVideo,
                                  @Field("phone") String phone);

    /**
     * 申请成为星推官
     *
     * @param param 申请参数
     * @return
     */
    @POST("cs/starCache/apply")
    Call<BaseResponse> applyStar(@Body ApplyStarParam param);

    /**
     * 个人主页
     */
    @GET("mine/privateHomePage")
    Call<PersonalHomepageResp> personalHomepage();

    /**
     * 获取省份
     */
    @GET("area/getProvince")
    Call<ProvinceResp> getProvince();


    /**
     * 提交立麦老师申请
     *
     * @param name  姓名
     * @param title 老师标签，多标签使用Java中List的toString()，复制粘贴后自己格式化响应的String即可
     * @param desc  简介
     * @param pic   图片路径集合，多张图片使用Java中List的toString()，复制粘贴后自己格式化响应的String即可
     */
    @FormUrlEncoded
    @POST("excellentTeacher/apply")
    Call<ExcellentTeacherApplyResp> excellentTeacherApply(
            @Field("name") String name,
            @Field("title") String title,
            @Field("desc") String desc,
            @Field("pic") String pic);

    /**
     * 获取立麦老师申请信息
     */
    @GET("excellentTeacher/applyInfo")
    Call<ExcellentTeacherApplyInfoResp> excellentTeacherApplyInfo();

    /**
     * 老师详情
     *
     * @param teacherId 老师id
     * @return
     */
    @GET("excellentTeacher/details")
    Call<ExcellentTeacherDetailResp> excellentTeacherDetail(@Query("teacherId") int teacherId);

    /**
     * 获取街道区域数据
     *
     * @param areaId 区域ID
     * @return
     */
    @GET("area/getStreetList")
    Call<StreetListResponse> streetList(@Query("areaId") Integer areaId);

    /**
     * Loads one star's detail by a primitive int id, which is always sent. The result is
     * StarDetailResp. starLike and starCancelLike also post a single id field for a star.
     */
    @GET("cs/star/details")
    Call<StarDetailResp> starDetail(@Query("id") int id);

    /**
     * Star listing with filters. cityId and gender are boxed and dropped when null, and keyword is
     * dropped when null. The height range and paging are primitive ints and always sent. For
     * example, starList(null, null, 0, 0, 1, 10, null) sends
     * startHeight=0&endHeight=0&pageNum=1&pageSize=10, so the server always receives a height
     * range even when the user set none.
     */
    @GET("cs/star/list")
    Call<StarListResp> starList(@Query("cityId") Integer cityId, @Query("gender") Integer gender,
                                @Query("startHeight") int startHeight, @Query("endHeight") int endHeight,
                                @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                @Query("keyword") String keyword);

    //社交 开始-----------------------------------------------
    @POST("cs/social/save")
    Call<BaseResponse> saveSocial(@Body CommentBean bean);

    /**
     * Deletes one social post with a DELETE request. The id goes in the query and there is no
     * body. The same int id is what likeSocial, cancelLikeSocial and socialDetail take.
     */
    @DELETE("cs/social/delete")
    Call<BaseResponse> deleteSocial(@Query("id") int id);

    /**
     * Deletes one star label by its own id, as a DELETE with a query string. It takes a label id,
     * while starAddLabel takes a starId and label text, so the label id must come from label data
     * the client already holds.
     */
    @DELETE("cs/starResourceController/delLabel")
    Call<BaseResponse> deleteStarLabel(@Query("id") int id);

    /**
     * Pages through the public social feed. Both paging values are primitive and always sent. It
     * returns XkaSocialListResp, while mySocialList returns a different class, so the two feeds
     * are parsed separately.
     */
    @GET("cs/social/list")
    Call<XkaSocialListResp> socialList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Pages through the current user's own social posts. It sends only pageNum and pageSize;
     * nothing here names the user, so the server must resolve that from the request itself. It
     * returns MySocialListResp.
     */
    @GET("cs/social/mySocial")
    Call<MySocialListResp> mySocialList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Loads one social post by id. The post's comments are fetched separately through
     * socialCommentList, using the same id as its socialId.
     */
    @GET("cs/social/details")
    Call<SocialDetailResp> socialDetail(@Query("id") int id);

    /**
     * Adds a comment to a social post as a form POST of socialId and content. A null content
     * string is dropped from the form, so the post would carry socialId alone.
     */
    @FormUrlEncoded
    @POST("cs/socialComment/save")
    Call<BaseResponse> saveSocialComment(@Field("socialId") int socialId, @Field("content") String content);

    /**
     * The Java parameter id is sent as the socialId query key, the same key saveSocialComment
     * posts. This gives one post's comments a page at a time, with pageNum and pageSize always
     * sent.
     */
    @GET("cs/socialComment/list")
    Call<SocialCommentListResp> socialCommentList(@Query("socialId") int id, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * A POST to cs/social/update with no parameters, no fields and no body, so the request carries
     * only its path. Any data for the update has to reach the server some other way.
     */
    @POST("cs/social/update")
    Call<BaseResponse> updateSocial();

    //社交 结束-----------------------------------------------

    //星推官 开始---------------------------------------------

    @GET("cs/starResourceController/getByChild")
    Call<StarResourceResp> starResource(@Query("childId") int childId);

    /**
     * Adds one label text to a star identified by starId. Unlike the picture and video updates, it
     * returns StarAddLabelResp rather than plain BaseResponse. deleteStarLabel later takes a label
     * id, not the text.
     */
    @FormUrlEncoded
    @POST("cs/starResourceController/addLabel")
    Call<StarAddLabelResp> starAddLabel(@Field("starId") int starId, @Field("label") String label);

    /**
     * Replaces a star's picture resource. The Java parameter resources is posted under the
     * singular field name resource as a single String, so several pictures must already be joined
     * into that one string by the caller.
     */
    @FormUrlEncoded
    @POST("cs/starResourceController/updatePic")
    Call<BaseResponse> starAddPic(@Field("starId") int starId, @Field("resource") String resources);

    /**
     * Updates a star's video. It posts the same resource field as starAddPic plus name, sort and
     * duration. sort and duration are primitives and always sent, so a caller must supply a number
     * for each even when unknown, while a null name is dropped from the form.
     */
    @FormUrlEncoded
    @POST("cs/starResourceController/updateVideo")
    Call<BaseResponse> starAddVideo(@Field("starId") int starId,@Field("resource") String resources,
                                    @Field("name") String name,@Field("sort") int sort,
                                    @Field("duration") long duration);

    /**
     * Lists the stars belonging to the current user, with no parameters and no paging. The whole
     * list comes back in one MineStarResp.
     */
    @GET("cs/star/mine")
    Call<MineStarResp> mineStarList();

    //收益
    @GET("mine/earnings")
    Call<MineEarnResp> mineEarn();

    //星推官 结束-----------------------------------------------
}
