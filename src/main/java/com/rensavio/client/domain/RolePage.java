package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseRolePage;

import java.io.Serializable;

/**
 * This class represents the RolePage object.<br/><br/>
 */
public class RolePage extends BaseRolePage implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
