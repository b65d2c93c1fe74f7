/*
 * Constant holder; the private constructor prevents instances.
 */
package com.wellebex.jres.bizframe.cache.service;

/**
 * 用户菜单缓存的公共常量
 */
public final class UserMenuCache {

	/* 一级菜单的父节点 */
	public static final String MENU_ROOT = "bizroot";

	private UserMenuCache() {
	}
}
