package com.lormevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AiNongRechargeInfo implements Parcelable {

	private String tradeNo;
	private String applyId;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getApplyid() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	/** The confirm screen spells it setApplyid, the recharge screens setApplyId. */
	public void setApplyid(String applyId) {
		this.applyId = applyId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tradeNo);
		dest.writeString(applyId);
	}

	public static final Creator<AiNongRechargeInfo> CREATOR = new Creator<AiNongRechargeInfo>() {
		@Override
		public AiNongRechargeInfo createFromParcel(Parcel source) {
			AiNongRechargeInfo info = new AiNongRechargeInfo();
			info.tradeNo = source.readString();
			info.applyId = source.readString();
			return info;
		}

		@Override
		public AiNongRechargeInfo[] newArray(int size) {
			return new AiNongRechargeInfo[size];
		}
	};
}
