/*
 * Manages inbox messages: saving, deleting, paged listing, single lookup, unread counting and
 * read-flag changes, all through TSysMsgInboxMapper. Only saving and listing run checkTenantRight.
 * The other methods scope their work by passing operatorCode to the mapper, or by matching it as
 * receiver in the single lookup. Writes turn failures into ReturnDto messages through MessageUtil
 * with numbered keys; queries log and return null or 0.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMsgInboxBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMsgInbox;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysMsgInboxMapper;
import com.wellebex.jres.bizframe.service.TSysMsgInboxService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysMsgInboxServiceImpl extends BaseServiceImpl<TSysMsgInbox> implements TSysMsgInboxService {
	@Autowired
	private TSysMsgInboxMapper msgInboxMapper;
	@Autowired
	private TSysUserService userService;
	/**
	 * 新增收件箱消息信息
	 */
	@Override
	public ReturnDto saveInboxMsg(TSysMsgInbox t){
		ReturnDto rs = new ReturnDto();
		try{
			// Checks run in order: null message, sender, title, receiver. The first one that fails
			// returns its own message key.
			if(t == null){
				return MessageUtil.getMessage(rs,"19003",null);
			}
			if(StringUtils.isBlank(t.getSendUserId())){
				return MessageUtil.getMessage(rs,"19005",null);
			}
			if(StringUtils.isBlank(t.getMsgTitle())){
				return MessageUtil.getMessage(rs,"19004",null);
			}
			if(StringUtils.isBlank(t.getReceiveUserId())){
				return MessageUtil.getMessage(rs,"19006",null);
			}
			
			String tenantId = t.getTenantId();
			String operatorCode = t.getOperatorCode();
			String kindCode = t.getSystemNo();
			ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return checkTenantRight;
			}

			// The flag is stored as the string value, defaulting to "false".
			String isOpenTenant = SysParameterUtil.getProperty("isOpenTenant","false");
			t.setIsOpenTenant(isOpenTenant);

			// A non-blank systemNo overrides any kindCode already on the message.
			t.setKindCode(StringUtils.isNotBlank(kindCode)? kindCode : t.getKindCode());

			if (StringUtils.isNotBlank(t.getContent())) {
				// Content is decrypted with the 3DES keys unless webEncryptType is "AES"; in that
				// case it is stored exactly as received.
				String _web_encrypt_type = SysParameterUtil.getProperty("webEncryptType","3DES");
				if (!StringUtils.equals("AES",_web_encrypt_type)) {
					try {
						// If decryption throws or yields blank text, the original content is kept
						// and the insert still goes ahead.
						String content = BizSecurity.desDecryptContainChinese(t.getContent(), BizSecurity.key1,
								BizSecurity.key2, BizSecurity.key3);
						if (StringUtils.isNotBlank(content)) {
							t.setContent(content);
						}
					} catch (Exception e) {
						LoggerUtils.info(getClass(), "处理失败"+e);
					}
				}
			}

			msgInboxMapper.insert(t);
		}catch(Exception e){
			LoggerUtils.fmtError(getClass(), e,"新增收件箱失败");
			return MessageUtil.getMessage(rs,"19001",t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * 删除收件箱消息信息
	 */
	public ReturnDto deleteInboxMsgByIds(String ids, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		try{
			if(StringUtils.isBlank(ids)){
				return MessageUtil.getMessage(rs,"19007",operatorCode);
			}
			// Past the blank check the split always runs; the mapper also receives operatorCode
			// with the ids.
			String[] msgIds = StringUtils.isNotBlank(ids) ?  ids.split(",") : null;
			msgInboxMapper.deleteInboxMsgByIds(msgIds,operatorCode);
		}catch(Exception e){
			LoggerUtils.fmtError(getClass(), e,"删除收件箱失败");
			return MessageUtil.getMessage(rs,"19002",operatorCode);
		}
		return rs;
	}

	/**
	 * 分页查询收件箱信息
	 */
	public PageInfo<TSysMsgInbox> getInboxMsgListByPage(TSysMsgInboxBean msgInbox) {
		
		String tenantId = msgInbox.getTenantId();
		String operatorCode = msgInbox.getOperatorCode();
		String kindCode = msgInbox.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
    		return new PageInfo<>(new ArrayList<TSysMsgInbox>());
		}
		
		try{
			// The page is applied to the inbox query below. The later user lookups per row are not
			// paged.
			PageHelper.startPage(msgInbox.getPageNo(), msgInbox.getPageSize());  
			if(msgInbox.getOperatorCode() != null && msgInbox.getOperatorCode() != ""){
				// Overwrites any requested receiver with the operator, so the listing shows the
				// operator's own inbox.
				msgInbox.setReceiveUserId(msgInbox.getOperatorCode());
			}
			List<TSysMsgInbox> list = msgInboxMapper.getInboxMsgListByPage(msgInbox);
			// 补充发件人所属机构信息
			if(list != null && list.size() >0){
				for(int i = 0 ;  i <list.size() ; i ++ ){
					TSysMsgInbox inbox = list.get(i);
					// Adds the sender's organisation to each row; rows whose sender is not found
					// keep those fields empty.
					TSysUser user = userService.getById(inbox.getSendUserId());
					if(null != user){
						inbox.setSendUserOrg(user.getOrgId());
						inbox.setSendUserOrgName(user.getOrgName());
					}
				}
			}
			return new PageInfo<>(list);
		}catch(Exception e){
			LoggerUtils.fmtError(getClass(), e,"查询收件箱失败");
		}
		return null;
	}


	/**
	 * 根据主键ID查询收件箱信息
	 */
	public TSysMsgInbox getInboxMsgById(String msgId, String operatorCode){
		try{
			TSysMsgInbox param = new TSysMsgInbox();
			param.setMsgId(msgId);
			// Matching on both id and receiver returns null for a message not addressed to this
			// operator.
			param.setReceiveUserId(operatorCode);
			// tk.mybatis select builds its where clause from the non-null fields of the example;
			// the first match is returned.
			List<TSysMsgInbox> list = msgInboxMapper.select(param);
			return (list != null && list.size() >0 ? list.get(0): null);
		}catch(Exception e){
			LoggerUtils.fmtError(getClass(), e,"查询收件箱失败");
		}
		return null;
	}
	
	/**
	 * 查询未读消息数量
	 */
	public int getInboxNoReadMsgList(String operatorCode){
		int count = 0;
		try{
			// Stays 0 when the count query throws.
			count = msgInboxMapper.getInboxNoReadMsgList(operatorCode);
		}catch(Exception e){
			LoggerUtils.fmtError(getClass(), e,"查询收件箱失败");
		}
		return count;
	}
	
	
	/**
	 * 根据主键ID入更改消息已读、未读（读取以后自动变已读）
	 */
	public ReturnDto updateIsReadSataus(String ids, Boolean isRead, String operatorCode){
		ReturnDto rs = new ReturnDto();
		try {
			String[] msgIds = null;
			if (StringUtils.isBlank(ids)) {
				return MessageUtil.getMessage(rs, "19007", operatorCode);
			}
			msgIds = new String[Arrays.asList(ids.split(",")).size()];
			msgIds = StringUtils.isNotBlank(ids) ? ids.split(",") : null;

				// A null isRead fails on unboxing and ends in the 19008 message.
				if (isRead) { // 标记为已读
					// Formatting and parsing back drops the milliseconds; for example,
					// 10:15:30.742 is stored as 10:15:30.000.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String readTime = sdf.format(new Date());
					msgInboxMapper.updateIsReadSataus(msgIds,operatorCode,isRead, sdf.parse(readTime));
				} else {
					// Marking as unread passes a null read time.
					msgInboxMapper.updateIsReadSataus(msgIds,operatorCode,isRead,null);
				}
							
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e,"更改已读、未读失败");
			return MessageUtil.getMessage(rs, "19008", operatorCode);
		}
		return rs;
	}
	
	
	@Override
	protected Mapper<TSysMsgInbox> getMapper() {
		// Hands the inbox mapper to the base class for its generic operations.
		return (Mapper<TSysMsgInbox>) msgInboxMapper;
	}
}
