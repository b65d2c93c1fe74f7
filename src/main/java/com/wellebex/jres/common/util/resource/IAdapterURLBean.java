package com.wellebex.jres.common.util.resource;

import java.net.URL;

/**
 * 查找到的一个资源
 */
public interface IAdapterURLBean {

	/** 资源的位置 */
	URL getUrl();
}
