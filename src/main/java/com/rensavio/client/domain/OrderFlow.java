package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseOrderFlow;

import java.io.Serializable;

/**
 * This class represents the OrderFlow object.<br/><br/>
 */
public class OrderFlow extends BaseOrderFlow implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
