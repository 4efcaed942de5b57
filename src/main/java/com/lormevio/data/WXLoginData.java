package com.lormevio.data;

import java.io.Serializable;

public class WXLoginData implements Serializable {

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
