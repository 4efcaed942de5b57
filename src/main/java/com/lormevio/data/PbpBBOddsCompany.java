package com.lormevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PbpBBOddsCompany implements Parcelable {

	private String name;
	private String companyId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCompanyName(String name) {
		setName(name);
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public PbpBBOddsCompany() {
	}

	private PbpBBOddsCompany(Parcel in) {
		name = in.readString();
		companyId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(companyId);
	}

	public static final Parcelable.Creator<PbpBBOddsCompany> CREATOR = new Parcelable.Creator<PbpBBOddsCompany>() {
		@Override
		public PbpBBOddsCompany createFromParcel(Parcel in) {
			return new PbpBBOddsCompany(in);
		}

		@Override
		public PbpBBOddsCompany[] newArray(int size) {
			return new PbpBBOddsCompany[size];
		}
	};
}
