package com.lormevio.data;

public class TrendData {

	private String type;
	private String pid;
	private String red;
	private String blue;
	private String balls;
	private String oes;
	private String bss;
	private String playType;
	private String mulPos;
	private String one;
	private String two;
	private String three;
	private String codes;
	private String sum;
	private String space;
	private String num;
	private String times;
	private String form;

	public void setType(String type) {
		this.type = type;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public void setBlue(String blue) {
		this.blue = blue;
	}

	public void setBalls(String balls) {
		this.balls = balls;
	}

	public void setOes(String oes) {
		this.oes = oes;
	}

	public void setBss(String bss) {
		this.bss = bss;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public void setMulPos(String mulPos) {
		this.mulPos = mulPos;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public void setTwo(String two) {
		this.two = two;
	}

	public void setThree(String three) {
		this.three = three;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getType() {
		return type;
	}

	public String getPid() {
		return pid;
	}

	public String getRed() {
		return red;
	}

	public String getBlue() {
		return blue;
	}

	public String getBalls() {
		return balls;
	}

	public String getOes() {
		return oes;
	}

	public String getBss() {
		return bss;
	}

	public String getPlayType() {
		return playType;
	}

	public String getOne() {
		return one;
	}

	public String getTwo() {
		return two;
	}

	public String getThree() {
		return three;
	}

	public String getCodes() {
		return codes;
	}

	public String getSum() {
		return sum;
	}

	public String getSpace() {
		return space;
	}

	public String getNum() {
		return num;
	}

	public String getForm() {
		return form;
	}
}
