package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseServerUser;

import java.io.Serializable;

/**
 * This class represents the ServerUser object.<br/><br/>
 */
public class ServerUser extends BaseServerUser implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
