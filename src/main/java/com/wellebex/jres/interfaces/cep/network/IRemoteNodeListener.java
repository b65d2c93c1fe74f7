/*
 * Callback pair for remote node registration and removal, each given a service name and plugin
 * state.
 */
package com.wellebex.jres.interfaces.cep.network;

public interface IRemoteNodeListener {

	public void onRegisterRemoteNode( String serviceName, int pluginState );

	public void onUnRegisterRemoteNode( String serviceName, int pluginState );
	
}
