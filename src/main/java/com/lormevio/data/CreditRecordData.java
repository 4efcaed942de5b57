package com.lormevio.data;

public class CreditRecordData {

	private String crpName;
	private String money;
	private String addDate;
	private String deductDate;

	public void setCrpName(String crpName) {
		this.crpName = crpName;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public void setDeductDate(String deductDate) {
		this.deductDate = deductDate;
	}

	/** Card type name, shown as the record's type. */
	public String getCrpName() {
		return crpName;
	}

	/** Amount, shown with "元" appended. */
	public String getMoney() {
		return money;
	}

	/** Creation time. */
	public String getAddDate() {
		return addDate;
	}
}
