/*
 * Declares list, save, update and delete operations for outer-tab iframe records beyond
 * BaseService. Each parameter is named after its own type, so inside an implementation that name
 * refers to the variable and hides the class.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysOuterTabsIframe;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysOuterTabsIframeService extends BaseService<TSysOuterTabsIframe> {

	List<TSysOuterTabsIframe> getOuterTabsIframeList(TSysOuterTabsIframe TSysOuterTabsIframe);

	ReturnDto save(TSysOuterTabsIframe TSysOuterTabsIframe);

	ReturnDto update(TSysOuterTabsIframe TSysOuterTabsIframe);

	ReturnDto deleteOuterTabsIframe(TSysOuterTabsIframe TSysOuterTabsIframe);

}
