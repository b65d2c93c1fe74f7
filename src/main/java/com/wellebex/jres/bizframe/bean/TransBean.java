package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysTrans;

/**
 * @Description: 协议名称定制bean
 */
public class TransBean extends TSysTrans {
}
