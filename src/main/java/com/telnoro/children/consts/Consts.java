/*
 * Collects shared integer and string codes for login types, verification-code purposes,
 * organisation, course and order kinds, banner and comment types, gender and server replies, plus
 * two helpers that turn gender text into its code and back. Codes are grouped by topic and the
 * same number appears in several groups, so a value only means something when read against the
 * field it is compared with. The helpers rely on GENDER_MALE and GENDER_FEMALE, so changing those
 * values changes what they return.
 */
package com.telnoro.children.consts;

public class Consts {

    public static final int LOGIN_TYPE_WECHAT = 0;//微信
    public static final int LOGIN_TYPE_PASSWORD = 0;//密码
    public static final int LOGIN_TYPE_QQ = 3;//3QQ
    public static final int LOGIN_TYPE_SHORT_MSG = 4;//4短信验证码登录

    /**
     * Purpose codes sent when asking for a verification code, numbered 0 to 2 in the order login,
     * update, signup.
     */
    public static final int VERI_CODE_LOGIN = 0;//登录
    public static final int VERI_CODE_UPDATE = 1;//更新
    public static final int VERI_CODE_SIGNUP = 2;//注册

    public static final String ALI_PAY_SUCCESS = "9000";

    public static final int LOGIN_OUTTIME = 901;


    public static final int ORG_TYPE_ONE = 0;//教育服务
    public static final int ORG_TYPE_TWO = 1;//健康服务

    public static final int ERROR_CODE_NOTSTAR = 1806;//选中的课程未开始

    public static final int FREE_ORDER = 1129;//免费课程

    public static final int COURSE_TYPE_OFFICICAL = 0;//直播条件
    public static final int COURSE_TYPE_VIDEO = 1;//录播
    public static final int COURSE_TYPE_TRIAL = 2;//试听

    /**
     * List filter tabs numbered 0 to 3, a separate numbering from the ORDER_STATE_ codes further
     * down.
     */
    public static final int ORDER_TYPE_ALL = 0;//全部
    public static final int ORDER_TYPE_WAIT_PAY = 1;//待支付
    public static final int ORDER_TYPE_WITH = 2;//已赴约
    public static final int ORDER_TYPE_FINISH = 3;//待评价

    /**
     * 资源类型
     */
    public static final int IMG_TYPE_BANNER = 1;//banner
    public static final int IMG_TYPE_ICON = 2;//icon

    /**
     * banner类型
     */
    public static final int BANNER_NEWS = 1;//最新活动
    public static final int BANNER_CHILD = 3;//少儿频道banner
    public static final int BANNER_HOME = 4;//首页banner

    /**
     * 评论类型
     */
    public static final int COMMENT_TYPE_COURSE = 0;//课程评论
    public static final int COMMENT_TYPE_ORG = 1;//机构评论


    /**
     * 性别
     */
    public static final int GENDER_MALE = 1;//男
    public static final int GENDER_FEMALE = 0;//女

    /**
     * Reply code for success; LOGIN_OUTTIME (901) and WITHOUT_BIND_PHONE (608) are other reply
     * codes kept beside it.
     */
    public static final int SERVER_RESPONSE_SUCCESS_CODE = 200;//服务器返回成功

    public static final int WITHOUT_BIND_PHONE = 608;

    public static final int ORG_STATUS_AUTH_PASS = 2;//认证通过

    public static final int ORDER_CONSUME_NO = 1;//已核销
    public static final int ORDER_CONSUME = 2;//未核销

    /**
     * Order state codes are not contiguous: 1, 3, then 6 to 9, and no constant here uses 2, 4 or
     * 5.
     */
    public static final int ORDER_STATE_WAIT_PAY = 1;//待支付
    public static final int ORDER_STATE_PAY = 3;//支付成功
    public static final int ORDER_STATE_REFUND = 6;//退款成功
    public static final int ORDER_STATE_CANCEl = 7;//取消订单
    public static final int ORDER_STATE_REFUNDING = 8;//退款中
    public static final int ORDER_STATE_REFUND_ERROR = 9;//退款异常


    public static final int CLIENT_ANDROID = 2;

    public static final String appID_QQ = "YOUR_QQ_APP_ID";

    public static final String USER_PROTOCAL = "https://agreement.example/RegisterPolicy.html";
    public static final String JOIN_HANDS = "https://admission.example/#/";
    public static final String PRIVACY_PROTOCAL = "https://agreement.example/PrivacyPolicy.html";

    /**
     * Only the exact string "男" gives GENDER_MALE; null, an empty string, "女" or any other text
     * gives GENDER_FEMALE, so sexToInt("男") is 1 and sexToInt(null) is 0.
     */
    public static int sexToInt(String sex) {
        return "男".equals(sex) ? GENDER_MALE : GENDER_FEMALE;
    }

    /**
     * Only GENDER_MALE (1) gives "男"; 0 and every other int, such as 2 or -1, give "女", so
     * intToSex(sexToInt(s)) returns one of those two strings for any s.
     */
    public static String intToSex(int sex) {
        return sex == GENDER_MALE ? "男" : "女";
    }

}
