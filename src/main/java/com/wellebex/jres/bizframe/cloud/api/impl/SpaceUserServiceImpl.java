/*
 * Grants users access to a work space, and lists or revokes those grants, through
 * TSysSpaceUserService. saveSpaceUser splits the comma-separated user ids and saves one link per
 * user. It stops at the first failure and prefixes that user's id to the returned messages. The
 * paged query copies the space id into the env id field before querying. The delete checks the id
 * list, then hands the split ids, space id and operator to the service in one call.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceUserBean;
import com.wellebex.jres.bizframe.cloud.api.ISpaceUserService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysSpaceUser;
import com.wellebex.jres.bizframe.service.TSysSpaceUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class SpaceUserServiceImpl implements ISpaceUserService {
    @Autowired
    private TSysSpaceUserService tsysSpaceUserService;

    /**
     * 授权工作空间给用户
     * @param param
     * @return
     */
    public ReturnDto saveSpaceUser(TSysSpaceUserBean param) {
        ReturnDto rs = new ReturnDto();
        String userIds=param==null?null:param.getUserIds();
        if(StringUtils.isBlank(userIds)){
            rs.setReturn_code("-1");
            // A null request looks up the message for the operator "admin"; the user id list is
            // checked before the space id, which is not checked here.
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2107", param==null?"admin":param.getOperatorCode()));//用户ID不能为空！
            return rs;
        }
        String currentId = param.getOperatorCode(); //当前登录人
        String spaceId = param.getSpaceId(); //工作空间主键值，用于和用户进行关联
        String[] userIdArray = userIds.split(",");
        //封装工作空间用户关联参数
        TSysSpaceUser t = new TSysSpaceUser();
        // One link object is reused for every user: modification time and operator are set once,
        // and only the env id and user id change before each save.
        t.setLastModified(new Date());
        t.setLastModifiedBy(currentId);
        // Each save result replaces rs, so after a full run the caller gets the last user's
        // result; if the split yields no ids, e.g. for ",", the loop does not run and the empty
        // ReturnDto from the start is returned.
        for(int i=0; i<userIdArray.length; i++){
            t.setEnvId(spaceId);
            t.setUserId(userIdArray[i]);
            rs = tsysSpaceUserService.save(t);
            // 当出现异常情况时，加入到描述，跳过循环
            if("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())){
                rs.setReturn_info("分配用户"+userIdArray[i]+"时候发生错误："+rs.getReturn_info()+"，跳过剩余用户");
                rs.setError_info("分配用户"+userIdArray[i]+"时候发生错误："+rs.getError_info()+"，跳过剩余用户");
                return rs;
            }
        }
        return rs;
    }

    /**
     * 分页查询工作空间所授权的用户
     * @param t
     * @return
     */
    public DataSet<TSysSpaceUser> getSpaceUserByPage(TSysSpaceUserBean t) {
        if(t == null){
            t = new TSysSpaceUserBean();
        }
        // The space id is copied into the env id field, the same field saveSpaceUser fills with
        // the space id, before the bean is used as the filter.
        t.setEnvId(t.getSpaceId());
        // Defaults to page 1 of 10 rows.
        int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
        int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
        TSysSpaceUser ts = t;
        PageInfo<TSysSpaceUser> pageInfo = tsysSpaceUserService.getSpaceUserByPage(pageNo, pageSize, ts);
        DataSet<TSysSpaceUser> dataSet = new DataSet<TSysSpaceUser>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 批量删除工作空间关联关系
     * @param param
     * @return
     */
    public ReturnDto deleteSpaceUserByUserIds(TSysSpaceUserBean param) {
        String userIds = param==null?null:param.getUserIds();

        // Blank user ids return -1 before the service is called; a null request looks up the
        // message for "admin".
        if(StringUtils.isBlank(userIds)){
            ReturnDto rs = new ReturnDto();
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2107", param==null?"admin":param.getOperatorCode()));//用户ID不能为空！
            return rs;
        }
        String spaceId=param.getSpaceId();
        // All ids go to the service in one call, and the space id is passed as is, even if null.
        return tsysSpaceUserService.deleteSpaceUserByUserIds(spaceId,userIds.split(","),param.getOperatorCode());
    }
}
