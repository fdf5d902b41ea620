package com.pubmatic.castrum.acl.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Counts the API requests of a user within the current hour, which starts when the bean is made.
 */
public class UserRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long userId;
	private Date lastHourFirstRequestTime = new Date();
	private Long totalRequest = 0L;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getLastHourFirstRequestTime() {
		return lastHourFirstRequestTime;
	}

	public void setLastHourFirstRequestTime(Date lastHourFirstRequestTime) {
		this.lastHourFirstRequestTime = lastHourFirstRequestTime;
	}

	public Long getTotalRequest() {
		return totalRequest;
	}

	public void setTotalRequest(Long totalRequest) {
		this.totalRequest = totalRequest;
	}
}
