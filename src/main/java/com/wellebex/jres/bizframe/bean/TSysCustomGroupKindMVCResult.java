/*
 * Splits group kinds into assigned and unassigned lists, each kind held as a String-keyed map
 * rather than a typed entity. It matches TSysCustomGroupKindResult field for field.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;
import java.util.Map;

public class TSysCustomGroupKindMVCResult {
	
	private List<Map<String, Object>> assignedKinds;
	private List<Map<String, Object>> unassignedKinds;
	public List<Map<String, Object>> getAssignedKinds() {
		return assignedKinds;
	}
	public void setAssignedKinds(List<Map<String, Object>> assignedKinds) {
		this.assignedKinds = assignedKinds;
	}
	public List<Map<String, Object>> getUnassignedKinds() {
		return unassignedKinds;
	}
	public void setUnassignedKinds(List<Map<String, Object>> unassignedKinds) {
		this.unassignedKinds = unassignedKinds;
	}
	
	

}
