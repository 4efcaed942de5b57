/*
 * Holds the user-center profile as plain string properties: nickname, avatar, balances, red
 * packets, identity and contact data, binding flags and several others. Each property has a getter
 * and setter pair, which fastjson uses to map JSON keys both when toJson writes an instance and
 * when toObject builds one. toString prints every field in declaration order.
 */
package com.lormevio.lottery.user.model;

import com.alibaba.fastjson.JSON;

/**
 * 用户中心的用户信息
 */

public class UserCenterInfo {

    /**
     * Every value, money amounts included, is kept as a String, so numeric values stay as text
     * exactly as supplied.
     */
    private String userName; //用户昵称
    private String headerUrl; //用户头像
    private String userMoney; //账户余额
    private String redPacketMoney; //红包数
    private String isdl;
    private String vipMoney; //vip 账户余额
    private String whiteListGrade; //白名单等级
    private String idCard; //身份证号码
    private String mobile; //手机号码
    private String bankCard; //银行卡号
    private String authSwitch;
    private String realName; //真实姓名
    private String mobBind; //是否绑定了手机
    private String unAwardNum;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(String redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    /**
     * fastjson derives the JSON key from the accessor name, so getIsdl and setIsdl map to the key
     * isdl; renaming an accessor changes the JSON key.
     */
    public String getIsdl() {
        return isdl;
    }

    public void setIsdl(String isdl) {
        this.isdl = isdl;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    public String getWhiteListGrade() {
        return whiteListGrade;
    }

    public void setWhiteListGrade(String whiteListGrade) {
        this.whiteListGrade = whiteListGrade;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getAuthSwitch() {
        return authSwitch;
    }

    public void setAuthSwitch(String authSwitch) {
        this.authSwitch = authSwitch;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobBind() {
        return mobBind;
    }

    public void setMobBind(String mobBind) {
        this.mobBind = mobBind;
    }

    public String getUnAwardNum() {
        return unAwardNum;
    }

    public void setUnAwardNum(String unAwardNum) {
        this.unAwardNum = unAwardNum;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order; a null field prints as the word null
        // inside the quotes.
        return "UserCenterInfo{" +
                "userName='" + userName + '\'' +
                ", headerUrl='" + headerUrl + '\'' +
                ", userMoney='" + userMoney + '\'' +
                ", redPacketMoney='" + redPacketMoney + '\'' +
                ", isdl='" + isdl + '\'' +
                ", vipMoney='" + vipMoney + '\'' +
                ", whiteListGrade='" + whiteListGrade + '\'' +
                ", idCard='" + idCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", authSwitch='" + authSwitch + '\'' +
                ", realName='" + realName + '\'' +
                ", mobBind='" + mobBind + '\'' +
                ", unAwardNum='" + unAwardNum + '\'' +
                '}';
    }

    /**
     * Serializes through the getters; with fastjson's default settings, fields that are null are
     * left out of the output, so absent and null are not distinguished.
     */
    public static String toJson(UserCenterInfo userCenterInfo) {
        return JSON.toJSONString(userCenterInfo);
    }

    /**
     * Parses a JSON object into a new instance through the setters; keys without a matching
     * property are ignored, and properties missing from the JSON stay null.
     */
    public static UserCenterInfo toObject(String jsonStr) {
        return JSON.parseObject(jsonStr, UserCenterInfo.class);
    }


}
