package com.lormevio.data;

import java.io.Serializable;

public class ZhiFuData implements Serializable {

	private String extendtype;
	private String mRedpacketMoney;
	private String mCupacketid;
	private String mGid;
	private String mHid;
	private String mPlay;
	private String mType;
	private String mUpay;
	private String mBnum;
	private String mMoney;
	private String mTnum;
	private String mMulti;
	private String mWrate;

	public void setExtendtype(String extendtype) {
		this.extendtype = extendtype;
	}

	public void setmRedpacketMoney(String mRedpacketMoney) {
		this.mRedpacketMoney = mRedpacketMoney;
	}

	public void setmCupacketid(String mCupacketid) {
		this.mCupacketid = mCupacketid;
	}

	public String getmGid() {
		return mGid;
	}

	public void setmGid(String mGid) {
		this.mGid = mGid;
	}

	public String getmHid() {
		return mHid;
	}

	public void setmHid(String mHid) {
		this.mHid = mHid;
	}

	public void setmPlay(String mPlay) {
		this.mPlay = mPlay;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmUpay(String mUpay) {
		this.mUpay = mUpay;
	}

	public void setmBnum(String mBnum) {
		this.mBnum = mBnum;
	}

	public String getmMoney() {
		return mMoney;
	}

	public void setmMoney(String mMoney) {
		this.mMoney = mMoney;
	}

	public void setmTnum(String mTnum) {
		this.mTnum = mTnum;
	}

	public String getmMulti() {
		return mMulti;
	}

	public void setmMulti(String mMulti) {
		this.mMulti = mMulti;
	}

	public String getmWrate() {
		return mWrate;
	}

	public void setmWrate(String mWrate) {
		this.mWrate = mWrate;
	}
}
