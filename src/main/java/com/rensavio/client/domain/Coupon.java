package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseCoupon;

import java.io.Serializable;

/**
 * This class represents the Coupon object.<br/>
 *
 */
public class Coupon extends BaseCoupon implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
