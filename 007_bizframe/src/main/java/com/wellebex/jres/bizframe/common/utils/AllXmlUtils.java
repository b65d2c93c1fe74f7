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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 描述：方案和模块
 */
public class AllXmlUtils {

    /**
     * Shared by all static helpers below; messages go through SLF4J to whatever backend is bound.
     */
    private static Logger log = LoggerFactory.getLogger(AllXmlUtils.class);
    /**
     * Classpath folder prefix for the fixed config files and for each subsystem's FileName from
     * ModuleConf.xml.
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
        FunctionSetList functionSetList = new FunctionSetList();
        String fc = "";
        Resource res = new ClassPathResource(PATH + "FuncSetConf.xml");
        if (res.exists()) {
            // getFile() needs the resource to exist on the file system. A classpath entry packed
            // inside a jar throws here, and the exception reaches the caller.
            fc = res.getFile().getAbsolutePath();
        }
        // If the resource was absent, fc is still "", and new File("") never exists, so this falls
        // through to the log branch.
        if (new File(fc).exists()) {
            // The files are read as GBK; a file saved in another encoding would garble non-ASCII
            // text before it is parsed.
            funcSetViewXmlData = FileUtils.readFileToString(new File(fc), "GBK");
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
        String mc = "";
        Resource res = new ClassPathResource(PATH + "ModuleConf.xml");
        if (res.exists()) {
            mc = res.getFile().getAbsolutePath();
        }
        if (new File(mc).exists()) {
            moduleConfViewXmlData = FileUtils.readFileToString(new File(mc), "GBK");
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
        BaseSubSystem baseSubSystem = null;
        String mc = filePath;
        if (new File(mc).exists()) {
            basedataModuleData = FileUtils.readFileToString(new File(mc), "GBK");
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
        String mc = "";
        Resource res = new ClassPathResource(PATH + "MenuConf.xml");
        if (res.exists()) {
            mc = res.getFile().getAbsolutePath();
        }
        if (new File(mc).exists()) {
            menu = FileUtils.readFileToString(new File(mc), "GBK");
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
        String mc = "";
        Resource res = new ClassPathResource(PATH + "menuConf/DefaultMenu.xml");
        if (res.exists()) {
            mc = res.getFile().getAbsolutePath();
        }
        if (new File(mc).exists()) {
            defaultMenuData = FileUtils.readFileToString(new File(mc), "GBK");
            defaultMenuRoot = (DefaultMenuRoot) XmlBeanUtil.xmlToBean(defaultMenuData, DefaultMenuRoot.class);
        } else {
            log.info("文件不存在");
        }
        return defaultMenuRoot;
    }
    
    public static String getPrefixFilePath() {
        String filePath = "E:\\workspace\\bizframe.v2.0\\trunk\\Sources\\bizframe2.0\\core\\bizframe-cloud-webapp\\src\\main\\resources\\config\\ModuleConf.xml";
        // Keeps everything up to and including the last '/'. For a path with no '/', lastIndexOf
        // gives -1, so the cut is at index 0.
        return filePath.substring(0, filePath.lastIndexOf("/") + 1);
    }
    
    /**
     * Merges the modules of every subsystem listed in ModuleConf.xml into one list. Any exception
     * is logged, and whatever was gathered up to that point is returned.
     */
    public static BaseSubSystem getAllModule() {
        BaseSubSystem moduleList = new BaseSubSystem();
        List<BaseModule> allModuleList = new ArrayList<BaseModule>();
        moduleList.setModuleList(allModuleList);
        BaseSubSystem bsy = null;
        try {
            ModuleConf moduleConf = getModuleConfXmlList();
            if (CollectionUtils.isNotEmpty(moduleConf.getSubSystemList())) {
                String filePath = "";
                for (SubSystem subSystem : moduleConf.getSubSystemList()) {
                    Resource res = new ClassPathResource(PATH + subSystem.getFileName());
                    if (res.exists()) {
                        // filePath is declared outside the loop, so it keeps its last value when a
                        // subsystem's resource does not exist.
                        filePath = res.getFile().getAbsolutePath();
                    }
                    bsy = getBasedataModuleXmlList(filePath);
                    // getBasedataModuleXmlList returns null when the file is absent; that
                    // subsystem is skipped.
                    if (bsy != null) {
                        moduleList.getModuleList().addAll(bsy.getModuleList());
                    }
                }
            }
        } catch (Exception e) {
            log.error("获取所有的模块详情异常：", e);
        }
        return moduleList;
    }
}
