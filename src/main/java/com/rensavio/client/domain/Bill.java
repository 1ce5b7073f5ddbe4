package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseBill;

import java.io.Serializable;

/**
 * This class represents the Bill object.<br/>
 *
 */
public class Bill extends BaseBill implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
