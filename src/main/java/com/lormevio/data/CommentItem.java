package com.lormevio.data;

public class CommentItem {

	private boolean praised;
	private String createTime;
	private boolean appended;
	private String userId;
	private String content;
	private String option;
	private String commentId;
	private String praiseCount;

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setAppended(boolean appended) {
		this.appended = appended;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
}
