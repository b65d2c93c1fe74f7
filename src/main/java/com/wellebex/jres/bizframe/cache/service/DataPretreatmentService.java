/*
 * Declares one startup init hook that takes no parameters and returns nothing.
 */
package com.wellebex.jres.bizframe.cache.service;

public interface DataPretreatmentService {

    /**
     * 启动初始化
     */
    public void init();
	
}
