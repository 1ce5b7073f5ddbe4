package com.rensavio.client.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class represents the Key annotation: it marks the primary key field of a domain object.<br/>
 * CsDao matches stored records by this field's name, so the field carries no fieldName renaming.<br/><br/>
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
}
