package com.lormevio.data;

import java.io.Serializable;

public class SFTChongzhiInfo implements Serializable {

	private String applyid;
	private String sessionToken;

	public String getApplyid() {
		return applyid;
	}

	public void setApplyid(String applyid) {
		this.applyid = applyid;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
