/*
 * Request parameter that adds a process id and an XML payload to the BaseDTO fields. Both setData
 * and the Builder path write the same string to data and xmlParam, and xmlParam has no setter of
 * its own.
 */
package com.wellebex.jres.bizframe.common.module;

public class AtomBaseParam extends BaseDTO{
	/**公共方法ID*/
	private String procId;
	/**报文*/
	private String xmlParam;
	
	/**
	 * 业务报文参数
	 */
	@Override
	public void setData(String data) {
		// Writing both keeps getXmlParam and getData in step; dropping the second line would leave
		// xmlParam at its old value.
		this.data = data;
		this.xmlParam = data;
	}
	public String getXmlParam() {
		return xmlParam;
	}
	public String getProcId() {
		return procId;
	}
	public void setProcId(String procId) {
		this.procId = procId;
	}
	public AtomBaseParam() {
		super();
	}
	@Override
	public String toString() {
		return "AtomBaseParam [procId=" + procId + ", xmlParam=" + xmlParam + "]";
	}
	
	/**
	 * Copies every BaseDTO field from the builder; procId is not part of the builder, so it stays
	 * null until setProcId is called.
	 */
	private AtomBaseParam(Builder builder) {
		this.userId = builder.userId;
		this.token = builder.token;
		this.wanIp = builder.wanIp;
		this.lanIp = builder.lanIp;
		this.mac = builder.mac;
		this.instId = builder.instId;
		this.realInstId = builder.realInstId;
		this.certificateType = builder.certificateType;
		this.customerId = builder.customerId;
		this.data = builder.data;
		this.xmlParam = builder.data;
	}

	/**
	 * The nine constructor arguments are required and final; realInstId is the only optional
	 * value, set through a chained call before build.
	 */
	public static class Builder {
		/**用户id*/
		private final String userId;
		/**秘钥*/
		private final String token;
		/**公网ip*/
		private final String wanIp;
		/**内网ip*/
		private final String lanIp;
		/**网卡地址*/
		private final String mac;
		/**机构id*/
		private final String instId;
		/**证书类型*/
		private final String certificateType;
		/**客户Id*/
		private final String customerId;
		/**业务报文参数*/
		private final String data;
		/**机构层级id*/
		private String realInstId;
		
		public Builder(String userId, String token, String wanIp,
				String lanIp, String mac, String instId,
				String certificateType, String customerId, String data) {
			super();
			this.userId = userId;
			this.token = token;
			this.wanIp = wanIp;
			this.lanIp = lanIp;
			this.mac = mac;
			this.instId = instId;
			this.certificateType = certificateType;
			this.customerId = customerId;
			this.data = data;
		}
		
		public Builder realInstId(String realInstId) {
			this.realInstId = realInstId;
			return this;
		}
		
		public AtomBaseParam build() {
			return new AtomBaseParam(this);
		}
	}
	
}
