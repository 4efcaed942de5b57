package com.lormevio.data;

public class SpOddsItem {

	private String company;
	private String time;
	private String sheng;
	private String ping;
	private String fu;
	private String companyId;
	/** The opening values of the same company (odds page rows only). */
	private SpOddsItem first;
	private String returnRate;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}

	public String getFu() {
		return fu;
	}

	public void setFu(String fu) {
		this.fu = fu;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public SpOddsItem getFirst() {
		return first;
	}

	public void setFirst(SpOddsItem first) {
		this.first = first;
	}

	public String getReturnRate() {
		return returnRate;
	}

	public void setReturnRate(String returnRate) {
		this.returnRate = returnRate;
	}
}
