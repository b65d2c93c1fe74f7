/*
 * Extends Locatable so that a Location can be assigned as well as read.
 */
package com.wellebex.jres.common.util;

public interface LocationHolder extends Locatable
{
    public void setLocation(Location location);
}
