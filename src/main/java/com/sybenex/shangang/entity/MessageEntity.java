/*
 * One service message held as text content, read flag and creation time, each with a plain getter
 * and setter and no checks. The read flag is a String, so code testing it compares text, not a
 * boolean.
 */
package com.sybenex.shangang.entity;

/**
 * 服务消息：api/message/getMessageList 返回的 dataList 的一项。
 */
public class MessageEntity {
	private String content;//消息内容
	private String readFlag;//是否已读
	private String createTime;//时间

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
