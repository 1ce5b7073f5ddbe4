package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * This class represents the BaseFood object.<br/><br/>
 */
public class BaseFood implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String foodId;

	private String kitchenId;

	private String chefId;

	private String name;

	private BigDecimal price;

	private String special;

	private String taste;

	private String decription;

	private int salesCount;

	private String images;

	/**
	 * @return the foodId
	 */
	public String getFoodId() {
		return foodId;
	}

	/**
	 * @param foodId the foodId to set
	 */
	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	/**
	 * @return the kitchenId
	 */
	public String getKitchenId() {
		return kitchenId;
	}

	/**
	 * @param kitchenId the kitchenId to set
	 */
	public void setKitchenId(String kitchenId) {
		this.kitchenId = kitchenId;
	}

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
	 * @return the price
	 */
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * @return the special
	 */
	public String getSpecial() {
		return special;
	}

	/**
	 * @param special the special to set
	 */
	public void setSpecial(String special) {
		this.special = special;
	}

	/**
	 * @return the taste
	 */
	public String getTaste() {
		return taste;
	}

	/**
	 * @param taste the taste to set
	 */
	public void setTaste(String taste) {
		this.taste = taste;
	}

	/**
	 * @return the decription
	 */
	public String getDecription() {
		return decription;
	}

	/**
	 * @param decription the decription to set
	 */
	public void setDecription(String decription) {
		this.decription = decription;
	}

	/**
	 * @return the salesCount
	 */
	public int getSalesCount() {
		return salesCount;
	}

	/**
	 * @param salesCount the salesCount to set
	 */
	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	/**
	 * @return the images
	 */
	public String getImages() {
		return images;
	}

	/**
	 * @param images the images to set
	 */
	public void setImages(String images) {
		this.images = images;
	}
}
