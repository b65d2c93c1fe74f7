/*
 * Holds one shared, mutable static counter named concurrent.
 */
package com.wellebex.jres.common.util;

public class ApplicationInfo {
    public static long concurrent = 0;

}
