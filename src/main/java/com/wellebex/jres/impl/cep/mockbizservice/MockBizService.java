/*
 * Builds a canned business-service reply from configuration. The constructor reads an optional
 * return element. Then execute does one of two things: it returns an empty dataset collection, or
 * it writes one configured column and value into the first row of the request and returns that
 * request inside the collection. With a null configuration or no return element, the request is
 * left untouched.
 */
package com.wellebex.jres.impl.cep.mockbizservice;

import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 快速搭建一些mock交易；支持返回自行配置
 */
public class MockBizService implements IBizService {

	private String serviceName = "mockBizService";
	
	/**
	 * This stays true unless the configuration has a return element, and it decides whether
	 * execute writes anything into the request.
	 */
	private boolean isReturnEmpty = true;
	
	private String columnName = "test";
	
	private String columValue = "ok";
	
	public MockBizService(IConfiguration configuration) {
		if(configuration==null) {
			return;
		}
		IElement element = configuration.getRoot();
		IElement returnEle = element.getChild("return");
		if(returnEle!=null) {
			this.isReturnEmpty = false;
			// A blank or missing column-name or column-value property keeps the default test or
			// ok, so a bare return element still yields test=ok.
			if(!StringUtils.isEmpty(returnEle.getProperty("column-name"))) {
				this.columnName = returnEle.getProperty("column-name");
			}
			if(!StringUtils.isEmpty(returnEle.getProperty("column-value"))) {
				this.columValue = returnEle.getProperty("column-value");
			}
		}
	}
	
	@Override
	public IDatasets execute(IEventContext context, IDataset request) {
		System.err.println("#####################  test start....");
		IDatasets result = context.getDatasetsFactory().getDatasets();
		if(!this.isReturnEmpty) {
			request.addColumn(this.columnName);
			// An empty request gets one row appended so the update has a row to land on. With
			// several rows, only the first row receives the value.
			if(request.getRowCount()<1) {
				request.appendRow();
			}
			request.beforeFirst();
			if(request.hasNext()) {
				request.next();
				request.updateString(this.columnName, this.columValue);
			}
			// The modified request object itself is what goes into the result collection.
			result.putDataset(request);
		}
		System.err.println("##################### test end....");
		return result;
	}

	@Override
	public IPluginService queryService(String name) {
		return null;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return this.serviceName;
	}
	
	public void start() {
		
	}

}
