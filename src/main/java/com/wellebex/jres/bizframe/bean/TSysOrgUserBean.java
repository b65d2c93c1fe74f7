/*
 * Final subclass with no members of its own, so instances carry only the organization-user
 * entity's state.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysOrgUser;

public final class TSysOrgUserBean extends TSysOrgUser {}
