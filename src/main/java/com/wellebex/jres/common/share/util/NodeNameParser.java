package com.wellebex.jres.common.share.util;

/**
 * 解析节点全名"节点名#节点编号"，没有编号（或编号不是整数）时编号为-1
 */
public class NodeNameParser {

	public static final char SEPARATOR = '#';

	private final String nodeName;

	private final int nodeNo;

	public NodeNameParser(String fullName) {
		String name = fullName == null ? "" : fullName.trim();
		int index = name.lastIndexOf(SEPARATOR);
		int no = -1;
		if (index >= 0) {
			// Only the last '#' splits, so "a#b#3" gives name "a#b" and number 3. A suffix that is
			// not an integer is still cut from the name, so "a#x" gives name "a" and number -1.
			no = StringUtil.toInt(name.substring(index + 1), -1);
			name = name.substring(0, index);
		}
		this.nodeName = name;
		this.nodeNo = no;
	}

	public String getNodeName() {
		return nodeName;
	}

	public int getNodeNo() {
		return nodeNo;
	}

	@Override
	public String toString() {
		return nodeNo == -1 ? nodeName : nodeName + SEPARATOR + nodeNo;
	}
}
