/*
 * Describes a resource by URL, name, path and locale, with lookups that return a localized
 * resource or one found by relative name.
 */
package com.wellebex.jres.common.util;

import java.net.URL;
import java.util.Locale;

public interface Resource
{
    public URL getResourceURL();

    public String getName();

    public Resource getLocalization(Locale locale);

    public Resource getRelativeResource(String name);

    public String getPath();

    public Locale getLocale();
}
