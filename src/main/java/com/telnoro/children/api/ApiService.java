/*
 * Wraps the app's IApiService endpoints in one method per request, so screens pass plain arguments
 * and a typed ApiListener without building Retrofit Call objects themselves. One shared instance
 * is created lazily by apiService(Application), and its constructor takes the Api singleton and
 * copies that Api's iApiService proxy. Each request method asks the proxy for a Call and passes
 * it, with the listener, to Api.scheduler, which runs it and reports back. Some methods also
 * supply fixed arguments the caller never sees. Several order, payment, refund and withdrawal
 * methods first copy their parameters as strings into a map, sign it with SignUtils.buildSignStr,
 * and send the signature as the call's last argument.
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
import com.telnoro.children.base.Application;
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
import com.telnoro.children.utils.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds one Api and its IApiService proxy for the whole process. The type parameter T appears in
 * no member, so every listener type comes from each method's own signature.
 */
public class ApiService<T extends BaseResponse> {
    /**
     * Static because both the constructor and scheduler read it. It is set once, when the single
     * instance is built, and every dispatched Call goes through it.
     */
    private static Api api;
    /**
     * The lazily built singleton that apiService returns. It stays null until the first call of
     * that method.
     */
    private static ApiService apiService;
    /**
     * Proxy copied from api.iApiService when the instance is built. Each request method creates
     * its Call from this proxy, never from api directly.
     */
    private IApiService iApiService;

    /**
     * Private so that instances come only from apiService. It fills the static api first, because
     * iApiService is read from that api on the next line.
     */
    private ApiService(Application application) {
        api = Api.getInstance(application);
        iApiService = api.iApiService;
    }

    /**
     * Builds the instance on the first call only. Later calls return the same object and ignore
     * their application argument. A caller must go through this method before it can reach any
     * request method.
     */
    public static ApiService apiService(Application application) {
        if (apiService == null) {
            apiService = new ApiService(application);
        }
        return apiService;
    }

    /**
     * The single point where each request method hands over its Call. It uses raw Call and
     * ApiListener types, so the response type is checked only by each caller's generic listener
     * signature and not here.
     */
    private void scheduler(Call call, ApiListener listener) {
        api.scheduler(call, listener);
    }

    /**
     * position is a boxed Integer, so a caller may pass null, unlike the primitive type. The value
     * goes to getBanner unchanged.
     */
    public void getBanner(int type, Integer position, ApiListener<BannerResponse> listener) {
        scheduler(iApiService.getBanner(type, position), listener);
    }

    public void getOrgTypeList(int page, int pageSize, ApiListener<OrgTypeListResponse> listener) {
        scheduler(iApiService.orgTypeList(page, pageSize), listener);
    }

    /**
     * All thirteen filters are forwarded in the same order as declared. Several are String and
     * several are Integer with no names on the call, so swapping two of the same type would still
     * compile and would send the wrong value.
     */
    public void getOrgList(Integer typeId, Integer areaId, Integer streetId, String keyword, String sort1, String sort2, Integer sortType, Integer page, String name, Integer level, Integer pageSize, Integer orderType, String extra, ApiListener<OrgListResponse> listener) {
        scheduler(iApiService.orgList(typeId, areaId, streetId, keyword, sort1, sort2, sortType, page, name, level, pageSize, orderType, extra), listener);
    }

    /**
     * Forwards the eleven filters positionally, in the order of the parameter list. Boxed types
     * let callers pass null for filters they do not use.
     */
    public void getCourseList(Integer typeId, Integer childTypeId, Integer orgId, Integer teacherId, String keyword, String sort1, String sort2, Integer sortType, Integer page, Integer pageSize, Integer status, ApiListener<CourseListResponse> listener) {
        scheduler(iApiService.courseList(typeId, childTypeId, orgId, teacherId, keyword, sort1, sort2, sortType, page, pageSize, status), listener);
    }

    public void getRecommendList(Integer type, Integer page, Integer pageSize, Integer status, ApiListener<RecommendListResponse> listener) {
        scheduler(iApiService.recommendList(type, page, pageSize, status), listener);
    }

    public void getOrgInfo(Integer orgId, ApiListener<OrgDetailResp> listener) {
        scheduler(iApiService.orgInfo(orgId), listener);
    }

    /**
     * growthNewsList, newsList, listenBookTypeList and getNewsList all share the shape typeId,
     * page, pageSize, status, and each forwards those arguments in that order to its own endpoint.
     */
    public void growthNewsList(Integer typeId, Integer page, Integer pageSize, Integer status, ApiListener<GrowthNewsListResponse> listener) {
        scheduler(iApiService.growthNewsList(typeId, page, pageSize, status), listener);
    }

