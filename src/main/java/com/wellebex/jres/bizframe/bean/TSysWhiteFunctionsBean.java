package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import java.util.List;

/**
 * The fields of TSysWhiteFunctions with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysWhiteFunctionsBean extends TSysWhiteFunctions {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is stored by reference and starts null. Later changes the caller makes to it show
	 * through this bean.
	 */
	private List<String> functionIdList;

	private String operatorCode;

	public List<String> getFunctionIdList() {
		return functionIdList;
	}

	public void setFunctionIdList(List<String> functionIdList) {
		this.functionIdList = functionIdList;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
}
