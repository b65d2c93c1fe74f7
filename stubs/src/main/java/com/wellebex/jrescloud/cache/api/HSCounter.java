/*
 * Stand-in for the platform's cache API (the platform is not to be had here).
 * A counter kept in the cache; the program calls none of its members.
 */
package com.wellebex.jrescloud.cache.api;

public interface HSCounter {
}