    /**
     * The proxy method is spelled growNewsTypeList, not growthNewsTypeList. A rename must keep the
     * two names apart.
     */
    public void growthNewsTypeList(ApiListener<GrowthNewsTypeListResponse> listener) {
        scheduler(iApiService.growNewsTypeList(), listener);
    }

    public void newsTypeList(ApiListener<NewsTypeResponse> listener) {
        scheduler(iApiService.newsTypeList(), listener);
    }

    public void newsList(Integer typeId, Integer page, Integer pageSize, Integer status, ApiListener<NewsListResponse> listener) {
        scheduler(iApiService.newsList(typeId, page, pageSize, status), listener);
    }

    public void listenBookTypeList(Integer typeId, Integer page, Integer pageSize, Integer status, ApiListener<ListenBookTypeListResponse> listener) {
        scheduler(iApiService.listenBookTypeList(typeId, page, pageSize, status), listener);
    }

    public void listenBookIndexList(Integer typeId, ApiListener<ListenBookIndexListResponse> listener) {
        scheduler(iApiService.listenBookIndexList(typeId), listener);
    }

    public void listenBookDetail(Integer bookId, ApiListener<ListenBookDetailResponse> listener) {
        scheduler(iApiService.listenBookDetail(bookId), listener);
    }

    public void areaList(Integer parentId, ApiListener<AreaListResponse> listener) {
        scheduler(iApiService.areaList(parentId), listener);
    }

    public void streetList(Integer areaId, ApiListener<StreetListResponse> listener) {
        scheduler(iApiService.streetList(areaId), listener);
    }

    public void newsDetail(Integer newsId, ApiListener<NewsDetailResponse> listener) {
        scheduler(iApiService.newsDetail(newsId), listener);
    }

    public void growthNewsDetail(Integer newsId, ApiListener<GrowthNewsDetailResponse> listener) {
        scheduler(iApiService.growthNewsDetail(newsId), listener);
    }

    public void courseDetail(Integer courseId, ApiListener<CourseDetailResponse> listener) {
        scheduler(iApiService.courseDetail(courseId), listener);
    }

    /**
     * Calls the same userLogin endpoint as userLoginByShortMsg with fixed trailing arguments 0 and
     * 2. The callers only supply phone and code.
     */
    public void userLogin(String phone, String code, ApiListener<UserLoginResponse> listener) {
        scheduler(iApiService.userLogin(phone, code, 0, 2), listener);
    }

    /**
     * The only difference from userLogin is the third argument, 4 instead of 0. The phone, the
     * code and the trailing 2 are the same in both.
     */
    public void userLoginByShortMsg(String phone, String code, ApiListener<UserLoginResponse> listener) {
        scheduler(iApiService.userLogin(phone, code, 4, 2), listener);
    }

    /**
     * Forwards type, platform and openId unchanged. No signature or fixed value is added here,
     * unlike the phone login methods.
     */
    public void thirdLogin(Integer type, Integer platform, String openId, ApiListener<UserThirdLoginResponse> listener) {
        scheduler(iApiService.thirdLogin(type, platform, openId), listener);
    }

    public void sendVerificationCode(String phone, Integer type, ApiListener<VerificationCodeResponse> listener) {
        scheduler(iApiService.sendVerificationCode(phone, type), listener);
    }

    /**
     * Inserts a fixed 2 between unionId and platform, so the proxy takes five arguments while
     * callers pass four. This method, userLogin and signup each send the constant 2, in different
     * positions.
     */
    public void bindPhone(String openId, String unionId, Integer platform, String phone, ApiListener<ThirdBindPhoneResponse> listener) {
        scheduler(iApiService.thirdBindPhone(openId, unionId, 2, platform, phone), listener);
    }

    public void fileToken(ApiListener<UploadFileTokenResponse> listener) {
        scheduler(iApiService.fileToken(), listener);
    }

    /**
     * Uses the same saveComment endpoint as commentCourse, with a fixed 1 in the fifth position.
     * orgId fills both id positions, because an organisation comment has no separate course id.
     */
    public void commentOrg(List images, String content, float score, Integer orgId, String extra, ApiListener<SaveCommentResponse> listener) {
        scheduler(iApiService.saveComment(images, content, score, 1, orgId, orgId, extra), listener);
    }

    /**
     * Differs from commentOrg by the fixed 0 in the fifth position, and by sending courseId and
     * orgId as two separate ids.
     */
    public void commentCourse(List images, String content, float score, Integer courseId, Integer orgId, String extra, ApiListener<SaveCommentResponse> listener) {
        scheduler(iApiService.saveComment(images, content, score, 0, courseId, orgId, extra), listener);
    }

