package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * This class represents the BaseKitchen object.<br/><br/>
 */
public class BaseKitchen implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String kitchenId;

	private String name;

	private String location;

	private Double latitude;

	private Double longitude;

	private String phoneNo;

	/** The id of the kitchen's face ImageFile. */
	private String faceImage;

	/** HH:mm */
	private String bizStartTime;

	/** HH:mm */
	private String bizEndTime;

	/** HH:mm */
	private String shipTime;

	/** Holds "1" (self pickup) and/or "2" (delivery). */
	private String shipMethod;

	/** In metres. */
	private double shipDistance;

	private BigDecimal shipFee;

	private int cometCount;

	private Boolean inService;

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
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the phoneNo
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * @param phoneNo the phoneNo to set
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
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
	 * @return the bizStartTime
	 */
	public String getBizStartTime() {
		return bizStartTime;
	}

	/**
	 * @param bizStartTime the bizStartTime to set
	 */
	public void setBizStartTime(String bizStartTime) {
		this.bizStartTime = bizStartTime;
	}

	/**
	 * @return the bizEndTime
	 */
	public String getBizEndTime() {
		return bizEndTime;
	}

	/**
	 * @param bizEndTime the bizEndTime to set
	 */
	public void setBizEndTime(String bizEndTime) {
		this.bizEndTime = bizEndTime;
	}

	/**
	 * @return the shipTime
	 */
	public String getShipTime() {
		return shipTime;
	}

	/**
	 * @param shipTime the shipTime to set
	 */
	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}

	/**
	 * @return the shipMethod
	 */
	public String getShipMethod() {
		return shipMethod;
	}

	/**
	 * @param shipMethod the shipMethod to set
	 */
	public void setShipMethod(String shipMethod) {
		this.shipMethod = shipMethod;
	}

	/**
	 * @return the shipDistance
	 */
	public double getShipDistance() {
		return shipDistance;
	}

	/**
	 * @param shipDistance the shipDistance to set
	 */
	public void setShipDistance(double shipDistance) {
		this.shipDistance = shipDistance;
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
	 * @return the cometCount
	 */
	public int getCometCount() {
		return cometCount;
	}

	/**
	 * @param cometCount the cometCount to set
	 */
	public void setCometCount(int cometCount) {
		this.cometCount = cometCount;
	}

	/**
	 * @return the inService
	 */
	public Boolean getInService() {
		return inService;
	}

	/**
	 * @param inService the inService to set
	 */
	public void setInService(Boolean inService) {
		this.inService = inService;
	}
}
