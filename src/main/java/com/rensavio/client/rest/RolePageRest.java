/*
 * Declares an empty public class with no members at all.
 */
package com.rensavio.client.rest;

public class RolePageRest {
}
