package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A copy of a Shiro session as kept in the cache: its id, host, times, attribute keys and
 * attributes.
 */
public class ShiroSession implements Serializable {

	/**
	 * Attribute keys and values must also be Serializable, or writing this object throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	// 会话id
	private Serializable id;

	// 客户端地址
	private String host;

	// 最后访问时间
	private Date lastAccessTime;

	// 会话开始时间
	private Date startTimestamp;

	// 属性名集合
	private Collection<Object> attributeKeys;

	// 会话属性
	private Map<Object, Object> attributes = new HashMap<Object, Object>();

	public Serializable getId() {
		return id;
	}

	public void setId(Serializable id) {
		this.id = id;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Date getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(Date lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public Date getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(Date startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public Collection<Object> getAttributeKeys() {
		return attributeKeys;
	}

	/**
	 * Kept apart from attributes. setAttribute never updates it, so the two can disagree.
	 */
	public void setAttributeKeys(Collection<Object> attributeKeys) {
		this.attributeKeys = attributeKeys;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it change this session.
	 */
	public Map<Object, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<Object, Object> attributes) {
		this.attributes = attributes;
	}

	public Object getAttribute(Object key) {
		return attributes == null ? null : attributes.get(key);
	}

	/**
	 * A null value removes the attribute, as a Shiro session does.
	 */
	public void setAttribute(Object key, Object value) {
		// setAttributes may have stored null, so the map is created again before the first write.
		if (attributes == null) {
			attributes = new HashMap<Object, Object>();
		}
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

}
