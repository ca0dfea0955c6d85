/*
 * Holds nine per-category push setting flags as ints, each read or replaced through a plain getter
 * and setter pair. The setters store any int without checks, so the class gives no meaning to any
 * value other than its default of 1. Whatever reads these values decides how 0 or other numbers
 * are treated.
 */
package com.melvodex.base.config;

public class PushSetting {

	/**
	 * Field initializers run on every construction, so a new PushSetting returns 1 from all nine
	 * getters until a setter changes one.
	 */
	private int pushsetting_forum = 1;
	private int pushsetting_pm = 1;
	private int pushsetting_sub = 1;
	private int pushsetting_like = 1;
	private int pushsetting_quote = 1;
	private int pushsetting_mention = 1;
	private int pushsetting_newtopic = 1;
	private int pushsetting_blog=1;
	private int pushsetting_blog_sub=1;

	public int getPushsetting_blog() {
		return pushsetting_blog;
	}
	public int getPushsetting_blog_sub() {
		return pushsetting_blog_sub;
	}
	public int getPushsetting_forum() {
		return pushsetting_forum;
	}
	public int getPushsetting_like() {
		return pushsetting_like;
	}
	public int getPushsetting_mention() {
		return pushsetting_mention;
	}
	public int getPushsetting_newtopic() {
		return pushsetting_newtopic;
	}
	public int getPushsetting_pm() {
		return pushsetting_pm;
	}
	public int getPushsetting_quote() {
		return pushsetting_quote;
	}
	public int getPushsetting_sub() {
		return pushsetting_sub;
	}
	public void setPushsetting_blog(int pushsetting_blog) {
		this.pushsetting_blog = pushsetting_blog;
	}
	public void setPushsetting_blog_sub(int pushsetting_blog_sub) {
		this.pushsetting_blog_sub = pushsetting_blog_sub;
	}
	public void setPushsetting_forum(int pushsetting_forum) {
		this.pushsetting_forum = pushsetting_forum;
	}
	public void setPushsetting_like(int pushsetting_like) {
		this.pushsetting_like = pushsetting_like;
	}
	public void setPushsetting_mention(int pushsetting_mention) {
		this.pushsetting_mention = pushsetting_mention;
	}
	public void setPushsetting_newtopic(int pushsetting_newtopic) {
		this.pushsetting_newtopic = pushsetting_newtopic;
	}
	public void setPushsetting_pm(int pushsetting_pm) {
		this.pushsetting_pm = pushsetting_pm;
	}
	public void setPushsetting_quote(int pushsetting_quote) {
		this.pushsetting_quote = pushsetting_quote;
	}
	public void setPushsetting_sub(int pushsetting_sub) {
		this.pushsetting_sub = pushsetting_sub;
	}

}
