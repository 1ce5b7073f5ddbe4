package com.rensavio.client.domain;

import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseOrderItem;

import java.io.Serializable;

/**
 * This class represents the OrderItem object.<br/><br/>
 */
public class OrderItem extends BaseOrderItem implements Serializable {
	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	/**
	 * This is one image for the ordered food, declared the same way as Food's faceImage.
	 */
	@Relation(fieldName = "foodFace", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile foodFace;

	/**
	 * @return the foodFace
	 */
	public ImageFile getFoodFace() {
		return foodFace;
	}

	/**
	 * @param foodFace the foodFace to set
	 */
	public void setFoodFace(ImageFile foodFace) {
		this.foodFace = foodFace;
	}
}
