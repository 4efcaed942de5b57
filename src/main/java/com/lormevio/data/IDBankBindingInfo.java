package com.lormevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IDBankBindingInfo implements Parcelable {

	private String bindingState;
	private String cardNumber;
	private String drawableMoney;
	private String drawCount;
	private String hosterName;
	private String cardNum;
	private String bankCode;
	private String bankCity;
	private String bankPhone;
	private String code;
	private String desc;
	private String province;
	private String bankName;
	private String reason;
	private String bankBranch;
	private String badgeText;
	private String bankLogoUrl;
	private String logoUrl;

	public String getBindingState() {
		return bindingState;
	}

	public void setBindingState(String bindingState) {
		this.bindingState = bindingState;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getDrawableMoney() {
		return drawableMoney;
	}

	public void setDrawableMoney(String drawableMoney) {
		this.drawableMoney = drawableMoney;
	}

	public String getDrawCount() {
		return drawCount;
	}

	public void setDrawCount(String drawCount) {
		this.drawCount = drawCount;
	}

	public String getHosterName() {
		return hosterName;
	}

	public void setHosterName(String hosterName) {
		this.hosterName = hosterName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setBankCard(String cardNum) {
		setCardNum(cardNum);
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankCity() {
		return bankCity;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public void setCity(String bankCity) {
		setBankCity(bankCity);
	}

	public String getBankPhone() {
		return bankPhone;
	}

	public void setBankPhone(String bankPhone) {
		this.bankPhone = bankPhone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getBankBranch() {
		return bankBranch;
	}

	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}

	public void setSubBankName(String bankBranch) {
		setBankBranch(bankBranch);
	}

	public String getBadgeText() {
		return badgeText;
	}

	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public IDBankBindingInfo() {
	}

	private IDBankBindingInfo(Parcel in) {
		bindingState = in.readString();
		cardNumber = in.readString();
		drawableMoney = in.readString();
		drawCount = in.readString();
		hosterName = in.readString();
		cardNum = in.readString();
		bankCode = in.readString();
		bankCity = in.readString();
		bankPhone = in.readString();
		code = in.readString();
		desc = in.readString();
		province = in.readString();
		bankName = in.readString();
		reason = in.readString();
		bankBranch = in.readString();
		badgeText = in.readString();
		bankLogoUrl = in.readString();
		logoUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bindingState);
		dest.writeString(cardNumber);
		dest.writeString(drawableMoney);
		dest.writeString(drawCount);
		dest.writeString(hosterName);
		dest.writeString(cardNum);
		dest.writeString(bankCode);
		dest.writeString(bankCity);
		dest.writeString(bankPhone);
		dest.writeString(code);
		dest.writeString(desc);
		dest.writeString(province);
		dest.writeString(bankName);
		dest.writeString(reason);
		dest.writeString(bankBranch);
		dest.writeString(badgeText);
		dest.writeString(bankLogoUrl);
		dest.writeString(logoUrl);
	}

	public static final Parcelable.Creator<IDBankBindingInfo> CREATOR = new Parcelable.Creator<IDBankBindingInfo>() {
		@Override
		public IDBankBindingInfo createFromParcel(Parcel in) {
			return new IDBankBindingInfo(in);
		}

		@Override
		public IDBankBindingInfo[] newArray(int size) {
			return new IDBankBindingInfo[size];
		}
	};
}
