/*
 * Reports every plugin held by the injected LevelItems as a table. excute flattens the info lists
 * of all levels into one list. parseInfoListToDatasets then writes one row per plugin into a
 * dataset named "commandResult", and adds a second one-row dataset named "viewType" that holds
 * "table". Both datasets go into the one IDatasets that is returned, and the command takes no
 * parameters.
 */
package com.wellebex.jres.impl.plugin.framework.command;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.plugin.framework.LevelItem;
import com.wellebex.jres.impl.plugin.framework.LevelItems;
import com.wellebex.jres.impl.plugin.framework.PluginInfo;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.DatasetException;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询环境中的插件的描述信息及状态
 * 
 */
public class QueryAllPluginInfoTask implements ICommandTask {

	/**
	 * Set once by the constructor and read on every excute. It must be non-null, or excute fails
	 * on its first dereference.
	 */
	private LevelItems levelItems = null;
	
	public QueryAllPluginInfoTask(LevelItems levelItems) {
		this.levelItems = levelItems;
	}
	
	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		
		IDatasets result = new CommonDatasets();
		List<PluginInfo> list = new ArrayList<PluginInfo>();
		
		// Levels are read in list order, and each level's plugins are appended in their own order,
		// so rows are ordered by level and then by position within the level.
		List<LevelItem> levelItemList = levelItems.getLevelItems();
		for (int i = 0; i < levelItemList.size(); i++) {
			LevelItem item = levelItemList.get(i);
			list.addAll(item.getInfoList());
		}
		parseInfoListToDatasets(list, result);
		
		return result;
	}

	private void parseInfoListToDatasets(List<PluginInfo> list, IDatasets result) throws DatasetException {
	
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		// All eight columns are declared with the same type code before any row is appended, so
		// every update in the loop targets a column that already exists.
		dataset.addColumn("serviceId", 83);
		dataset.addColumn("serviceClass", 83);
		dataset.addColumn("version", 83);
		dataset.addColumn("note", 83);
		dataset.addColumn("dependServices", 83);
		dataset.addColumn("loadLevel", 83);
		dataset.addColumn("loaded", 83);
		dataset.addColumn("isStarted", 83);
		
		PluginInfo info = null;
		for (int i = 0; i < list.size(); i++) {
			info = list.get(i);
			
			dataset.appendRow();
			
			dataset.updateString("serviceId", info.getServiceId());
			dataset.updateString("serviceClass", info.getServiceClass());
			dataset.updateString("version", info.getVersion());
			dataset.updateString("note", info.getNote());
			// Dependencies are flattened into one comma-separated string, so {"a","b"} becomes
			// "a,b". A null array gives an empty string.
			dataset.updateString("dependServices", parseArrayToString(info.getDependServices()));
			// loadLevel is turned into text by string concatenation, while the two flags below are
			// stored as booleans through updateValue.
			dataset.updateString("loadLevel", info.getLoadLevel() + "");
			dataset.updateValue("loaded", info.isLoadable());
			dataset.updateValue("isStarted", info.hasStarted());
		}
		dataset.setDatasetName("commandResult");
		result.putDataset(dataset);
		
		// 为了更加方便返回前台显示，放入一个指定前台展示的数据集
		IDataset viewTypeDataset = DatasetService.getDefaultInstance().getDataset();
		viewTypeDataset.addColumn("viewType", 83);
		viewTypeDataset.appendRow();
		viewTypeDataset.updateString("viewType", "table");
		viewTypeDataset.setDatasetName("viewType");
		result.putDataset(viewTypeDataset);
		
	}
	
	/**
	 * Joins the elements with commas, using each element's string form. The comma is skipped while
	 * the result is still empty, so leading elements that print as empty text leave no separator:
	 * {"", "b"} yields "b".
	 */
	private String parseArrayToString(Object[] array) {
		String result = "";
		
		if (array != null) {
			for (Object o : array) {
				if (result.length() == 0) {
					result += o;
				} else {
					result += ("," + o);
				}
			}
		}
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "查询所有插件的基本信息";
	}

	@Override
	public String getCommandName() {
		return "queryAllPluginInfo";
	}

	@Override
	public String getCommandParameters() {
		return "";
	}

}
