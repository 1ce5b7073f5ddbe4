package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;

/**
 * This class represents the BaseBill object.<br/><br/>
 */
public class BaseBill implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String billId;

	/**
	 * @return the billId
	 */
	public String getBillId() {
		return billId;
	}

	/**
	 * @param billId the billId to set
	 */
	public void setBillId(String billId) {
		this.billId = billId;
	}
}
