/*
 * Maps classes to values and looks up a value by an object's runtime type. Entries are kept in
 * insertion order and are never replaced, so the first registered class that the object is an
 * instance of wins, including superclasses and interfaces. A null key or no match returns null.
 * Both methods synchronize on the matcher.
 */
package com.wellebex.jres.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassMatcher
{
    public synchronized void put(Class key, Object value)
    {
        _patterns.add(new ClassEntry(key, value));
    }

    public synchronized Object get(Object key)
    {
        if (key != null)
        {
            Class cKey = key.getClass();

            Iterator<ClassEntry> iter = _patterns.iterator();
            while (iter.hasNext())
            {
                ClassEntry entry = iter.next();

                if (entry.getClazz().isAssignableFrom(cKey))
                    return entry.getValue();
            }
        }
        return null;
    }

    private static class ClassEntry
    {
        private final Class _clazz;
        private final Object _value;
        public ClassEntry(Class clazz, Object value)
        {
            _clazz = clazz;
            _value = value;
        }

        public Class getClazz()
        {
            return _clazz;
        }

        public Object getValue()
        {
            return _value;
        }
    }
    private final List<ClassEntry> _patterns = new ArrayList<ClassEntry>();
}
