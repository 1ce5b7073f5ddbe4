package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseWithdrew;

import java.io.Serializable;

/**
 * This class represents the Withdrew object.<br/>
 *
 */
public class Withdrew extends BaseWithdrew implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
