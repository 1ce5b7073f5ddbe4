package com.rensavio.client.domain.base;

import java.io.Serializable;

/**
 * This class represents the BaseRolePage object.<br/><br/>
 */
public class BaseRolePage implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;
}
