package com.rensavio.client.utils;

import com.rensavio.client.dao.Key;

import java.lang.reflect.Field;

/**
 * Reads the dao annotations of the domain classes.
 *
 */
public class AnnotationUtil {

	/** Get the field that carries @Key in the class or its superclasses.<br/>
	 * @param c Object's class.
	 * @return  the key field, or null when there is none.<br/><br/>
	 * */
	public static Field getKeyField(Class<?> c) {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			for (Field field : k.getDeclaredFields()) {
				if (field.isAnnotationPresent(Key.class))
					return field;
			}
		}
		return null;
	}
}
