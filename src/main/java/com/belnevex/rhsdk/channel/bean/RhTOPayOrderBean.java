/*
 * Plain Gson data holder for a pay order: each public field is bound to its JSON key by
 * @SerializedName, and the class has no logic beyond toString.
 */
package com.belnevex.rhsdk.channel.bean;

import com.google.gson.annotations.SerializedName;

public class RhTOPayOrderBean {


    /**
     * offer_id : 支付应用ID
     * billno : 订单号
     * zoneid : 游戏服务器ID
     * notify_url : 支付结果的异步回调URL地址
     */

    @SerializedName("offer_id")
    public String offer_id;
    @SerializedName("billno")
    public String billno;
    @SerializedName("amt")
    public String amt;
    @SerializedName("has_balance")
    public boolean has_balance;
    @SerializedName("zoneid")
    public String zoneid;
    @SerializedName("callback_info")
    public String callback_info;
    @SerializedName("notify_url")
    public String notify_url;

    /**
     * Lists every field except has_balance, so that flag never appears in this text.
     */
    @Override
    public String toString() {
        return "RhTOPayOrderBean{" +
                "offer_id='" + offer_id + '\'' +
                ", billno='" + billno + '\'' +
                ", amt='" + amt + '\'' +
                ", zoneid='" + zoneid + '\'' +
                ", callback_info='" + callback_info + '\'' +
                ", notify_url='" + notify_url + '\'' +
                '}';
    }
}
