/*
 * Wraps a header and a message body into a datapack element, with shortcuts that read topic fields
 * from the header and delete items from the body; these shortcuts dereference header and msgBody
 * directly, so both must be set first.
 */
package com.wellebex.jres.bizframe.common.xmlparse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("datapack")
public class DataPack<E> {
	private DataPackHeader header;
	@XStreamAlias("msgbody")
	private DataPackMsgBody<E> msgBody;

	public DataPackHeader getHeader() {
		return header;
	}

	public void setHeader(DataPackHeader header) {
		this.header = header;
	}

	public DataPackMsgBody getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(DataPackMsgBody msgBody) {
		this.msgBody = msgBody;
	}

	public String getTopic() {
		return header.getTopic() == null ? "" : header.getTopic();

	}

	public String getSubTopic() {
		return header.getSubTopic() == null ? "" : header.getSubTopic();
	}

	public <E> List<E> getList() {
		// A null delete list yields a new empty list; the element type is whatever the caller
		// expects, with no check against the stored items.
		return (msgBody.getDeleteList() == null ? new ArrayList<E>() : (ArrayList) msgBody.getDeleteList());
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("DataPack{");
		sb.append("header=").append(header);
		sb.append(", msgBody=").append(msgBody);
		sb.append('}');
		return sb.toString();
	}
}
