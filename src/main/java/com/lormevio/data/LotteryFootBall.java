package com.lormevio.data;

public class LotteryFootBall {

	private String pid;
	private String et;
	private String fet;
	private String isale;
	private String hn;
	private String gn;
	private String mt;
	private String mname;
	private String cl;
	private String hm;
	private String gm;
	private String htn;
	private String gtn;
	private String oh;
	private String od;
	private String oa;
	private String htid;
	private String gtid;
	private String itemid;
	private String sid;
	private String close;
	private String name;
	private String spf;
	private String rqspf;
	private String cbf;
	private String jqs;
	private String bqc;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public void setFet(String fet) {
		this.fet = fet;
	}

	public String getIsale() {
		return isale;
	}

	public void setIsale(String isale) {
		this.isale = isale;
	}

	public String getHn() {
		return hn;
	}

	public void setHn(String hn) {
		this.hn = hn;
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public void setHm(String hm) {
		this.hm = hm;
	}

	public String getGm() {
		return gm;
	}

	public void setGm(String gm) {
		this.gm = gm;
	}

	public String getHtn() {
		return htn;
	}

	public void setHtn(String htn) {
		this.htn = htn;
	}

	public void setGtn(String gtn) {
		this.gtn = gtn;
	}

	public void setOh(String oh) {
		this.oh = oh;
	}

	public void setOd(String od) {
		this.od = od;
	}

	public void setOa(String oa) {
		this.oa = oa;
	}

	public void setHtid(String htid) {
		this.htid = htid;
	}

	public void setGtid(String gtid) {
		this.gtid = gtid;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpf() {
		return spf;
	}

	public void setSpf(String spf) {
		this.spf = spf;
	}

	public String getRqspf() {
		return rqspf;
	}

	public void setRqspf(String rqspf) {
		this.rqspf = rqspf;
	}

	public String getCbf() {
		return cbf;
	}

	public String getJqs() {
		return jqs;
	}

	public String getBqc() {
		return bqc;
	}

	public String getEt() {
		return et;
	}

	public String getMname() {
		return mname;
	}

	public void setCbf(String cbf) {
		this.cbf = cbf;
	}

	public void setJqs(String jqs) {
		this.jqs = jqs;
	}

	public void setBqc(String bqc) {
		this.bqc = bqc;
	}
}
