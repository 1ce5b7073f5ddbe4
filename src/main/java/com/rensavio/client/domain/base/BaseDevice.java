package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;

/**
 * This class represents the BaseDevice object.<br/><br/>
 */
public class BaseDevice implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String deviceId;

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
