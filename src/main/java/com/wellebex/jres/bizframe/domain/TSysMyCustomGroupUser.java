/*
 * Maps table tsys_my_custom_group_user onto the fields inherited from TSysCustomGroupUser, adding
 * only its own serialVersionUID.
 */
package com.wellebex.jres.bizframe.domain;

import javax.persistence.Table;

@Table(name = "tsys_my_custom_group_user")
public class TSysMyCustomGroupUser extends TSysCustomGroupUser {
    private static final long serialVersionUID = -2861810282606886774L;

}
