/*
 * Adds no fields or methods to TSysRole and only declares its own serialVersionUID.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRole;

public class RoleBean extends TSysRole {

    private static final long serialVersionUID = 266748410611792789L;

}
