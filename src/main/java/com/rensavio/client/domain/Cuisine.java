package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseCuisine;

import java.io.Serializable;

/**
 * This class represents the Cuisine object.<br/>
 *
 */
public class Cuisine extends BaseCuisine implements Serializable {

	/**
	 * The unique ID of this class object.
	 */
	static final long serialVersionUID = 1L;

}
