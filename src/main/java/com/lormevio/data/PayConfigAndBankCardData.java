package com.lormevio.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PayConfigAndBankCardData {

	private LDBankData ldBankData;
	private LinkedHashMap<String,ArrayList<PayConfigData>> map;

	public void setLdBankData(LDBankData ldBankData) {
		this.ldBankData = ldBankData;
	}

	public LinkedHashMap<String,ArrayList<PayConfigData>> getMap() {
		return map;
	}

	public void setMap(LinkedHashMap<String,ArrayList<PayConfigData>> map) {
		this.map = map;
	}
}
