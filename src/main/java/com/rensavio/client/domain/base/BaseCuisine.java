package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;

/**
 * This class represents the BaseCuisine object.<br/><br/>
 */
public class BaseCuisine implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String cuisineId;

	/**
	 * @return the cuisineId
	 */
	public String getCuisineId() {
		return cuisineId;
	}

	/**
	 * @param cuisineId the cuisineId to set
	 */
	public void setCuisineId(String cuisineId) {
		this.cuisineId = cuisineId;
	}
}
