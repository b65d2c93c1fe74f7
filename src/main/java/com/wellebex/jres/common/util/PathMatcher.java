/*
 * Declares path pattern operations: detecting patterns, full and prefix matching, and extracting
 * the matched part of a path.
 */
package com.wellebex.jres.common.util;

public interface PathMatcher
{
    public boolean isPattern(String path);

    public boolean match(String pattern, String path);

    public boolean matchStart(String pattern, String path);

    public String extractPathWithinPattern(String pattern, String path);
    
}
