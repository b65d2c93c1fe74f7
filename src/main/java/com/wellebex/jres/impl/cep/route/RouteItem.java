/*
 * Decides whether an event matches one routing rule by checking the event's branch, component,
 * system and subsystem attributes ("6", "71", "46", "4") and its service id or alias against the
 * configured values and lists. RouteTable.addRouteItem sets index, and RouteTable.getRouteItem
 * calls isSatisfy while it scans. When a service or alias match succeeds on an item with no
 * system, subsystem, branch or comp filter, isSatisfy writes the item's index into RouteTable's
 * per-thread maps, keyed by the matched service id or alias. Later lookups read those maps as a
 * cache.
 */
package com.wellebex.jres.impl.cep.route;

import com.wellebex.jres.impl.cep.core.attr.ProcServiceContainer;
import com.wellebex.jres.common.share.util.StringMatcher;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.Map;

public class RouteItem {
	public String nodeName;
	public String pluginName;
	public String systemNo;
	public String subSystemNo;

	public String compId;
	public String[] compIdList;

	public String services;
	public String[] serviceList;

	public String aliasId;
	public String[] aliasIdList;

	public String branchNo;
	public String[] branchNoList;

	public ProcServiceContainer procServiceContainer;

	public String currentServiceId;
	public String currentFunctionId;

	/**
	 * Stays -1 until RouteTable.addRouteItem sets it to this item's position in the table's list.
	 * It is the value cached under a service id or alias.
	 */
	public int index = -1;

	/**
	 * When false, adding this item turns off the table's cache. When true, getRouteItem ends its
	 * scan here if this item's node is not alive.
	 */
	public boolean isTruncation = true;

	/**
	 * match service, functionId, systemNo, subSystemNo, branchNo, compId
	 */
	public boolean isSatisfy(IEvent event) {
		if (event == null)
			return false;

		// A null branchNo means no branch filter. A missing event attribute is matched as an empty
		// string rather than skipped.
		if (branchNo != null) {
			String eBranchNo = event.getStringAttributeValue("6");
			if (eBranchNo == null)
				eBranchNo = "";
			boolean r = StringMatcher.matchServiceList(eBranchNo, branchNoList);
			if (!r)
				return false;
		}

		if (compId != null) {
			String eCompId = event.getStringAttributeValue("71");
			if (eCompId == null)
				eCompId = "";
			boolean r = StringMatcher.matchServiceList(eCompId, compIdList);
			if (!r)
				return false;
		}

		// Unlike branch and comp, system and subsystem are compared with exact equals, and their
		// outcome is kept rather than returned at once. A null configured value passes, and a null
		// event value fails a non-null rule.
		boolean isSystemNoOk = true;
		boolean isSubSystemNoOk = true;

		String currentSystemNo = event.getStringAttributeValue("46");
		String currentSubSystemNo = event.getStringAttributeValue("4");
		if (systemNo != null) {
			if (systemNo.equals(currentSystemNo)) {
				isSystemNoOk = true;
			} else {
				isSystemNoOk = false;
			}
		} else {
			isSystemNoOk = true;
		}

		if (subSystemNo != null) {
			if (subSystemNo.equals(currentSubSystemNo)) {
				isSubSystemNoOk = true;
			} else {
				isSubSystemNoOk = false;
			}
		} else {
			isSubSystemNoOk = true;
		}

		// These locals shadow the fields of the same names, which are not written here.
		String currentServiceId = null;
		String currentFunctionId = null;
		boolean result = false;

		// 1.service
		if (event.getServiceId() != null && event.getServiceId().length() != 0 && serviceList != null && serviceList.length != 0) {
			currentServiceId = event.getServiceId();
			currentFunctionId = null;
			result = StringMatcher.matchServiceList(currentServiceId, serviceList);
		}

		// 2.functionId
		if (!result && event.getServiceAlias() != null && event.getServiceAlias().length() != 0 && aliasIdList != null && aliasIdList.length != 0) {
			currentServiceId = null;
			currentFunctionId = event.getServiceAlias();
			result = StringMatcher.matchServiceList(currentFunctionId, aliasIdList);
		}

		// 3.systemNo&subSystemNo,后面只检查systemNo&subSystemNo
		if (systemNo != null || subSystemNo != null) {
			if (services == null && aliasId == null) {
				if (isSystemNoOk && isSubSystemNoOk) {
					return true;
				} else {
					return false;
				}
			}
		}

		// 4.service/functionId
		if (services != null || aliasId != null) {
			if (systemNo != null || subSystemNo != null)
				return isSystemNoOk && isSubSystemNoOk && result;

			if (branchNo != null)
				return result;

			if (compId != null)
				return result;

			// Caching happens only for rules without system, subsystem, branch or comp filters,
			// since getRouteItem looks the cache up by service id or alias alone.
			if (result) {
				ThreadLocal<Map<String, Integer>> serviceIds = RouteTable.serviceIds;
				ThreadLocal<Map<String, Integer>> functionIds = RouteTable.functionIds;
				// RouteTable.clear nulls these, which stops recording here.
				if (serviceIds != null && functionIds != null) {
					if (currentServiceId != null) {
						serviceIds.get().put(currentServiceId, index);
					} else if (currentFunctionId != null) {
						functionIds.get().put(currentFunctionId, index);
					} else
						return false;
				}

				return true;
			}
			return false;
		}
		// Reached only when services, aliasId, systemNo and subSystemNo are all null. Both flags
		// are then true, so the service or alias match decides.
		return isSystemNoOk && isSubSystemNoOk && result;
	}
}
