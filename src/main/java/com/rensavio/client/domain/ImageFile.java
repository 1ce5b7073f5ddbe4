package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BaseImageFile;

import java.io.Serializable;

/**
 * This class represents the ImageFile object.<br/><br/>
 */
public class ImageFile extends BaseImageFile implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

}
