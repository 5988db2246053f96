/*
 * Collects the server endpoint paths, plus three full page URLs, as string constants. The paths
 * carry no scheme or host, so each must be joined to a base address before use. Every GET_ path
 * ends in "?" so a query string can be appended directly, while no POST_ path does. Only the three
 * page URLs at the end are complete addresses.
 */
package io.ralrotec.www.config;

/**
 * Holds only constants and reads nothing from BaseConfig, so switching hosts there leaves the full
 * page URLs below unchanged.
 */
public class NetConfig {
    /**
     * Not the same path as GET_TOKEN_HD further down; the two token endpoints differ by the
     * /authentication segment.
     */
    public static final String GET_TOKEN = "/api/GetToken?";
    public static final String GET_GET_TOKEN = "//AliPay/GetToken/Token?";
    /**
     * Body form of GET_TOKEN: the same path with no trailing "?", so no parameters are
     * concatenated onto it.
     */
    public static final String POST_TOKEN = "/api/GetToken";
    /*---------------------------------登录---------------------------------*/
    //获取用户信息
    public static final String GET_USER_INFO = "/api/member/GetMember?";
    //更新用户名称
    public static final String POST_UPDATA_USER_INFO = "/api/member/UpdateMember";

    /*---------------------------------首页---------------------------------*/
    //获取启动页
    public static final String GET_WELCOME_DATA = "/api/Public/GetAppStartFiles?";


    /*---------------------------------OSS视频上传---------------------------------*/
    //获取视频上传地址
    public static final String GET_VIDEO_INIT_PARAMS = "/api/AWSS3/getUploadParams?";

    /*---------------------------------短视频---------------------------------*/
    public static final String GET_VIP_VIDEO_DATA = "/api/activity/GetVideoData?";
    /**
     * Same path as GET_VIP_VIDEO_DATA without the "?"; if the path changes, keep the pair in step.
     */
    public static final String POST_VIP_VIDEO_DATA = "/api/activity/GetVideoData";
    //获取短视频数据
    public static final String GET_VIDEO_LIST = "/api/weMedia/GetVideoList?";


    //保存视频加入个人列表
    public static final String POST_SAVE_VIDEO = "/api/weMedia/SaveVideo";

    //我的视频列表
    public static final String GET_MY_VIDEO_LIST = "/api/weMedia/GetMyVideoList?";

    //删除我的视频
    public static final String POST_DELETE_VIDEO = "/api/weMedia/DelVideo";

    /*---------------------------------电影---------------------------------*/
    //获取电影列表推荐数据
    public static final String GET_HOME_RECOMMEND_DATA = "/api/movie/classify/GetRecommendData?";

    //获取电影类型列表数据
    public static final String GET_HOME_TYPE = "/api/dataitem/details?";

    //获取电影列表数据
    public static final String GET_FILM_LIST = "/api/movie/movielist/GetMovieListJson?";
    //获取筛选标签列表数据
    public static final String GET_FILTER_LABLE = "/api/movie/classify/GetSpanData?";
    //获取筛选列表数据
    public static final String GET_FILTER_DATA_LIST = "/api/movie/classify/GetSearchData?";

    //获取电影详情
    public static final String GET_MOVIE_DETAIL = "/api/movie/movielist/GetMovieDetail?";
    //获取优惠券
    public static final String GET_COUPON_LIST = "/api/discount/GetUnusedDiscountByMovie?";
    //获取弹幕列表
    public static final String GET_DANMAKU_LIST = "/api/membercard/barragelist?";

    /*普通登录*/
    //发送验证码
    public static final String GET_LOGIN_CODE = "/api/authentication/getLoginCode?";

    /**
     * Query form, so a caller appends parameters right after the "?". For example, GET_SING_STATE
     * + "a=1" gives /api/member/GetSignState?a=1.
     */
    public static final String GET_SING_STATE = "/api/member/GetSignState?";
    public static final String POST_SIGN_SCORE = "/api/member/signscore";
    public static final String POST_FILE_UPLOAD = "/api/upload/FileUpload";
    /**
     * Lives under /api/authentication, like GET_LOGIN_CODE and POST_GET_TOKEN.
     */
    public static final String POST_CODE_LOGIN = "/api/authentication/checkMemberLogin";

    //发送弹幕
    public static final String POST_SEND_DANMAKU = "/api/member/SendBarrage";

    //收藏
    public static final String GET_MY_COLLECT = "/api/Collect/GetCollection?";
    //添加收藏
    public static final String POST_ADD_COLLECT = "/api/Collect/Add";
    //取消收藏
    public static final String POST_CANCEL_COLLECT = "/api/Collect/Cancel";
    //评分列表
    public static final String GET_COMMENT_LIST = "/api/Comment/FindContent?";
    //提交评论
    public static final String POST_SEND_COMMENT = "/api/Comment/Content";
    //提交评分
    public static final String POST_SUBMIT_SCORE = "/api/Comment/Score";

