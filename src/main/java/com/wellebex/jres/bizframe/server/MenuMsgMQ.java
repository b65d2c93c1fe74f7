/*
 * Publishes menu changes and menu-right grants as messages on the menuInfo routing key. Save and
 * update turn a TSysMenuBean into a snake_case map with setDataMap, delete sends only the menu
 * code, and right grants send one message per MenuRightBean with joined role and user ids. Each
 * payload goes through the inherited setPushMap, is stored as an unhandled TSysSendMsg row, then
 * is passed to the inherited send. Save, update and delete send only when isSendMsg is on;
 * saveMenuRights does not read that parameter.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 菜单消息推送
 */
@Component
public class MenuMsgMQ extends BizframeMQ {

	/**
	 * Each message row is inserted through this mapper before send is called.
	 */
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;

	/**
	 * 保存菜单数据推送
	 * 
	 * @param tSysMenuBean
	 * @param bizType
	 */
	public void saveMenuSendMsg(TSysMenuBean tSysMenuBean, String bizType) {
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// The operator code goes to setPushMap separately; it is not part of dataMap.
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			// 获取到发送的数据dataMap
			Map<String, Object> dataMap = setDataMap(tSysMenuBean);
			// 封装消息体(每次发送将搜有的返回数据封装)
			Map<String, Object> pushMap = setPushMap(dataMap, bizType, tSysMenuBean.getOperatorCode());
			msg.setId(UUID.randomUUID().toString());
			// 当前时间
			msg.setPushDate(new Date());
			// 转JSON字符串
			msg.setPushData(JSON.toJSONString(pushMap));
			// 0为未处理的消息,1为处理完毕的消息
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			msg.setRoutingKey("menuInfo");
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
	}

	/**
	 * 修改菜单数据推送
	 * 
	 * @param tSysMenuBean
	 * @param oMenu
	 * @param bizType
	 */
	public void updateMenuSendMsg(TSysMenuBean tSysMenuBean, TSysMenu oMenu, String bizType) {
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// 获取到修改后数据
			Map<String, Object> newDataMap = setDataMap(tSysMenuBean);
			Map<String, Object> pushMap = null;
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
			// With comparison on, the old TSysMenu is copied into a fresh bean so that setDataMap
			// yields old data under the same keys as the new data. The sub-transaction list and
			// the operator code are not copied, so sub_trans_list in the old map holds the fresh
			// bean's value.
			if (isMsgCompare) {
				TSysMenuBean tempMenuBean = new TSysMenuBean();
				tempMenuBean.setMenuCode(oMenu.getMenuCode());
				tempMenuBean.setKindCode(oMenu.getKindCode());
				tempMenuBean.setTenantId(oMenu.getTenantId());
				tempMenuBean.setMenuName(oMenu.getMenuName());
				tempMenuBean.setMenuIcon(oMenu.getMenuIcon());
				tempMenuBean.setParentCode(oMenu.getParentCode());
				tempMenuBean.setMenuUrl(oMenu.getMenuUrl());
				tempMenuBean.setMenuArg(oMenu.getMenuArg());
				tempMenuBean.setMenuType(oMenu.getMenuType());
				tempMenuBean.setRemark(oMenu.getRemark());
				// 封装消息体(每次发送将搜有的返回数据封装)
				// 修改对比
				pushMap = setPushMap(newDataMap, setDataMap(tempMenuBean), bizType, tSysMenuBean.getOperatorCode());
			} else {
				pushMap = setPushMap(newDataMap, bizType, tSysMenuBean.getOperatorCode());
			}
			// 创建一张消息表
			TSysSendMsg msg = new TSysSendMsg();
			msg.setId(UUID.randomUUID().toString());
			// 当前时间
			msg.setPushDate(new Date());
			// 转JSON字符串
			msg.setPushData(JSON.toJSONString(pushMap));
			// 0为未处理的消息,1为处理完毕的（成功，失败）消息
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			msg.setRoutingKey("menuInfo");
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
	}

