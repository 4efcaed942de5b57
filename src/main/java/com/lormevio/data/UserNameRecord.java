package com.lormevio.data;

public class UserNameRecord {

	private String userName;
	private int type;
	private String password;
	private long loginTime;
	private String passwordShow;
	private String typeName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getPasswordShow() {
		return passwordShow;
	}

	public void setPasswordShow(String passwordShow) {
		this.passwordShow = passwordShow;
	}

	public void setTimestamp(long timestamp) {
		this.loginTime = timestamp;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTime(long time) {
		this.loginTime = time;
	}
}
