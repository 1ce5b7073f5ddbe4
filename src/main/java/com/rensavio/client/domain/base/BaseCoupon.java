package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * This class represents the BaseCoupon object.<br/><br/>
 */
public class BaseCoupon implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String couponId;

	private BigDecimal amount;

	private int status;

	private String kitchenId;

	private String ktName;

	private String soruce;

	private Date validStart;

	private Date validEnd;

	/**
	 * @return the couponId
	 */
	public String getCouponId() {
		return couponId;
	}

	/**
	 * @param couponId the couponId to set
	 */
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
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
	 * @return the ktName
	 */
	public String getKtName() {
		return ktName;
	}

	/**
	 * @param ktName the ktName to set
	 */
	public void setKtName(String ktName) {
		this.ktName = ktName;
	}

	/**
	 * @return the soruce
	 */
	public String getSoruce() {
		return soruce;
	}

	/**
	 * @param soruce the soruce to set
	 */
	public void setSoruce(String soruce) {
		this.soruce = soruce;
	}

	/**
	 * @return the validStart
	 */
	public Date getValidStart() {
		return validStart;
	}

	/**
	 * @param validStart the validStart to set
	 */
	public void setValidStart(Date validStart) {
		this.validStart = validStart;
	}

	/**
	 * @return the validEnd
	 */
	public Date getValidEnd() {
		return validEnd;
	}

	/**
	 * @param validEnd the validEnd to set
	 */
	public void setValidEnd(Date validEnd) {
		this.validEnd = validEnd;
	}
}
