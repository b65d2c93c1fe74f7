/*
 * Declares one lookup that takes a TSysOuterTabsIframe as the filter and returns a list of
 * TSysOuterTabsIframe.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.domain.TSysOuterTabsIframe;

import java.util.List;

public interface IOuterTabsIframeService {
    List<TSysOuterTabsIframe> getOuterTabsIframeList(TSysOuterTabsIframe outerTabsIframe);
}
