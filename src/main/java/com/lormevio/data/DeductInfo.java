package com.lormevio.data;

public class DeductInfo {

	public String accMoney;
	public String deductMoney;
	public String rate;
	public String tkDesc;
}
