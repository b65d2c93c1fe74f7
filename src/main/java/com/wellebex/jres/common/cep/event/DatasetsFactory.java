/*
 * Plugin service that returns a new CommonDatasets on every getDatasets call under the name
 * "jres.datasetsFactory"; queryService resolves nothing and returns null.
 */
package com.wellebex.jres.common.cep.event;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.interfaces.cep.event.IDatasetsFactory;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public class DatasetsFactory implements IDatasetsFactory {
	public IDatasets getDatasets() {
		return new CommonDatasets();
	}
	
	public String getServiceName() {
		return "jres.datasetsFactory";
	}
	
	public IPluginService queryService(String arg0) {
		return null;
	}
}
