/*
 * Declares int codes from 10010 through 10053, each value used exactly once and with no gaps, so
 * any two can be told apart wherever they are compared. Related codes sit in adjacent pairs,
 * though the lower value is not always the request code.
 */
package io.ralrotec.www.config;

/**
 * Declaration order here does not follow numeric order, so a new code should take 10054 or above
 * to keep every value unique.
 */
public class NumConfig {

    /*启动页跳转*/
    public static final int WEB_LOAD = 10039;

    /*添加地址*/
    public static final int ADD_ADDRESS_REQUEST_CODE = 10010;
    /**
     * The result code is the request code plus one: 10010, then 10011.
     */
    public static final int ADD_ADDRESS_SUCCESS_RESULT_CODE = 10011;

    /*支付宝支付成功*/
    public static final int ALIPAY_SUCCESS= 10012;

    /*评论评分*/
    public static final int COMMENT_REQUEST_CODE = 10013;
    public static final int COMMENT_RESULT_CODE = 10014;

    /*登录成功*/
    public static final int LOGIN_SUCCESS= 10015;

    /*退出登录*/
    public static final int LOGOUT = 10016;

    /*更新用户会员卡数量*/
    public static final int UPDATA_MY_CARD_NUM = 10017;

    /*筛选*/
    public static final int FILTER_CHOOSE_BEFORE = 10018;
    public static final int FILTER_CHOOSE_AFTER = 10019;

    /*上传成功*/
    public static final int UPLOAD_SUCCESS = 10021;

    /*选择首页分组标题的跳转*/
    public static final int HOME_GROUP_TITLE_JUMP_CHOOS = 10020;
    /************************************
     底部导航栏相关
     ************************************/
    public static final int MAIN_TAB_CHECKED_CHANGE = 10024;//导航栏切换

    /*绑定微信成功*/
    public static final int WX_BIND_SUCCESS = 10025;
    /*微信登录*/
    public static final int WX_LOGIN_SUCCESS = 10026;

    /*跳转优惠券*/
    public static final int CHOOSE_COUPON_RESULT_CODE = 10028;
    /**
     * Here the result code, 10028, is declared first, and the request code takes the lower 10027,
     * the reverse of most pairs.
     */
    public static final int CHOOSE_COUPON_REQUEST_CODE = 10027;

    /*切换地址*/
    public static final int CHOOSE_ADDRESS_REQUEST_CODE = 10022;
    /**
     * Numerically, 10022 and 10023 fall between UPLOAD_SUCCESS and MAIN_TAB_CHECKED_CHANGE,
     * although they are declared later.
     */
    public static final int CHOOSE_ADDRESS_RESULT_CODE = 10023;

    /*众筹切换*/
    public static final int HOME_TAB_CHECKED_ZHONGCHOU = 10035;

    /*显示和隐藏加载进行条*/
    public static final int PROGRESS_SHOW = 10030;
    /**
     * Dismiss takes the lower value, 10029, and show takes the higher, 10030.
     */
    public static final int PROGRESS_DISMISS = 10029;

    /*删除订单成功*/
    public static final int ORDER_DELECT_SUCCESS = 10031;

    /*众筹支付成功*/
    public static final int ZHONGCHOU_PAY_SUCCESS = 10032;

    /*视频收藏成功*/
    public static final int CLICK_COLLECT = 10033;

    /*视频保存成功*/
    public static final int UPLOAD_SAVE_SUCCESS = 10034;

    /*积分兑换成功*/
    public static final int INTEGGRAL_EXCHANGE_SUCCESS = 10036;

    /*签到成功*/
    public static final int SIGN_IN_SUCCESS = 10037;

    /*销毁web界面*/
    public static final int WEB_DESTROY = 10038;

    /*绑卡请求码和结果码*/
    public static final int BIND_CARD_REQUEST_CODE= 10042;
    public static final int BIND_CARD_RESULT_CODE = 10043;

    /*下单成功*/
    public static final int CREAT_ORDER_SUCCESS = 10044;

    /*进入支付密码*/
    public static final int INPUT_PSW_REQUEST_CODE = 10045;
    public static final int INPUT_PSW_RESULT_CODE = 10046;

    /*切换城市*/
    public static final int CITY_CHOOSE_REQUEST_CODE = 10040;
    /**
     * Numerically, 10040 and 10041 come before the bind-card pair 10042 and 10043, although they
     * are declared after it.
     */
    public static final int CITY_CHOOSE_RESULT_CODE = 10041;

    /*选择影城*/
    public static final int CINEMA_CHOOSE_REQUEST_CODE = 10047;
    public static final int CINEMA_CHOOSE_RESULT_CODE = 10048;

    /*短视频管理*/
    public static final int MANAGE_TEST = 10049;
    /**
     * Together with MANAGE_TEST, these five take the consecutive values 10049 to 10053, the
     * highest in the class.
     */
    public static final int MANAGE_LEFT_RIGHT_SCROLL_TEST = 10050;
    public static final int MANAGE_DEL_TEST = 10051;
    public static final int MANAGE_DEL_SUCCESS_TEST = 10052;
    public static final int MANAGE_DEL_NONE_TEST = 10053;

}
