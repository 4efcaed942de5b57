package com.lormevio.data;

/**
 * A game as the buy center lists it: its gid, the name and icon the app gives it, and the text,
 * order and flags the server (or the stored copy) gives it. Lists sort pinned games first, then
 * the user's recent picks, then the server's order.
 */
public class LotteryDesc implements Comparable<LotteryDesc> {

	private String gid;
	private String name;
	private String title;
	private String desc;
	private int sort;
	private int top;
	private int extraAward;
	private String isShow;
	private String idisplay;
	private int iconRes;
	private String activityName;
	private boolean fromDb;
	private boolean offsale;
	private int preference;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The server's title, or the app's own name for the game when the server gave none. */
	public String getTitle() {
		return title == null || title.length() == 0 ? name : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setIndex(int sort) {
		setSort(sort);
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setLevel(int top) {
		setTop(top);
	}

	/** 1 when the game has an extra award (shown with the bonus flag). */
	public int getExtraAward() {
		return extraAward;
	}

	public void setExtraAward(int extraAward) {
		this.extraAward = extraAward;
	}

	public void setAwardFlag(int extraAward) {
		setExtraAward(extraAward);
	}

	public int getFlagType() {
		return getExtraAward();
	}

	/** "0" lists the game. */
	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setShow(String isShow) {
		setIsShow(isShow);
	}

	public String getIdisplay() {
		return idisplay;
	}

	public void setIdisplay(String idisplay) {
		this.idisplay = idisplay;
	}

	public void setDisplay(String idisplay) {
		setIdisplay(idisplay);
	}

	/** Whether the entry shows its description line ("1" in idisplay). */
	public boolean isShowInfo() {
		return "1".equals(idisplay);
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setFromDb(boolean fromDb) {
		this.fromDb = fromDb;
	}

	public boolean isOffSale() {
		return offsale;
	}

	public void setOffsale(boolean offsale) {
		this.offsale = offsale;
	}

	public void setPreference(int preference) {
		this.preference = preference;
	}

	@Override
	public int compareTo(LotteryDesc another) {
		if (top != another.top) {
			return another.top - top;
		}
		if (preference != another.preference) {
			return another.preference - preference;
		}
		return sort - another.sort;
	}

	@Override
	public String toString() {
		return gid + ":" + getTitle();
	}
}
