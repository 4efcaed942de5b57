package com.lormevio.data;

import java.io.Serializable;

public class LormevioAccountData implements Serializable {

	private String nickid;
	private String logo;

	public String getNickid() {
		return nickid;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
