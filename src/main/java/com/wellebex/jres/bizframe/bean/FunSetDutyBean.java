package com.wellebex.jres.bizframe.bean;

/**
 * Pairs one function set code with one duty code.
 */
public class FunSetDutyBean extends BaseBean {
	
	private static final long serialVersionUID = 324893594238000368L;
	
	/**
	 * Neither code is validated here.
	 */
	private String funcsetCode;
	
	private String dutyCode;

	
	/**
	 * @return the funcsetCode
	 */
	public String getFuncsetCode() {
		return funcsetCode;
	}

	
	/**
	 * @param funcsetCode the funcsetCode to set
	 */
	public void setFuncsetCode(String funcsetCode) {
		this.funcsetCode = funcsetCode;
	}

	
	/**
	 * @return the dutyCode
	 */
	public String getDutyCode() {
		return dutyCode;
	}

	
	/**
	 * @param dutyCode the dutyCode to set
	 */
	public void setDutyCode(String dutyCode) {
		this.dutyCode = dutyCode;
	}
	
	
}
