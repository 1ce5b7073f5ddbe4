package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseRegCoupon;

import java.io.Serializable;

/**
 * This class represents the RegCoupon object.<br/>
 *
 */
public class RegCoupon extends BaseRegCoupon implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
