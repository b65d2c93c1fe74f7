/*
 * Holds a node name, a neighbour name, a plugin name and an internal route array, all null until
 * their setters are called; each getter returns exactly what was last set.
 */
package com.wellebex.jres.impl.cep.core;

import com.wellebex.jres.interfaces.share.event.IPathInfo;

public class PathInfo implements IPathInfo {
    private String nodeName         = null;
    private String neighborName     = null;
    private String pluginName       = null;
    /**
     * The array is stored by reference, so later changes the caller makes to it show through
     * getInternalRoute.
     */
    private String[] internalRoute  = null;

    public PathInfo() {
    }

    public String[] getInternalRoute() {
        return internalRoute;
    }

    public String getNeighborName() {
        return neighborName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setInternalRoute(String[] internalRoute) {
        this.internalRoute = internalRoute;
    }

    public void setNeighborName(String neighborName) {
        this.neighborName = neighborName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