    //支付宝
    public static final String GET_ALIPAY_AUTH_INFO = "/alipay/alipay/AuthInfoApp?";
    /**
     * Shares its path with GET_ALIPAY_AUTH_INFO. The alipay prefix is lower case here, while
     * POST_ALIPAY uses /AliPay, and each string is sent exactly as written.
     */
    public static final String POST_ALIPAY_AUTH_INFO = "/alipay/alipay/AuthInfoApp";

    //提交用户信息授权
    public static final String POST_USER_INFO_SHARE = "/alipay/alipay/GetUserInfoShare";
    //获取用户信息
    public static final String GET_USER_INFO_SHARE = "/alipay/alipay/GetUserInfoShare?";

    //支付宝支付
    public static final String POST_ALIPAY = "/AliPay/Alipay/AppPay";

    //获取用户积分订单列表
    public static final String GET_INTEGRAL_ORDER_LIST = "/api/order/GetIntegralOrderList?";
    //兑换码聚合接口
    public static final String GET_MY_CHANGE_CODE = "/api/discount/GetMyViewCode?";
    //已过期的券
    public static final String GET_OVERDUE_DISCOUNT_CARD = "/api/discount/GetOverdueDiscount?";
    //未使用的券
    public static final String GET_UNUSED_DISCOUNT_CARD = "/api/discount/GetUnusedDiscount?";
    //已使用的券
    public static final String GET_USED_DISCOUNT_CARD = "/api/discount/GetUsedDiscount?";
    //用券
    public static final String POST_USE_DISCOUNT = "/api/discount/UseDiscount";
    //获取用户绑定的地址
    public static final String GET_ADDRESS_LIST = "/api/receiverAddress/GetGetAddresses?";
    //删除地址
    public static final String POST_ADDRESS_DELETE = "/api/receiverAddress/DeleteAddress";
    //添加地址
    public static final String POST_ADDRESS_ADD = "/api/receiverAddress/AddAddress";
    //更新地址
    public static final String POST_ADDRESS_UPDATA = "/api/receiverAddress/UpdateAddress";

    //获取用户的浏览记录
    public static final String GET_VIEW_HISTORY_LIST = "/api/ViewHistory/GetViewHList?";
    //添加浏览记录
    public static final String POST_ADD_VIEW_RECORD = "/api/ViewHistory/AddViewRecord";

    //获取会员卡列表
    public static final String GET_MEMBER_CARD_LIST = "/api/membercard/membercardlist?";

    //购买会员卡
    public static final String GET_MEMBER_CARD_PAY = "/api/dxCard/PostOrderBuy?";
    //获取可绑定的影城
    public static final String GET_CINEMAS = "/api/dxCard/GetCinemas?";

    //绑定会员卡
    public static final String GET_BIND_CARD = "/api/dxCard/TiedCard?";
    //获取会员卡
    public static final String GET_MY_DX_MEMBER_CARD = "/api/dxCard/GetMyDxCardInfo?";

    //获取订单列表
    public static final String GET_OEDER_LIST = "/api/Order/GetOrderList?";
    //众筹交易订单
    public static final String GET_PUBLIC_ORDER_LIST = "/api/Order/GetPublicOrderList?";
    //取消订单
    public static final String POST_CANCEL_ORDER = "/api/Order/CancelOrder";
    //微信
    public static final String POST_WXPAY = "/WeChat/WeChat/AppPay";


    //获取微信登陆的用户信息
    public static final String POST_WX_GET_USER_INFO = "/WeChat/WeChat/GetUserInfo";

    //登录验证手机获取token
    public static final String POST_GET_TOKEN = "/api/authentication/GetToken";
    /**
     * Query form of POST_GET_TOKEN.
     */
    public static final String GET_TOKEN_HD = "/api/authentication/GetToken?";

    //众筹
    //众筹列表
    public static final String GET_ZHONG_CHOU_LIST = "/api/crowdfunding/GetAllCrowdfundingList?";

    //绑定手机号和用户
    public static final String POST_BIND_PHONE = "/api/member/BindPhone";

    //创建众筹订单
    public static final String POST_CREATE_ORDER = "/api/Order/CreatePublicOrder";

    //积分商城商品列表
    public static final String GET_SOURCE_GOODS_LIST = "/api/score/scoreproducts?";

    //首页热门搜索
    public static final String GET_SEARCH = "/api/Search/SearchAll?";

    //获取apk最新版本信息
    public static final String GET_APK_VERSION = "/api/version/GetPackage?";

    /*h5页面*/
    public static final String WEB_ZHONGCHOU_HOME_SHOW = "http://app.example/zhongchou/#/home?";//众筹首页
    /**
     * Ends in memberId=, so the id is concatenated straight on. The query sits after the #, so it
     * is part of the fragment, which a browser does not send to the server.
     */
    public static final String WEB_MY_ZHONGCHOU = "http://app.example/myzhongchou/#/home?memberId=";//我的众筹
    /**
     * Unlike the two URLs above, this one ends in neither "?" nor "=", so any parameters need
     * their own separator.
     */
    public static final String WEB_ZHONGCHOU_JUMP_DETAIL = "http://app.example/zhongchou/#/film";//电影详情

}
