package com.lormevio.data;

public class FaqirenWinHistoryData {

	private String cNickId;
	private String cGameId;
	private String cPeriodId;
	private String cProjId;
	private String ipMoney;
	private String iwMoney;
	private String iauNum;
	private String iagNum;
	private String cAddDate;
	private String iSuccess;

	public void setcNickId(String cNickId) {
		this.cNickId = cNickId;
	}

	public void setcGameId(String cGameId) {
		this.cGameId = cGameId;
	}

	public void setcPeriodId(String cPeriodId) {
		this.cPeriodId = cPeriodId;
	}

	public void setcProjId(String cProjId) {
		this.cProjId = cProjId;
	}

	public void setIpMoney(String ipMoney) {
		this.ipMoney = ipMoney;
	}

	public void setIwMoney(String iwMoney) {
		this.iwMoney = iwMoney;
	}

	public void setIauNum(String iauNum) {
		this.iauNum = iauNum;
	}

	public void setIagNum(String iagNum) {
		this.iagNum = iagNum;
	}

	public void setcAddDate(String cAddDate) {
		this.cAddDate = cAddDate;
	}

	public void setiSuccess(String iSuccess) {
		this.iSuccess = iSuccess;
	}
}
