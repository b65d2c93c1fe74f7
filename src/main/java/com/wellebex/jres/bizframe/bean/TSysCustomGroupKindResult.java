/*
 * Splits TSysCustomGroupKind entities into assigned and unassigned lists. The setters store the
 * caller's list references, and either list may be null, so callers must decide whether null or
 * empty means none.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;

import java.util.List;

public class TSysCustomGroupKindResult {
	
	private List<TSysCustomGroupKind> assignedKinds;
	private List<TSysCustomGroupKind> unassignedKinds;
	public List<TSysCustomGroupKind> getAssignedKinds() {
		return assignedKinds;
	}
	public void setAssignedKinds(List<TSysCustomGroupKind> assignedKinds) {
		this.assignedKinds = assignedKinds;
	}
	public List<TSysCustomGroupKind> getUnassignedKinds() {
		return unassignedKinds;
	}
	public void setUnassignedKinds(List<TSysCustomGroupKind> unassignedKinds) {
		this.unassignedKinds = unassignedKinds;
	}
	
	

}
