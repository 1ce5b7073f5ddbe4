package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * This class represents the BaseOrderItem object.<br/><br/>
 */
public class BaseOrderItem implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String itemId;

	private String orderId;

	private String foodId;

	private String foodName;

	private String foodImgs;

	private BigDecimal foodPrice;

	private int foodNum;

	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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
	 * @return the foodName
	 */
	public String getFoodName() {
		return foodName;
	}

	/**
	 * @param foodName the foodName to set
	 */
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	/**
	 * @return the foodImgs
	 */
	public String getFoodImgs() {
		return foodImgs;
	}

	/**
	 * @param foodImgs the foodImgs to set
	 */
	public void setFoodImgs(String foodImgs) {
		this.foodImgs = foodImgs;
	}

	/**
	 * @return the foodPrice
	 */
	public BigDecimal getFoodPrice() {
		return foodPrice;
	}

	/**
	 * @param foodPrice the foodPrice to set
	 */
	public void setFoodPrice(BigDecimal foodPrice) {
		this.foodPrice = foodPrice;
	}

	/**
	 * @return the foodNum
	 */
	public int getFoodNum() {
		return foodNum;
	}

	/**
	 * @param foodNum the foodNum to set
	 */
	public void setFoodNum(int foodNum) {
		this.foodNum = foodNum;
	}
}
