/*
 * Mutable descriptor of one plugin: its id, class, version, dependencies, load level,
 * configuration and created instance, plus a numeric lifecycle state. canInit and canStart gate
 * the lifecycle on that state, and LevelItems reads isLoadable and the load level to bucket
 * plugins. The static pluginMap is shared across the JVM; RunPluginFrameworkListener stores true
 * under PLUGIN_KEY there once the framework has started.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PluginInfo {
	/**
	 * Lifecycle states: 0 not yet initialised, 1 initialising, 2 initialised, 3 started; negative
	 * values mark failures, -2 for init and -3 for start.
	 */
	public final static int STATE_INIT_NOT = 0;
	public final static int STATE_INIT_FAILURE = -2;
	public final static int STATE_INITING = 1;
	public final static int STATE_INIT_SUCCESS = 2;

	public final static int STATE_START_FAILURE = -3;
	public final static int STATE_START_SUCCESS = 3;

	/**
	 * Independent of state: setting it changes neither canInit nor canStart.
	 */
	public boolean isStarted = false;

	/**
	 * Level used unless setLoadLevel is called; LevelItems orders buckets by this number, lowest
	 * first.
	 */
	public final static int DEFAULT_LOAD_LEVEL = 4;

	/**
	 * Static and concurrent, so one map is shared by every listener and thread that loads this
	 * class.
	 */
	public static Map<String, Boolean> pluginMap = new ConcurrentHashMap<String, Boolean>();

	public static final String PLUGIN_KEY = "pluginStartFlag";

	private int state = STATE_INIT_NOT;

	private String serviceId;

	private String serviceClass;

	private String version;

	private String note;

	private String[] dependServices;

	private int loadLevel = DEFAULT_LOAD_LEVEL;

	private IConfiguration pluginConfiguration;

	private Map<String, String> otherConfigurations;

	private Properties filterProperties;
	
	private IPluginService pluginInstance = null;

	/**
	 * Defaults to false, so dealLoadLevel skips a plugin until setLoadable(true) is called.
	 */
	private boolean isLoadable = false;

	/**
	 * True only in STATE_INIT_NOT; once the state moves on, including to a failure, init is
	 * refused until the state is set back.
	 */
	public boolean canInit() {
		return (STATE_INIT_NOT == state);
	}

	/**
	 * True only after a successful init, state 2; failed, initialising or started plugins return
	 * false.
	 */
	public boolean canStart() {
		return (STATE_INIT_SUCCESS == state);
	}

	/**
	 * 是否被别人启动过
	 */
	public boolean hasStarted() {
		return isStarted;
	}

	public void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	public int getState() {
		return state;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public String getVersion() {
		return version;
	}

	public String getNote() {
		return note;
	}

	public String[] getDependServices() {
		return dependServices;
	}

	public int getLoadLevel() {
		return loadLevel;
	}

	public Map<String, String> getOtherConfigurations() {
		return otherConfigurations;
	}

	public Properties getFilterProperties() {
		return filterProperties;
	}

	public IPluginService getPluginInstance() {
		return pluginInstance;
	}

	public boolean isLoadable() {
		return isLoadable;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDependServices(String[] dependServices) {
		this.dependServices = dependServices;
	}

	public void setLoadLevel(int loadLevel) {
		this.loadLevel = loadLevel;
	}

	public void setOtherConfigurations(Map<String, String> otherConfigurations) {
		this.otherConfigurations = otherConfigurations;
	}

	public void setFilterProperties(Properties filterProperties) {
		this.filterProperties = filterProperties;
	}

	public void setPluginInstance(IPluginService pluginInstance) {
		this.pluginInstance = pluginInstance;
	}

	public void setLoadable(boolean isLoadable) {
		this.isLoadable = isLoadable;
	}

	public IConfiguration getPluginConfiguration() {
		return pluginConfiguration;
	}

	public void setPluginConfiguration(IConfiguration pluginConfiguration) {
		this.pluginConfiguration = pluginConfiguration;
	}
}
