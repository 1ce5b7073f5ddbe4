package com.rensavio.client.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class represents the Relation object.
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Relation {
	/** The field's name.<br/><br/> */
	String fieldName();
	/** The field's target collection name.<br/>
	 *  The default value is "".<br/><br/> */
	String target() default "";
	/** Whether the field holds more than one related object.<br/>
	 *  The default value is false.<br/><br/> */
	boolean multi() default false;
	/** The relation type.<br/><br/> */
	RelationType type();
}
