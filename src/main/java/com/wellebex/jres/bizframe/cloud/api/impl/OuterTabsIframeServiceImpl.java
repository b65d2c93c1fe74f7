/*
 * Exposes outer tab iframe list, save, update and delete calls as a cloud RPC component. Each
 * argument goes unchanged to TSysOuterTabsIframeService and its result comes back, with no null
 * checks or validation here.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cloud.api.IOuterTabsIframeService;
import com.wellebex.jres.bizframe.domain.TSysOuterTabsIframe;
import com.wellebex.jres.bizframe.service.TSysOuterTabsIframeService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class OuterTabsIframeServiceImpl implements IOuterTabsIframeService {

	@Autowired
	private TSysOuterTabsIframeService tSysOuterTabsIframeService;
	@Override
	public List<TSysOuterTabsIframe> getOuterTabsIframeList(TSysOuterTabsIframe t) {
		
		// The argument serves as the list filter and is passed through even when null.
		return tSysOuterTabsIframeService.getOuterTabsIframeList(t);
	}

	@Override
	public ReturnDto saveOuterTabsIframe(TSysOuterTabsIframe t) {
		ReturnDto rs = tSysOuterTabsIframeService.save(t);
		return rs;
	}

	@Override
	public ReturnDto updateOuterTabsIframe(TSysOuterTabsIframe t) {
		
		return tSysOuterTabsIframeService.update(t);
	}

	@Override
	public ReturnDto deleteOuterTabsIframe(TSysOuterTabsIframe t) {
		
		return tSysOuterTabsIframeService.deleteOuterTabsIframe(t);
	}

}
