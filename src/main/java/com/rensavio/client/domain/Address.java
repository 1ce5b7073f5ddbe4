package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseAddress;

import java.io.Serializable;

/**
 * It is the address of client user.
 *
 */
public class Address extends BaseAddress implements Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
