package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseDevice;

import java.io.Serializable;

/**
 * This class represents the Device object.<br/><br/>
 */
public class Device extends BaseDevice implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

}
