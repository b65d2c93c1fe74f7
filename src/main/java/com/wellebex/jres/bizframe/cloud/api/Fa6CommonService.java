package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.cloud.api.module.ReturnVo;
import com.wellebex.jres.bizframe.login.api.module.MenuResult;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * fa6相关的基础接口
 */

@CloudService
public interface Fa6CommonService {
		//获取用户菜单权限请求
		@CloudFunction("110108")
		MenuResult getUserAuthMenusForXml(@CloudFunctionParam("operator_code") String operator_code,@CloudFunctionParam("user_token") String user_token,@CloudFunctionParam("token") String token);
		
		//获取用户操作权限请求
		@CloudFunction("110109")
		ReturnVo getOptPermissions(@CloudFunctionParam("operator_code") String operator_code,@CloudFunctionParam("user_token") String user_token,@CloudFunctionParam("token") String token);
		
		//获取用户资源权限请求(此处暂时不支持)
		@CloudFunction("110110")
		ReturnVo getFundPermissions(@CloudFunctionParam("operator_code") String operator_code,@CloudFunctionParam("user_token") String user_token,@CloudFunctionParam("token") String token);
		
		/**
		 * 从fa6中台获取白名单功能，并写入交易码及子交易码表
		 */
		@CloudFunction("110150")
		ReturnVo getWhiteFunctions();
		
		/**
		 * @desc 刷新用户权限并更新登录缓存
		 * @param operator_code
		 * @param user_token
		 * @return
		 */
		@CloudFunction("110151")
		ReturnDto updateUserRights(@CloudFunctionParam("operator_code") String operator_code,@CloudFunctionParam("user_token") String user_token);
}
