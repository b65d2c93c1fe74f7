/*
 * Supplies primary-key values; findSPK returns a new random UUID string on each call.
 */
package com.wellebex.jres.common.util;

import java.util.UUID;

public class GeneratorPK
{
    public static final long serialVersionUID = 1L;

    public static synchronized int findLPK()
    {
        int lPK = 0;
        return lPK;
    }

    public static String findSPK()
    {
        return UUID.randomUUID().toString();
    }
}
