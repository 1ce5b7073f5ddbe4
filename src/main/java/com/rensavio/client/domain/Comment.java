package com.rensavio.client.domain;

import com.rensavio.client.dao.DBField;
import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseComment;

import java.io.Serializable;

/**
 * This class represents the Comment object.<br/>
 *
 */
public class Comment extends BaseComment implements Serializable {

	/**
	 * (The unique ID of this class.)<br/>
	 * <br/>
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Here the stored name matches the Java field. The field holds one related ImageFile.
	 */
	@Relation(fieldName="userFace", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile userFace;
	
	/**
	 * Only fieldName and type are set. Length, numeric range and partten all keep the DBField
	 * defaults.
	 */
	@DBField(fieldName = "userName", type = String.class)
	private String userName;
	
	/**
	 * @return the userFace
	 */
	public ImageFile getUserFace() {
		return userFace;
	}

	/**
	 * @param userFace the userFace to set
	 */
	public void setUserFace(ImageFile userFace) {
		this.userFace = userFace;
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
}
