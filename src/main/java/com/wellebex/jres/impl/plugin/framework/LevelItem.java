/*
 * Bucket for one load level. infos holds the plugins assigned to that level, while initSequence is
 * a separate list that callers fill through appendSequence to record an initialisation order. Both
 * lists are returned directly, not copied.
 */
package com.wellebex.jres.impl.plugin.framework;

import java.util.ArrayList;
import java.util.List;

public class LevelItem {
    private final int level;
    private List<PluginInfo> infos = new ArrayList<PluginInfo>();
    private List<PluginInfo> initSequence = new ArrayList<PluginInfo>();
    
    public LevelItem(int level) {
        this.level = level;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void addPluginInfo(PluginInfo pluginInfo) {
        this.infos.add(pluginInfo);
    }
    
    public void appendSequence(PluginInfo pluginInfo) {
        this.initSequence.add(pluginInfo);
    }
    public List<PluginInfo> getInfoList() {
        return infos;
    }
    
    public List<PluginInfo> getInitSequence() {
        return initSequence;
    }
}
