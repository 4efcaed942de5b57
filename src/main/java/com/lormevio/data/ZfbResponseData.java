package com.lormevio.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ZfbResponseData implements Serializable {

	private String alipayMobileno;
	private ArrayList<LormevioAccountData> datas;

	public String getAlipayMobileno() {
		return alipayMobileno;
	}

	public void setAlipayMobileno(String alipayMobileno) {
		this.alipayMobileno = alipayMobileno;
	}

	public ArrayList<LormevioAccountData> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<LormevioAccountData> datas) {
		this.datas = datas;
	}
}
