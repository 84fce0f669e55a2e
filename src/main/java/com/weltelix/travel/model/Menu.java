/*
 * Serializable menu entry that travels between activities as the Intent extra "menu". menuId
 * selects its child entries and sentences, and upMenuId is sent with it to the sentence query.
 * topic_cn is shown as a title and row text, and topic_x is shown in parentheses.
 */
package com.weltelix.travel.model;

import java.io.Serializable;

public class Menu implements Serializable {
	private static final long serialVersionUID = 1L;
	private int menuId;			// 主菜单的ID
	private int upMenuId;		// 二级菜单的上级ID
	private String topic_cn;	// 菜单的中文名
	private String topic_x;		// 菜单的日文名
	private String topic_pic;	// 菜单图片
	
	public int getMenuId() {
		return menuId;
	}
	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}
	public int getUpMenuId() {
		return upMenuId;
	}
	public void setUpMenuId(int upMenuId) {
		this.upMenuId = upMenuId;
	}
	public String getTopic_cn() {
		return topic_cn;
	}
	public void setTopic_cn(String topicCn) {
		topic_cn = topicCn;
	}
	public String getTopic_x() {
		return topic_x;
	}
	public void setTopic_x(String topicX) {
		topic_x = topicX;
	}
	public String getTopic_pic() {
		return topic_pic;
	}
	public void setTopic_pic(String topicPic) {
		topic_pic = topicPic;
	}
	
	
}
