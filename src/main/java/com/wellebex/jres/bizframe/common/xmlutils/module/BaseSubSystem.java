package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * @ClassName: BaseSubSystem
 * 
 *       <SubSystem Desc="基金重要公开资料发送"> <Module Id="QryStdFee"/> <Module
 *       Id="QryTransportCard"/> <Module Id="QryFundNetAssetTimeTrustValue"/>
 *       <Module Id="QryIncomeRankingFund"/> <Module Id="SridList"/> <Module
 *       Id="QryTrdAccNum"/> <Module Id="QryFundRecommend"/> <Module
 *       Id="QryFundNetAsset"/> <Module Id="QryFundIncome"/> <Module
 *       Id="QryCrashCouponPlan"/> <Module Id="QryFundNetAssetValue"/> <Module
 *       Id="QryTransportBank"/> <Module Id="QryTimeTrustProfitFund"/> <Module
 *       Id="OrgList"/> <Module Id="DepartList"/> <Module Id="QryDepartList"/>
 *       <Module Id="QryZihuaList"/> <Module Id="QryIncomeRanking"/> </SubSystem>
 * 
 */
@XStreamAlias("SubSystem")
public class BaseSubSystem {

	/**
	 * Read from the Desc attribute but not shown by toString and has no accessor.
	 */
	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;// 子系统描述信息

	/**
	 * Implicit list: Module elements sit directly under SubSystem with no wrapper; none present
	 * leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Module")
	private List<BaseModule> moduleList;

	public List<BaseModule> getModuleList() {
		return moduleList;
	}

	public void setModuleList(List<BaseModule> moduleList) {
		this.moduleList = moduleList;
	}

	@Override
	public String toString() {
		return "BaseSubSystem [moduleList=" + moduleList + "]";
	}

}
