package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;

/**
 * This class represents the BaseImageFile object.<br/><br/>
 */
public class BaseImageFile implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String imageFileId;

	/** The media file name the server serves the image under. */
	private String imageUrl;

	private String imageType;

	private int imageWidth;

	private int imageHeight;

	private int status;

	/**
	 * @return the imageFileId
	 */
	public String getImageFileId() {
		return imageFileId;
	}

	/**
	 * @param imageFileId the imageFileId to set
	 */
	public void setImageFileId(String imageFileId) {
		this.imageFileId = imageFileId;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the imageType
	 */
	public String getImageType() {
		return imageType;
	}

	/**
	 * @param imageType the imageType to set
	 */
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * @param imageWidth the imageWidth to set
	 */
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * @param imageHeight the imageHeight to set
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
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
}
