package com.rensavio.client.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class represents the collection annotation of a json object.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Collection {
	/** The local database.<br/><br/> */
	String dataBase();
	/** The collection name.<br/><br/> */
	String name();
	
}
