/*
 * Stand-in for the platform's cache constant (the platform is not to be had here).
 * What HSCacheManager.monitor reports on; the program names no value of it.
 */
package com.wellebex.jrescloud.cache.constant;

public enum MonitorType {
}
