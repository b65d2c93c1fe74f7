/*
 * Keeps one ProcServiceItem per serviceId and a map from alias to serviceId, filled from dataset
 * rows or from single calls. The dataset update either replaces everything (operType 0) or merges
 * rows in (operType 1). It refuses any batch whose time is older than the last accepted one.
 * Single updates create or refresh an item and record its alias. Lookups try serviceId first and
 * use the alias only when no id is given. Updates and clear synchronize on the lock array, while
 * resetStatistics synchronizes on the instance.
 */
package com.wellebex.jres.impl.cep.core.attr;

import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * 服务属性容器
 */
public class ProcServiceContainer {
    private IndexMap<ProcServiceItem> items = new IndexMap<ProcServiceItem>();
    /**
     * Maps alias to serviceId; entries are only added here, and clear() leaves this map as it is.
     */
    private IndexMap<String> nameMapping = new IndexMap<String>();
    /**
     * Time of the last accepted dataset update; an equal time is accepted again, an older one is
     * refused.
     */
    private long lastUpdateTime = 0;

    private byte[] lock = new byte[0];

    public ProcServiceContainer() {
        // ignore
    }

    /**
     * 更新组件属性，支持全量和增量更新
     *
     * @return 更新成功/失败
     */
    public boolean update(IDataset serviceList, int operType, long time) {
        boolean result = false;
        // This check is repeated inside the lock because another thread may raise lastUpdateTime
        // in between; with a last time of 100, a time of 90 returns false and a time of 100 goes
        // on.
        if (lastUpdateTime > time) {
            return false;
        }
        boolean hasActive = false;
        if (serviceList != null) {
            serviceList.setMode(0);
            // A non-zero findColumn result is taken to mean an active column exists, so that
            // column is read only then.
            if (serviceList.findColumn("active")!= 0) {
                hasActive = true;
            }
        }

        synchronized (lock) {
            if (lastUpdateTime > time) {
                return false;
            }
            // A full update clears every item first; a null list then returns true without
            // recording the time.
            if (operType == 0) {
                //清除不存在的组件属性
                clear();
                if (serviceList == null) {
                    return true;
                }
                serviceList.beforeFirst();
                while (serviceList.hasNext()) {
                    serviceList.next();
                    // A failing row is skipped and the loop goes on, so the batch still counts as
                    // successful.
                    try {
                        String serviceId = serviceList.getString("serviceId");
                        String alias = serviceList.getString("alias");
                        String desc = serviceList.getString("desc");
                        String active = null;
                    	if (hasActive) {
                    		active = serviceList.getString("active");
                    	}
                        // Rows with a blank serviceId are skipped.
                        if (isValidName(serviceId)) {
                            update(serviceId, alias, desc, time, active);
                        }
                    }
                    catch (Exception e) {
                        // ignor
                    }
                }
                result = true;
            }
            else if (operType == 1) {
                if (serviceList == null) {
                    return false;
                }
                serviceList.beforeFirst();
                while (serviceList.hasNext()) {
                    serviceList.next();
                    try {
                        String serviceId = serviceList.getString("serviceId");
                        String alias = serviceList.getString("alias");
                        String desc = serviceList.getString("desc");
                        String active = null;
                    	if (hasActive) {
                    		active = serviceList.getString("active");
                    	}
                        if (isValidName(serviceId)) {
                            update(serviceId, alias, desc, time, active);
                        }
                    }
                    catch (Exception e) {
                        // ignor
                    }
                }
                result = true;
            }
            else {
                // Any operType other than 0 or 1 fails and leaves lastUpdateTime unchanged.
                result = false;
            }
            if (result) {
                lastUpdateTime = time;
            }
            return result;
        }
    }

    public IndexMap<ProcServiceItem> getServiceList() {
        return items;
    }

    /**
     * Passing a null active leaves an existing item's active flag unchanged.
     */
    public void update(String serviceId, String alias, String desc, long time) {
        update(serviceId, alias, desc, time, null);
    }
    
    public void update(String serviceId, String alias, String desc, long time,
    		String active) {
        synchronized (lock) {
            ProcServiceItem item = items.get(serviceId);
            if (item != null) {
                // ProcServiceItem.update keeps the old values unless time is newer, but the active
                // flag and alias below are still applied.
                item.update(serviceId, alias, desc, time);
            } else {
                item = new ProcServiceItem(serviceId, alias, desc, time);
                items.put(serviceId, item);
            }
            // Only "true" or "false", ignoring case, change the flag; any other value leaves it as
            // it was.
            if (active != null) {
	            if (active.equalsIgnoreCase("true")) {
	            	item.setActive(true);
	            } else if (active.equalsIgnoreCase("false")) {
	            	item.setActive(false);
	            }
            }
            // A blank alias is not mapped, so that item can be found only by serviceId.
            if (isValidName(alias)) {
                nameMapping.put(alias, serviceId);
            }
        }

    }

    protected boolean isValidName(String name) {
        return name != null && name.trim().length() != 0;
    }

    protected ProcServiceItem getProcServiceItemByServiceId(String serviceId) {
        return items.get(serviceId);
    }

    protected ProcServiceItem getProcServiceItemByAlias(String serviceAlias) {
        String serviceId = nameMapping.get(serviceAlias);
        if (serviceId != null) {
            return items.get(serviceId);
        }
        return null;
    }

    /**
     * When both arguments are given, serviceId wins and the alias is ignored.
     */
    public ProcServiceItem getProcServiceItem(String serviceId, String serviceAlias) {
        if (serviceId != null) {
            return getProcServiceItemByServiceId(serviceId);
        }
        if (serviceAlias != null) {
            return getProcServiceItemByAlias(serviceAlias);
        }
        return null;
    }

    /**
     * Only the items are cleared; the alias mapping and lastUpdateTime are kept.
     */
    public void clear() {
        synchronized (lock) {
            this.items.clear();
        }
    }

    /**
     * Walks the items by position and clears each item's run statistics; this uses the instance
     * monitor rather than the lock array.
     */
    public synchronized void resetStatistics() {
        int size = items.size();
        ProcServiceItem item;
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            if (item != null) {
                item.clearTime();
            }
        }
    }
}
