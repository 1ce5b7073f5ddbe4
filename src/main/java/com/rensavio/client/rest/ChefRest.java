/*
 * Declares an empty class; it holds no fields or methods.
 */
package com.rensavio.client.rest;

public class ChefRest {
}
