/*
 * Empty marker interface: it declares no methods, so any class may implement it.
 */
package com.wellebex.jres.interfaces.share.pool;

public interface ICondition {             
}
