package com.rensavio.client.domain;

import com.rensavio.client.dao.DBField;
import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseFood;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents the Food object.<br/><br/>
 */
public class Food extends BaseFood implements Serializable {
	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * One cover image. multi=false pairs with the single ImageFile field.
	 */
	@Relation(fieldName = "faceImage", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile faceImage;
	
	/**
	 * multi=true pairs with the List field, which holds any number of ImageFile records.
	 */
	@Relation(fieldName = "foodImages", type = RelationType.AGGREGATION, target = "ImageFile", multi = true)
	private List<ImageFile> foodImages;
	
	/**
	 * Only fieldName is given, so every other DBField attribute, including type, keeps its
	 * default.
	 */
	@DBField(fieldName = "stock1")
	private int stock1;
	
	/**
	 * Like stock1, this uses DBField defaults for every attribute but fieldName.
	 */
	@DBField(fieldName = "stock2")
	private int stock2;

	/**
	 * @return the faceImage
	 */
	public ImageFile getFaceImage() {
		return faceImage;
	}

	/**
	 * @param faceImage the faceImage to set
	 */
	public void setFaceImage(ImageFile faceImage) {
		this.faceImage = faceImage;
	}

	/**
	 * @return the foodImages
	 */
	public List<ImageFile> getFoodImages() {
		return foodImages;
	}

	/**
	 * @param foodImages the foodImages to set
	 */
	public void setFoodImages(List<ImageFile> foodImages) {
		this.foodImages = foodImages;
	}

	/**
	 * @return the stock1
	 */
	public int getStock1() {
		return stock1;
	}

	/**
	 * @param stock1 the stock1 to set
	 */
	public void setStock1(int stock1) {
		this.stock1 = stock1;
	}

	/**
	 * @return the stock2
	 */
	public int getStock2() {
		return stock2;
	}

	/**
	 * @param stock2 the stock2 to set
	 */
	public void setStock2(int stock2) {
		this.stock2 = stock2;
	}
	
}
