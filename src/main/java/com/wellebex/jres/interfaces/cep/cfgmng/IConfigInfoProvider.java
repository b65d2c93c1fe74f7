/*
 * Declares one query that returns the connected CEP nodes as a dataset.
 */
package com.wellebex.jres.interfaces.cep.cfgmng;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**提供连接的其他cep节点信息*/
public interface IConfigInfoProvider {
	IDataset queryConnectedNodes();
}
