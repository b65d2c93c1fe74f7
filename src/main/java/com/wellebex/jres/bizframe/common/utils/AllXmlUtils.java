/*
 * Loads the framework's XML configuration files, each read as GBK text and turned into a bean by
 * XmlBeanUtil.xmlToBean. Most loaders read a fixed name under the classpath folder config/. When
 * that file is absent they log it and return a fresh empty bean. The subsystem loader can also
 * take a file-system path, and it returns null instead. getAllModule chains two loaders: it reads
 * ModuleConf.xml for the subsystem list, then loads each subsystem's file and merges their modules
 * into one result.
 */
package com.wellebex.jres.bizframe.common.utils;

import com.wellebex.jres.bizframe.common.xmlparse.util.XmlBeanUtil;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseModule;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseSubSystem;
import com.wellebex.jres.bizframe.common.xmlutils.module.DefaultMenuRoot;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSetList;
import com.wellebex.jres.bizframe.common.xmlutils.module.MenuConf;
import com.wellebex.jres.bizframe.common.xmlutils.module.ModuleConf;
import com.wellebex.jres.bizframe.common.xmlutils.module.SubSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * 描述：方案和模块
 */
public class AllXmlUtils {

    private static Logger log = LoggerFactory.getLogger(AllXmlUtils.class);
    /**
     * Classpath folder that the resource names here are joined to; getBasedataModuleXmlList uses
     * it only when its argument is not an existing file.
     */
    public static final String PATH = "config/";

    /***
     * 方案 xmlList
     * 
     * @return
     * @throws Exception
     */
    public static FunctionSetList getFunctionSetListXmlList() throws Exception {
        String funcSetViewXmlData = "";
        // A missing file yields this empty bean, not null, so callers can ask it for its lists
        // straight away.
        FunctionSetList functionSetList = new FunctionSetList();
        Resource res = new ClassPathResource(PATH + "FuncSetConf.xml");
        if (res.exists()) {
            funcSetViewXmlData = readGbk(res);
            // Nothing here catches, so whatever the read or xmlToBean throws reaches the caller
            // through the declared Exception.
            functionSetList = (FunctionSetList) XmlBeanUtil.xmlToBean(
                    funcSetViewXmlData, FunctionSetList.class);
        } else {
            log.info("FuncSetConf.xml文件不存在");
        }
        return functionSetList;
    }

    /***
     * 模块 xmllist
     * 
     * @return
     * @throws Exception
     */
    public static ModuleConf getModuleConfXmlList() throws Exception {
        String moduleConfViewXmlData = "";
        ModuleConf moduleConfList = new ModuleConf();
        Resource res = new ClassPathResource(PATH + "ModuleConf.xml");
        if (res.exists()) {
            moduleConfViewXmlData = readGbk(res);
            moduleConfList = (ModuleConf) XmlBeanUtil.xmlToBean(moduleConfViewXmlData,
                    ModuleConf.class);
        } else {
            log.info("ModuleConf.xml文件不存在");
        }
        return moduleConfList;
    }

    /***
     * 基础数据模块xmlList
     * 
     * @return
     * @throws Exception
     */
    public static BaseSubSystem getBasedataModuleXmlList(String filePath) throws Exception {
        String basedataModuleData = "";
        // Unlike the other loaders this one starts from null, so a missing file gives null;
        // getAllModule and PermissionGenerate check for that before use.
        BaseSubSystem baseSubSystem = null;
        // A path that is no file is taken as a name under the classpath folder config/.
        Resource res = new File(filePath).exists() ? new FileSystemResource(filePath) : new ClassPathResource(PATH + filePath);
        if (res.exists()) {
            basedataModuleData = readGbk(res);
            baseSubSystem = (BaseSubSystem) XmlBeanUtil.xmlToBean(basedataModuleData,
                    BaseSubSystem.class);
        } else {
            log.info("文件不存在");
        }
        return baseSubSystem;
    }

    /***
     * 菜单 xmlList
     * 
     * @return
     * @throws Exception
     */
    public static MenuConf getMenuXmlList() throws Exception {
        String menu = "";
        MenuConf conf = new MenuConf();
        Resource res = new ClassPathResource(PATH + "MenuConf.xml");
        if (res.exists()) {
            menu = readGbk(res);
            conf = (MenuConf) XmlBeanUtil.xmlToBean(menu, MenuConf.class);
        } else {
            log.info("文件不存在");
        }
        return conf;
    }

    /***
     * 菜单 xmlList
     *
     * @return
     * @throws Exception
     */
    public static DefaultMenuRoot getDefaultMenuXmlList(String filePath) throws Exception {
        String defaultMenuData = "";
        DefaultMenuRoot defaultMenuRoot = new DefaultMenuRoot();
        Resource res = new ClassPathResource(PATH + "menuConf/DefaultMenu.xml");
        if (res.exists()) {
            defaultMenuData = readGbk(res);
            defaultMenuRoot = (DefaultMenuRoot) XmlBeanUtil.xmlToBean(defaultMenuData, DefaultMenuRoot.class);
        } else {
            log.info("文件不存在");
        }
        return defaultMenuRoot;
    }
    
    /** The text of a resource, read as GBK; a resource inside a jar has no file, so it is read as a stream. */
    private static String readGbk(Resource res) throws IOException {
        try (InputStream in = res.getInputStream()) {
            return IOUtils.toString(in, "GBK");
        }
    }

    public static String getPrefixFilePath() {
        String filePath = "E:\\workspace\\bizframe.v2.0\\trunk\\Sources\\bizframe2.0\\core\\bizframe-cloud-webapp\\src\\main\\resources\\config\\ModuleConf.xml";
        // Keeps the literal up to and including its last '/'. The literal holds only backslashes,
        // so lastIndexOf gives -1, substring(0, 0) runs and the prefix is the empty string.
        return filePath.substring(0, filePath.lastIndexOf("/") + 1);
    }
    
    /**
     * Appends each file's modules after those of the previous subsystem, in the order
     * ModuleConf.xml lists the subsystems.
     */
    public static BaseSubSystem getAllModule() {
        BaseSubSystem moduleList = new BaseSubSystem();
        List<BaseModule> allModuleList = new ArrayList<BaseModule>();
        // The empty list is attached first, so the returned bean has a list set even when no
        // subsystem loads.
        moduleList.setModuleList(allModuleList);
        BaseSubSystem bsy = null;
        try {
            ModuleConf moduleConf = getModuleConfXmlList();
            // isNotEmpty treats a null list like an empty one, so a missing ModuleConf.xml, which
            // gives an empty bean, just yields no modules.
            if (CollectionUtils.isNotEmpty(moduleConf.getSubSystemList())) {
                for (SubSystem subSystem : moduleConf.getSubSystemList()) {
                    // The subsystem's file name is passed as is, so it is tried as a file path
                    // first and then under config/ on the classpath.
                    bsy = getBasedataModuleXmlList(subSystem.getFileName());
                    if (bsy != null) {
                        moduleList.getModuleList().addAll(bsy.getModuleList());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as one unreadable subsystem file, ends the loop; modules added
            // before it stay in the result, which is still returned.
            log.error("获取所有的模块详情异常：", e);
        }
        return moduleList;
    }
}
