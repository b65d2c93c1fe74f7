/*
 * Immutable pair of a field name and its one-character dataset type, both fixed at construction.
 */
package com.wellebex.jresplus.mcsync.minitable.client;

/**
 * 字段结构：字段名和数据集的字段类型（如'S'字符串、'I'整数、'L'长整数、'D'浮点数）
 *
 */
public class InnerFieldDef {
	private String name;
	private char type;

	public InnerFieldDef(String name, char type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public char getType() {
		return type;
	}
}
