package com.lormevio.data;

import java.util.List;

public class CommentBlock {

	private String pointBig;
	private String pointSmall;
	private String pointEmpty;
	private String userName;
	private List<CommentItem> comments;
	private boolean hot;

	public void setPointBig(String pointBig) {
		this.pointBig = pointBig;
	}

	public void setPointSmall(String pointSmall) {
		this.pointSmall = pointSmall;
	}

	public void setPointEmpty(String pointEmpty) {
		this.pointEmpty = pointEmpty;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
