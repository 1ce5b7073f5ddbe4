package com.rensavio.client.domain;

import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseChef;

import java.io.Serializable;

/**
 * This class represents the Chef object.<br/><br/>
 */
public class Chef extends BaseChef implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * This is a single image: multi=false pairs with a plain ImageFile field, and target names
	 * that class.
	 */
	@Relation(fieldName = "face", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile face;

	/**
	 * @return the face
	 */
	public ImageFile getFace() {
		return face;
	}

	/**
	 * @param face the face to set
	 */
	public void setFace(ImageFile face) {
		this.face = face;
	}
}
