/*
 * Locates a web application's classes and lib directories on disk, and lists classpath roots, by
 * asking class loaders for the resources "" and "/" and for manifests. setClassLoader must be
 * called before any lookup, because the scanning methods call getResources on that loader.
 * getClassesPath accepts only a path ending in /classes/ with a lib directory beside it under
 * WEB-INF, and getLibPath is derived from that result. Results are cached in unsynchronized static
 * fields; a null result is not cached, so the search repeats on the next call.
 */
package com.wellebex.jres.common.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassPathUtil
{

    /**
     * While this is null, getAllClassesPath and getClassesPath throw NullPointerException on their
     * first getResources call.
     */
    private static ClassLoader classLoader;

    public static ClassLoader getClassLoader()
    {
        return classLoader;
    }

    public static void setClassLoader(ClassLoader classLoader)
    {
        ClassPathUtil.classLoader = classLoader;
    }

    /**
     * Cache for getClassesPath; it stays null until a search succeeds.
     */
    private static String classPath;

    private static String libPath;

    private static String sysVarSeperator = ";";

    /**
     * The separator starts as ';' and is switched to ':' when os.name does not contain "windows"
     * in any letter case. The shared field keeps ':' from then on.
     */
    public static String getSysVarSeperator()
    {
        String osName = System.getProperty("os.name");
        if (osName.toLowerCase().indexOf("windows") == -1)
        {
            sysVarSeperator = ":";
        }

        return sysVarSeperator;
    }

    /**
     * Collects roots without filtering: directories from the configured loader for "" and then
     * "/", then the directory of each manifest seen by the context loader. Directory entries get a
     * trailing slash, and duplicates are kept.
     */
    public static List<String> getAllClassesPath()
    {
        List<String> returnStrings = new ArrayList<String>();
        String path = "";
        try
        {
            Enumeration<URL> urls = getClassLoader().getResources("");
            while (urls.hasMoreElements())
            {
                path = URLDecoder.decode(urls.nextElement().getFile(), "UTF-8");
                if (!path.endsWith("/")){
                    path += "/";
                }
                returnStrings.add(path);
            }
            urls = getClassLoader().getResources("/");
            while (urls.hasMoreElements())
            {
                path = URLDecoder.decode(urls.nextElement().getFile(), "UTF-8");
                if (!path.endsWith("/")){
                    path += "/";
                }
                returnStrings.add(path);
            }

            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> urlsJar = loader.getResources("META-INF/MANIFEST.MF");
            while(urlsJar.hasMoreElements())
            {
                path = URLDecoder.decode(urlsJar.nextElement().getFile(), "UTF-8");
                // For example, "file:/app/lib/a.jar!/META-INF/MANIFEST.MF" splits to
                // "file:/app/lib/a.jar", is cut after the last slash to "file:/app/lib/", and is
                // then taken from the first slash to give "/app/lib/".
                path = path.split("!")[0];
                path = path.substring(0, path.lastIndexOf("/")+1);
                path = path.substring(path.indexOf("/"), path.length());
                returnStrings.add(path);
            }
        }
        catch (IOException e)
        {
            // On an I/O failure, the paths gathered so far are still returned.
            e.printStackTrace();
        }

        return returnStrings;
    }

    /**
     * Tries four sources in order and stops at the first hit: the configured loader with "" and
     * then "/", then the context loader with "" and then "/".
     */
    public static String getClassesPath()
    {

        if (classPath == null)
        {
            String path = null;
            try
            {
                Enumeration<URL> urls = getClassLoader().getResources("");
                while (urls.hasMoreElements())
                {
                    path = URLDecoder.decode(urls.nextElement().getFile(), "UTF-8");
                    if (!path.endsWith("/")){
                        path += "/";
                    }
                    if (path.endsWith("/classes/") && checkForJres(path))
                    {
                        classPath = path;
                        break;
                    }
                }
                if (classPath == null)
                {
                    urls = getClassLoader().getResources("/");
                    while (urls.hasMoreElements())
                    {
                        path = URLDecoder.decode(urls.nextElement().getFile(), "UTF-8");
                        if (!path.endsWith("/")){
                            path += "/";
                        }
                        if (path.endsWith("/classes/") && checkForJres(path))
                        {
                            classPath = path;
                            break;
                        }
                    }
                }
                
                if (classPath == null)
                {
                    urls = Thread.currentThread().getContextClassLoader().getResources("");
                    while (urls.hasMoreElements())
                    {
                        path = URLDecoder.decode(urls.nextElement().getFile(), "UTF-8");
                        if (!path.endsWith("/")){
                            path += "/";
                        }
                        if (path.endsWith("/classes/") && checkForJres(path))
                        {
                            classPath = path;
                            break;
                        }
                    }
                }
                if (classPath == null)
                {
                    urls = Thread.currentThread().getContextClassLoader().getResources("/");
                    while (urls.hasMoreElements())
                    {
                        path = URLDecoder.decode(urls.nextElement().getFile(), "UTF-8");
                        if (!path.endsWith("/")){
                            path += "/";
                        }
                        if (path.endsWith("/classes/") && checkForJres(path))
                        {
                            classPath = path;
                            break;
                        }
                    }
                }
            }
            catch (IOException e)
            {
                // The error is only printed; classPath stays null, so the next call searches
                // again.
                e.printStackTrace();
            }
        }

        return classPath;
    }

    /**
     * Returns true when the path, with /classes/ swapped for /ares-src/, names an existing file.
     */
    private static boolean checkForAres(String path)
    {
        boolean flag = false;

        String srcPath = path.replace("/classes/", "/ares-src/");
        File file = new File(srcPath);
        if (file.exists())
        {
            flag = true;
        }
        return flag;
    }

    /**
     * For example, "/app/WEB-INF/classes/" maps to "/app/WEB-INF/lib/". If that exists, its parent
     * "/app/WEB-INF" gains a slash and ends with WEB-INF/, so the result is true. String.replace
     * swaps every /classes/ occurrence in the path.
     */
    private static boolean checkForJres(String path)
    {

        boolean flag = false;

        String srcPath = path.replace("/classes/", "/lib/");
        File file = new File(srcPath);
        if (file.exists())
        {
            File web_inf_file = file.getParentFile();
        	String web_inf_file_path = web_inf_file.toString();
            // File.toString drops the trailing separator, so one is added back before the WEB-INF/
            // suffix test.
            if (!web_inf_file_path.endsWith("/")){
            	web_inf_file_path += "/";
            } else if(web_inf_file_path.endsWith("\\")){

            	 web_inf_file_path=web_inf_file_path.substring(0,web_inf_file_path.length()-1)+"/"; 
            
            }
        	if ( web_inf_file.exists() && web_inf_file_path.endsWith("WEB-INF/")  ){
        	    flag = true;
        	}
        }
        return flag;
    }

    /**
     * Applies the same /classes/ to /lib/ swap to getClassesPath. The result stays null, and is
     * retried on a later call, when no classes path is found or the lib path does not exist.
     */
    public static String getLibPath()
    {
        if (libPath == null)
        {
            String path = getClassesPath();
            if (path != null)
            {
                path = path.replace("/classes/", "/lib/");
                File file = new File(path);
                if (file.exists())
                {
                    libPath = path;
                }
            }
        }

        return libPath;
    }
}
