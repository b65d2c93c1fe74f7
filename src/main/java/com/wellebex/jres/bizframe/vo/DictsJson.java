/*
 * Wraps one map from String keys to DictObj lists in a Serializable bean; the map is null until
 * setDicts runs.
 */
package com.wellebex.jres.bizframe.vo;

import com.wellebex.jres.bizframe.bean.DictObj;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/*
字典JSON对象
 */
public class DictsJson implements Serializable {
    /**
     * Kept fixed because Java deserialization rejects a stream whose stored version id differs
     * from this value.
     */
    private static final long serialVersionUID = 1086825986453829964L;
    private Map<String, List<DictObj>> dicts; // 字典数据源

    public Map<String, List<DictObj>> getDicts() {
        return dicts;
    }

    public void setDicts(Map<String, List<DictObj>> dicts) {
        this.dicts = dicts;
    }
}