    public void orderBuy(Integer courseId, ApiListener<OrderBuyNowResponse> listener) {
        scheduler(iApiService.orderBuy(courseId), listener);
    }

    /**
     * One of the signed requests. Its four parameters are written into a map under camelCase keys
     * that match their own names, signed, and then sent again as separate arguments with the
     * signature last.
     */
    public void saveOrder(Integer courseId, Integer step, Integer allowCalled, String userPhone, ApiListener<OrderSaveResponse> listener) {
        // A new map per call, so concurrent calls never share or mix signing data.
        Map<String, String> map = new HashMap<>();
        // String.valueOf with a boxed Integer turns null into the text "null", so a null courseId
        // or step is still signed, as that word.
        map.put("courseId", String.valueOf(courseId));
        map.put("step", String.valueOf(step));
        map.put("allowCalled", String.valueOf(allowCalled));
        // userPhone is stored as given, without String.valueOf, so a null phone puts a null value
        // into the map handed to buildSignStr.
        map.put("userPhone", userPhone);
        // The signature covers only the keys put above. A parameter added to the request but not
        // to this map would be sent unsigned.
        String sign = SignUtils.buildSignStr(map);
        // The arguments here must carry the same values as the map. If the two ever differ, the
        // signature no longer describes what is sent.
        scheduler(iApiService.saveOrder(courseId, step, allowCalled, userPhone, sign), listener);
    }

    public void orderList(int page, int pageSize, int status, ApiListener<OrderListResponse> listener) {
        scheduler(iApiService.orderList(page, pageSize, status), listener);
    }

    /**
     * 传type 给后台
     *
     * @param orderSn
     * @param listener
     */
    public void appPay(String orderSn, ApiListener<AliPayAppPayResponse> listener) {
        // Signs orderSn together with a type of 1, and sends the same 1 as the call's second
        // argument. appPayExcellent uses this flow with 2.
        Map<String, String> map = new HashMap<>();
        map.put("orderSn", orderSn);
        // Written as the string "1" because the signing map holds only strings. It must equal the
        // int passed to appPay below.
        map.put("type", String.valueOf(1));
        String sign = SignUtils.buildSignStr(map);
        // The type here is the literal 1, not a value read back from the map. Changing one side
        // without the other breaks the match between the signature and the request.
        scheduler(iApiService.appPay(orderSn, 1,sign), listener);
    }

    /**
     * 传type 给后台
     *
     * @param orderSn
     * @param listener
     */
    public void appPayExcellent(String orderSn, ApiListener<AliPayAppPayResponse> listener) {
        // Identical to appPay apart from the type, 2, in both the signed map and the call. Both
        // methods reach the same appPay endpoint and return AliPayAppPayResponse.
        Map<String, String> map = new HashMap<>();
        map.put("orderSn", orderSn);
        map.put("type", String.valueOf(2));
        String sign = SignUtils.buildSignStr(map);
        scheduler(iApiService.appPay(orderSn, 2,sign), listener);
    }
    /**
     * Sends a page value with the organisation id. collectCourse and collectTeacher use the same
     * (id, page) pair for their own targets.
     */
    public void collectOrg(int orgId, int page, ApiListener<CollectOrgResponse> listener) {
        scheduler(iApiService.collectOrg(orgId, page), listener);
    }

    public void collectCourse(int courseId, int page, ApiListener<CollectCourseResponse> listener) {
        scheduler(iApiService.collectCourse(courseId, page), listener);
    }

    /**
     * The plain refund request is not signed. Only aliPayRefund below builds a signature.
     */
    public void applyRefund(String orderSn, ApiListener<ApplyRefundResponse> listener) {
        scheduler(iApiService.applyRefund(orderSn), listener);
    }

    /**
     * Signs the order number, the reason id and the free-text reason under camelCase keys, then
     * sends all three with the signature as the last argument.
     */
    public void aliPayRefund(String orderSn, Integer refundReasonId, String refundReason, ApiListener<AliPayRefundResponse> listener) {
        Map<String, String> map = new HashMap<>();
        // orderSn is already a String, so String.valueOf changes only a null, into the word
        // "null". refundReason on the next line is stored as given.
        map.put("orderSn", String.valueOf(orderSn));
        map.put("refundReasonId", String.valueOf(refundReasonId));
        map.put("refundReason", refundReason);
        String sign = SignUtils.buildSignStr(map);
        scheduler(iApiService.aliPayRefund(orderSn, refundReasonId, refundReason, sign), listener);
    }

    public void refundDetail(String orderSn, ApiListener<RefundDetailResponse> listener) {
        scheduler(iApiService.refundDetail(orderSn), listener);
    }

