/*
 * Holds the server endpoint addresses the app calls as string constants, and every constant except
 * SHAR is built by prefixing a relative path with IP. Because IP is not final, each constant is
 * computed once at class initialization, in declaration order, from the value IP has at that
 * moment. Assigning IP later changes IP alone. Most paths end with a question mark so callers can
 * append query parameters directly.
 */
package com.example.dzh.smalltown.config;

/**
 * 所有的接口url
 */

public class Urls {
    /**
     * A standalone base that is not derived from IP; its trailing question mark lets a query
     * string follow directly.
     */
    public static final String SHAR = "http://detail.town.example/detail.html?";
    /**
     * Not final, so it is not a compile-time constant and the strings below are evaluated at class
     * initialization; for example, HOME_DATA becomes IP followed by rest/home/index?.
     */
    public static String IP = "https://api.town.example/app/";


    public static final String HOME_DATA=IP+"rest/home/index?";//首页

    public static final String HOME_DATA_PAGING=IP+"rest/home/getHouseListBybrand?";//首页分页

    /**
     * Same string as GET_COUNTYLIST further down.
     */
    public static final String SEARCH_AREA=IP+"rest/county/getCountyListByCityName?";//搜索页一级地区选择
    public static final String SEARCH_AREA_THREE=IP+"rest/county/getBusinessAreaByCountyId?";//搜索页三级地区选择


    public static final String SEARCH_DATA=IP+"rest/house/queryHouseList?";//搜索页

    /**
     * Same string as GET_CITYLIST further down.
     */
    public static final String CHOICE_CITY=IP+"rest/county/getCityListByProvinceName?";//市

    public static final String ROOM_DETAIL=IP+"rest/house/getHouseDetail?";//房间详情

    public static final String GET_VERIFICATION_CODE=IP + "rest/userLogin/getVerificationCode?";//获取验证码

    public static final String REGISTER=IP + "rest/userLogin/register?";//注册

    public static final String LOGIN=IP + "rest/userLogin/login?";//登录


    public static final String BACK_PASSWORD=IP + "rest/user/findpasswd?";//找回密码

    public static final String MODIFY_AVATAR =IP+"rest/user/updateUserInfo?";//修改头像

    public static final String SENDOPINIONS=IP+"rest/system/insertOpinions?";//发送意见

    public static final String UPDATA_PASSWORD=IP+"rest/user/updatePasswd?";//修改密码

    public static final String LOGIN_SIGN_OUT=IP + "rest/userLogin/logoutLogin?";//退出登录接口

    /**
     * No trailing question mark, unlike most entries, so a caller adding parameters has to supply
     * its own separator; OSS_IMG below is the same.
     */
    public static final String GET_PORTRAIT=IP+"rest/user/getUserPortraitList";//获取头像列表

    public static final String GET_USER_INFORMATION=IP + "rest/user/getUserInfo?";//获取用户信息

    public static final String UPDATA=IP + "rest/system/getNewVersionByOsType?";//更新

    /**
     * Identical to GET_USER_INFORMATION; the two differ only by name.
     */
    public static final String REAL_NAME_USER =IP + "rest/user/getUserInfo?";//实名认证用户信息

    public static final String OSS_IMG =IP + "rest/stsacs/getStsACS";//oss上传图片接口


    public static final String GET_HOUSEKEEPER_INFORMATION =IP + "rest/house/getStewardByHouseId?";//获取管家信息

    public static final String GET_HOUSE_INFORMATION =IP + "rest/house/getHouseDetailByHouseId?";//根据房间id获取房间信息

    public static final String SUBMIT_ORDER =IP + "rest/order/submitOrder?";//提交订单

    /**
     * Identical to PAY_DETAILS below.
     */
    public static final String CASHIER_ORDER =IP + "rest/order/cashier?";//收银台

    public static final String GETORDER_LIST =IP + "rest/order/getOrderListByUserId?";//获取订单列表

    public static final String GET_ORDER_DETAILS =IP + "rest/order/getOrderDetailByOrderId?";//获取订单详情


    /**
     * Each payment-parameter endpoint has a result-check endpoint further down under the same
     * service prefix.
     */
    public static final String ALI_PAY =IP + "rest/alipay/getAlipayParam?";//阿里支付
    public static final String WX_PAY =IP + "rest/weChatPay/getWeChatPayParam?";//微信支付


    public static final String ORDERPAY_PLAN =IP + "rest/order/getTradeInfoListByOrderId?";//获取款项计划

    public static final String ORDER_TYPE =IP + "rest/order/getTradeInfoDetail?";//获取款项详情

    public static final String PAY_DETAILS =IP + "rest/order/cashier?";//订单支付

    public static final String PAY_ORDERSUCCESS_DETAILS =IP + "rest/order/getPayInfoDetail?";//获取订单支付详情


    /**
     * Shares the rest/weChatPay prefix with WX_PAY, as ALIPAY_QUERY shares rest/alipay with
     * ALI_PAY.
     */
    public static final String WXPAY_QUERY =IP + "rest/weChatPay/queryPayResult?";//微信验证支付结果
    public static final String ALIPAY_QUERY =IP + "rest/alipay/checkAlipayResult?";//支付宝验证支付结果



    public static final String GET_COLLECTION_LIST =IP + "rest/collect/getCollectionList?";//获取收藏列表
    public static final String ADD_COLLECTION =IP + "rest/collect/addCollection?";//添加收藏
    public static final String DELETE_COLLECTION =IP + "rest/collect/deleteCollectionById?";//删除收藏

    public static final String GET_PROVINCELIST =IP + "rest/county/getProvinceList?";//获取省列表
    /**
     * The city and county paths here are the same strings as CHOICE_CITY and SEARCH_AREA above.
     */
    public static final String GET_CITYLIST =IP + "rest/county/getCityListByProvinceName?";//获取市列表
    public static final String GET_COUNTYLIST =IP + "rest/county/getCountyListByCityName?";//获取区县列表


    public static final String SUBMIT_SAVE_ENTRUST =IP + "rest/entrust/saveEntrust?";//保存委托信息

    public static final String GET_MASTER_HOUSELIST =IP + "rest/landlordHouse/queryHouseList?";//房东房源列表

    public static final String UPDATA_HOUSESTATUS =IP + "rest/landlordHouse/updateHouseStatus?";//更新房源状态

    /**
     * The three bank-card endpoints share the rest/bankCard prefix and differ only in the final
     * segment.
     */
    public static final String ADD_BANKCARD =IP + "rest/bankCard/bindCard?";//添加银行卡信息

    public static final String QUERY_CARDINFO =IP + "rest/bankCard/queryCardInfo?";//获取银行卡信息

    public static final String DELETE_BANKCARD =IP + "rest/bankCard/unbindCard?";//删除银行卡信息

    public static final String GET_TRANSFERLIST =IP + "rest/landlordTransfer/getTransferListByOrderId?";//房东获取租金记录

    /**
     * Like every constant here it is fixed once the class has initialized, whatever IP is set to
     * afterwards.
     */
    public static final String GET_TRANSFERLIST_DETAIL =IP + "rest/landlordTransfer/getTransferDetail?";//房东租金详情

}
