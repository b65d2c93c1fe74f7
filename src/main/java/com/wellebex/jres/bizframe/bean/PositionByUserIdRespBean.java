/*
 * Pairs one user id with a list of PositionBean entries; the list is stored and returned by
 * reference and is null until set, so callers check it before iterating.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class PositionByUserIdRespBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private List<PositionBean> positions;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<PositionBean> getPositions() {
		return positions;
	}

	public void setPositions(List<PositionBean> positions) {
		this.positions = positions;
	}

}
