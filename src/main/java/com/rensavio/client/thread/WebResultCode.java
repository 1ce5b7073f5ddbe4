/*
 * Integer result codes that replies carry in MessageObject.resultCode; ThreadManager checks
 * WRC_IN_VALID_USER on every reply and MainActivity checks OPERATION_SUCCESS. The codes are
 * grouped by range: 1xxx general, 2xxx account and login, 3xxx orders, stock and coupons.
 */
package com.rensavio.client.thread;

/**服务器返回结果编码
 * */
public class WebResultCode {
    /**
     * Compared by value, so each constant must keep its number.
     */
    public static final int OPERATION_SUCCESS = 1001;
    public static final int OPERATION_FAILURE = 1002;

    public  static final  int WRC_NoMore=1003;

    public static final int PAGEINDEX = 10;
    public static final int WRC_USER_NAME_EXISTS = 2003;
    public static final int WRC_USER_NAME_NULL = 2004;
    //手机号已存在
    public static final int WRC_PHONE_NO_EXISTS = 2006;
   //该号码不存在
    public static final int WRC_PHONE_NO_NOT_EXISTS = 2007;


    public static final int WRC_LOGIN_USER_NAME_INVALID = 2002;

    /**登录成功 */
    public static final int WRC_LOGIN_SUCCESS = 2001;

    public static final int WRC_IN_VALID_USER=2005;//你的账号已经被封停

    /**订单已经存在 */
    public static final int WRC_ORDER_ALEARDY_EXIST = 3001;
    /**无效的订单 */
    public static final int WRC_INVALIDATE_ORDER = 3002;
    /**库存不足 */
    public static final int WRC_STOCK_NOT_ENOUGH = 3003;

    //厨房不在服务中
    public static final int WRC_KITCHEN_NOT_INT_SERVICE=3004 ;
    //商品没有上架
    public static final int WRC_FOOD_IS_OFFLINE=3005 ;

    public static final int WRC_INVALID_COUPON = 3006;//不是有效的优惠券
}
