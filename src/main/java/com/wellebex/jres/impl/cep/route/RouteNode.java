/*
 * Holds a route target node's name and number, a validity flag, and the name of a channel it is
 * bound to. The one-argument constructor splits "name#number" at the last '#'. If the suffix is
 * not all decimal digits, the whole string is kept as the name and the number is 0.
 */
package com.wellebex.jres.impl.cep.route;

public class RouteNode {

	private boolean isValid = true;

	private String nodeName;

	private int nodeNo;

	private String channelName;

	/**
	 * For example, "gw#12" gives name "gw" and number 12. "gw#x" or "gw#" gives name "gw#x" or
	 * "gw#" with 0, and "gw" gives "gw" with 0.
	 */
	public RouteNode(String nodeName) {
		int slashIndex = nodeName.lastIndexOf("#");
		if (slashIndex == -1) {
			this.nodeName = nodeName;
			this.nodeNo = 0;
		} else {
			String name = nodeName.substring(0, slashIndex);
			String no = nodeName.substring(slashIndex + 1);
			try {
				int nodeNo = toInt(no);
				this.nodeNo = nodeNo;
				this.nodeName = name;
			} catch (Exception e) {
				this.nodeName = nodeName;
				this.nodeNo = 0;
			}
		}
	}

	/**
	 * Accepts only ASCII digits with no sign and throws on an empty string or any other character.
	 * "307" builds 3, then 30, then 307. Values past int range wrap silently under Java int
	 * arithmetic.
	 */
	private int toInt(String str) throws Exception {
		if (str == null || str.length() == 0)
			throw new Exception();

		int result = 1;

		int size = str.length();
		char ch;
		for (int i = 0; i < size; i++) {
			ch = str.charAt(i);
			if ((ch >= '0') && (ch <= '9')) {
				if (i == 0) {
					result = ch - 48;
				} else {
					result = result * 10 + (ch - 48);
				}
			} else {
				throw new Exception();
			}
		}
		return result;
	}

	public RouteNode(String nodeName, int nodeNo) {
		this.nodeName = nodeName;
		this.nodeNo = nodeNo;
	}

	/**
	 * @return the isValid
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * @param isValid
	 *            the isValid to set
	 */
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * @return the nodeName
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @return the nodeNo
	 */
	public int getNodeNo() {
		return nodeNo;
	}

	/**
	 * Records the channel name; this is the only place it is set.
	 */
	public void relateToChannel(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

}
