/*
 * Declares the MyBatis mapper for TSysOuterTabsIframe records; its list, update and delete
 * statements each take the entity itself and draw their values from its properties.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysOuterTabsIframe;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysOuterTabsIframeMapper extends Mapper<TSysOuterTabsIframe>{

	public List<TSysOuterTabsIframe> getOuterTabsIframeList(TSysOuterTabsIframe tsysOuterTabsIframe);

	public void updateOuterTabsIframe(TSysOuterTabsIframe tsysOuterTabsIframe);

	public void deleteOuterTabsIframe(TSysOuterTabsIframe tsysOuterTabsIframe);
	
}
