package com.rensavio.client.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class represents the DBField object.
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DBField {

	/** The field's name.<br/><br/> */
	String fieldName();
	/** The field's type.<br/><br/> */
	Class<?> type() default String.class;
	/** The field's min length value.<br/>
	 *  The default value is 24.<br/><br/> */
	int minLength() default 24;
	/** The field's max length value.<br/>
	 *  The default value is 24.<br/><br/> */
	int maxLength() default 24;
	/** The field's min numeric value.<br/>
	 *  The default value is {@link Double#MIN_VALUE}.<br/><br/> */
	double minValue() default Double.MIN_VALUE;
	/** The field's max numeric value.<br/>
	 *  The default value is {@link Double#MAX_VALUE}.<br/><br/> */
	double maxValue() default Double.MAX_VALUE;
	/** The field's partten.<br/>
	 *  The default value is "".<br/><br/> */
	String partten() default "";
}
