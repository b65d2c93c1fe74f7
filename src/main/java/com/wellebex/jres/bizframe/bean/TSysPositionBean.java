/*
 * Subclass of PosBean that adds only a serialization version id.
 */
package com.wellebex.jres.bizframe.bean;

public class TSysPositionBean extends PosBean {
    private static final long serialVersionUID = 6924324921487725771L;
}
