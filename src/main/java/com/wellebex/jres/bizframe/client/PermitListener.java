/*
 * Rebuilds the cached permitted-menu map when a licenceInput message arrives and the
 * permit_canter_accredit parameter is true; the payload itself is never read. It takes a cache
 * handle, which is memoized in LocalCacheManager under "redis-cache-key", and evicts the old
 * PERMIT_MENU entry. It then asks the permit center about each product number in the product_no
 * parameter and collects the menu code-to-name pairs of products whose licence window contains the
 * current time. It stores the merged map and drops the local copy of PERMIT_MENU so that it is
 * read again from the shared cache.
 */
package com.wellebex.jres.bizframe.client;

import com.wellebex.jres.bizframe.common.permit.dto.Menu;
import com.wellebex.jres.bizframe.common.permit.dto.Product;
import com.wellebex.jres.bizframe.common.permit.util.PermitCenterRequestUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.mq.annotation.EnableBinding;
import com.wellebex.jrescloud.mq.annotation.MessageBinding;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;

/**
 * 许可证切换MQ消息监听类
 */
@EnableBinding
public class PermitListener extends  BizframeListener{

    /**
     * Used only when no cache handle has yet been memoized locally.
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * 接收许可证更换消息:清空/重置许可证缓存
     */
    @MessageBinding(value = "licenceInput")
    public void receiveLicenceInfo(Map<String, String> paload) throws Exception {

        LoggerUtils.info(this.getClass(), "接收许可证更换消息：");
        //判断是否需要从许可证中心认证
        if(SysParameterUtil.getBoolProperty("permit_canter_accredit", false)){
            LoggerUtils.info(this.getClass(), "许可证缓存开始...");
            HSCache hsCache= (HSCache)LocalCacheManager.get("redis-cache-key");
            if(hsCache==null)
            {
                //注入redis，保存到自己的本地缓存
                hsCache=cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            //如果有缓存废标缓存
            if(hsCache.exists(BizConstants.PERMIT_MENU)) {
                hsCache.evict(BizConstants.PERMIT_MENU);
            }

            Map<String,String> mapMenu = new HashMap<>();
            String productNoStr = SysParameterUtil.getProperty("product_no", "");
            // An empty product_no yields [""], which still makes one permit center call. Entries
            // are not trimmed, so "a, b" queries " b".
            String[] productNos = productNoStr.split(",");
            for (String productNo:productNos) {
                Product product =  PermitCenterRequestUtil.callPermitCenterApi(productNo);
                // isOverdue returns true when the product is still inside its window, so only
                // currently valid products contribute menus.
                if(isOverdue(product)) {
                    List<Menu> menuList = product.getMenus();
                    if (menuList != null) {
                        for (Menu menu:menuList) {
                            // A menu code that appears in several products keeps the name from the
                            // product listed last.
                            mapMenu.put(menu.getCode(),menu.getName());
                        }
                    }
                }
            }
            //put缓存
            hsCache.put(BizConstants.PERMIT_MENU,mapMenu);
            // The local copy is removed so that later reads pick up the map just written.
            if(LocalCacheManager.get(BizConstants.PERMIT_MENU)!=null)
            {
                LocalCacheManager.remove(BizConstants.PERMIT_MENU);
            }
            LoggerUtils.info(this.getClass(), "许可证缓存结束...");
        }
    }
    /**
     *
     * @param product
     * @return true:未过期
     */
    public static boolean isOverdue(Product product){
        // A null or empty product counts as not valid.
        if (!ObjectUtils.isEmpty(product)) {
            Date nowDate = new Date();
            Date beginDate = product.getBeginDate();
            Date expireDate = product.getExpireDate();
            // 如果当前时间在授权有效期之后，则不适合
            // 如果当前时间在授权有效期之内，则适合
            if (beginDate != null && expireDate != null && nowDate.after(beginDate) &&nowDate.before(expireDate)) {
                return true;
            }
        }
        return false;
    }
}
