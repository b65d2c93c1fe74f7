/*
 * Carries a request's user, session, network, institution and payload fields, and converts an
 * instance into an AtomBaseParam through the nested Convert class. Fields are protected so
 * AtomBaseParam can fill them directly in its builder-based constructor.
 */
package com.wellebex.jres.bizframe.common.module;

public class BaseDTO {
	protected String userId;
	protected String token;
	protected String wanIp;
	protected String lanIp;
	protected String mac;
	protected String instId;
	protected String realInstId;
	protected String certificateType;
	protected String customerId;
	protected String data;
	
	public BaseDTO() {
		super();
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getWanIp() {
		return wanIp;
	}
	public void setWanIp(String wanIp) {
		this.wanIp = wanIp;
	}
	public String getLanIp() {
		return lanIp;
	}
	public void setLanIp(String lanIp) {
		this.lanIp = lanIp;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getInstId() {
		return instId;
	}
	public void setInstId(String instId) {
		this.instId = instId;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	public String getData() {
		return data;
	}
	/**
	 * AtomBaseParam overrides this to also update xmlParam, so a call through a BaseDTO reference
	 * still keeps both in step for that subclass.
	 */
	public void setData(String data) {
		this.data = data;
	}
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the realInstId
	 */
	public String getRealInstId() {
		return realInstId;
	}

	/**
	 * @param realInstId the realInstId to set
	 */
	public void setRealInstId(String realInstId) {
		this.realInstId = realInstId;
	}
	
	/**
	 * @param dto
	 */
	public AtomBaseParam convertfor(BaseDTO dto){
		Convert convert = new Convert();
		AtomBaseParam atomParam = convert.doForward(dto);
		return atomParam;
	}
	
	public static class Convert {
		public AtomBaseParam doForward(final BaseDTO dto) {
			// Builder arguments are positional strings, so their order must match the constructor:
			// swapping, say, certificateType and customerId would compile and silently misassign
			// them.
			AtomBaseParam atomParam = new AtomBaseParam.Builder(dto.getUserId(), dto.getToken(), dto.getWanIp(), dto.getLanIp(), dto.getMac(), dto.getInstId(), dto.getCertificateType(), dto.getCustomerId(),  dto.getData()).realInstId(dto.getRealInstId()).build();
			return atomParam;
		}
	}

	@Override
	public String toString() {
		// Fields appear in declaration order and null ones print as the word null, e.g.
		// "BaseDTO[userId=u1, token=null, ..., data=null]".
		StringBuilder sb = new StringBuilder("BaseDTO[");
		sb.append("userId=").append(userId);
		sb.append(", token=").append(token);
		sb.append(", wanIp=").append(wanIp);
		sb.append(", lanIp=").append(lanIp);
		sb.append(", mac=").append(mac);
		sb.append(", instId=").append(instId);
		sb.append(", realInstId=").append(realInstId);
		sb.append(", certificateType=").append(certificateType);
		sb.append(", customerId=").append(customerId);
		sb.append(", data=").append(data);
		sb.append(']');
		return sb.toString();
	}
}
