/*
 * Builds and checks a user's organization-based permission. getOrgPermissionSql loads the
 * organization ids linked to the user directly and through positions. It joins each list with '#'
 * and embeds the results in a SQL condition fragment made of three EXISTS subqueries joined by OR.
 * checkUserOrgPermission builds the same two joined paths and packs them with the target org id
 * into a TSysOrganization. It then lets the mapper count matching rows.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.service.OrgPermissionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrgPermissionServiceImpl implements OrgPermissionService {

	@Autowired
	private TSysOrganizationMapper tSysOrganizationMapper;
	
	/**
	 * 生成按用户组织机构及岗位权限过滤的SQL条件片段
	 */
	public String getOrgPermissionSql(String userId){
		
		List<String> ouList = tSysOrganizationMapper.getOrgIdFromOrgByUserId(userId);
		List<String> pouList = tSysOrganizationMapper.getOrgIdFromPosByUserId(userId);

		StringBuffer org_path = new StringBuffer();
		StringBuffer pos_org_path = new StringBuffer();
		for(String orgId : ouList){
			org_path.append(orgId).append("#");
		}		
		for(String orgId : pouList){
			pos_org_path.append(orgId).append("#");
		}
		// Drops the trailing '#', so ids A and B turn the buffer "A#B#" into "A#B"; an empty list
		// gives "".
		String tmpOrgPath =( org_path!=null && org_path.length()>0 )?org_path.substring(0, org_path.length() - 1):"";		
		String tmpPosOrgPath =( pos_org_path!=null && pos_org_path.length()>0 )?pos_org_path.substring(0, pos_org_path.length() - 1):"";
		StringBuffer sql = new StringBuffer();
		// The whole joined path goes into one LIKE pattern, so ids A and B yield '%A#B%', which
		// only matches paths containing that exact sequence. An empty path becomes 1=0, so this
		// branch never matches.
		sql.append("\t("+			
	             "\tEXISTS("				
				+"\tSELECT"
				+"\torg.org_id"
				+"\tFROM"
				+"\ttsys_organization org"
				+"\tJOIN tsys_user us ON us.user_id = '"+escapeSql(userId)+"'"	
				+"\tWHERE"
				+(tmpOrgPath.length() > 0 ? " org.org_path LIKE '%"+escapeSql(tmpOrgPath)+"%' ) " : " 1=0 ) "));	
		// Holds whenever the user has any row in tsys_org_user; nothing ties this subquery to the
		// outer query.
		sql.append("\t\tOR EXISTS("			
			      +"\tSELECT"
				  +"\torg_id"
				  +"\tFROM"
				  +" tsys_org_user"
				  +" WHERE"
				  +"\tuser_id = '"+escapeSql(userId)+"'"
			  	  +"\t) ");
		// Needs both a path match on the position org ids and at least one position held by the
		// user; an empty position path again becomes 1=0.
		sql.append("\t\tOR EXISTS("
				+"\tSELECT"
				+" org.org_id"
				+" FROM"
				+" tsys_organization org"
				+" WHERE"
				+(tmpPosOrgPath.length() > 0 ? " org.org_path LIKE '%"+escapeSql(tmpPosOrgPath)+"%'" : " 1=0")
				+" and ")
				.append(" EXISTS("
						+" SELECT"
						+" pos.org_id,"
						+"ps.user_id"
						+" FROM"
						+" tsys_position pos"
						+" JOIN tsys_pos_user ps ON ps.position_code = pos.position_code"
						+" WHERE"
						+" ps.user_id = '"+escapeSql(userId)+"'")
				.append(" )"		
				+" )")
				.append("\t) ");	
		return sql.toString();
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value){
		// Doubles each single quote, so O'Neil becomes O''Neil inside the literal; null is
		// returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 组织机构及岗位权限-明细检验
	 * 根据组织机构全路径检验
	 * 查询出错时拦截，直接返回false
	 */
	@Override
	public boolean checkUserOrgPermission(String userId, String orgId) {
		try {
			// Repeats the loading and joining done in getOrgPermissionSql, so that the mapper
			// receives the paths as fields rather than a SQL string.
			List<String> orgList = tSysOrganizationMapper.getOrgIdFromOrgByUserId(userId);
			List<String> posList = tSysOrganizationMapper.getOrgIdFromPosByUserId(userId);
			StringBuffer org_path = new StringBuffer();
			StringBuffer pos_org_path = new StringBuffer();
			for(String item : orgList){
				org_path.append(item).append("#");
			}			
			for(String item : posList){
				pos_org_path.append(item).append("#");
			}	
			String tmpOrgPath =( org_path!=null && org_path.length()>0 )?org_path.substring(0, org_path.length() - 1):"";		
			String tmpPosOrgPath =( pos_org_path!=null && pos_org_path.length()>0 )?pos_org_path.substring(0, pos_org_path.length() - 1):"";
			TSysOrganization org = new TSysOrganization();
			org.setOrgId(orgId);
			org.setUserId(userId);
			org.setOrgPath(tmpOrgPath);
			org.setPosOrgPath(tmpPosOrgPath);	
			org.setStatus(0);
			int count = tSysOrganizationMapper.checkOrgPermission(org);

			// Any count of one or more grants permission; zero falls through to the final false.
			if(count >= 1){
				return true;
				//当前用户有权限在当前业务接口操作
			}
		} catch (Exception e) {
			// Any exception from the mapper calls is logged at info level, and access is then
			// denied instead of the exception propagating.
			LoggerUtils.info(this.getClass(),"获取组织ID出错"+e);
			return false;
		}
		 
		return false;
	}
}
