/*
 * Builds a management command from the first row of a dataset request. The commandName column
 * names the command, and every column of that row, commandName included, becomes a name-to-value
 * parameter. Construction fails with a DatasetException when the request has no rows or the name
 * is blank.
 */
package com.wellebex.jres.impl.cep.mproxy.command;

import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.exception.DatasetException;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理命令实现类
 * 
 */
public class Command implements ICommand {
    private Map<String, String> parameters = new HashMap<String, String>();
    private String commandName = null;

    public Command(IDataset request) throws DatasetException {
        int rowCount = request.getRowCount();
        if (rowCount == 0) { // 报错
            throw new DatasetException("3", new Object[] { "commandName" });
        }
        // 取第一行数据
        request.locateLine(1);
        commandName = request.getString("commandName");
        // The name is trimmed before its length is measured, so a whitespace-only value such as "
        // " is rejected as well as null or empty.
        if (commandName == null || commandName.trim().length() == 0) {
            throw new DatasetException("6", new Object[] { "parameter[commandName] is invalid" });
        }
        int columnCount = request.getColumnCount();
        for (int i = 1; i <= columnCount; i++) {
            String name = request.getColumnName(i);
            // If two columns share a name, the later column overwrites the earlier value in the
            // map.
            parameters.put(name, request.getString(name));
        }
    }

    /**
     * 获得命令名字。
     * <p>
     * 注意不含命令的参数部分。
     * </p>
     * 
     * @return String str 命令名字
     */
    public String getName() {
        return commandName;
    }

    /**
     * 获得命令参数。
     * <p>
     * 所有的命令都是结合命名与参数加以区分的。此处获得命令参数。
     * </p>
     * 
     * @return Map 命令参数的键值对集合
     */
    public Map<String, String> getParameters() {
        // The live map is returned, so a caller that changes it changes this command's parameters.
        return parameters;
    }

}
