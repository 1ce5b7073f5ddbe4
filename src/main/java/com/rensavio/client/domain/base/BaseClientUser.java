package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents the BaseClientUser object.<br/><br/>
 */
public class BaseClientUser implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String userId;

	private String userName;

	private String phoneNo;

	private String password;

	/** 3 marks the logged-in user. */
	private int status;

	/** 0 female, 1 male. Starts at -1: a negative gender means "not changed". */
	private int gender = -1;

	private Date birthDay;

	/** The id of the user's face ImageFile. */
	private String faceImage;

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
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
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
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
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
	 * @return the gender
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * @return the birthDay
	 */
	public Date getBirthDay() {
		return birthDay;
	}

	/**
	 * @param birthDay the birthDay to set
	 */
	public void setBirthDay(Date birthDay) {
		this.birthDay = birthDay;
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
}
