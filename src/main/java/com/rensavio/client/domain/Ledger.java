package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseLedger;

import java.io.Serializable;

/**
 * This class represents the Ledger object.<br/>
 *
 */
public class Ledger extends BaseLedger implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
