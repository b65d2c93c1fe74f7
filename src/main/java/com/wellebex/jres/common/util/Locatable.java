/*
 * Marks objects that can report a Location through getLocation.
 */
package com.wellebex.jres.common.util;

public interface Locatable
{
    public Location getLocation();
}
