package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseMessage;

import java.io.Serializable;

/**
 * This class represents the Message object.<br/><br/>
 */
public class Message extends BaseMessage implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
