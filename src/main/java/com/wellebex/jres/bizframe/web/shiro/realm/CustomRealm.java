/*
 * Shiro realm that authenticates users and grants time-limited permissions. At login,
 * doGetAuthenticationInfo loads the user's login record by name. It then builds the principal, a
 * UserInfo, from the local cache or else from the distributed cache's JSON, keyed per user and
 * session. doGetAuthorizationInfo later reads that principal's permission strings and keeps those
 * whose time window includes now. The clear methods drop Shiro's cached authorization so the next
 * check rebuilds it.
 */
package com.wellebex.jres.bizframe.web.shiro.realm;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.util.StringUtil;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.service.TSysUserLoginService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.Date;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 自定义bean realm
 */
public class CustomRealm extends AuthorizingRealm {
    
	private static Logger log = LoggerFactory.getLogger(CustomRealm.class);    
    @Autowired
    private TSysUserLoginService tSysUserService;  
	@Autowired
	private HSCacheManager cacheManager;

    /**
     * 认证信息.(身份验证) : Authentication 是用来验证用户身份
     * 校验用户实体信息
     * 认证回调函数, 登录时调用.
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(
            AuthenticationToken token) throws AuthenticationException {
        String userName = (String) token.getPrincipal();
        // Only the password is used from this record; the principal comes from the caches below.
        UserLoginBean user = tSysUserService.getUserLoginInfo(userName);        
        if (user == null) { 
        	// A null return tells Shiro that this realm has no account for the name.
        	return null;
        }
		HSCache cache = cacheManager.getCache();
		Subject subject = SecurityUtils.getSubject();
		Session shiroSession = subject.getSession();
		// The session id makes each login session hold its own entry; for user alice and session
		// abc the key ends in "alice_abc".
		String key = BizConstants.SESSION_USER + userName + "_" + shiroSession.getId();
		//先从本地缓存中获取
		UserInfo userInfo = LocalCacheManager.get(key) != null ? (UserInfo)LocalCacheManager.get(key) : null;
		if(userInfo == null){
			// The distributed cache holds the UserInfo as a JSON string, so it is parsed rather
			// than cast.
			String userInfoStr = cache.get(key) != null && cache.get(key).get() != null ? cache.get(key).get().toString(): null;
			//本地缓存和分布式缓存中都没有 那么再创建一个新对象
			userInfo = userInfoStr != null ? JSONObject.parseObject(userInfoStr,UserInfo.class): new UserInfo();
			//将数据放置到本地缓存中
			int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
			// Entries expire after localCacheExpiryTime milliseconds, 180000 when the parameter is
			// unset, after which the distributed cache is read again.
			LocalCacheManager.set(key, userInfo, localCacheExpiryTime);
		}
		//认证的一些数据实体也放入了认证信息中
        SimpleAuthenticationInfo info = new SimpleAuthenticationInfo(
        		userInfo,
        		user.getUserPwd(),
                getName());
        // The principal is the UserInfo, not the name; the stored password is the credential that
        // Shiro's credentials matcher checks against the token.
        return info;
    }

    /**
     * 授权查询回调函数, 进行鉴权但缓存中无用户的授权信息时调用.(授权权限验证) : Authorization 是授权访问控制，用于对用户进行的操作授权,
     */
    @SuppressWarnings("unchecked")
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
    	// This is the UserInfo placed as principal during authentication.
    	UserInfo userInfo = (UserInfo) principals.getPrimaryPrincipal();
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        //权限码~开始时间:结束时间
        Set<String> permissionList = userInfo.getTransCodeAndSubTransCode();
        try {
        for (String permission : permissionList) {
        	if(StringUtil.isNotEmpty(permission)) {
        		// Each entry has the form code~begin:end; for example "sys$view~0:null" grants
        		// "sys:view" with no time bounds.
        		String[] tmp = permission.split("~");
        		String authCode = tmp[0];
        		String date = tmp[1];
        		//开始时间:结束时间
        		String[] tmpDate = date.split(":");
        		String beginDate = tmpDate[0];
            	String endDate = tmpDate[1];
            	Date startDateTime = null;
            	// "null" and "0" mean no bound; text that does not parse also yields null here.
            	if(!"null".equals(beginDate) && !"0".equals(beginDate)) {
            		startDateTime = covertDateTime(beginDate);
            	}
            	Date endDateTime = null;
            	if(!"null".equals(endDate) && !"0".equals(endDate)) {
            		endDateTime = covertDateTime(endDate);
            	}
            	// A missing or unparseable bound is turned into "0", so the checks below ignore
            	// that side of the window.
            	if(startDateTime == null) {
            		beginDate = "0";
            	}
            	if(endDateTime == null) {
            		endDate = "0";
            	}
            	if(!StringUtils.equals("0", beginDate)){
					Date nowDateTime = new Date() ;
                	// Skips permissions whose window has not yet begun.
                	if(nowDateTime.before(startDateTime)) {
                		continue;
                	}
				}
            	
            	if(!StringUtils.equals("0",endDate)){
            		Date nowDateTime = new Date() ;
                	// Skips permissions whose window has already ended.
                	if(endDateTime.before(nowDateTime)) {
                		continue;
                	}
				}
           		// Stored codes use "$" because ":" already separates the dates; Shiro permission
           		// parts are separated by ":".
           		authCode = authCode.replace("$", ":") ;
        		info.addStringPermission(authCode);
        	}
		}
        }catch (Exception e) {
        	// Any malformed entry, such as one missing "~" or ":", ends the loop here; permissions
        	// added before it are kept.
        	log.error("权限的开始时间或结束时间期格式不正确,请检查!", e);
        }
        return info;
    }
    /**
     * 将yyyyMMddHHmmss格式的字符串转换为日期，格式不正确时返回null
     * @param beginDate
     * @return
     */
    private Date covertDateTime(String beginDate) {
		try {
			// The format is fixed at yyyyMMddHHmmss, and on any failure null is returned after
			// logging.
			return DateUtil.convertStringTODate(beginDate, "yyyyMMddHHmmss");
		} catch (Exception e) {
			log.error("权限的开始时间或结束时间期格式不正确,请检查!", e);
		}
		return null;
	}
    
    /**
     * 清除当前用户的的 授权缓存
     */
    public void clearCachedAuthorizationInfo() {
        // Uses the current subject's principals, so this only works on a thread bound to a Shiro
        // subject.
        PrincipalCollection  principalCollection = SecurityUtils.getSubject().getPrincipals();
        super.clearCachedAuthorizationInfo(principalCollection);
    }


    /**
     * 重写方法，清除指定的授权缓存
     * @param principalCollection
     */
    @Override
    public void clearCachedAuthorizationInfo(PrincipalCollection principalCollection) {
        // Delegates unchanged; the next permission check calls doGetAuthorizationInfo again.
        super.clearCachedAuthorizationInfo(principalCollection);
    }
}
