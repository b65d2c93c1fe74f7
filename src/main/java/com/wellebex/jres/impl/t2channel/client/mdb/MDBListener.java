/*
 * Adapts an Observer callback to an IMessageHandler. Each update passes its argument straight to
 * the handler, and a null handler makes updates do nothing.
 */
package com.wellebex.jres.impl.t2channel.client.mdb;

import com.wellebex.jres.interfaces.cep.channel.IMessageHandler;

import java.util.Observable;
import java.util.Observer;

public class MDBListener implements Observer
{
	private IMessageHandler handler;
	public MDBListener(IMessageHandler handler)
	{
		this.handler = handler;
	}
	
	public void update(Observable o, Object arg)
	{
		if (handler != null)
			handler.onMessageReceived(arg);
	}

}
