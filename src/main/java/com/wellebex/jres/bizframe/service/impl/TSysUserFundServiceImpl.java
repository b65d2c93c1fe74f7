/*
 * Manages user-to-fund permission records. The batch insert and delete loop over the given list
 * and call the mapper once per element. Any exception is reported as return_code "-1" with a
 * message from ExceptionPropertiesUtil under the method's own code. The paged queries mark each
 * row for display: getTsysUserFundByPage adds HTML-colored yes/no text, and the owned and
 * not-owned queries set authType "1" or "0". The mapper is also handed to BaseServiceImpl through
 * getMapper.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysUserFundBean;
import com.wellebex.jres.bizframe.bean.TSysUserFundObj;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysUserFund;
import com.wellebex.jres.bizframe.mapper.TSysUserFundMapper;
import com.wellebex.jres.bizframe.service.TSysUserFundService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 用户基金关系Service
 */
@Service
public class TSysUserFundServiceImpl extends BaseServiceImpl<TSysUserFund>
        implements TSysUserFundService {
    @Autowired
    private TSysUserFundMapper tSysUserFundMapper;

    @Override
    public ReturnDto insertUserFund(List<TSysUserFund> list, String operatorCode) {
        ReturnDto re = new ReturnDto();
        try {
            for (int i = 0; i < list.size(); i++) {
                
                // select uses every non-null field of the element as an equality condition, so the
                // element is skipped when a matching record already exists.
                if (tSysUserFundMapper.select(list.get(i)).size() < 1) {// 判断该关系是否存在
                    // 不存在就将其插入到数据库，否则不处理
                    tSysUserFundMapper.insert(list.get(i));
                }
            }
        } catch (Exception e) {
            // An exception ends the loop at that element, and elements handled before it are not
            // undone here. A null list also ends up in this branch.
            re.setReturn_code("-1");
            re.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("20017", operatorCode));
        }
        return re;
    }

    @Override
    public ReturnDto deleteUserFund(List<TSysUserFund> list,
            String operatorCode) {
        ReturnDto returnDto = new ReturnDto();
        try {
            for (int i = 0; i < list.size(); i++) {
                // delete uses each element's non-null fields as its conditions, so a partly filled
                // element can match and remove several records.
                tSysUserFundMapper.delete(list.get(i));
            }
        } catch (Exception e) {
            returnDto.setReturn_code("-1");
            returnDto.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("20018", operatorCode));
        }
        return returnDto;
    }

    @Override
    public ReturnDto updateUserFund(TSysUserFund tSysUserFund) {
        ReturnDto returnDto = new ReturnDto();
        try {
            // The row is found by its keys (user, fund, right type); only the fields given are changed.
            tSysUserFundMapper.updateByPrimaryKeySelective(tSysUserFund);
        } catch (Exception e) {
            returnDto.setReturn_code("-1");
            returnDto.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("20019", tSysUserFund.getOperatorCode()));
        }
        return returnDto;
    }

    // 展示单个用户已拥有的权限
    @Override
    public PageInfo<TSysUserFundObj> getTsysUserFundByPage(int pageNo,
            int pageSize, TSysUserFund t) {
        // There is no try here, so mapper errors reach the caller, unlike the other paged queries,
        // which return null.
        PageHelper.startPage(pageNo, pageSize);
        List<TSysUserFundObj> list = tSysUserFundMapper.getTsysUserFundByPage(t);
        for (int i = 0; i < list.size(); i++) {
            // Example: a row with rightType "1" gets a green 是 in haveOpt. A row with any other
            // rightType, queried with t.rightType "2", gets a red 否 in haveAuth, and its haveOpt
            // stays unset.
            if ("1".equals(list.get(i).getRightType())) {// 是查看功能
                list.get(i).setHaveOpt("<font color=\"green\">是</font>");// 在文本中显示已拥有权限
            } else if ("2".equals(list.get(i).getRightType())) {
                list.get(i).setHaveAuth("<font color=\"green\">是</font>");
            } else {
                if ("1".equals(t.getRightType())) {
                    list.get(i).setHaveOpt("<font color=\"#FF0000\">否</font>");
                }
                if ("2".equals(t.getRightType())) {

                    list.get(i).setHaveAuth("<font color=\"#FF0000\">否</font>");
                }

            }
        }
        return new PageInfo<TSysUserFundObj>(list);
    }

    @Override
    public PageInfo<TSysUserFundBean> getNotOwnedUserFundByPage(int currentNum,
            int pageSize, TSysUserFundBean tSysUserFundBean) {
        try {
            PageHelper.startPage(currentNum, pageSize);
            List<TSysUserFundBean> list = tSysUserFundMapper
                    .getNotOwnedUserFundByPage(tSysUserFundBean);
            for (TSysUserFundBean item : list) {
                // authType "0" marks rows as not owned; getOwnedUserFundByPage uses "1" to mark
                // them as owned.
                item.setAuthType("0");
            }
            return new PageInfo<TSysUserFundBean>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public PageInfo<TSysUserFundBean> getOwnedUserFundByPage(int currentNum,
            int pageSize, TSysUserFundBean tSysUserFundBean) {
        try {
            PageHelper.startPage(currentNum, pageSize);
            List<TSysUserFundBean> list = tSysUserFundMapper
                    .getOwnedUserFundByPage(tSysUserFundBean);
            for (TSysUserFundBean item : list) {
                item.setAuthType("1");
            }
            return new PageInfo<TSysUserFundBean>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public List<TSysUserFundBean> getUserFundInfo(String userId) {
        TSysUserFundBean tSysUserFundBean = new TSysUserFundBean();
        tSysUserFundBean.setUserId(userId);
        // Reuses the owned-funds query without startPage, so the user's owned funds come back in
        // one list, not one page.
        return tSysUserFundMapper.getOwnedUserFundByPage(tSysUserFundBean);
    }

    @Override
    protected Mapper<TSysUserFund> getMapper() {
        return tSysUserFundMapper;
    }

}
