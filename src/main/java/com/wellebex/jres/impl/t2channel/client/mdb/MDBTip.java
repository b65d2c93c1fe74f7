/*
 * Message handler that only logs the tableName and where fields of each dataset it receives. It
 * casts the argument to IDataset, so any other argument type throws ClassCastException.
 */
package com.wellebex.jres.impl.t2channel.client.mdb;

import com.wellebex.jres.common.share.dataset.MapReader;
import com.wellebex.jres.interfaces.cep.channel.IMessageHandler;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MDBTip implements IMessageHandler
{
	private static Logger logger = LoggerFactory.getLogger(MDBTip.class);
	
	public void onMessageReceived(Object arg)
	{
		IDataset ds = (IDataset) arg;
		MapReader mw = new MapReader(ds);
		String tableName = mw.getString("tableName");
		String where = mw.getString("where");
		
		logger.info("MDB updated for table[{}] where[{}]", tableName, where);
	}

}
