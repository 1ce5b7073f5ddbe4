package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;

/**
 * This class represents the BaseChef object.<br/><br/>
 */
public class BaseChef implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String chefId;

	private String name;

	/** The id of the chef's face ImageFile. */
	private String faceImage;

	private String description;

	/**
	 * @return the chefId
	 */
	public String getChefId() {
		return chefId;
	}

	/**
	 * @param chefId the chefId to set
	 */
	public void setChefId(String chefId) {
		this.chefId = chefId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the faceImage
	 */
	public String getFaceImage() {
		return faceImage;
	}

	/**
	 * @param faceImage the faceImage to set
	 */
	public void setFaceImage(String faceImage) {
		this.faceImage = faceImage;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