	/**
	 * 删除菜单数据推送
	 * 
	 * @param menuCode
	 * @param bizType
	 * @param operatorCode
	 */
	public void delMenuSendMsg(String menuCode, String bizType, String operatorCode) {
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> map = new HashMap<String, Object>();
			// The delete payload holds only menu_code.
			map.put("menu_code", menuCode);
			Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			msg.setRoutingKey("menuInfo");
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
	}

	/**
	 * 保存菜单授权数据推送
	 * 
	 * @param menuRightBeanList
	 * @param bizType
	 */
	public void saveMenuRights(List<MenuRightBean> menuRightBeanList, String bizType) {
		// This method does not check isSendMsg. A null or empty list sends nothing; otherwise each
		// bean becomes its own row and send.
		if (null != menuRightBeanList && menuRightBeanList.size() > 0) {
			for (MenuRightBean menuRight : menuRightBeanList) {
				TSysSendMsg msg = new TSysSendMsg();
				Map<String, Object> map = new HashMap<String, Object>();
				// Only the first menu code is sent, and an empty getMenuCodes list throws
				// IndexOutOfBoundsException.
				map.put("menu_code", menuRight.getMenuCodes().get(0)); // 只取第一个菜单编码
				map.put("right_flag", menuRight.getRightFlag());
				map.put("operate_type", menuRight.getOpertaorType());
				if (null != menuRight.getRoleIds() && menuRight.getRoleIds().size() > 0) {
					String roleCodes = "";
					// Builds a comma list and then drops the trailing comma: ids r1 and r2 give
					// "r1,r2," and then "r1,r2".
					for (String roleCode : menuRight.getRoleIds()) {
						roleCodes += roleCode + ",";
					}
					if (StringUtils.isNotBlank(roleCodes)) {
						map.put("role_ids", roleCodes.substring(0, roleCodes.length() - 1));
					}
				}

				// User ids are checked only for null. An empty list leaves userCodes as "", which
				// isNotBlank rejects, so user_ids is left out.
				if (null != menuRight.getUserIds()) {
					String userCodes = "";
					for (String userCode : menuRight.getUserIds()) {
						userCodes += userCode + ",";
					}
					if (StringUtils.isNotBlank(userCodes)) {
						map.put("user_ids", userCodes.substring(0, userCodes.length() - 1));
					}
				}
				Map<String, Object> pushMap = setPushMap(map, bizType, menuRight.getOperatorCode());
				msg.setId(UUID.randomUUID().toString());
				msg.setPushDate(new Date());
				msg.setPushData(JSON.toJSONString(pushMap));
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				msg.setRoutingKey("menuInfo");
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg, pushMap);
			}
		}
	}

	/**
	 * 组装需要发送的数据集合
	 * 
	 * @param tSysMenuBean
	 * @return
	 */
	public Map<String, Object> setDataMap(TSysMenuBean tSysMenuBean) {
		// Eleven keys; sub_trans_list takes getSubTransListJson's value rather than the list
		// itself.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("menu_code", tSysMenuBean.getMenuCode());
		dataMap.put("kind_code", tSysMenuBean.getKindCode());
		dataMap.put("tenant_id", tSysMenuBean.getTenantId());
		dataMap.put("sub_trans_list", tSysMenuBean.getSubTransListJson());
		dataMap.put("menu_name", tSysMenuBean.getMenuName());
		dataMap.put("menu_icon", tSysMenuBean.getMenuIcon());
		dataMap.put("parent_code", tSysMenuBean.getParentCode());
		dataMap.put("menu_url", tSysMenuBean.getMenuUrl());
		dataMap.put("menu_arg", tSysMenuBean.getMenuArg());
		dataMap.put("menu_type", tSysMenuBean.getMenuType());
		dataMap.put("remark", tSysMenuBean.getRemark());
		return dataMap;
	}

}
