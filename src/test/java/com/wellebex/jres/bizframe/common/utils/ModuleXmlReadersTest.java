/*
 * Reads module, function set and default menu XML through AllXmlUtils, and the flattened
 * permission rows through PermissionGenerate. The first source is the config files on the test
 * classpath, where the expected values match those files: modules BASE_FUND_INFO and BASE_HOLIDAY
 * and function set FS_BASE_QUERY. The second is a jar built in a temporary folder and made visible
 * only through the thread context class loader. The jar test relies on the readers finding config/
 * through that loader, and it restores the previous loader afterwards.
 */
package com.wellebex.jres.bizframe.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wellebex.jres.bizframe.common.xmlutils.module.BaseModule;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseSubSystem;
import com.wellebex.jres.bizframe.common.xmlutils.module.DefaultMenu;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSet;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSetList;

/**
 * The module XML readers on the files the program ships under config/, and on the same kind of files packed in a jar
 * (as the program runs from one).
 */
class ModuleXmlReadersTest {

    @Test
    void shippedFilesGiveModulesFunctionSetsAndDefaultMenus() throws Exception {
        BaseSubSystem all = AllXmlUtils.getAllModule();
        // Modules come back in the order the files list them, so index 0 below is BASE_FUND_INFO.
        assertEquals("[BASE_FUND_INFO, BASE_HOLIDAY]", all.getModuleList().stream().map(BaseModule::getCode).collect(Collectors.toList()).toString());
        BaseModule fund = all.getModuleList().get(0);
        assertEquals("/base/fundInfo", fund.getUrl());
        // Action index 1 of the fund module is "edit", and its first API carries function id
        // 620102.
        assertEquals("edit", fund.getActionList().get(1).getCode());
        assertEquals("620102", fund.getActionList().get(1).getApiList().get(0).getFuncID());

        FunctionSetList sets = AllXmlUtils.getFunctionSetListXmlList();
        FunctionSet set = sets.getGroupList().get(0).getFunctionSetList().get(0);
        assertEquals("FS_BASE_QUERY", set.getCode());
        // The second module in the set grants only the "query" action.
        assertEquals("[query]", set.getModuleList().get(1).getActions().toString());

        // Default menus are read from a path given relative to the classpath.
        DefaultMenu menu = AllXmlUtils.getDefaultMenuXmlList("menuConf/DefaultMenu.xml").getDefaultmenuList().get(0);
        assertEquals("Basic data", menu.getName());
        assertEquals("Holiday calendar", menu.getDeflaultMoudleList().get(1).getName());
        // sortId comes back as an Integer, so the check compares Integer.valueOf(2) and not a
        // string.
        assertEquals(Integer.valueOf(2), menu.getDeflaultMoudleList().get(1).getSortId());
        // The menu list from getMenuXmlList names the same holiday module at index 1.
        assertEquals("BASE_HOLIDAY", AllXmlUtils.getMenuXmlList().getMenuList().get(0).getDeflaultMoudleList().get(1).getCode());
    }

    @Test
    void permissionRowsAreOnePerApiAndOnePerFunctionSetAction() {
        // One row for each API of each action: two for the fund module and one for the holiday
        // module, in file order.
        assertEquals("BASE_FUND_INFO/query/620101, BASE_FUND_INFO/edit/620102, BASE_HOLIDAY/query/620201",
                PermissionGenerate.getModuleservicelist().stream().map(m -> m.getModuleCode() + "/" + m.getActionCode() + "/" + m.getFunctionId())
                        .collect(Collectors.joining(", ")));
        // One row for each module action of each function set, labelled with its group caption
        // "Base queries".
        assertEquals("Base queries/FS_BASE_QUERY/BASE_FUND_INFO/query, Base queries/FS_BASE_QUERY/BASE_HOLIDAY/query",
                PermissionGenerate.getFunsetmodulelist().stream().map(f -> f.getGroupName() + "/" + f.getFunsetCode() + "/" + f.getModuleCode() + "/" + f.getActionCode())
                        .collect(Collectors.joining(", ")));
    }

    @Test
    void filesPackedInAJarAreReadAndAMissingSubsystemAddsNothing(@TempDir Path dir) throws Exception {
        File jar = dir.resolve("conf.jar").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            // The conf names two subsystem files, but the jar holds no Missing.xml; the modules
            // read must still be just the two from JarModule.xml.
            put(zip, "config/ModuleConf.xml", "<ModuleConf><SubSystem FileName=\"JarModule.xml\"/><SubSystem FileName=\"Missing.xml\"/></ModuleConf>");
            put(zip, "config/JarModule.xml", "<SubSystem><Module Id=\"JAR_M1\" Name=\"m1\"/><Module Id=\"JAR_M2\" Name=\"m2\"/></SubSystem>");
            // One group holding one function set, JAR_FS, which the reader should return in place
            // of the shipped set.
            put(zip, "config/FuncSetConf.xml", "<FunctionSetList><Group Caption=\"g\"><FunctionSet Code=\"JAR_FS\"/></Group></FunctionSetList>");
        }
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // The null parent leaves the loader unable to see the test classpath, so only the jar's
        // config/ files can be found.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
            Thread.currentThread().setContextClassLoader(loader);
            List<String> codes = AllXmlUtils.getAllModule().getModuleList().stream().map(BaseModule::getCode).collect(Collectors.toList());
            assertEquals("[JAR_M1, JAR_M2]", codes.toString());
            assertEquals("JAR_FS", AllXmlUtils.getFunctionSetListXmlList().getGroupList().get(0).getFunctionSetList().get(0).getCode());
        } finally {
            // Restored in finally, so later tests read the shipped files again even when an
            // assertion here fails.
            Thread.currentThread().setContextClassLoader(before);
        }
    }

    /**
     * Writes one jar entry with the given text encoded in UTF-8, and closes the entry before the
     * next one is started.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
