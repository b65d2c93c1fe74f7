/*
 * Each call creates a new, empty StatHolderImpl and returns it as an IStatHolder.
 */
package com.wellebex.jres.impl.db.sqlstatistics;

import com.wellebex.jres.interfaces.db.sqlstatictics.IStatHolder;

/**
 * sqlStatistics 工具类，用于创建统计信息持有对象
 */
public class StatUtil {

    public static IStatHolder getStatHolder() {
        return new StatHolderImpl();
    }
}