    /**
     * Signs the numeric orderId and step as strings. Because both are primitive ints, neither can
     * be null here, unlike the boxed values in saveOrder.
     */
    public void cancelOrder(int orderId, int step, ApiListener<CancelOrderResponse> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("step", String.valueOf(step));
        String sign = SignUtils.buildSignStr(map);
        scheduler(iApiService.cancelOrder(orderId, step, sign), listener);
    }

    public void orderDetail(String orderSn, ApiListener<OrderDetailResponse> listener) {
        scheduler(iApiService.orderDetail(orderSn), listener);
    }

    public void orderPayPage(String orderSn, ApiListener<OrderPayPageResponse> listener) {
        scheduler(iApiService.orderPayPage(orderSn), listener);
    }

    public void hotWordList(ApiListener<HotWorkResponse> listener) {
        scheduler(iApiService.hotWorkList(), listener);
    }

    public void teacherDetail(int teacherId, ApiListener<TeacherDetailResponse> listener) {
        scheduler(iApiService.teacherDetail(teacherId), listener);
    }

    public void collectTeacher(int teacherId, int page, ApiListener<CollectTeacherResponse> listener) {
        scheduler(iApiService.collectTeacher(teacherId, page), listener);
    }

    /**
     * Inserts a fixed 0 after score. The caller's orderId, courseId and the two extra strings
     * follow in that order.
     */
    public void orderComment(List images, String content, float score, Integer orderId, Integer courseId, String extra, String extra2, ApiListener<OrderCommentResponse> listener) {
        scheduler(iApiService.orderComment(images, content, score, 0, orderId, courseId, extra, extra2), listener);
    }

    /**
     * status is boxed, so it may be null, while page and pageSize are primitives and always carry
     * a number.
     */
    public void doubtsList(int page, int pageSize, Integer status, ApiListener<DoubtsListResponse> listener) {
        scheduler(iApiService.doubtsList(page, pageSize, status), listener);
    }

    public void doubtsAnswer(int doubtsId, int page, int pageSize, ApiListener<DoubtsAnswerResponse> listener) {
        scheduler(iApiService.doubtsAnswer(doubtsId, page, pageSize), listener);
    }

    /**
     * type is passed by the caller here, whereas commentOrg and commentCourse fix their own type
     * values.
     */
    public void commentList(int targetId, int type, int page, int pageSize, ApiListener<CommentListResponse> listener) {
        scheduler(iApiService.commentList(targetId, type, page, pageSize), listener);
    }

    public void commentNum(int targetId, ApiListener<CommentNumResponse> listener) {
        scheduler(iApiService.commentNum(targetId), listener);
    }

    public void teacherList(Integer orgId, int page, int pageSize, ApiListener<TeacherListResponse> listener) {
        scheduler(iApiService.teacherList(orgId, page, pageSize), listener);
    }

    public void reset(String phone, String password, String code, ApiListener<ResetPasswordResponse> listener) {
        scheduler(iApiService.resetPassword(phone, password, code, code), listener);
    }

    public void deleteComment(int commentId, ApiListener<DeleteCommentResponse> listener) {
        scheduler(iApiService.deleteComment(commentId), listener);
    }

    /**
     * Reorders the arguments for the proxy: a fixed 1 first, then latitude and longitude, then
     * page and pageSize last, unlike this method's own parameter order.
     */
    public void collectOrgList(int page, int pageSize, double latitude, double longitude, ApiListener<CollectOrgListResponse> listener) {
        scheduler(iApiService.collectOrgList(1, latitude, longitude, page, pageSize), listener);
    }

    /**
     * Prepends a fixed 0 to the page arguments. The other collection lists prepend 1, 4 and 3, so
     * the first argument tells apart lists that otherwise share the same shape.
     */
    public void collectCourseList(int page, int pageSize, ApiListener<CollectCourseListResponse> listener) {
        scheduler(iApiService.collectCourseList(0, page, pageSize), listener);
    }

    public void collectTeacherList(int page, int pageSize, ApiListener<CollectTeacherListResponse> listener) {
        scheduler(iApiService.collectTeacherList(4, page, pageSize), listener);
    }

    /**
     * Prepends 3. The listener type is the same CollectTeacherListResponse used by
     * collectTeacherList.
     */
    public void collectListenBookList(int page, int pageSize, ApiListener<CollectTeacherListResponse> listener) {
        scheduler(iApiService.collectListenBookList(3, page, pageSize), listener);
    }

    public void collectListenBook(int bookId, int page, ApiListener<CollectListenBookResponse> listener) {
        scheduler(iApiService.collectListenBook(bookId, page), listener);
    }

