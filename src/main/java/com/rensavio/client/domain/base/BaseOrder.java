package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * This class represents the BaseOrder object.<br/><br/>
 */
public class BaseOrder implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String orderId;

	private String orderNo;

	private String userId;

	private int status;

	private Date orderDate;

	private String payMethod;

	private String ktId;

	private String ktName;

	private String ktImg;

	private String ktPhone;

	private String ktAddress;

	private String cfId;

	private String cfName;

	private String cfImg;

	private BigDecimal totalPrice;

	private BigDecimal shipFee;

	private BigDecimal paidPrice;

	private String couponId;

	/** 1 self pickup, 2 delivery. */
	private int shipMethod;

	private Date shipTime;

	private String shipAddress;

	private String shipPhoneNo;

	private String shipReceiver;

	private String comment;

	private String notes;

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
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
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
	 * @return the orderDate
	 */
	public Date getOrderDate() {
		return orderDate;
	}

	/**
	 * @param orderDate the orderDate to set
	 */
	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * @return the payMethod
	 */
	public String getPayMethod() {
		return payMethod;
	}

	/**
	 * @param payMethod the payMethod to set
	 */
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	/**
	 * @return the ktId
	 */
	public String getKtId() {
		return ktId;
	}

	/**
	 * @param ktId the ktId to set
	 */
	public void setKtId(String ktId) {
		this.ktId = ktId;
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
	 * @return the ktImg
	 */
	public String getKtImg() {
		return ktImg;
	}

	/**
	 * @param ktImg the ktImg to set
	 */
	public void setKtImg(String ktImg) {
		this.ktImg = ktImg;
	}

	/**
	 * @return the ktPhone
	 */
	public String getKtPhone() {
		return ktPhone;
	}

	/**
	 * @param ktPhone the ktPhone to set
	 */
	public void setKtPhone(String ktPhone) {
		this.ktPhone = ktPhone;
	}

	/**
	 * @return the ktAddress
	 */
	public String getKtAddress() {
		return ktAddress;
	}

	/**
	 * @param ktAddress the ktAddress to set
	 */
	public void setKtAddress(String ktAddress) {
		this.ktAddress = ktAddress;
	}

	/**
	 * @return the cfId
	 */
	public String getCfId() {
		return cfId;
	}

	/**
	 * @param cfId the cfId to set
	 */
	public void setCfId(String cfId) {
		this.cfId = cfId;
	}

	/**
	 * @return the cfName
	 */
	public String getCfName() {
		return cfName;
	}

	/**
	 * @param cfName the cfName to set
	 */
	public void setCfName(String cfName) {
		this.cfName = cfName;
	}

	/**
	 * @return the cfImg
	 */
	public String getCfImg() {
		return cfImg;
	}

	/**
	 * @param cfImg the cfImg to set
	 */
	public void setCfImg(String cfImg) {
		this.cfImg = cfImg;
	}

	/**
	 * @return the totalPrice
	 */
	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * @return the shipFee
	 */
	public BigDecimal getShipFee() {
		return shipFee;
	}

	/**
	 * @param shipFee the shipFee to set
	 */
	public void setShipFee(BigDecimal shipFee) {
		this.shipFee = shipFee;
	}

	/**
	 * @return the paidPrice
	 */
	public BigDecimal getPaidPrice() {
		return paidPrice;
	}

	/**
	 * @param paidPrice the paidPrice to set
	 */
	public void setPaidPrice(BigDecimal paidPrice) {
		this.paidPrice = paidPrice;
	}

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
	 * @return the shipMethod
	 */
	public int getShipMethod() {
		return shipMethod;
	}

	/**
	 * @param shipMethod the shipMethod to set
	 */
	public void setShipMethod(int shipMethod) {
		this.shipMethod = shipMethod;
	}

	/**
	 * @return the shipTime
	 */
	public Date getShipTime() {
		return shipTime;
	}

	/**
	 * @param shipTime the shipTime to set
	 */
	public void setShipTime(Date shipTime) {
		this.shipTime = shipTime;
	}

	/**
	 * @return the shipAddress
	 */
	public String getShipAddress() {
		return shipAddress;
	}

	/**
	 * @param shipAddress the shipAddress to set
	 */
	public void setShipAddress(String shipAddress) {
		this.shipAddress = shipAddress;
	}

	/**
	 * @return the shipPhoneNo
	 */
	public String getShipPhoneNo() {
		return shipPhoneNo;
	}

	/**
	 * @param shipPhoneNo the shipPhoneNo to set
	 */
	public void setShipPhoneNo(String shipPhoneNo) {
		this.shipPhoneNo = shipPhoneNo;
	}

	/**
	 * @return the shipReceiver
	 */
	public String getShipReceiver() {
		return shipReceiver;
	}

	/**
	 * @param shipReceiver the shipReceiver to set
	 */
	public void setShipReceiver(String shipReceiver) {
		this.shipReceiver = shipReceiver;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}
}
