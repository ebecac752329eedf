/*
 * Holds one inbox message, filled in through setters. Getters exist only for address, body and
 * contact name, so id, date, type and read state are stored but not exposed.
 */
package com.sytadex.go.module.sms;

/**
 * 收件箱中的一条短信
 */
public class SmsMessage {
	private long id;
	private String address;
	private String body;
	private long date;
	private int type;
	private int read;
	/**
	 * SmsDetailView shows this as the first line of each card.
	 */
	private String contactName;

	public void setId(long id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
}