    /**
     * Appends a fixed 1 after the images and content.
     */
    public void feedback(List<String> images, String content, ApiListener<FeedBackResponse> listener) {
        scheduler(iApiService.feedBack(images, content, 1), listener);
    }

    public void modifyUserInfo(String name, String avatar, Integer sex, String birthday, ApiListener<ModifyUserInfoResponse> listener) {
        scheduler(iApiService.modifyUserInfo(name, avatar, sex, birthday), listener);
    }

    public void myInfo(ApiListener<MyInfoResponse> listener) {
        scheduler(iApiService.myInfo(), listener);
    }

    /**
     * Prepends a fixed 0, and myNewsCommentList below prepends 1. Each calls a different proxy
     * method.
     */
    public void myCommentList(int page, int pageSize, ApiListener<MyCommentListResponse> listener) {
        scheduler(iApiService.myOrgCourseCommentList(0, page, pageSize), listener);
    }

    public void myNewsCommentList(int page, int pageSize, ApiListener<MyNewsCommentResponse> listener) {
        scheduler(iApiService.myNewsCommentList(1, page, pageSize), listener);
    }

    public void thirdBindResult(ApiListener<ThirdBindResultResponse> listener) {
        scheduler(iApiService.thirdBindResult(), listener);
    }

    /**
     * Only the platform identifies which binding to remove. The response is read as a bare
     * BaseResponse.
     */
    public void unbindThird(int platform, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.thirdUnbind(platform), listener);
    }

    /**
     * The proxy method is spelled thirdbBind. Callers use bindThird, so the spelling stays inside
     * this class.
     */
    public void bindThird(int platform, String openId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.thirdbBind(platform, openId), listener);
    }

    public void newsIndex(Integer typeId, ApiListener<NewsIndexResponse> listener) {
        scheduler(iApiService.newsIndex(typeId), listener);
    }

    public void listenBookIndex(Integer typeId, ApiListener<ListenBookIndexResponse> listener) {
        scheduler(iApiService.listenBookIndex(typeId), listener);
    }

    public void newsTypes(ApiListener<NewsTypesResponse> listener) {
        scheduler(iApiService.newsTypes(), listener);
    }

    public void getNewsList(Integer typeId, Integer page, Integer pageSize, Integer status, ApiListener<GetNewsListResponse> listener) {
        scheduler(iApiService.getNewsList(typeId, page, pageSize, status), listener);
    }

    /**
     * Sends the title after the content, with a fixed 0 last, although callers pass title as the
     * final data argument.
     */
    public void saveDoubts(List<String> images, String content, String title, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.saveDoubts(images, content, title, 0), listener);
    }

    public void newsSupport(int newsId, int type, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.newsSupport(newsId, type), listener);
    }

    /**
     * Always sends null as the third argument, so callers of this method cannot set it.
     */
    public void saveNewsComment(int newsId, String content, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.saveNewsComment(newsId, content, null), listener);
    }

    public void newsCommentList(int newsId, int page, int pageSize, ApiListener<NewsCommentListResponse> listener) {
        scheduler(iApiService.newsCommentList(newsId, page, pageSize), listener);
    }

    public void deleteNewsComment(int commentId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.deleteNewsComment(commentId), listener);
    }


    public void doubtsDetail(int doubtsId, ApiListener<DoubtsDetailResponse> listener) {
        scheduler(iApiService.doubtsDetail(doubtsId), listener);
    }

    public void deleteAnswer(int answerId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.deleteAnswer(answerId), listener);
    }

    public void deleteDoubts(int doubtsId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.deleteDoubts(doubtsId), listener);
    }

    /**
     * Appends a fixed 0 after the answer text, the same trailing value that saveDoubts sends.
     */
    public void saveAnswer(int doubtsId, String content, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.saveAnswer(doubtsId, content, 0), listener);
    }

    public void myAnswer(int doubtsId, ApiListener<MyAnswerResponse> listener) {
        scheduler(iApiService.myAnswer(doubtsId), listener);
    }

    public void unReadCount(ApiListener<UnReadCountResponse> listener) {
        scheduler(iApiService.unReadCount(), listener);
    }

    public void messageList(int page, int pageSize, ApiListener<MessageListResponse> listener) {
        scheduler(iApiService.messageList(page, pageSize), listener);
    }

    public void myDoubtsList(int page, int pageSize, Integer status, ApiListener<MyAskQuestionResponse> listener) {
        scheduler(iApiService.myDoubtsList(page, pageSize, status), listener);
    }

    public void myAnswerList(int page, int pageSize, ApiListener<MyAnswerListResponse> listener) {
        scheduler(iApiService.myAnswerList(page, pageSize), listener);
    }

    public void listenBookAddAudience(int bookId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.listenBookAddAudience(bookId), listener);
    }

    public void allOrgType(ApiListener<AllOrgTypeResponse> listener) {
        scheduler(iApiService.allOrgType(), listener);
    }

    public void recommendTeacherList(ApiListener<ExcellentTeacherRecommendResp> listener) {
        scheduler(iApiService.recommendTeacherList(), listener);
    }

    public void excellentCourseIndexList(ApiListener<ExcellentCourseIndexListResp> listener) {
        scheduler(iApiService.excellentCourseIndexList(), listener);
    }

    public void excellentCourseRecommendList(Integer courseId, ApiListener<ExcellentCourseRecommendResp> listener) {
        scheduler(iApiService.excellentCourseRecommendList(courseId), listener);
    }

    public void excellentCourseRankList(Integer typeId, Integer childTypeId, Integer page, Integer pageSize, Integer sortType, ApiListener<ExcellentCourseRankListResp> listener) {
        scheduler(iApiService.excellentCourseRankList(typeId, childTypeId, page, pageSize, sortType), listener);
    }

    public void excellentCourseHotList(ApiListener<ExcellentCourseHotResp> listener) {
        scheduler(iApiService.excellentCourseHotList(), listener);
    }

    /**
     * Uses primitive doubles for the coordinates, so a location is always required.
     * orgListCondition and orgQueryKey accept boxed Double that may be null.
     */
    public void orgHotList(Integer page, Integer pageSize, Integer type, double latitude, double longitude, ApiListener<OrgListResp> listener) {
        scheduler(iApiService.orgHotList(page, pageSize, type, latitude, longitude), listener);
    }

    /**
     * The same as orgHotList plus a radius. All four organisation list methods here deliver
     * OrgListResp.
     */
    public void orgNearList(Integer page, Integer pageSize, Integer type, double latitude, double longitude, Integer radius, ApiListener<OrgListResp> listener) {
        scheduler(iApiService.orgNearList(page, pageSize, type, latitude, longitude, radius), listener);
    }

    /**
     * Ten filters forwarded in declared order. latitude and longitude are boxed Double, so a
     * search without a location can pass null for them.
     */
    public void orgListCondition(Integer typeId, Integer areaId, Integer streetId, Integer page, Integer pageSize, Double latitude, Double longitude, Integer sortType, Integer orderType, String keyword, ApiListener<OrgListResp> listener) {
        scheduler(iApiService.orgListCondition(typeId, areaId, streetId, page, pageSize, latitude, longitude, sortType, orderType, keyword), listener);
    }

    public void orgQueryKey(Integer page, Integer pageSize, Integer type, Double latitude, Double longitude, String keyword, ApiListener<OrgListResp> listener) {
        scheduler(iApiService.orgQueryKey(page, pageSize, type, latitude, longitude, keyword), listener);
    }

    public void excellentCourseDetail(int courseId, ApiListener<ExcellentCourseDetailResp> listener) {
        scheduler(iApiService.excellentCourseDetail(courseId), listener);
    }

    public void excellentCoursePlay(int courseId, ApiListener<ExcellentCoursePlayResp> listener) {
        scheduler(iApiService.excellentCoursePlay(courseId), listener);
    }

    public void excellentTeacherDetail(int teacherId, ApiListener<ExcellentTeacherDetailResp> listener) {
        scheduler(iApiService.excellentTeacherDetail(teacherId), listener);
    }

    /**
     * Reuses ExcellentCourseRankListResp as its listener type, the same type as the rank list.
     */
    public void excellentCourseTeacher(int courseId, int page, int pageSize, ApiListener<ExcellentCourseRankListResp> listener) {
        scheduler(iApiService.excellentCourseTeacher(courseId, page, pageSize), listener);
    }


    public void teacherAttention(int teacherId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.teacherAttention(teacherId), listener);
    }

    public void courseAttention(int courseId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.courseAttention(courseId), listener);
    }

    public void delTeacherAttention(int teacherId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.delTeacherAttention(teacherId), listener);
    }

    /**
     * Takes an array so that several course follows can be removed in one request. The teacher
     * variant above takes a single id.
     */
    public void delCourseAttention(int[] ids, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.delCourseAttention(ids), listener);
    }

    public void bookrack(int page, int pageSize, int type, ApiListener<BookrackResp> listener) {
        scheduler(iApiService.bookrack(page, pageSize, type), listener);
    }

    public void courseTypeParentList(ApiListener<CourseTypeListResp> listener) {
        scheduler(iApiService.courseTypeParentList(), listener);
    }

    public void courseTypeChildList(int parentId, ApiListener<CourseTypeListResp> listener) {
        scheduler(iApiService.courseTypeChildList(parentId), listener);
    }

    public void personalHomepage(ApiListener<PersonalHomepageResp> listener) {
        scheduler(iApiService.personalHomepage(), listener);
    }

    public void excellentTeacherApply(String name, String phone, String idCard, String intro, ApiListener<ExcellentTeacherApplyResp> listener) {
        scheduler(iApiService.excellentTeacherApply(name, phone, idCard, intro), listener);
    }

    public void excellentTeacherApplyInfo(ApiListener<ExcellentTeacherApplyInfoResp> listener) {
        scheduler(iApiService.excellentTeacherApplyInfo(), listener);
    }

    /**
     * Signs under snake_case keys, unlike the camelCase keys of the other signed calls. The amount
     * is a String, so any number formatting done by the caller is exactly what gets signed and
     * sent.
     */
    public void alipayWithdraw(String payeeAccount, String payeeRealName, String amount, ApiListener<BaseResponse> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("payee_account", payeeAccount);
        map.put("payee_real_name", payeeRealName);
        map.put("amount", amount);
        String sign = SignUtils.buildSignStr(map);
        scheduler(iApiService.alipayWithdraw(payeeAccount, payeeRealName, amount, sign), listener);
    }

    public void mineEarn(ApiListener<MineEarnResp> listener) {
        scheduler(iApiService.mineEarn(), listener);
    }

    /**
     * Signs courseId and step the same way saveOrder does, without phone or allowCalled fields,
     * and passes the signature third.
     */
    public void excellentSubmitOrder(Integer courseId, Integer step, ApiListener<ExcellentSubmitOrderResp> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", String.valueOf(courseId));
        map.put("step", String.valueOf(step));
        String sign = SignUtils.buildSignStr(map);
        scheduler(iApiService.excellentSubmitOrder(courseId, step, sign), listener);
    }

    /**
     * Unsigned, and it takes a primitive int. Only the order submission that follows it in this
     * group is signed.
     */
    public void excellentPreOrder(int courseId, ApiListener<ExcellentPreOrderResp> listener) {
        scheduler(iApiService.excellentPreOrder(courseId), listener);
    }

    public void excellentOrderDetail(String orderSn, ApiListener<ExcellentOrderDetailResp> listener) {
        scheduler(iApiService.excellentOrderDetail(orderSn), listener);
    }

    /**
     * Forwards the child profile fields in order. updateChildren sends the same fields after a
     * leading childrenId.
     */
    public void saveChildren(String name, String avatar, Integer sex, String birthday, Integer grade, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.saveChildren(name, avatar, sex, birthday, grade), listener);
    }

    public void childrenList(ApiListener<ChildrenListResp> listener) {
        scheduler(iApiService.childrenList(), listener);
    }

    public void starList(Integer typeId, Integer areaId, int page, int pageSize, int sortType, int orderType, String keyword, ApiListener<StarListResp> listener) {
        scheduler(iApiService.starList(typeId, areaId, page, pageSize, sortType, orderType, keyword), listener);
    }

    public void childrenDetail(int childrenId, ApiListener<ChildrenDetailResp> listener) {
        scheduler(iApiService.childrenDetail(childrenId), listener);
    }

    /**
     * Forwards to the proxy method named uploadChildren, with childrenId first and then the same
     * fields as saveChildren.
     */
    public void updateChildren(int childrenId, String name, String avatar, Integer sex, String birthday, Integer grade, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.uploadChildren(childrenId, name, avatar, sex, birthday, grade), listener);
    }

    public void socialList(int page, int pageSize, ApiListener<XkaSocialListResp> listener) {
        scheduler(iApiService.socialList(page, pageSize), listener);
    }

    /**
     * Passes the whole CommentBean to the proxy, so the fields sent depend on that bean rather
     * than on arguments listed here.
     */
    public void saveSocial(CommentBean bean, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.saveSocial(bean), listener);
    }

    public void socialDetail(int socialId, ApiListener<SocialDetailResp> listener) {
        scheduler(iApiService.socialDetail(socialId), listener);
    }

    public void saveSocialComment(int socialId, String content, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.saveSocialComment(socialId, content), listener);
    }

    public void likeSocial(int socialId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.likeSocial(socialId), listener);
    }

    public void cancelLikeSocial(int socialId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.cancelLikeSocial(socialId), listener);
    }

    public void starDetail(int starId, ApiListener<StarDetailResp> listener) {
        scheduler(iApiService.starDetail(starId), listener);
    }

    public void socialCommentList(int socialId, int page, int pageSize, ApiListener<SocialCommentListResp> listener) {
        scheduler(iApiService.socialCommentList(socialId, page, pageSize), listener);
    }

    public void starBanner(int type, ApiListener<BannerResp> listener) {
        scheduler(iApiService.starBanner(type), listener);
    }

    public void noticeBanner(int type, ApiListener<BannerResp> listener) {
        scheduler(iApiService.noticeBanner(type), listener);
    }

    /**
     * Like saveSocial, it sends a parameter object and not separate fields. The proxy method is
     * named applyStar.
     */
    public void applyBecomeStar(ApplyStarParam param, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.applyStar(param), listener);
    }

    public void getProvince(ApiListener<ProvinceResp> listener) {
        scheduler(iApiService.getProvince(), listener);
    }

    public void starResource(int starId, ApiListener<StarResourceResp> listener) {
        scheduler(iApiService.starResource(starId), listener);
    }

    public void starApplyInfo(int starId, ApiListener<StarApplyInfoResp> listener) {
        scheduler(iApiService.starApplyInfo(starId), listener);
    }

    public void starAddLabel(int starId, String label, ApiListener<StarAddLabelResp> listener) {
        scheduler(iApiService.starAddLabel(starId, label), listener);
    }

    public void deleteStarLabel(int labelId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.deleteStarLabel(labelId), listener);
    }

    public void starAddPic(int starId, String picUrl, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.starAddPic(starId, picUrl), listener);
    }

    public void starAddVideo(int starId, String videoUrl, String coverUrl, int duration, int size, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.starAddVideo(starId, videoUrl, coverUrl, duration, size), listener);
    }

    /**
     * The call moves status ahead of page and pageSize, while this method takes status last.
     * Callers must follow the method's own order.
     */
    public void noticeList(Integer typeId, String keyword, int page, int pageSize, Integer status, ApiListener<NoticeListResp> listener) {
        scheduler(iApiService.noticeList(typeId, keyword, status, page, pageSize), listener);
    }

    public void noticeDetailIng(int noticeId, ApiListener<NoticeDetailStatusIngResp> listener) {
        scheduler(iApiService.noticeDetailIng(noticeId), listener);
    }

    public void noticeDetailEnd(int noticeId, ApiListener<NoticeDetailStatusEndResp> listener) {
        scheduler(iApiService.noticeDetailEnd(noticeId), listener);
    }

    /**
     * Forwards fourteen values positionally. Many are int or String, including school as an int,
     * so the order must match the proxy's parameters exactly.
     */
    public void noticeSignup(int noticeId, int childrenId, String name, int sex, int age, int grade, int school, String className, int type, String phone, String idCard, String address, String guardian, String remark, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.noticeSign(noticeId, childrenId, name, sex, age, grade, school, className, type, phone, idCard, address, guardian, remark), listener);
    }

    public void mineStarList(ApiListener<MineStarResp> listener) {
        scheduler(iApiService.mineStarList(), listener);
    }

    public void noticeSignupDetail(int noticeId, ApiListener<NoticeSignupDetailResp> listener) {
        scheduler(iApiService.noticeSignupDetail(noticeId), listener);
    }

    public void noticeStarSignupDetail(int starId, int noticeId, ApiListener<NoticeStarSignupDetailResp> listener) {
        scheduler(iApiService.noticeStarSignupDetail(starId, noticeId), listener);
    }

    public void myApplyActiveList(int page, int pageSize, ApiListener<MyApplyActiveListResp> listener) {
        scheduler(iApiService.myApplyActiveList(page, pageSize), listener);
    }

    public void starCancelLike(int starId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.starCancelLike(starId), listener);
    }

    public void starLike(int starId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.starLike(starId), listener);
    }

    /**
     * Shares ChildrenListResp with childrenList. The proxy method is spelled notStarchildrenList.
     */
    public void notStarChildrenList(ApiListener<ChildrenListResp> listener) {
        scheduler(iApiService.notStarchildrenList(), listener);
    }

    public void mySocialList(int page, int pageSize, ApiListener<MySocialListResp> listener) {
        scheduler(iApiService.mySocialList(page, pageSize), listener);
    }
    public void deleteSocial(int socialId, ApiListener<BaseResponse> listener) {
        scheduler(iApiService.deleteSocial(socialId), listener);
    }

    public void sysMessageList(int page, int pageSize, ApiListener<SysMessageListResp> listener) {
        scheduler(iApiService.sysMessageList(page, pageSize), listener);
    }

    public void noticeTypeList(ApiListener<NoticeTypeListResp> listener) {
        scheduler(iApiService.noticeTypeList(), listener);
    }
    /**
     * Appends a fixed 2 as the fifth argument, after the phone, password and code values.
     */
    public void signup(String phone,String password,String code,ApiListener<BaseResponse> listener) {
        scheduler(iApiService.signup(phone,password,code,code,2), listener);
    }
}
