/*
 * Leaf command that forwards one management command, with key=value arguments, to a plugin's
 * IManageable service and renders every returned dataset as plain text.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd.impl;

import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.CommandLeaf;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.HashMap;
import java.util.Map;

public class JresCommandLeaf extends CommandLeaf {

	private IManageable manageable = null;

	private String commandName = null;

	public JresCommandLeaf(IManageable manageable, String commandName) {
		this.manageable = manageable;
		this.commandName = commandName;
	}

	@Override
	public String excute(String command, String[] args) {
		// Any failure, whether in the call or in the rendering, is printed and returned as an
		// error string instead of being thrown.
		try {
			IDatasets dss = manageable.processManageCommand(new PluginCommand(commandName, args));

			StringBuilder sb = new StringBuilder();
			// The parent is the plugin's directory, so its title names the plugin in the header
			// line.
			if (this.getParent() != null) {
				sb.append("PLUGIN: " + this.getParent().getTitle() + "\t");
			}
			sb.append("COMMAND: " + commandName + "\n\r");
			int dssCount = dss.getDatasetCount();
			for (int i = 0; i < dssCount; i++) {
				transforDataset(dss.getDataset(i), sb);
				sb.append("\n\r");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "excute command[" + commandName + "] error[" + e.getMessage() + "]";
		}
	}

	/**
	 * Writes the dataset name, then its column list, then each row as numbered column names with
	 * values; columns and rows are counted from 1, as locateLine and getString expect.
	 */
	private void transforDataset(IDataset dataset, StringBuilder sb) {
		sb.append("--- " + dataset.getDatasetName() + "-----------------" + "\n\r");
		int rowCount = dataset.getRowCount();
		int colCount = dataset.getColumnCount();

		sb.append("- Column info -\n\r");
		for (int i = 1; i <= colCount; i++) {
			sb.append(i + "\t" + dataset.getColumnName(i) + "\n\r");
		}

		sb.append("- Record info -\n\r");
		for (int i = 1; i <= rowCount; i++) {
			// locateLine moves the dataset cursor, so the getString calls below read this row.
			dataset.locateLine(i);
			sb.append("#record " + i + "\n\r");
			for (int j = 1; j <= colCount; j++) {
				sb.append(j + "\t" + dataset.getColumnName(j) + "\t\t" + dataset.getString(j) + "\n\r");
			}
		}
	}

	@Override
	public String getTitle() {
		return commandName;
	}

	private class PluginCommand implements ICommand {

		private String name = null;
		private Map<String, String> params = new HashMap<String, String>();

		public PluginCommand(String name, String[] args) {
			this.name = name;
			for (String arg : args) {
				int index = arg.indexOf("=");
				// Arguments with no "=" or ending in "=" are dropped; the split is at the first
				// "=", so "a=b=c" becomes key "a" with value "b=c".
				if (index == -1 || index == arg.length() - 1) {
					continue;
				}
				params.put(arg.substring(0, index), arg.substring(index + 1));
			}
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public Map<String, String> getParameters() {
			return this.params;
		}
	}
}
