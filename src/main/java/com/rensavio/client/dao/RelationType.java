package com.rensavio.client.dao;

/**
 * This class represents the RelationType object.<br/><br/>
 *
 */
public enum RelationType {
	/**
	 * This is the value of Relation.type(). Every relation in the domain classes uses AGGREGATION.
	 */
	REFERENCE, 
	AGGREGATION, 
	COMPOSITION
}
