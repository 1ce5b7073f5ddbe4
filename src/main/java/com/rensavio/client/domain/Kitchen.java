package com.rensavio.client.domain;

import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseKitchen;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents the Kitchen object.<br/><br/>
 */
public class Kitchen extends BaseKitchen implements Serializable {

	/**
	 * (The unique ID of this class object.)
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * multi=true pairs with the List field. Each element is its own ImageFile record.
	 */
	@Relation(fieldName = "ktImages", type = RelationType.AGGREGATION, target = "ImageFile", multi = true)
	private List<ImageFile> ktImages;

	/**
	 * @return the ktImages
	 */
	public List<ImageFile> getKtImages() {
		return ktImages;
	}

	/**
	 * @param ktImages the ktImages to set
	 */
	public void setKtImages(List<ImageFile> ktImages) {
		this.ktImages = ktImages;
	}
}
