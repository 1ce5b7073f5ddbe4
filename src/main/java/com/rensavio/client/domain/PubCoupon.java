package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BasePubCoupon;

import java.io.Serializable;

/**
 * This class represents the PubCoupon object.<br/>
 *
 */
public class PubCoupon extends BasePubCoupon implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
