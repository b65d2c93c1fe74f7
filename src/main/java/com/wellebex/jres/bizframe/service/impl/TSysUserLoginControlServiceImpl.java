/*
 * Maintains per-user windows of the day in which login is allowed, stored as integer HHmmss begin
 * and end values. save parses a JSON array of windows and checks each one's format and order. It
 * checks each window for overlap with the same user's other windows through compareDate, and only
 * after every item passes does it insert or update rows, then logs the change. getListByUserId
 * turns the stored integers back into display strings, and deleteBatchByIds removes windows by a
 * comma-separated id list and logs what it removed. Failures are reported in the returned
 * ReturnDto rather than thrown.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserLoginControlBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginControlMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserLoginControlService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysUserLoginControlServiceImpl extends BaseServiceImpl<TSysUserLoginControl>
        implements TSysUserLoginControlService {

    @Autowired
    private TSysUserLoginControlMapper userLoginControlMapper;

    @Autowired
    private TSysLogService tSysLogService;

    /**
     * 功能描述： 新增用户登录时段控制
     */
    @Transactional(rollbackFor = Exception.class)
    public ReturnDto save(UserLoginControlBean paramBean) {

        ReturnDto rs = new ReturnDto();
        // A null bean is tolerated here, so the missing operator code, not a NullPointerException,
        // decides the reply through message 1670.
        String json = (paramBean == null) ? null : paramBean.getJson();
        String operatorCode = (paramBean == null) ? null : paramBean.getOperatorCode();

        if (StringUtils.isBlank(operatorCode)) {
            return MessageUtil.getMessage(rs, "1670", null);
        }

        // fastjson parse: malformed JSON returns message 1000 before any database access, and a
        // null or empty array is caught by the 30084 check below.
        List<TSysUserLoginControl> list = new ArrayList<TSysUserLoginControl>();
        try {
            list = JSON.parseArray(json, TSysUserLoginControl.class);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "转换list失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        Set<String> userIds = new HashSet<String>();
        // Holds the ids of request items that update existing rows, so their stored versions are
        // left out of the overlap check.
        Set<String> ids = new HashSet<String>();
        // Collects one log fragment per saved item, each ending in '；', for the success log after
        // the write loop.
        StringBuffer addContend = new StringBuffer();
        try {
            if (null == list || list.size() <= 0) {
                return MessageUtil.getMessage(rs, "30084", operatorCode);
            }
            // 冲突判断
            for (int i = 0; i < list.size(); i++) {
                // For each item, tmpList gathers the windows it must not overlap: itself, earlier
                // request items for the same user, and stored rows.
                List<TSysUserLoginControl> tmpList = new ArrayList<TSysUserLoginControl>();
                TSysUserLoginControl vo = list.get(i);
                userIds.add(vo.getUserId());
                if (StringUtils.isNotBlank(vo.getId())) {
                    ids.add(vo.getId());
                }
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                // Accepts hour 0–23, and minutes and optional seconds 0–59, each one or two
                // digits: '9:30' and '09:30:15' pass, '24:00' and '9:60' fail. A null time string
                // throws here and ends in the generic failure branch below.
                String pattern = "^((2[0123])|([01]\\d)|\\d):(([0-5]\\d)|\\d)(:(([0-5]\\d)|\\d))?$";
                Pattern r = Pattern.compile(pattern);
                boolean begin = r.matcher(vo.getBeginTimeStr()).matches();
                boolean end = r.matcher(vo.getEndTimeStr()).matches();
                // A blank userId rejects the whole request with message 16002; nothing has been
                // written yet, because all writes happen after this loop.
                if (StringUtils.isBlank(vo.getUserId())) {
                    String errorInfo = ExceptionPropertiesUtil.getMessage("16002",
                            operatorCode);
                    rs.setReturn_code("-1");
                    rs.setError_no("-1");
                    rs.setError_info(errorInfo);
                    rs.setReturn_info(errorInfo);
                    return rs;
                }
                if (!begin || !end) {
                    String errorInfoStr = vo.getUserId() + "用户的起始时间：" + vo.getBeginTimeStr() + "，终止时间："
                            + vo.getEndTimeStr() + "，用户的时间格式不正确或不存在";
                    rs.setReturn_code("-1");
                    rs.setError_no("-1");
                    rs.setError_info(errorInfoStr);
                    rs.setReturn_info(errorInfoStr);
                    return rs;
                }
                // Times without seconds get ":00", so that the HH:mm:ss format parses every time the check accepts
                vo.setBeginTimeStr(vo.getBeginTimeStr().split(":").length == 2 ? vo.getBeginTimeStr() + ":00" : vo.getBeginTimeStr());
                vo.setEndTimeStr(vo.getEndTimeStr().split(":").length == 2 ? vo.getEndTimeStr() + ":00" : vo.getEndTimeStr());
                // Normalises to an integer HHmmss: '8:5:00' parses to 08:05:00, formats as
                // '080500' and becomes 80500, so windows compare as plain integers.
                Integer beginTime = Integer
                        .parseInt(DateUtil.convertDateToString(sdf.parse(vo.getBeginTimeStr()), "HHmmss"));
                Integer endTime = Integer.parseInt(DateUtil.convertDateToString(sdf.parse(vo.getEndTimeStr()), "HHmmss"));
                // Strict comparison, so a window whose begin equals its end is accepted.
                if (beginTime > endTime) {
                    String errorInfo = ExceptionPropertiesUtil.getMessage("30080",
                            operatorCode);
                    String errorInfoStr = vo.getUserId() + "用户的起始时间：" + vo.getBeginTimeStr() + "，终止时间："
                            + vo.getEndTimeStr() + "，" + errorInfo;
                    rs.setReturn_code("-1");
                    rs.setError_no("-1");
                    rs.setError_info(errorInfoStr);
                    rs.setReturn_info(errorInfoStr);
                    return rs;
                }
                // Stores the integers on the item so that compareDate, and later items that pull
                // it into their tmpList, can read them.
                vo.setBeginTime(beginTime);
                vo.setEndTime(endTime);
                tmpList.add(vo);
                // Only earlier indexes are added, so each pair within the request is compared
                // once, when the later item is checked.
                for (int j = 0; j < i; j++) {
                    if (StringUtils.equals(vo.getUserId(), list.get(j).getUserId())) {
                        tmpList.add(list.get(j));
                    }
                }

                TSysUserLoginControl param = new TSysUserLoginControl();
                param.setUserId(vo.getUserId());
                List<TSysUserLoginControl> dbList = this.userLoginControlMapper.select(param);
                if ((dbList != null) && (dbList.size() > 0)) {
                    for (TSysUserLoginControl item : dbList) {
                        if (!ids.contains(item.getId())) {
                            tmpList.add(item);
                        }
                    }
                }
                // Checks the new row against this user's stored rows that are not being replaced
                // in this request, and against this user's earlier items in the same request.
                if (this.compareDate(tmpList)) {
                    String errorInfo = ExceptionPropertiesUtil.getMessage("30081",
                            operatorCode);
                    String errorInfoStr = vo.getUserId() + "用户的起始时间：" + vo.getBeginTimeStr() + "，终止时间："
                            + vo.getEndTimeStr() + "，" + errorInfo;
                    rs.setReturn_code("-1");
                    rs.setError_no("-1");
                    rs.setError_info(errorInfoStr);
                    rs.setReturn_info(errorInfoStr);
                    return rs;
                }
            }
            // 冲突判断结束
            for (TSysUserLoginControl vo : list) {
                addContend.append("用户编码(userId)：" + vo.getUserId() + "，新增登录起始时间(beginTimeStr)："
                        + vo.getBeginTimeStr() + "，终止时间(endTimeStr)：" + vo.getEndTimeStr() + "；");

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Integer beginTime = Integer
                        .parseInt(DateUtil.convertDateToString(sdf.parse(vo.getBeginTimeStr()), "HHmmss"));
                Integer endTime = Integer.parseInt(DateUtil.convertDateToString(sdf.parse(vo.getEndTimeStr()), "HHmmss"));
                vo.setBeginTime(beginTime);
                vo.setEndTime(endTime);
                // A blank id means a new window and gets a random UUID before insert; any other id
                // updates the existing row.
                if (StringUtils.isBlank(vo.getId())) {
                    vo.setId(UUID.randomUUID().toString());
                    this.userLoginControlMapper.insertUserLoginControl(vo);
                } else {
                    this.userLoginControlMapper.updateUserLoginControl(vo);
                }
            }
        } catch (Exception e) {
            rs.setReturn_code("-1");
            rs.setError_info("新增失败");
            LoggerUtils.info(this.getClass(), "新增失败" + e);
            // The exception is swallowed rather than rethrown, so marking the transaction
            // rollback-only is what undoes rows written before the failure.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        // 新增成功，记录日志
        if (StringUtils.equals("0", rs.getReturn_code())
                && StringUtils.equals("；", addContend.substring(addContend.length() - 1, addContend.length()))) {
            String content = addContend.substring(0, addContend.length() - 1);
            String contentNew = "新增成功，" + content;
            LogExtBean extInfo = new LogExtBean();
            // paramBean is non-null here: a null bean leaves operatorCode null and returns at the
            // first check.
            extInfo.setCurrVolserialNo(paramBean.getCurrVolserialNo());
            extInfo.setComputerName(paramBean.getComputerName());
            extInfo.setCpu(paramBean.getCpu());
            extInfo.setCurrMac(paramBean.getCurrMac());
            tSysLogService.saveLogNew(operatorCode, paramBean.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_SAVEUSERLOGINCONTROL.getCode(), contentNew, "",
                    extInfo);
        }
        return rs;
    }

    /**
     * 判断各时间段之间是否存在重叠
     */
    boolean compareDate(List<TSysUserLoginControl> list) {
        // Sorts all begins and all ends separately and reports overlap if any sorted begin is at
        // or before the previous sorted end. Example: 80000–120000 and 130000–180000 give begins
        // [80000,130000] and ends [120000,180000]; 130000 > 120000, so no overlap. With
        // 80000–120000 and 110000–140000, 110000 <= 120000 flags overlap. Windows that touch at
        // 120000 also count as overlapping. A list of zero or one window returns false.
        boolean flag = false;
        int i = 0;
        int[] beginTime = new int[list.size()];
        int[] endTime = new int[list.size()];
        for (i = 0; i < list.size(); i++) {
            TSysUserLoginControl item = list.get(i);
            beginTime[i] = item.getBeginTime();
            endTime[i] = item.getEndTime();
        }
        Arrays.sort(beginTime);
        Arrays.sort(endTime);
        int result = 0;
        for (int j = 1; j < beginTime.length; j++) {
            if (beginTime[j] <= endTime[j - 1]) {
                result++;
            }
        }
        if (result > 0) {
            flag = true;
        }

        return flag;
    }

    @Override
    public List<TSysUserLoginControl> getListByUserId(String userId) {
        try {
            // Stored integer times are rendered back to strings through DateUtil.timeStr, giving
            // callers the same fields save accepts. Any exception is logged and yields null; an
            // empty result is returned as is.
            List<TSysUserLoginControl> list = this.userLoginControlMapper.getListByUserId(userId);
            if ((null != list) && (list.size() > 0)) {
                for (TSysUserLoginControl vo : list) {
                    vo.setBeginTimeStr(DateUtil.timeStr(vo.getBeginTime()));
                    vo.setEndTimeStr(DateUtil.timeStr(vo.getEndTime()));
                }
            }
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    public ReturnDto deleteBatchByIds(UserLoginControlBean param) {

        ReturnDto rs = new ReturnDto();
        String ids = (param == null) ? null : param.getIds();

        // A null param or blank operator code returns 1670; a blank id list returns 18004.
        if (param == null || StringUtils.isBlank(param.getOperatorCode())) {
            return MessageUtil.getMessage(rs, "1670", null);
        }

        if (StringUtils.isBlank(ids)) {
            return MessageUtil.getMessage(rs, "18004", param.getOperatorCode());
        }
        // Comma-separated ids, so 'a,b' becomes [a, b]; the non-blank branch is the one taken,
        // since blank ids returned above.
        String[] tmpIds = StringUtils.isNotBlank(ids) ? ids.split(",") : null;

        StringBuffer delContend = new StringBuffer();
        try {
            // Rows are read first so the log can describe what was deleted; when none of the ids
            // match, 20018 is returned and nothing is deleted.
            List<TSysUserLoginControl> list = userLoginControlMapper.selectUserLoginControlByIds(tmpIds);
            if (list == null || list.size() <= 0) {
                return MessageUtil.getMessage(rs, "20018", param.getOperatorCode());
            } else {
                for (TSysUserLoginControl user : list) {
                    // Times are logged as the stored integers, such as 80000, not as formatted
                    // strings.
                    delContend.append("删除登录时间，其用户编码：" + user.getUserId() + "，起始时间：" + user.getBeginTime() + "，终止时间:"
                            + user.getEndTime() + "；");
                }
            }
            userLoginControlMapper.deleteBatchByIds(tmpIds);
        } catch (Exception e) {
            rs.setReturn_code("-1");
            rs.setError_info("异常，登录时间删除出错！");
            LoggerUtils.info(this.getClass(), "登录时间删除出错！" + e);
        }

        // 删除成功，记录日志
        if (StringUtils.equals("0", rs.getReturn_code())
                && StringUtils.equals("；", delContend.substring(delContend.length() - 1, delContend.length()))) {
            String content = delContend.substring(0, delContend.length() - 1);
            String contentNew = "删除成功, " + content;
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DELETEUSERLOGINCONTROL.getCode(), contentNew, "",
                    extInfo);
        }
        return rs;
    }

    @Override
    protected Mapper<TSysUserLoginControl> getMapper() {
        // Raw cast hands BaseServiceImpl this mapper for its generic operations.
        return (Mapper) this.userLoginControlMapper;
    }
}
