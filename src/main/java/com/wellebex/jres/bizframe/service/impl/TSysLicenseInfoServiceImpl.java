/*
 * Manages license records: paged listing, decoding an imported license text, conflict checks,
 * saving and batch deletion. A stored license_id is turned into plain text by
 * CLibraryUtils.decrypt with argument 11. decodeLicenseInfo then parses that text as '#'-separated
 * key=value fields into a LicenseInfoBean, so listing, import and checking all depend on that
 * parser. licenseCheck and saveLicense both load candidates through getLicenseList using the
 * incoming bean as the filter. licenseCheck reports conflicts as error_no codes, while saveLicense
 * rejects an identical license id and otherwise inserts the bean, marking the transaction
 * rollback-only on failure.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AccessInfo;
import com.wellebex.jres.bizframe.bean.Company;
import com.wellebex.jres.bizframe.bean.FileEntity;
import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.bean.Provider;
import com.wellebex.jres.bizframe.bean.SystemInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CLibraryUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;
import com.wellebex.jres.bizframe.mapper.TSysLicenseInfoMapper;
import com.wellebex.jres.bizframe.service.TSysLicenseInfoService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysLicenseInfoServiceImpl extends BaseServiceImpl<TSysLicenseInfo>  implements TSysLicenseInfoService  {
	@Autowired
	private TSysLicenseInfoMapper tSysLicenseInfoMapper;

	@Override
	protected Mapper<TSysLicenseInfo> getMapper() {
		return tSysLicenseInfoMapper;
	}

	public PageInfo<LicenseInfoBean> getLicenseListByPage(int currentNum, int pageSize, TSysLicenseInfo tSysLicenseInfo) {
		try {
			//PageHelper对后面的第一条sql查询生效
			//PageHelper只针对非嵌套的查询,紧跟在PageHelper给定参数后的第一个查询。
			PageHelper.startPage(currentNum, pageSize);
			List<LicenseInfoBean> list = tSysLicenseInfoMapper.getLicenseListByPage(tSysLicenseInfo);
			if(list != null && list.size()>0) {
				for(int i=0;i<list.size();i++) {
					// Each row is replaced in the same list by a freshly decoded bean that carries
					// only the decoded fields plus the original licenseId and rowId. Keeping the
					// same list lets the PageInfo keep the paging totals. A NumberFormatException
					// from the module field is caught below, and the whole page then becomes null.
					TSysLicenseInfo t= list.get(i);
					String rowid = t.getRowId();
					String licenseId = t.getLicenseId();
					String license = CLibraryUtils.decrypt(licenseId,11);
					LicenseInfoBean licenseInfo = decodeLicenseInfo(license);
					licenseInfo.setLicenseId(t.getLicenseId());
					licenseInfo.setRowID(rowid);
					list.set(i, licenseInfo);
				}
			}
			return new PageInfo<>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
		
	}

	public List<LicenseInfoBean> licenseImport(FileEntity file) {
		List<LicenseInfoBean> list = new ArrayList<>();
		Map<String,Object> paramMap = new HashMap<String,Object>();
		String fileContent = file.getFileContent();
		paramMap.put("license_id", file.getFileContent());
		String licenseId=file.getFileContent();
		// The whole file content is taken as the encrypted license. The result list always holds
		// exactly one bean: isNotLicense is "1" with empty fields when decryption yields blank
		// text, otherwise "0" with licensePwd set to the trimmed encrypted text.
		String license = CLibraryUtils.decrypt(fileContent,11);
		LicenseInfoBean licenseInfo = decodeLicenseInfo(license);
		licenseInfo.setIsNotLicense("0");
		if(StringUtils.isBlank(license)) {
			licenseInfo.setIsNotLicense("1");
			list.add(licenseInfo);
			return list;
		}
		licenseInfo.setLicensePwd(licenseId.trim());
		list.add(licenseInfo);
		return list;
	}

	/**
	 * 公共方法：根据license明文解码
	 */
	private LicenseInfoBean decodeLicenseInfo(String licenseId) {
		LicenseInfoBean license = new LicenseInfoBean();
		// Blank text returns an empty bean without even setting str, so callers see every field
		// unset.
		if(StringUtils.isBlank(licenseId)) {
			return license;
		}
		String[] keys = licenseId.split("#");
		license.setStr(licenseId);
		for(String key:keys) {
			// Tokens that are blank or lack '=' are skipped. "01=" splits to one element and is
			// padded to an empty value, "=x" has a blank key and is skipped, and anything after a
			// second '=' is dropped.
			if(!StringUtils.isBlank(key) && key.indexOf("=")>-1) {
				String[] datas = key.split("=");
				if(datas.length==1) {
					datas = new String[] {datas[0],""};
				}
				if(StringUtils.isBlank(datas[0])) {
					continue;
				}
				/*
				 * 基本段
				 */
				if("01".equals(datas[0])) {
					// 【01】系统类型
					license.setLicenseType(datas[1]);
				}else if("02".equals(datas[0])) {
					// 【02】系统版次
					license.setiVersion(datas[1]);
				}else if("91".equals(datas[0])) {
					// 【91】模块号
					if(StringUtils.isNotBlank(datas[1])) {
						// A non-numeric module value throws NumberFormatException out of this
						// method. licenseImport and licenseCheck do not catch it.
						license.setModuleId(Integer.parseInt(datas[1]));
					}
				}else if("03".equals(datas[0])) {
					// 【03】证书有效期
					if(!StringUtils.isBlank(datas[1])) {
						license.setnValidDate(datas[1]);
					}else {
						license.setnValidDate("0");
					}
				}else if("11".equals(datas[0]) || "12".equals(datas[0])) {
					// 【11】公司关键字,公司代码/【12】公司关键字,公司全称
					if(null == license.getCompany()) {
						license.setCompany(new Company());
					}
					if("11".equals(datas[0])) {
						license.getCompany().setUiSerialNo(datas[1]);
						license.setCuiSerialNo(datas[1]);
					}else if("12".equals(datas[0])){
						license.getCompany().setSzLongName(datas[1]);
						license.setCszLongName(datas[1]);
					}
				}else if("21".equals(datas[0]) || "22".equals(datas[0])) {
					// 【21】产品关键字,产品代码/【22】产品关键字,产品名称
					if(null == license.getProvider()) {
						license.setProvider(new Provider());
					}
					if("21".equals(datas[0])) {
						license.getProvider().setUiSerialNo(datas[1]);
						license.setPuiSerialNo(datas[1]);
					}else if("22".equals(datas[0])){
						license.getProvider().setSzLongName(datas[1]);
						license.setPszLongName(datas[1]);
					}
				}else if("92".equals(datas[0])) {// 【92】业务名称
					license.setBusinName(datas[1]);
				}
				/*
				 * 单据段
				 */
				if("0".equals(license.getLicenseType())) {
					if(null == license.getSystemInfo()) {
						license.setSystemInfo(new SystemInfo());
					}
					if("31".equals(datas[0])) {// 【31】最大分支数
						license.getSystemInfo().setiMaxBranch(datas[1]);
						license.setiMaxBranch(datas[1]);
					}else if("32".equals(datas[0])) {// 【32】最大客户端数
						license.getSystemInfo().setiMaxClient(datas[1]);
						license.setiMaxClient(datas[1]);
					}else if("62".equals(datas[0])) {// 【62】业务系统缺省账户名号
						String acUserNo = datas[1];
						if(StringUtils.isBlank(datas[1])) {
							acUserNo = " ";
						}
						license.getSystemInfo().setnAcuserNo(acUserNo);
						license.setnAcuserNo(acUserNo);
					}
				}else {
					if(null == license.getAccessInfo()) {
						license.setAccessInfo(new AccessInfo());
					}
					if("41".equals(datas[0])) {// 【41】最大客户端数
						license.getAccessInfo().setnMaxClient(datas[1]);
						license.setnMaxClient(datas[1]);
					}else if("42".equals(datas[0])) {// 【42】活动客户端数
						license.getAccessInfo().setnActiveClient(datas[1]);
						license.setnActiveClient(datas[1]);
					}else if("43".equals(datas[0])) {// 【43】最大待发数据包
						license.getAccessInfo().setnMaxSendPackets(datas[1]);
						license.setnMaxSendPackets(datas[1]);
					}else if("44".equals(datas[0])) {// 【44】最大待发字节数
						license.getAccessInfo().setnMaxSendBytes(datas[1]);
						license.setnMaxSendBytes(datas[1]);
					}else if("45".equals(datas[0])) {// 【45】按应用号路由
						license.getAccessInfo().setnRouteByName(datas[1]);
						license.setnRouteByName(datas[1]);
					}else if("46".equals(datas[0])) {// 【46】批量发送
						license.getAccessInfo().setnBulkSend(datas[1]);
						license.setnBulkSend(datas[1]);
					}else if("47".equals(datas[0])) {// 【47】应用协议
						license.getAccessInfo().setUiApplyProtocol(datas[1]);
						license.setUiApplyProtocol(datas[1]);
					}else if("48".equals(datas[0])) {// 【48】扩展功能
						license.getAccessInfo().setSzFunctions(datas[1]);
						license.setSzFunctions(datas[1]);
					}else if("62".equals(datas[0])) {// 【62】缺省用户名号
						String acUserNo = datas[1];
						if(StringUtils.isBlank(datas[1])) {
							acUserNo = " ";
						}
						license.getAccessInfo().setnAcuserNo(acUserNo);
						license.setnAcuserNo(acUserNo);
					}else if("61".equals(datas[0])) {// 【61】客户账户数
						license.getAccessInfo().setnMaxAccount(datas[1]);
						license.setnMaxAccount(datas[1]);
					}
				}
			}
		}		
		// The display name is built from the business name and module id for type "4", and from
		// the company long name and serial for every other type. For example,
		// "01=0#11=123#12=Name" gives "Name(123)".
		String licenseType = "4";
		if(licenseType.equals(license.getLicenseType())) {
			license.setCompanyName(license.getBusinName()+"("+license.getModuleId()+")");
		}else {
			license.setCompanyName(license.getCszLongName()+"("+license.getCuiSerialNo()+")");
		}
		return license;
	}

	public ReturnDto licenseCheck(LicenseInfoBean t) {
		ReturnDto rs = new ReturnDto();
		String licenseType = t.getLicenseType();
		String cuiSerialNo = t.getCuiSerialNo();
		String businName = t.getBusinName();
		rs.setError_no("0");
		// error_no stays "0" when no stored license is found or no rule below matches.
		List<TSysLicenseInfo> licenseList = tSysLicenseInfoMapper.getLicenseList(t);
		//检查系统类型
		if(licenseList == null || licenseList.size()<=0) {
			return rs;
		}else if(StringUtils.equals(licenseType, "0")) {
			// For a type "0" candidate, only stored type "0" licenses count, and the first one
			// found decides. The same company serial gives "1" with that row id in return_info,
			// and a different one gives "8".
			for(TSysLicenseInfo item:licenseList) {
				String rowid = item.getRowId();
				String licenseId = item.getLicenseId();
				String licenseBrightId = CLibraryUtils.decrypt(licenseId,11);
				LicenseInfoBean license = decodeLicenseInfo(licenseBrightId);
				if(StringUtils.equals(license.getLicenseType(),"0")) {
					if(StringUtils.equals(license.getCuiSerialNo(), cuiSerialNo)) {
						rs.setError_no("1");//证书和公司已存在
						rs.setReturn_info(rowid);
						break;
					}else {
						rs.setError_no("8");//已存在系统证书,公司不同
						return rs;
					}
				}
			}
		}else if(StringUtils.equals(licenseType,"4")) {
			// For a type "4" candidate, the first stored license in list order that breaks a rule
			// decides. A type "4" with the same business name gives "6". A type "0" whose company
			// serial is neither "11" nor the candidate's gives "7".
			for(TSysLicenseInfo item:licenseList) {
				String licenseId = item.getLicenseId();
				String licenseBrightId = CLibraryUtils.decrypt(licenseId,11);
				LicenseInfoBean license = decodeLicenseInfo(licenseBrightId);
				if(StringUtils.equals(license.getLicenseType(),"4") && StringUtils.equals(license.getBusinName(), businName)) {
					rs.setError_no("6");//业务名称相同
					return rs;
				}else{
					if(!StringUtils.equals(license.getCuiSerialNo(), "11") && StringUtils.equals(license.getLicenseType(),"0") && !StringUtils.equals(license.getCuiSerialNo(), cuiSerialNo)) {
						rs.setError_no("7");//公司代码不为"11"并且证书类型为"0"并且"公司代码"不同
						return rs;
					}
				}
			}
		}else {
			// For any other candidate type, a stored type "0" license with the same company serial
			// gives "2". Otherwise the result stays "0".
			for(TSysLicenseInfo item:licenseList) {
				String licenseId = item.getLicenseId();
				String licenseBrightId = CLibraryUtils.decrypt(licenseId,11);
				LicenseInfoBean license = decodeLicenseInfo(licenseBrightId);
				if(StringUtils.equals(license.getLicenseType(),"0") && StringUtils.equals(license.getCuiSerialNo(), cuiSerialNo)) {
					rs.setError_no("2");//存在公司相同的系统证书
					break;
				}
			}
		}
		return rs;
	}

	public ReturnDto saveLicense(LicenseInfoBean t) {
		ReturnDto rs = new ReturnDto();
		if(t == null) {
			return MessageUtil.getMessage(rs, "122102", null);
		}
		try {
			List<TSysLicenseInfo> licenseList = tSysLicenseInfoMapper.getLicenseList(t);
			if(licenseList!=null && licenseList.size()>0) {
				for(TSysLicenseInfo item:licenseList) {
					// An exact match on the encrypted licenseId marks a duplicate: return_code and
					// error_no are both "1" and nothing is inserted.
					if(StringUtils.equals(item.getLicenseId(),t.getLicenseId())) {
						rs.setReturn_code("1");
						rs.setError_no("1");
						return rs;
					}
				}
			}
			if(StringUtils.isNotBlank(t.getnValidDate())) {
				// Dashes are removed and the remaining digits are parsed into an int. A
				// non-numeric value throws and goes to the catch below.
				t.setValidDate(Integer.parseInt(t.getnValidDate().replace("-","")));
			}
			tSysLicenseInfoMapper.insert(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			// currentTransactionStatus only works while a Spring-managed transaction is active, so
			// this method must run inside one for the catch to reach its message.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "122101", t.getOperatorCode());
		}
		return rs;
	}

	public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// A null or empty id array gets message 1009 without touching the mapper. A mapper
		// exception is logged and gets 1005, and success returns an empty ReturnDto.
		if (idsStr != null && idsStr.length != 0) {
			try {
				tSysLicenseInfoMapper.deleteBatchByIds(idsStr);
				
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
				return MessageUtil.getMessage(rs, "1005", operatorCode);
			}
		}else {
			return MessageUtil.getMessage(rs, "1009", operatorCode);
		}
		return rs;
	}

}
