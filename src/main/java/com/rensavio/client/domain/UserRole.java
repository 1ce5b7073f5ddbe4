package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseUserRole;

import java.io.Serializable;

/**
 * This class represents the UserRole object.<br/><br/>
 */
public class UserRole extends BaseUserRole implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
