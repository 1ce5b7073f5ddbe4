package com.rensavio.client.domain;

import com.rensavio.client.domain.base.BasePage;

import java.io.Serializable;

/**
 * This class represents the Page object.<br/><br/>
 */
public class Page extends BasePage implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable while the class is unchanged.
	 */
	static final long serialVersionUID = 1L;

}
