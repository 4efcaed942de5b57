package com.lormevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AlipayAccountInfo implements Parcelable {

	private String alipayRealName;
	private String alipayNickName;
	private String userRealName;
	private String desc;
	private String alipayAccount;
	private String alipayAccountFlag;
	private String accountBinging;
	private String accountBingingFlag;
	private String modifyFlag;
	private String callBackUrl;
	private String userName;
	private String supplementState;

	public String getAlipayRealName() {
		return alipayRealName;
	}

	public void setAlipayRealName(String alipayRealName) {
		this.alipayRealName = alipayRealName;
	}

	public void setAlipayRealname(String alipayRealName) {
		setAlipayRealName(alipayRealName);
	}

	public String getAlipayNickName() {
		return alipayNickName;
	}

	public void setAlipayNickName(String alipayNickName) {
		this.alipayNickName = alipayNickName;
	}

	public void setAlipayNickid(String alipayNickName) {
		setAlipayNickName(alipayNickName);
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setRealName(String userRealName) {
		setUserRealName(userRealName);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public String getAccount() {
		return getAlipayAccount();
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public void setAlipayAccountFlag(String alipayAccountFlag) {
		this.alipayAccountFlag = alipayAccountFlag;
	}

	public void setAccountBinging(String accountBinging) {
		this.accountBinging = accountBinging;
	}

	public void setAccountBingingFlag(String accountBingingFlag) {
		this.accountBingingFlag = accountBingingFlag;
	}

	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** The bound account as the reply shows it (masked). */
	public String getAlipayDisplay() {
		return alipayAccount;
	}

	public String getSupplementState() {
		return supplementState;
	}

	public AlipayAccountInfo() {
	}

	private AlipayAccountInfo(Parcel in) {
		alipayRealName = in.readString();
		alipayNickName = in.readString();
		userRealName = in.readString();
		desc = in.readString();
		alipayAccount = in.readString();
		alipayAccountFlag = in.readString();
		accountBinging = in.readString();
		accountBingingFlag = in.readString();
		modifyFlag = in.readString();
		callBackUrl = in.readString();
		userName = in.readString();
		supplementState = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(alipayRealName);
		dest.writeString(alipayNickName);
		dest.writeString(userRealName);
		dest.writeString(desc);
		dest.writeString(alipayAccount);
		dest.writeString(alipayAccountFlag);
		dest.writeString(accountBinging);
		dest.writeString(accountBingingFlag);
		dest.writeString(modifyFlag);
		dest.writeString(callBackUrl);
		dest.writeString(userName);
		dest.writeString(supplementState);
	}

	public static final Parcelable.Creator<AlipayAccountInfo> CREATOR = new Parcelable.Creator<AlipayAccountInfo>() {
		@Override
		public AlipayAccountInfo createFromParcel(Parcel in) {
			return new AlipayAccountInfo(in);
		}

		@Override
		public AlipayAccountInfo[] newArray(int size) {
			return new AlipayAccountInfo[size];
		}
	};
}
