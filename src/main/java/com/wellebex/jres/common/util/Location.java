/*
 * Describes a place as a Resource plus a position string.
 */
package com.wellebex.jres.common.util;

public interface Location
{
    public Resource getResource();

    public String getPosition();
}
