package com.belnevex.rhsdk.channel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * If a key is absent from the JSON, Gson keeps the field's initializer. That gives "0" for
 * serverID and vipLv, "" for the other initialized fields, and null for balance, money and both
 * times.
 */
public class EyuRhUserBean {

    /**
     * userID : 用户ID
     * serverID : 游戏服务器ID
     * serverName : 游戏服务器名
     * roleID : 游戏角色ID
     * nickName : 游戏角色昵称
     * roleLv : 游戏角色等级
     * balance : 游戏角色金额 （拥有代币）
     * vipLv : 游戏角色vip等级
     * money : 游戏角色充值总金额
     * createTime : 角色创建时间戳
     * updateTime : 更新时间
     */
    @SerializedName("userID")
    public String user_id = "";
    @SerializedName("serverID")
    public String server_id = "0";
    @SerializedName("serverName")
    public String server_name = "";
    @SerializedName("roleID")
    public String role_id = "";
    @SerializedName("nickName")
    public String role_name = "";
    @SerializedName("roleLv")
    public String role_level = "";
    @SerializedName("balance")
    public String balance;
    @SerializedName("vipLv")
    public String vip_level = "0";
    @SerializedName("money")
    public String money;
    @SerializedName("createTime")
    public String create_time;
    @SerializedName("updateTime")
    public String update_time;
}
