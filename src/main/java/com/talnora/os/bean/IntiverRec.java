/*
 * Holds one record pairing a self key with a friend key, plus a long time value, an int id and a
 * sync flag; all five are set through the constructor and each can be changed by its setter.
 */
package com.talnora.os.bean;

public class IntiverRec {
	private int id;
	private String selfKey;
	private String friendKey;
	private long intiverTime;
	/**
	 * The =0 initializer is overwritten by the only constructor, so sync always starts as the
	 * value passed in.
	 */
	private int sync=0;
	public IntiverRec(int id, String selfKey, String friendKey,
			long intiverTime, int sync) {
		super();
		this.id = id;
		this.selfKey = selfKey;
		this.friendKey = friendKey;
		this.intiverTime = intiverTime;
		this.sync = sync;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSelfKey() {
		return selfKey;
	}
	public void setSelfKey(String selfKey) {
		this.selfKey = selfKey;
	}
	public String getFriendKey() {
		return friendKey;
	}
	public void setFriendKey(String friendKey) {
		this.friendKey = friendKey;
	}
	public long getIntiverTime() {
		return intiverTime;
	}
	public void setIntiverTime(long intiverTime) {
		this.intiverTime = intiverTime;
	}
	public int getSync() {
		return sync;
	}
	public void setSync(int sync) {
		this.sync = sync;
	}
	
}
