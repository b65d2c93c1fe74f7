/*
 * Holds an ordered list of RouteItem rules and returns the first one that matches an event. A
 * lookup first tries per-thread maps from service id or alias to item index, which
 * RouteItem.isSatisfy fills on earlier matches. The maps are used only while caching is on and the
 * event carries none of the attributes "46", "4", "6" and "71". Otherwise items are scanned in
 * insertion order, and an item naming a node is taken only if the remote node service reports that
 * node, so setRemoteSevice must come first. clear nulls both shared maps, which stops cache reads
 * and writes.
 */
package com.wellebex.jres.impl.cep.route;

import com.wellebex.jres.common.share.util.NodeNameParser;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteTable
{
  /**
   * List order is match priority, and each position equals that item's index field.
   */
  private List<RouteItem> items = new ArrayList<RouteItem>(10);

  private IRemoteNodeService nodeService = null;

  /**
   * Being static, this map holder is shared by every RouteTable. ThreadLocal gives each thread its
   * own HashMap.
   */
  protected static ThreadLocal<Map<String, Integer>> serviceIds = new ThreadLocal<Map<String, Integer>>()
  {
    protected synchronized Map<String, Integer> initialValue()
    {
      return new HashMap<String, Integer>();
    }
  };

  protected static ThreadLocal<Map<String, Integer>> functionIds = new ThreadLocal<Map<String, Integer>>()
  {
    protected synchronized Map<String, Integer> initialValue()
    {
      return new HashMap<String, Integer>();
    }
  };

  /**
   * Turned off by the first added item whose isTruncation is false, and never turned back on.
   */
  protected boolean cacheEnable = true;

  public void setRemoteSevice(IRemoteNodeService nodeService)
  {
    this.nodeService = nodeService;
  }

  public void clear() {
    serviceIds = null;
    functionIds = null;
  }

  public void addRouteItem(RouteItem item)
  {
    this.items.add(item);
    // Set after add so it equals the list position; the third item added gets 2.
    item.index = (this.items.size() - 1);
    if (!item.isTruncation)
      this.cacheEnable = false;
  }

  public RouteItem getRouteItem(IEvent event)
  {
    String serviceId = event.getServiceId();
    String functionId = event.getServiceAlias();

    String currentSystemNo = event.getStringAttributeValue("46");
    String currentSubSystemNo = event.getStringAttributeValue("4");
    String currentBranchNo = event.getStringAttributeValue("6");
    String currentCompId = event.getStringAttributeValue("71");

    RouteItem item = null;
    // Cache entries were recorded ignoring these four attributes, so the cache is used only when
    // the event has none of them.
    if (this.cacheEnable &&
      currentSystemNo == null && 
      currentSubSystemNo == null && 
      currentBranchNo == null && 
      currentCompId == null) {
      ThreadLocal<Map<String, Integer>> serviceIds = RouteTable.serviceIds;
      ThreadLocal<Map<String, Integer>> functionIds = RouteTable.functionIds;
      if ((serviceIds != null) && (functionIds != null)) {
        // The service id is tried before the alias. A null id looks up the null key, which HashMap
        // allows.
        Integer tmp = serviceIds.get().get(serviceId);
        if (tmp != null) {
          item = this.items.get(tmp.intValue());
        }
        else {
          tmp = functionIds.get().get(functionId);
          if (tmp != null) {
            item = this.items.get(tmp.intValue());
          }
        }
      }
    }
    if (item != null)
    {
      return item;
    }

    RouteItem resultItem = null;
    int size = this.items.size();
    for (int i = 0; i < size; i++) {
      item = this.items.get(i);
      if ((item != null) && 
        (item.isSatisfy(event)))
      {
        // Items with a plugin name, or with no node name, are taken without a liveness check.
        if ((item.pluginName != null) || (item.nodeName == null)) {
          resultItem = item;
          break;
        }
        // If the node is not alive, a truncating item ends the search and null is returned, while
        // a non-truncating item lets the scan continue.
        if (!isNodeAlive(item.nodeName)) {
          if (item.isTruncation)
            break;
        }
        else {
          resultItem = item;
          break;
        }

      }

    }

    return resultItem;
  }

  private boolean isNodeAlive(String nodeName)
  {
    NodeNameParser parser = new NodeNameParser(nodeName);
    // A node number of -1 from the parser means a lookup by name alone.
    if (parser.getNodeNo() == -1) {
      return this.nodeService.getRemoteNode(parser.getNodeName()) != null;
    }
    return this.nodeService.getRemoteNode(parser.getNodeName(), parser.getNodeNo()) != null;
  }

  /**
   * Returns the live list. Items added through it skip addRouteItem's index and cache bookkeeping.
   */
  public List<RouteItem> getRouteItems()
  {
    return this.items;
  }
}
