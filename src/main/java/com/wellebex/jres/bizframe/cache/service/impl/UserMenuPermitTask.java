/*
 * Builds the map from licensed menu code to menu name under BizConstants.PERMIT_MENU in the shared
 * cache. The map is rebuilt once after construction and again on the permit.menu.cron schedule,
 * which calls init. Menus come either from local ".lic" files (permitCenterModel "2") or from the
 * permit center for each configured product number. Only products whose current time falls between
 * their begin and expire dates contribute.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.common.permit.dto.Menu;
import com.wellebex.jres.bizframe.common.permit.dto.Product;
import com.wellebex.jres.bizframe.common.permit.util.PermitCenterRequestUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * <pre>
 *   用户菜单权限缓存定时
 * </pre>
 *
 */
@Component
@EnableScheduling
public class UserMenuPermitTask {
	
	/**
	 * Supplies the cache handle when LocalCacheManager has none stored under "redis-cache-key".
	 */
	@Autowired
	private HSCacheManager cacheManager;

	// 应用启动后立即执行,并将授权菜单保存到缓存
    @PostConstruct
    public void init() {
    	// When permit_canter_accredit is false (the default), nothing is read or cached, including
    	// on scheduled runs.
    	if(!SysParameterUtil.getBoolProperty("permit_canter_accredit", false)) {
    		return;
    	};
    	LoggerUtils.info(this.getClass(), "授权模块缓存开始...");

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        //获取授权的菜单并缓存
        if(hsCache.exists(BizConstants.PERMIT_MENU)) {
        	// The old map is evicted before the new one is built, so readers find no entry until
        	// the put below.
        	hsCache.evict(BizConstants.PERMIT_MENU);
        }
        Map<String,String> mapMenu = new HashMap<String,String>(); 
       
        // Any mode other than "2", including the default "1", calls the permit center.
        String acquireLicenceModel = SysParameterUtil.getProperty("permitCenterModel","1");
        if("2".equals(acquireLicenceModel)) {
        	   File[] files = readLocaFile();
        	   // Each licence file is read in turn; menu codes seen again in a later file
        	   // overwrite the earlier name.
        	   for(File file:files) {
        		   Product product = PermitCenterRequestUtil.readLocaLicenceApi(file);
        		   if(isOverdue(product)) {
	        		   List<Menu> menuList = product.getMenus();
	        		   if(menuList != null) {
	        			   for(Menu menu:menuList) {
	        				   mapMenu.put(menu.getCode(), menu.getName());
	        			   }
	        		   }
        		   }
        	   }
        }else {
            String productNoStr= SysParameterUtil.getProperty("product_no","");
            
            // product_no is comma-separated, with one permit center call per entry.
            String[] productNos = productNoStr.split(",");
            for(String productNo:productNos) {
            //产品模块授权
           	 Product product = PermitCenterRequestUtil.callPermitCenterApi(productNo);
           	 if(isOverdue(product)) {
              		List<Menu> menuList = product.getMenus();
           	    if(menuList != null) {
           		   for(Menu menu:menuList) {
           			   mapMenu.put(menu.getCode(), menu.getName());
           		   }
           	    }
           	 }
            }
        }
        // Stores the map even when it is empty, so the key exists after every run that passes the
        // flag check.
        hsCache.put(BizConstants.PERMIT_MENU, mapMenu);
        LoggerUtils.info(this.getClass(), "授权模块缓存结束...");
    }

    /**
     * Returns true only for a non-empty product with both dates set and the current time strictly
     * after the begin date and strictly before the expire date.
     */
    public static boolean isOverdue(Product product) {
    	if(!ObjectUtils.isEmpty(product)) {
    		Date nowDate = new Date();
    		Date beginDate = product.getBeginDate();
    		Date expireDate = product.getExpireDate();
    		if(beginDate!=null && expireDate!=null && nowDate.after(beginDate) && nowDate.before(expireDate)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Looks in projectWorkspace + "/permit/" and returns an empty array when that directory does
     * not exist.
     */
    public File[] readLocaFile(){
    	String projectPath = SysParameterUtil.getProperty("projectWorkspace", "");
    	File file = new File(projectPath + "/permit/");
	    if(!file.exists()) {
	    	LoggerUtils.info(this.getClass(), "许可证离线获取路径不存在..." + projectPath + "/permit/");
	    	return new File[] {};
	    }
	    File []files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only regular files whose names end in "lic" are returned; subdirectories are
                // ignored.
                if (pathname.isFile() && pathname.getName().endsWith("lic")) {
                    return true;
                }
                return false;
            }
	    });
	    return files;
    }
    
    //定时获取权限信息
    @Scheduled(cron="${permit.menu.cron}")
    public void permitMenuTask() {
        // Each scheduled run repeats the whole init, including the flag check and the eviction.
        LoggerUtils.info(this.getClass(), "授权中心接口定时任务开始...");
        init();
    }
}
