package com.lormevio.data;

public class ProgressItem {

	private String status;
	private String prizeCode;
	private String progressText;
	private String kaijiangTime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNode(String status) {
		setStatus(status);
	}

	public String getPrizeCode() {
		return prizeCode;
	}

	public void setPrizeCode(String prizeCode) {
		this.prizeCode = prizeCode;
	}

	public void setPercent(String prizeCode) {
		setPrizeCode(prizeCode);
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public void setPaint(String progressText) {
		setProgressText(progressText);
	}

	public String getKaijiangTime() {
		return kaijiangTime;
	}

	public void setKaijiangTime(String kaijiangTime) {
		this.kaijiangTime = kaijiangTime;
	}

	public void setKjtime(String kaijiangTime) {
		setKaijiangTime(kaijiangTime);
	}
}
