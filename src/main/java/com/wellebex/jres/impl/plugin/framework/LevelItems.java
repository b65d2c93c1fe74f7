/*
 * Keeps load-level buckets in a list ordered by ascending level. dealLoadLevel files each loadable
 * plugin into the bucket for its level, creating buckets as needed through getLevelItem, and
 * getLevelItems(begin, end) selects a band of them.
 */
package com.wellebex.jres.impl.plugin.framework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LevelItems {

    private final List<LevelItem> levelItemList = new ArrayList<LevelItem>();
    
    


    public List<LevelItem> getLevelItems() {
        return this.levelItemList;
    }
    
    
    /**
     * begin is inclusive and end exclusive; an end of zero or less means no upper bound. With
     * levels 1, 4, 7: begin 2 and end 7 give [4], while begin 2 and end 0 give [4, 7].
     */
    public List<LevelItem> getLevelItems(int begin, int end) {
        List<LevelItem> subItems = new ArrayList<LevelItem>();
        int size = this.levelItemList.size();
        for(int i = 0; i < size; i++) {
            LevelItem item = levelItemList.get(i);
            int loadLevel = item.getLevel();
            if(loadLevel >= begin) {
                if(end > 0) {
                    if(loadLevel < end) {
                        subItems.add(item);
                    }
                } else {
                    subItems.add(item);
                }
            }
        }
        return subItems;
    }
    
    
    public void dealLoadLevel(Map<String, PluginInfo> pluginsInfoMap) {

        Collection<PluginInfo> coll = pluginsInfoMap.values();

        // Plugins not marked loadable are skipped; within a bucket, order follows the map's value
        // iteration.
        for (PluginInfo info : coll) {
            if (info.isLoadable()) {
                LevelItem item = getLevelItem(info.getLoadLevel());
                item.addPluginInfo(info);
            }
        }
    }
    
    
    /**
     * Returns the existing bucket or inserts a new one at its sorted place. With levels [1, 4],
     * level 3 passes 1, then finds 1 < 3 < 4 and is inserted at index 1, giving [1, 3, 4]. Level 9
     * matches nothing and is appended.
     */
    public LevelItem getLevelItem(int level) {
        LevelItem result = null;
        int preLoadLevel = -1;
        int size = levelItemList.size();
        for(int i = 0; i< size; i++) {
            LevelItem item = levelItemList.get(i);
            int loadLevel = item.getLevel();
            if(level == loadLevel) {
                result = item;
                break;
            } 
            if(preLoadLevel < level && level < loadLevel) {
                result = new LevelItem(level);
                if (preLoadLevel == -1) {
                    levelItemList.add(0, result);
                } else {
                    levelItemList.add(i, result);
                }
                break;
            }
            preLoadLevel = loadLevel;
        }
        
        if(result == null) {
            result = new LevelItem(level);
            levelItemList.add(result);
        }
        return result;
    }
    
}
