package com.lormevio.data;

public class OddsItem {

	private String companyId;
	private String companyName;
	private String initialFirst;
	private String initialSecond;
	private String initialThird;
	private String currentFirst;
	private String currentSecond;
	private String currentThird;
	private String changeTime;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setPid(String companyId) {
		setCompanyId(companyId);
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setPName(String companyName) {
		setCompanyName(companyName);
	}

	public String getInitialFirst() {
		return initialFirst;
	}

	public void setInitialFirst(String initialFirst) {
		this.initialFirst = initialFirst;
	}

	public void setO3(String initialFirst) {
		setInitialFirst(initialFirst);
	}

	public String getInitialSecond() {
		return initialSecond;
	}

	public void setInitialSecond(String initialSecond) {
		this.initialSecond = initialSecond;
	}

	public void setO1(String initialSecond) {
		setInitialSecond(initialSecond);
	}

	public String getInitialThird() {
		return initialThird;
	}

	public void setInitialThird(String initialThird) {
		this.initialThird = initialThird;
	}

	public void setO0(String initialThird) {
		setInitialThird(initialThird);
	}

	public String getCurrentFirst() {
		return currentFirst;
	}

	public void setCurrentFirst(String currentFirst) {
		this.currentFirst = currentFirst;
	}

	public void setN3(String currentFirst) {
		setCurrentFirst(currentFirst);
	}

	public String getCurrentSecond() {
		return currentSecond;
	}

	public void setCurrentSecond(String currentSecond) {
		this.currentSecond = currentSecond;
	}

	public void setN1(String currentSecond) {
		setCurrentSecond(currentSecond);
	}

	public String getCurrentThird() {
		return currentThird;
	}

	public void setCurrentThird(String currentThird) {
		this.currentThird = currentThird;
	}

	public void setN0(String currentThird) {
		setCurrentThird(currentThird);
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

	public void setNTime(String changeTime) {
		setChangeTime(changeTime);
	}
}
