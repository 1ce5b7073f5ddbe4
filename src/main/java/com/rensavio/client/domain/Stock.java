package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseStock;

import java.io.Serializable;

/**
 * This class represents the Stock object.<br/>
 *
 */
public class Stock extends BaseStock implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
