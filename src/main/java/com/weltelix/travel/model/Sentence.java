/*
 * Serializable data holder for one sentence, passed between activities as the Intent extra
 * "sentence". Its roleId and hyIndex, together with the menu's IDs, select the alternative
 * sentences that TravelMutipleSentenceActivity lists. topic_cn and topic_x are the texts shown in
 * each row, and the sentence the user picks travels back to the caller under the same key. The
 * setters store values as given, with no checks.
 */
package com.weltelix.travel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 每一句对应实体类
 */
public class Sentence implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int indexId;		// 索引
	private int mainIndexId;	// 主索引
	private int subIndexId;		// 子索引
	private int roleId;			// 角色编号
	private int hyIndex;		// 句子编号
	private String topic_x;		// 日文汉字假名
	private String topic_cn;	// 中文
	private String roleName;	// 角色名称
	private String mp3;			// MP3
	private int responseTag;	// 应答标记
	private int practiceId;		// 练习题标记
	
	/**
	 * Nested Sentence objects are serialized with this one when it is put in an Intent, so the
	 * list's own implementation must also be serializable; the field stays null unless it is set.
	 */
	private List<Sentence> sentenceList;	// 用来存放多选题的句子列表
	
	
	public int getIndexId() {
		return indexId;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public int getMainIndexId() {
		return mainIndexId;
	}
	public void setMainIndexId(int mainIndexId) {
		this.mainIndexId = mainIndexId;
	}
	public int getSubIndexId() {
		return subIndexId;
	}
	public void setSubIndexId(int subIndexId) {
		this.subIndexId = subIndexId;
	}
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	public int getHyIndex() {
		return hyIndex;
	}
	public void setHyIndex(int hyIndex) {
		this.hyIndex = hyIndex;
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
	public int getResponseTag() {
		return responseTag;
	}
	public void setResponseTag(int responseTag) {
		this.responseTag = responseTag;
	}
	public int getPracticeId() {
		return practiceId;
	}
	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}
	public String getTopic_cn() {
		return topic_cn;
	}
	public void setTopic_cn(String topic_cn) {
		this.topic_cn = topic_cn;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public List<Sentence> getSentenceList() {
		return sentenceList;
	}
	public void setSentenceList(List<Sentence> sentenceList) {
		this.sentenceList = sentenceList;
	}
	
	
}
