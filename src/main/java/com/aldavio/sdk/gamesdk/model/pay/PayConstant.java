/*
 * Holds shared pay constants: integer result codes, string keys for passing third-party pay data
 * and its type, two message flags, and integer codes for three pay types.
 */
package com.aldavio.sdk.gamesdk.model.pay;

public class PayConstant {
    public static final int CODE_PAY_SUCCESS = 1;//支付成功
    public static final int CODE_PAY_FAILD = 0;//支付失败
    public static final int CODE_PAY_CANCLE = 2;//支付取消
    public static final int CODE_PAY_JUMP = 3;//跳转支付

    public static final String PAY_UPOMP = "pay_upomp";//携带支付数据时。支付类型为银联
    public static final String PAY_WX_WFT = "pay_wx_wft";//携带支付数据时。支付类型为财富通
    public static final String PAY_ALIPAY_WFT = "pay_alipay_wft";//携带支付数据时。支付类型为支付宝财付通

    public static final String PAY_DATA_STRING = "pay_data_string";//携带的第三方支付数据
    /**
     * The integer codes PAY_CODE_UPOMP, PAY_CODE_WX_WFT and PAY_CODE_ALIPAY_WFT (1 to 3) match the
     * numbering given here for PAY_TYPE.
     */
    public static final String PAY_TYPE = "pay_type";//支付类型 1、银联。 2、 微信  3 、支付宝。如果携带有第三方支付数据。才具备类型说明

    /**
     * The values 1 and 2 also appear among the result codes above, so a value alone does not show
     * which group it belongs to.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    public static final int PAY_CODE_UPOMP = 1;//携带支付数据时。支付类型为银联
    public static final int PAY_CODE_WX_WFT = 2;//携带支付数据时。支付类型为财富通
    public static final int PAY_CODE_ALIPAY_WFT = 3;//携带支付数据时。支付类型为支付宝财付通
}
