/*
 * Declares an empty public class with no fields or methods.
 */
package com.wellebex.jres.impl.cep.route;

public class RouteNodeTable {
}
