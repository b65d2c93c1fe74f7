/*
 * Contract for an event: a table of attributes keyed by tag numbers written as strings, plus a
 * body of datasets. Each attribute kind has typed getters and setters. Service id, alias and event
 * type have their own shortcut methods, and changeToresponse turns a request into its answer.
 */
package com.wellebex.jres.interfaces.share.event;

import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 事件：以tag号为属性名的属性表，另带事件数据集（报文体）
 * <p>
 * 属性类型：'I' INT64，'S' 字符串，'R' 二进制，'A' 字符串数组，'U' 自定义（不打包）
 */
public interface IEvent {

	/** 准备调用服务（服务号tag 75，事件类型tag 3） */
	void prepare(String serviceId, int type);

	/** 准备调用服务（服务别名tag 5，事件类型tag 3） */
	void prepareByAlias(String alias, int type);

	/** 添加时间戳记，时间戳开启时才生效 */
	void addTimestamp(long time, String timestampInfo);

	/** 将请求事件转为应答事件，0 成功；1 事件类型不支持转换 */
	int changeToresponse();

	int getAttributeCount();

	String getAttributeName(int index);

	char getAttributeType(String name);

	<T> T getAttributeValue(String attrName);

	byte[] getByteArrayAttributeValue(String attrName);

	String getErrorInfo();

	String getErrorNo();

	IDatasets getEventDatas();

	int getEventType();

	/**
	 * Integer attributes are INT64, type 'I', so they are read and written as long.
	 */
	long getIntegerAttributeValue(String attrName);

	int getReturnCode();

	String getServiceAlias();

	String getServiceId();

	String[] getStringArrayAttributeValue(String attrName);

	String getStringAttributeValue(String attrName);

	String[] getTimestamp();

	boolean hasAttribute(String attrName);

	boolean isTimestampOn();

	/**
	 * Switches timestamp recording; addTimestamp has effect only while it is on, and getTimestamp
	 * returns what was recorded.
	 */
	void markTimestamp(boolean on);

	void putEventData(IDataset dataset);

	void putEventDatas(IDatasets datasets);

	void removeAttribute(String name);

	void setAttributeValue(String attrName, Object value);

	void setByteArrayAttributeValue(String attrName, byte[] value);

	void setErrorCode(String errNo, String info);

	void setEventType(int type);

	void setIntegerAttributeValue(String attrName, long value);

	void setReturnCode(int returnCode);

	void setServiceAlias(String alias);

	void setServiceId(String serviceId);

	void setStringArrayAttributeValue(String attrName, String[] value);

	void setStringAttributeValue(String attrName, String value);

	/** 所有属性的文字描述（调试用） */
	String allTagToString();
}
