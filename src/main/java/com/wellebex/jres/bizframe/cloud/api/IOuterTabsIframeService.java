package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysOuterTabsIframe;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 
 * @Description: 框架自动打开网页设置
 */
@CloudService
public interface IOuterTabsIframeService {

	/**
     * @Title: getOuterTabsIframeList
     * @Description: 框架自动打开网页设置-列表查询
     * @param model
     * @Return List<TSysOuterTabsIframe>
     */
    @CloudFunction(functionId = "112306", apiUrl = "getOuterTabsIframeList")
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List<TSysOuterTabsIframe> getOuterTabsIframeList(TSysOuterTabsIframe model);
    
    /**
     * @Title: saveOuterTabsIframe
     * @Description: 框架自动打开网页设置-新增
     * @param model
     * @Return ReturnDto
     */
    @CloudFunction(functionId = "112307", apiUrl = "saveOuterTabsIframe")
    public ReturnDto saveOuterTabsIframe(TSysOuterTabsIframe model);
    
    /**
     * @Title: updateOuterTabsIframe
     * @Description: 框架自动打开网页设置-修改
     * @param model
     * @Return ReturnDto
     */
    @CloudFunction(functionId = "112308", apiUrl = "updateOuterTabsIframe")
    public ReturnDto updateOuterTabsIframe(TSysOuterTabsIframe model);
    
    /**
     * @Title: deleteOuterTabsIframe
     * @Description: 框架自动打开网页设置-删除
     * @param model
     * @Return ReturnDto
     */
    @CloudFunction(functionId = "112309", apiUrl = "deleteOuterTabsIframe")
    public ReturnDto deleteOuterTabsIframe(TSysOuterTabsIframe model);
}
