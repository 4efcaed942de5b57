package com.lormevio.data;

public class PBPTechnicalStatistics {

	private String stat1A;
	private String stat1B;
	private String stat2A;
	private String stat2B;
	private String stat3A;
	private String stat3B;
	private String stat4A;
	private String stat4B;
	private String stat5A;
	private String stat5B;
	private String stat6A;
	private String stat6B;
	private String stat7A;
	private String stat7B;
	private String stat8A;
	private String stat8B;
	private String stat9A;
	private String stat9B;

	public String getStat1A() {
		return stat1A;
	}

	public String getStat1B() {
		return stat1B;
	}

	public String getStat2A() {
		return stat2A;
	}

	public String getStat2B() {
		return stat2B;
	}

	public String getStat3A() {
		return stat3A;
	}

	public String getStat3B() {
		return stat3B;
	}

	public String getStat4A() {
		return stat4A;
	}

	public String getStat4B() {
		return stat4B;
	}

	public String getStat5A() {
		return stat5A;
	}

	public String getStat5B() {
		return stat5B;
	}

	public String getStat6A() {
		return stat6A;
	}

	public String getStat6B() {
		return stat6B;
	}

	public String getStat7A() {
		return stat7A;
	}

	public String getStat7B() {
		return stat7B;
	}

	public String getStat8A() {
		return stat8A;
	}

	public String getStat8B() {
		return stat8B;
	}

	public String getStat9A() {
		return stat9A;
	}

	public String getStat9B() {
		return stat9B;
	}
}
