package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseRole;

import java.io.Serializable;

/**
 * This class represents the Role object.<br/><br/>
 */
public class Role extends BaseRole implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
