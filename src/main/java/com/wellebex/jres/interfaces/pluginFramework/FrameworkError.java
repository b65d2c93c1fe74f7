package com.wellebex.jres.interfaces.pluginFramework;

import com.wellebex.jres.interfaces.error.JRESCommonError;

/**
 * Framework error codes, kept as strings within the range 257 to 320.
 */
public interface FrameworkError extends JRESCommonError {
	/**
	 * Range bounds are inclusive; new codes must stay between BEGIN and END so they do not collide
	 * with other modules.
	 */
	public static final String RANGE_FRAMEWORK_BEGIN="257";
	
	/**
	 * Codes 269 to 320 are still unassigned.
	 */
	public static final String RANGE_FRAMEWORK_END="320";
	
	/**
	 * cycle dependent error. {0}
	 */
	public static final String CYCLE_DEPENDENT_ERROR="257";

	
	/**
	 * Interface unsupplied.{0} 
	 */
	public static final String INTERFACE_UNSUPPLIED_ERROR="258";
	
	/**
	 * Invalide Class Name: {0}.
	 */
	public static final String INIVALID_CLASS_NAME="259";

	/**
	 * can not read jres plugin file
	 */
	public static final String READ_JRES_PLUGIN_FILE_ERROR="260";

	/**
	 * Necessary Property required
	 */
	public static final String NECESSARY_PROPERTY_REQUIRED="261";

	/**
	 * duplicate load plugin: {0}
	 */
	public static final String DUPLICATE_LOAD_PLUGIN="262";

	/**
	 * element to configuration error:{0}
	 */
	public static final String ELEMENT_TO_CONFIGURATION_ERROR="263";
	
	/**
	 * reverse load plugin level:{0}
	 */
	public static final String REVERSE_LOAD_LEVEL="264";
	
	/**
	 * dependent plugin init fail:{0}
	 */
	public static final String DEPENDENT_PLUGIN_INIT_FAIL="265";
	
	/**
	 * dependent plugin not exsited:{0}
	 */
	public static final String DEPENDENT_PLUGIN_NOT_EXSITED="266";

	/**
	 * Command name is not registered:{0}
	 */
	public static final String COMMAND_NAME_NOT_REGISTERED="267";
	
	/**
	 * Invalid Command Name: {0}
	 */
	public static final String INVALID_COMMAND_NAME="268";
	
	
}
