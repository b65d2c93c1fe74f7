package com.wellebex.jres.interfaces.db.sqlstatictics;

import java.util.Map;

/**
 * 统计信息持有对象：保存字段与其统计函数（sum、avg、count、max、min、stddev、variance）
 */
public interface IStatHolder {

    /**
     * @return 字段名到统计函数名的映射
     */
    public Map<String, String> getStatColumns();

    /**
     * 为字段设定统计函数
     *
     * @param column 字段名
     * @param type 统计函数名，不区分大小写
     */
    public void addStatColumn(String column, String type);
}
