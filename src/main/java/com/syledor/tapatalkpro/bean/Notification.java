/*
 * Plain serializable holder for unread counts, badge numbers and a list of notification entries,
 * with no logic linking any of them.
 */
package com.syledor.tapatalkpro.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Notification implements Serializable {

	private static final long serialVersionUID = -4540980089926343910L;
	private int unreadSubCount = 0;
	private int unreadMeCount = 0;
	private int unreadMsgCount = 0;
	/**
	 * Stored on its own: setting the other unread counts does not update this total.
	 */
	private int unreadTotalCount = 0;
	private int countSinceLastvisit = 0;
	/**
	 * Starts as an empty list, so getNotificationDatas is non-null until setNotificationDatas
	 * replaces it, possibly with null.
	 */
	private ArrayList<NotificationData> notificationDatas = new ArrayList<NotificationData>();
	/**
	 * Badge numbers are kept apart from the unread counts above and must be set separately.
	 */
	private int subBadgeNumber = 0;
	private int youBadgeNumber = 0;
	/**
	 * Like unreadTotalCount, this is not computed from the sub and you badges.
	 */
	private int totalBadgeNumber = 0;
	public int getUnreadSubCount() {
		return unreadSubCount;
	}
	public void setUnreadSubCount(int unreadSubCount) {
		this.unreadSubCount = unreadSubCount;
	}
	public int getUnreadMeCount() {
		return unreadMeCount;
	}
	public void setUnreadMeCount(int unreadMeCount) {
		this.unreadMeCount = unreadMeCount;
	}
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
	public int getUnreadTotalCount() {
		return unreadTotalCount;
	}
	public void setUnreadTotalCount(int unreadTotalCount) {
		this.unreadTotalCount = unreadTotalCount;
	}
	public int getCountSinceLastvisit() {
		return countSinceLastvisit;
	}
	public void setCountSinceLastvisit(int countSinceLastvisit) {
		this.countSinceLastvisit = countSinceLastvisit;
	}
	public ArrayList<NotificationData> getNotificationDatas() {
		return notificationDatas;
	}
	public void setNotificationDatas(ArrayList<NotificationData> notificationDatas) {
		this.notificationDatas = notificationDatas;
	}
	public int getSubBadgeNumber() {
		return subBadgeNumber;
	}
	public void setSubBadgeNumber(int subBadgeNumber) {
		this.subBadgeNumber = subBadgeNumber;
	}
	public int getYouBadgeNumber() {
		return youBadgeNumber;
	}
	public void setYouBadgeNumber(int youBadgeNumber) {
		this.youBadgeNumber = youBadgeNumber;
	}
	public int getTotalBadgeNumber() {
		return totalBadgeNumber;
	}
	public void setTotalBadgeNumber(int totalBadgeNumber) {
		this.totalBadgeNumber = totalBadgeNumber;
	}
	

}
