/*
 * Declares the login flow contract. It covers login with password, tenant, language, client ip and
 * validate code; logout and relogin; menus authorized for a user; password expiry and strength
 * checks; tenant and language switching; and index and logo information. Login and tenant
 * switching return a LoginDto, other writes return a ReturnDto.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.IndexInfoBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNodeForMVC;
import com.wellebex.jres.bizframe.bean.TenantLogoInfoBean;
import com.wellebex.jres.bizframe.common.util.Key;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

public interface IUserLoginService {
    /**
     * @Description Portal登录
     *
     * @param userCode
     * @param password
     * @param tenantId
     * @param ywlxCode
     */
    LoginDto login(String userCode, String password,String tenantId,String ywlxCode,String language,String ip,String validateCode);
    ReturnDto logout(String userId,String tenantId);

    ReturnDto relogin(String userId, String tenantId, String ywlxCode);
    List<MenuTreeNodeForMVC> getUserAuthMenus(String tenantId,String userId,String ywlxCode, String isAdminUser, String roleId, String spaceNo,String sourceId,String language);

    /**
     * Takes no arguments, so whether a validate code is required does not depend on the user or
     * tenant passed to login.
     */
    boolean loginHasValidateCode();

    /**
     * Returns a Key, the type from the bizframe.common.util package imported above, with no
     * argument.
     */
    Key getSecurityKey();

    /**
     * checkPwdExpired and expiredDays take only the userId. The second returns a boxed Integer, so
     * callers should allow for null.
     */
    boolean checkPwdExpired(String userId);
    Integer expiredDays(String userId);
    Map<String,Object> getCheckedPwdStandard(String tenantId);
    IndexInfoBean getIndexInfo(String operatorNo);
    LoginDto userTenantChange(LoginBean loginBean);

    ReturnDto languageChange(String languageId,String userId,String tenantId,String language);
    /**
     *
     * @Description 判断是否符合口令强度
     * @param password
     * @param userId
     */
    Boolean isMeetPwdStrength(String password,String userId);


	/**
	 * @Description 根据domain或者租户获取logo信息
	 */
	public TenantLogoInfoBean getTenantLogo(LoginBean loginBean);
}
