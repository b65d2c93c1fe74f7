/*
 * Builds the command tree for the plugin framework once. The root holds a dump command under "p"
 * and one directory per plugin, numbered from "1" in row order. Each directory holds one leaf per
 * management command its plugin supports. The plugin list and the commands are read only at
 * construction through IManageable queries. CmdSeeThrough later walks this tree to write a text
 * dump.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd.impl;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.cep.mproxy.command.Command;
import com.wellebex.jres.impl.cep.mproxy.telnet.ManagerQuickView;
import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.CommandComponent;
import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.CommandLeaf;
import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.CommandRoot;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JresCommandRoot extends CommandRoot {

	private static JresCommandRoot instance;

	/**
	 * Synchronized on the class, so concurrent first calls build only one tree; if construction
	 * throws, instance stays null and the next call tries again.
	 */
	public synchronized static JresCommandRoot getInstance() throws Exception {
		if (instance == null) {
			instance = new JresCommandRoot();
		}
		return instance;
	}

	private JresCommandRoot() throws Exception {
		establish();
	}

	/**
	 * establish all command
	 */
	private void establish() throws Exception {
		// Without the framework plugin service, construction fails and no instance is kept.
		IPluginService plugin = (IPluginService) ContextUtil.getServiceContext().getService("plugin", "jres.framework", IPluginService.class);
		if (plugin == null) {
			throw new Exception("jres2.0 Plugin Frameword hasn't started");
		}
		// get all plugin infos
		MapWriter mw = new MapWriter();
		mw.put("commandName", "queryAllPluginInfo");
		IManageable manageable = (IManageable) plugin.queryService(IManageable.class.getName());

		// command that dumps the details of all plugins to a file
		this.addSubCommand("p", new CmdSeeThrough());
		// The first dataset of the reply lists the plugins one per row, with the plugin id in
		// column serviceId.
		IDataset ds = manageable.processManageCommand(new Command(mw.getDataset())).getDataset(0);
		int rowCount = ds.getRowCount();
		for (int i = 1; i <= rowCount; i++) {
			ds.locateLine(i);
			String pluginName = ds.getString("serviceId");
			JresCommandComponent commandComponent = new JresCommandComponent(pluginName);
			// Ids are the 1-based row numbers, so row 3 becomes directory "3".
			this.addSubCommand("" + i, commandComponent);
			establishSubCommand(commandComponent, pluginName);
		}
	}

	private void establishSubCommand(JresCommandComponent commandComponent, String pluginName) throws Exception {
		IPluginService plugin = (IPluginService) ContextUtil.getServiceContext().getService("plugin", pluginName, IPluginService.class);
		// plugin manageable is a option service
		try {
			IManageable manageable = (IManageable) plugin.queryService(IManageable.class.getName());
			MapWriter mw = new MapWriter();
			mw.put("commandName", "querySupportCommands");
			IDataset ds = manageable.processManageCommand(new Command(mw.getDataset())).getDataset(0);
			int rowCount = ds.getRowCount();
			for (int i = 1; i <= rowCount; i++) {
				ds.locateLine(i);
				String cmdName = ds.getString("commandName");
				// Each leaf shares this plugin's IManageable and sends the name from column
				// commandName when run.
				JresCommandLeaf leaf = new JresCommandLeaf(manageable, cmdName);
				commandComponent.addSubCommand("" + i, leaf);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * title of the root
	 */
	@Override
	public String getTitle() {
		return "Jres2.0 command list";
	}

	/**
	 * dumps the details of all registered plugins to a file
	 */
	private class CmdSeeThrough extends CommandLeaf {

		@Override
		public String excute(String command, String[] args) {
			String filename = "jresDetail.txt";
			Date current = new Date();
			// A first argument names the target file; otherwise the name is built from the current
			// time with pattern yyyyMMdd.HH-mm-ss.SSS.
			if (args.length != 0) {
				filename = args[0];
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HH-mm-ss.SSS");
				filename = "jresDump." + sdf.format(current) + ".log";
			}

			FileOutputStream fos = null;
			File file = null;
			try {
				// Both paths are made canonical so that "..", "." and symbolic links are resolved
				// before the containment check against the working directory.
				File base = new File("").getCanonicalFile();
				file = new File(filename).getCanonicalFile();
				if (!isUnder(base, file)) {
					throw new IOException("file [" + filename + "] is outside [" + base.getPath() + "]");
				}
				fos = new FileOutputStream(file);
				String detail = seeThroughOutYou();
				// getBytes encodes with the platform default charset.
				fos.write(detail.getBytes());
				fos.flush();
				// The success message reports the absolute path of the written file.
				filename = file.getAbsolutePath();
				System.out.println("[" + current.toString() + "]" + "Successfully dump jres status, please check [" + file.getAbsolutePath() + "]");
			} catch (Exception e1) {
				System.out.println("[" + current.toString() + "]" + "save to file for[" + e1.getMessage() + "]");
				return "[" + current.toString() + "]" + "Can's save to file[" + filename + "] for[" + e1.getMessage() + "]";
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
			return "[" + current.toString() + "]" + " Successfully dump to file[" + filename + "]";
		}

		/**
		 * Walks the parents of file looking for base, so the file must lie strictly inside it:
		 * with base /work, /work/out/a.log passes, while /a.log and /work itself fail.
		 */
		private boolean isUnder(File base, File file) {
			for (File f = file.getParentFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Only plugin directories registered with ManagerQuickView are dumped, and within them
		 * only registered commands, each run with no arguments; the "p" leaf is skipped because it
		 * is not a directory.
		 */
		private String seeThroughOutYou() {
			StringBuilder sb = new StringBuilder();
			IndexMap<com.wellebex.jres.impl.cep.mproxy.telnet.cmd.Command> pluginList = JresCommandRoot.this.getAllSubCommand();
			int size = pluginList.size();
			for (int i = 0; i < size; i++) {
				if (pluginList.get(i) instanceof CommandComponent) {
					CommandComponent command = (CommandComponent) pluginList.get(i);
					if (ManagerQuickView.isRegistered(command.getTitle())) {
						sb.append(">>>>>> " + command.getTitle() + "\n\r");
					} else {
						continue;
					}
					IndexMap<com.wellebex.jres.impl.cep.mproxy.telnet.cmd.Command> commandList = command.getAllSubCommand();
					int commandListSize = commandList.size();
					for (int j = 0; j < commandListSize; j++) {
						com.wellebex.jres.impl.cep.mproxy.telnet.cmd.Command cmd = commandList.get(j);
						if (ManagerQuickView.isRegistered(command.getTitle(), cmd.getTitle())) {
							// A failing command is logged to standard output and left out of the
							// dump.
							try {
								sb.append(commandList.get(j).excute(cmd.getTitle(), new String[0]) + "\n\r");
							} catch (Exception e) {
								System.out.println("excute command[" + cmd.getTitle() + "] for plugin" + command.getTitle() + "]");
							}
						}
					}
				}
			}
			sb.append(seeThroughJVM());
			return sb.toString();
		}

		/**
		 * see through the jvm
		 */
		private String seeThroughJVM() {
			// The JVM section consists of its header line only.
			StringBuilder sb = new StringBuilder(1024);
			sb.append(">>>>>> JVM status" + "\n\r");

			return sb.toString();
		}

		@Override
		public String getTitle() {
			return "Save details to file {p[/P] [...filename]}";
		}
	}

}
