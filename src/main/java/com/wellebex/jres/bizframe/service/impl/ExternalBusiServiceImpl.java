/*
 * Serves a user's operable organizations, licensed menus and permitted functions, each read
 * through ExternalBusiMapper. Organization rows get a tree level computed from their '#'-separated
 * path. Menu rows are kept only when a license record from TSysLicenseInfoMapper, decoded by
 * decodeLicenseInfo into a LicenseInfoBean, carries the same module id and a valid date later than
 * today. Each public method catches any exception, logs it and returns null, so callers cannot
 * tell a failure from some empty results.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.AccessInfo;
import com.wellebex.jres.bizframe.bean.Company;
import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.bean.Provider;
import com.wellebex.jres.bizframe.bean.SystemInfo;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.ExternalBusiMapper;
import com.wellebex.jres.bizframe.mapper.TSysLicenseInfoMapper;
import com.wellebex.jres.bizframe.service.ExternalBusiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExternalBusiServiceImpl implements ExternalBusiService {

	@Autowired
	private ExternalBusiMapper externalBusiMapper;
	
	@Autowired
	private TSysLicenseInfoMapper tsysLicenseInfoMapper;

	@Override
	public List<TSysOrganization> getOpeOrgList(String userId) {

		// 根据用户ID查询组织信息
		try {
			List<TSysOrganization> orgInfoList = externalBusiMapper.getOpeOrgList(userId);
			// 计算组织层级
			if (orgInfoList != null && orgInfoList.size() > 0) {
				for (TSysOrganization org : orgInfoList) {
					if (org.getOrgPath() != null) {
						// String.split drops trailing empty strings, so a path such as "#0#5"
						// splits into three parts (empty, "0", "5") and gets level 1; rows with a
						// null path keep whatever tree level the mapper set.
						String[] orgPathArr = org.getOrgPath().split("#");
						// 树根节点是用0表示，所以最小值是0。
						org.setTreeLevel((orgPathArr.length-2));
					}
				}
			}
			return orgInfoList;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "根据用户ID查询组织信息出错" + e);
			// Returning null here means callers must handle null as well as an empty list.
			return null;
		}

	}

	@Override
	public List<TSysMenu> getUserMenu(String userId) {
		// 根据用户ID查询有权限的菜单列表 
		try {
			List<TSysMenu> userHasRightMenu = externalBusiMapper.getUserMenuList(userId);
			List<TSysLicenseInfo> tsysLicenseInfoList=tsysLicenseInfoMapper.getLicenseList(null);
			List<TSysMenu> hasLicenseMenu=new ArrayList<TSysMenu>();
			SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyyMMdd");
			Date date=new Date();
			// Today as an eight-digit yyyyMMdd integer, so a plain numeric comparison orders dates
			// the same way as the calendar.
			int currDate=Integer.valueOf(simpleDateFormat.format(date)).intValue();
			// With no license rows or no menus the method returns null, not an empty list, and
			// skips decoding entirely.
			if(tsysLicenseInfoList==null||tsysLicenseInfoList.size()==0){
				return null;
			}
			if(userHasRightMenu==null||userHasRightMenu.size()==0){
				return null;
			}
			for (TSysLicenseInfo licenseInfo:tsysLicenseInfoList) {
				String licenseId=licenseInfo.getLicenseId();
				LicenseInfoBean licenseInfoBean=decodeLicenseInfo(licenseId);
				if(licenseInfoBean!=null){
					// Every decoded license is compared against every menu the user has rights to,
					// matching on module id; both ids must be non-null.
					for(TSysMenu tsysMenu:userHasRightMenu){
						if(tsysMenu.getModuleId()!=null&&licenseInfoBean.getModuleId()!=null&&
								tsysMenu.getModuleId().equals(licenseInfoBean.getModuleId())){
							//如果结束日期大于当天，则有权限
						   if(licenseInfoBean.getValidDate().intValue()>currDate){
							   // The comparison is strict, so a license whose valid date equals
							   // today no longer grants its menus.
							   hasLicenseMenu.add(tsysMenu);
						   }
						}
						
					}
				}
			}
			return hasLicenseMenu;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "根据用户ID查询菜单信息出错" + e);
			return null;
		}
	
	}
	@Override
	public List<TSysSubTrans> getUserHasRightFunction(String userId) {
		try {
			List<TSysSubTrans> tsysSubTransList = externalBusiMapper.getUserFunctionList(userId);
		
			// The mapper result is passed through unchanged, with no license filtering as
			// getUserMenu does.
			return tsysSubTransList;
		}catch (Exception e) {
			LoggerUtils.info(getClass(), "查询出错" + e);
			return null;
		}

	}
	
	
	
	/**
	 * 解析许可证信息
	 * 
	 * @param licenseId 许可证字符串
	 * @return 许可证对象
	 */
	private LicenseInfoBean decodeLicenseInfo(String licenseId) {

		// Parses a string of '#'-separated key=value entries into a bean; blank input returns an
		// empty bean rather than null.
		LicenseInfoBean license = new LicenseInfoBean();
		if (StringUtils.isBlank(licenseId)) {
			return license;
		}

		String[] keys = licenseId.split("#");
		license.setStr(licenseId);

		String[] datas;
		for (String key : keys) {
			if(StringUtils.isBlank(key)){
				continue;
			}
			
			// Entries without '=' are ignored, as are blank ones.
			if( key.indexOf("=")<0){
				continue;
			}
			
			datas = key.split("=");
			// "k=" splits into one element because trailing empties are dropped, so it is padded
			// to an empty value; "k=a=b" splits into three and only "a" is used.
			if(datas.length == 1) {
				datas = new String[]{datas[0],""};
			}
			if (!StringUtils.isBlank(datas[0])) {
				if ("01".equals(datas[0])) {
					license.setLicenseType(datas[1]);

				} else if ("02".equals(datas[0])) {
					license.setiVersion(datas[1]);
				} else if("91".equals(datas[0])) {
					if (StringUtils.isNotBlank(datas[1])) {
						// A non-numeric value makes parseInt throw; in getUserMenu that reaches
						// its catch, and the whole menu query returns null.
						license.setModuleId(Integer.parseInt(datas[1]));
					}
				} else if ("03".equals(datas[0])) {
					if(!StringUtils.isBlank(datas[1])) {
						license.setnValidDate(datas[1]);
					} else {
						// A blank value is stored as "0", so the valid date is always set once
						// this key appears.
						license.setnValidDate("0");
					}
				} else if ("11".equals(datas[0]) || "12".equals(datas[0])) {
					// The nested Company is created on the first of its two keys, and each value
					// is written both into it and into the matching flat field of the bean.
					if (license.getCompany() == null) {
						license.setCompany(new Company());
					}
					if ("11".equals(datas[0])) {
						license.getCompany().setUiSerialNo(datas[1]);
						license.setCuiSerialNo(datas[1]);
					} else if ("12".equals(datas[0])) {
						license.getCompany().setSzLongName(datas[1]);
						license.setCszLongName(datas[1]);
					}

				} else if ("21".equals(datas[0]) || "22".equals(datas[0])) {
					if (license.getProvider() == null) {
						license.setProvider(new Provider());
					}
					if ("21".equals(datas[0])) {
						license.getProvider().setUiSerialNo(datas[1]);
						license.setPuiSerialNo(datas[1]);
					} else if ("22".equals(datas[0])) {
						license.getProvider().setSzLongName(datas[1]);
						license.setPszLongName(datas[1]);
					}
				} else if("92".equals(datas[0])){
					license.setBusinName(datas[1]);
				}

				// This check runs for every entry after the first chain, using the license type
				// parsed so far, so entries that come before the type entry fall into the else
				// branch; a SystemInfo or AccessInfo object is created even when the key matches
				// none of the inner cases.
				if ("0".equals(license.getLicenseType())) {
					if (license.getSystemInfo() == null) {
						license.setSystemInfo(new SystemInfo());
					}
					if ("31".equals(datas[0])) {
						license.getSystemInfo().setiMaxBranch(datas[1]);
						license.setiMaxBranch(datas[1]);
					} else if ("32".equals(datas[0])) {
						license.getSystemInfo().setiMaxClient(datas[1]);
						license.setiMaxClient(datas[1]);
					} else if("62".equals(datas[0])) {
						String acUserNo = datas[1];
						if(StringUtils.isBlank(datas[1])) {
							// A blank value is replaced by a single space rather than left empty.
							acUserNo = " ";
						}
						license.getSystemInfo().setnAcuserNo(acUserNo);
						license.setnAcuserNo(acUserNo);
					} 
					
				} else {
					if (license.getAccessInfo() == null) {
						license.setAccessInfo(new AccessInfo());
					}

					if ("41".equals(datas[0])) {
						license.getAccessInfo().setnMaxClient(datas[1]);
						license.setnMaxClient(datas[1]);
					} else if ("42".equals(datas[0])) {
						license.getAccessInfo().setnActiveClient(datas[1]);
						license.setnActiveClient(datas[1]);
					} else if ("43".equals(datas[0])) {
						license.getAccessInfo().setnMaxSendPackets(datas[1]);
						license.setnMaxSendPackets(datas[1]);
					} else if ("44".equals(datas[0])) {
						license.getAccessInfo().setnMaxSendBytes(datas[1]);
						license.setnMaxSendBytes(datas[1]);
					} else if ("45".equals(datas[0])) {
						license.getAccessInfo().setnRouteByName(datas[1]);
						license.setnRouteByName(datas[1]);
					} else if ("46".equals(datas[0])) {
						license.getAccessInfo().setnBulkSend(datas[1]);
						license.setnBulkSend(datas[1]);
					} else if ("47".equals(datas[0])) {
						license.getAccessInfo().setUiApplyProtocol(datas[1]);
						license.setUiApplyProtocol(datas[1]);
					} else if ("48".equals(datas[0])) {
						license.getAccessInfo().setSzFunctions(datas[1]);
						license.setSzFunctions(datas[1]);
					} else if("62".equals(datas[0])) {
						String acUserNo = datas[1];
						if(StringUtils.isBlank(datas[1])) {
							acUserNo = " ";
						}
						license.getAccessInfo().setnAcuserNo(acUserNo);
						license.setnAcuserNo(acUserNo);
					} else if ("61".equals(datas[0])) {
						license.getAccessInfo().setnMaxAccount(datas[1]);
						license.setnMaxAccount(datas[1]);
					}  
				}
			}
		}
		// String concatenation prints missing parts as "null", e.g. a type "4" license without a
		// business name gives "null(" followed by the module id and ")".
		if("4".equals(license.getLicenseType())){
			license.setCompanyName(license.getBusinName()+"("+license.getModuleId()+")");
		}else{
			license.setCompanyName(license.getCszLongName()+"("+license.getCuiSerialNo()+")");			
		}
		return license;
	}

}
