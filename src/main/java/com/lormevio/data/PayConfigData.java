package com.lormevio.data;

import org.xmlpull.v1.XmlPullParser;

public class PayConfigData {

	private String rectype;
	private String name;
	private String desc;
	private String andriodBankId;
	private String isWeb;
	private String andriodHerf;
	private String link;
	private String isSdk;
	private String runWay;
	private String openInApp;

	public String getRectype() {
		return rectype;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getAndriodBankId() {
		return andriodBankId;
	}

	public String getIsWeb() {
		return isWeb;
	}

	public String getAndriodHerf() {
		return andriodHerf;
	}

	public String getLink() {
		return link;
	}

	public String getIsSdk() {
		return isSdk;
	}

	public String getRunWay() {
		return runWay;
	}

	public String getOpenInApp() {
		return openInApp;
	}


	/** Reads one pay-way row: each attribute by the lower-case name of its field. */
	public void fromParserXml(XmlPullParser parser) {
		rectype = parser.getAttributeValue(null, "rectype");
		name = parser.getAttributeValue(null, "name");
		desc = parser.getAttributeValue(null, "desc");
		andriodBankId = parser.getAttributeValue(null, "andriodbankid");
		isWeb = parser.getAttributeValue(null, "isweb");
		andriodHerf = parser.getAttributeValue(null, "andriodherf");
		link = parser.getAttributeValue(null, "link");
		isSdk = parser.getAttributeValue(null, "issdk");
		runWay = parser.getAttributeValue(null, "runway");
		openInApp = parser.getAttributeValue(null, "openinapp");
	}
}
