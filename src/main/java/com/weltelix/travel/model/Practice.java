/*
 * Serializable data holder for one practice item, made up of an index, a question number, Japanese
 * text and an MP3 reference, exposed through plain getters and setters with no checks.
 */
package com.weltelix.travel.model;

import java.io.Serializable;

public class Practice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int indexid;		// 索引值
	private int practiceIndex;		// 题目号数
	private String topic_x;		// 日文汉字假名
	private String mp3;			// MP3
	
	public int getIndexid() {
		return indexid;
	}
	public void setIndexid(int indexid) {
		this.indexid = indexid;
	}
	public int getPracticeIndex() {
		return practiceIndex;
	}
	public void setPracticeIndex(int practiceIndex) {
		this.practiceIndex = practiceIndex;
	}
	public String getTopic_x() {
		return topic_x;
	}
	public void setTopic_x(String topic_x) {
		this.topic_x = topic_x;
	}
	public String getMp3() {
		return mp3;
	}
	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}
}
