/*
 * Lifecycle and management hooks for a plugin service: init with its context, start, stop and
 * destory, plus handlers for commands and system events.
 */
package com.wellebex.jres.interfaces.pluginFramework;

import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 可管理的插件服务
 *
 */
public interface IManageable extends IPluginService {
	
	public IDatasets processManageCommand( ICommand command );
	
	public String processSysEvent( ISysEvent event, long time );
	
	public void init( IPluginContext context );

	public void start();
	
	public void stop();
	
	public void destory();
}
