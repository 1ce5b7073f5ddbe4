package com.rensavio.client.domain;

import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseClientUser;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents the ClientUser object.<br/><br/>
 */
public class ClientUser extends BaseClientUser implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * multi=true pairs with the List field, so this relation holds many Address records.
	 */
	@Relation(fieldName = "addresses", type = RelationType.AGGREGATION, target = "Address", multi = true)
	private List<Address> addresses;
	
	/**
	 * A single related Device, since multi=false matches the non-list field.
	 */
	@Relation(fieldName = "device", type = RelationType.AGGREGATION, target = "Device", multi = false)
	private Device device;
	
	/**
	 * The stored name is user_face, while the Java field is userFace. The annotation value is the
	 * one that defines the relation name.
	 */
	@Relation(fieldName = "user_face", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile userFace;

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
	 * @return the device
	 */
	public Device getDevice() {
		return device;
	}
	/**
	 * @param device the device to set
	 */
	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * @return the addresses
	 */
	public List<Address> getAddresses() {
		return addresses;
	}
	/**
	 * @param addresses the addresses to set
	 */
	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}
}
