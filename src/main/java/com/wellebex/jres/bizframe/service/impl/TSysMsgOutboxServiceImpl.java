/*
 * Keeps outgoing messages: it stores drafts, sends a message to an inbox and by email, lets unsent
 * drafts be edited, deletes or withdraws messages, and lists sent messages and drafts by page with
 * readable names filled in. Sending stores the outbox row first, then getToUserInfo turns the
 * user, role and organization ids into sets of user ids, emails and mobiles, and innerMsg writes
 * one inbox row for each user id. Most entry points first call checkTenantRight and stop unless
 * its return code is "0". Deletion and withdrawal skip that check. The fields are injected mappers
 * and services and hold no state of their own.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMsgOutboxBean;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMsgInbox;
import com.wellebex.jres.bizframe.domain.TSysMsgOutbox;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysMsgInboxMapper;
import com.wellebex.jres.bizframe.mapper.TSysMsgOutboxMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.message.mail.MailSender;
import com.wellebex.jres.bizframe.message.mail.MailSenderUtils;
import com.wellebex.jres.bizframe.service.TSysMsgInboxService;
import com.wellebex.jres.bizframe.service.TSysMsgOutboxService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * Registered as a Spring service, and it hands msgOutboxMapper to BaseServiceImpl through
 * getMapper.
 */
@Service
public class TSysMsgOutboxServiceImpl extends BaseServiceImpl<TSysMsgOutbox> implements TSysMsgOutboxService {

	@Autowired
	private TSysMsgOutboxMapper msgOutboxMapper;
	@Autowired
	private TSysMsgInboxService msgInboxService;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private BizUserCacheService bizUserCacheService;

	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	@Autowired
	private BizOrgCacheService bizOrgCacheService;

	@Autowired
	private TSysUserService userService;

	@Autowired
	private TSysRoleService tSysRoleService;

	@Autowired
	private TSysOrganizationService tSysOrganizationService;

	@Autowired
	private TSysMsgInboxMapper msgInboxMapper;



	/**
	 * These three are the keys of the map built by getToUserInfo, and sendOutboxMsg reads its
	 * recipient sets back through the same constants.
	 */
	private final String INNER = "userIds";
	private final String EMAIL = "userEmails";
	private final String MOBILE = "userMobiles";

	/**
	 * Stores a draft. The checks run in order: a null message gives 19003, a blank title 19004, no
	 * users, roles or organizations 19006, and orgIds or roleIds over 4000 characters 19013 or
	 * 19014. Only then does the tenant check run.
	 */
	@Override
	public ReturnDto saveOutboxMsg(TSysMsgOutbox t) {
		ReturnDto rs = new ReturnDto();
		try {
			if (t == null) {
				return MessageUtil.getMessage(rs, "19003", null);
			}
			if (StringUtils.isBlank(t.getMsgTitle())) {
				return MessageUtil.getMessage(rs, "19004", null);
			}
			if (StringUtils.isBlank(t.getReceiveUserIds()) && StringUtils.isBlank(t.getOrgIds())
					&& StringUtils.isBlank(t.getRoleIds())) {
				return MessageUtil.getMessage(rs, "19006", null);
			}
			if (StringUtils.isNotBlank(t.getOrgIds()) && t.getOrgIds().length() > 4000) {
				return MessageUtil.getMessage(rs, "19013", null);
			}
			if (StringUtils.isNotBlank(t.getRoleIds()) && t.getRoleIds().length() > 4000) {
				return MessageUtil.getMessage(rs, "19014", null);
			}
			String tenantId = t.getTenantId();
			String operatorCode = t.getOperatorCode();
			String kindCode = t.getSystemNo();
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			// A failed tenant check is handed back to the caller unchanged.
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return checkTenantRight;
			}
			// When the parameter is absent the value is "false".
			String isOpenTenant = SysParameterUtil.getProperty("isOpenTenant", "false");
			t.setIsOpenTenant(isOpenTenant);
			// A non-blank systemNo replaces kindCode; otherwise the kindCode already on the
			// message is kept.
			t.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
			if (StringUtils.isBlank(t.getSendUserId())) {
				t.setSendUserId(operatorCode);
			}
			// Clearing isSend and sendTime keeps the row a draft, because getOutboxMsgById counts
			// a message as sent once sendTime is set.
			t.setIsSend(false);
			t.setSendTime(null);
			if (StringUtils.isNotBlank(t.getContent())) {
				// Content arrives 3DES-encrypted unless webEncryptType is "AES", and 3DES is the
				// default. If decryption throws or returns blank text, the content is stored as
				// received and the failure is only logged at info level.
				String web_encrypt_type = SysParameterUtil.getProperty("webEncryptType", "3DES");
				if (!StringUtils.equals("AES", web_encrypt_type)) {
					try {
						String content = BizSecurity.desDecryptContainChinese(t.getContent(),BizSecurity.key1,BizSecurity.key2,BizSecurity.key3);
						if (StringUtils.isNotBlank(content)) {
							t.setContent(content);
						}
					} catch (Exception e) {
						LoggerUtils.info(this.getClass(), "处理失败" + e);
					}

				}
			}
			// A blank msgId means a new draft and gets a random UUID. A given msgId overwrites
			// that row by primary key, so saving the same draft again replaces it.
			if (StringUtils.isBlank(t.getMsgId())) {
				t.setMsgId(UUID.randomUUID().toString());
				msgOutboxMapper.insert(t);
			} else {
				msgOutboxMapper.updateByPrimaryKey(t);
			}
		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "新增失败");
			// Any failure while saving gives 19001 with the operator code.
			return MessageUtil.getMessage(rs, "19001", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * Sends a message. It checks the length limits and the tenant, requires an operator code
	 * (1601), runs checkData, stores the outbox row as sent, then delivers by inbox and by email
	 * depending on msgType.
	 */
	@Override
	public ReturnDto sendOutboxMsg(TSysMsgOutbox t) {
		ReturnDto rs = new ReturnDto();
		if (t == null) {
			return MessageUtil.getMessage(rs, "19003", null);
		}
		if (StringUtils.isNotBlank(t.getOrgIds()) && t.getOrgIds().length() > 4000) {
			return MessageUtil.getMessage(rs, "19013", null);
		}
		if (StringUtils.isNotBlank(t.getRoleIds()) && t.getRoleIds().length() > 4000) {
			return MessageUtil.getMessage(rs, "19014", null);
		}
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode = t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		t.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		if (StringUtils.isBlank(operatorCode)) {
			return MessageUtil.getMessage(rs, "1601", operatorCode);
		}
		t.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
		String isOpenTenant = SysParameterUtil.getProperty("isOpenTenant", "false");
		t.setIsOpenTenant(isOpenTenant);
		try {
			// checkData repeats the null, title and recipient checks, and any code other than "0"
			// ends the send before anything is written.
			rs = checkData(t, rs);
			if (!rs.getReturn_code().equals("0")) {
				return rs;
			}
			// This lookup chooses between insert and update. If no row exists, even a supplied
			// msgId is replaced by a new UUID before the insert.
			TSysMsgOutbox outBox = msgOutboxMapper.selectByPrimaryKey(t.getMsgId());
			// 新增到已发送信箱中
			t.setIsSend(true);
			// Formatting and then parsing drops the milliseconds, so 10:15:30.789 is stored as
			// 10:15:30.000. A sendTime supplied by the caller is kept.
			if (null == t.getSendTime()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new java.util.Date());
				t.setSendTime(sdf.parse(time));
			}
			// Unlike saveOutboxMsg, the sender is always the operator here.
			t.setSendUserId(operatorCode);
			if (StringUtils.isNotBlank(t.getContent())) {
				String web_encrypt_type = SysParameterUtil.getProperty("webEncryptType", "3DES");
				if (!StringUtils.equals("AES", web_encrypt_type)) {
					try {
						String content = BizSecurity.desDecryptContainChinese(t.getContent(),BizSecurity.key1,BizSecurity.key2,BizSecurity.key3);
						// The decrypted text is applied only when sendMsgFormatType is non-blank.
						// Type "2" also unescapes HTML entities, so "&lt;b&gt;" becomes "<b>".
						if (StringUtils.isNotBlank(t.getContent()) && StringUtils.isNotBlank(t.getSendMsgFormatType()) ) {
							if("2".equals(t.getSendMsgFormatType())) {
								t.setContent(StringEscapeUtils.unescapeHtml(content));
							}else {
								t.setContent(content);
							}
							
						}
					} catch (Exception e) {
						LoggerUtils.info(this.getClass(), "处理失败" + e);
					}

				}
			}
			if (null == outBox) {
				t.setMsgId(UUID.randomUUID().toString());
				msgOutboxMapper.insert(t);
			} else {
				msgOutboxMapper.updateByPrimaryKey(t);
			}
			// 新增到收件信箱中
			Map<String, Set<String>> toUserMap = getToUserInfo(t);
			Set<String> toUserInnerSet = toUserMap.get(INNER);
			Set<String> toUserEmailSet = toUserMap.get(EMAIL);
			// msgType is matched with contains, so "12" writes inbox rows and also sends the mail.
			if (StringUtils.isNotBlank(t.getMsgType()) && t.getMsgType().contains("1")) {
				innerMsg(t, toUserInnerSet);
			}
			// 发送邮件
			if (StringUtils.isNotBlank(t.getMsgType()) && t.getMsgType().contains("2")) {
				MailSender mailInfo = new MailSender();
				mailInfo.setToAddress(toUserEmailSet.toArray(new String[toUserEmailSet.size()]));// userId对应的mail地址
				if (StringUtils.isNotBlank(t.getFilePaths())) {
					// filePaths holds comma-separated attachment paths and is passed through
					// without trimming.
					String[] attachFiles = t.getFilePaths().split(",");
					mailInfo.setAttachFileNames(attachFiles);// 附件地址
				}
				mailInfo.setSubject(t.getMsgTitle()); // 邮件标题
				mailInfo.setContent(t.getContent()); // 邮件内容
				boolean flag = false;
				// Only format types "1" and "2" are passed on; a blank or any other value is sent
				// as "1".
				if (StringUtils.isNotBlank(t.getSendMsgFormatType())) {
					if("1".equals(t.getSendMsgFormatType()) || "2".equals(t.getSendMsgFormatType())) {
						flag = MailSenderUtils.send(mailInfo, t.getSendMsgFormatType());
					}else {
						flag = MailSenderUtils.send(mailInfo,"1");
					}
				}else {
					flag = MailSenderUtils.send(mailInfo,"1");
				}
				// The mail result only affects logging; rs is returned the same whether or not the
				// mail went out.
				if (flag) {
					LoggerUtils.info(MailSenderUtils.class, "邮件发送成功！");
				}
			}

		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "发送失败");
			// A failure in any step, including a database write, the mail or recipient lookup,
			// gives 19001. Rows written before the failure are not undone here.
			return MessageUtil.getMessage(rs, "19001", operatorCode);
		}
		return rs;
	}

	/**
	 * Writes one inbox row per resolved user id through msgInboxService.saveInboxMsg. If the
	 * tenant check fails it returns without writing anything and without telling the caller.
	 * Because the ids come in a Set, a user named directly and also through a role gets only one
	 * row.
	 */
	private void innerMsg(TSysMsgOutbox t, Set<String> toUserInnerSet) throws ParseException {
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode = t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return;
		}

		t.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
		if (null != toUserInnerSet && toUserInnerSet.size() > 0) {
			for (String id : toUserInnerSet) {
				TSysMsgInbox inbox = new TSysMsgInbox();
				inbox.setMsgId(t.getMsgId());
				inbox.setMsgTitle(t.getMsgTitle());
				inbox.setSendUserId(t.getSendUserId());
				inbox.setReceiveUserId(id);
				java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new java.util.Date());
				// receiveTime is taken again for each recipient and cut to whole seconds in the
				// same way as sendTime.
				inbox.setReceiveTime(sdf.parse(time));
				inbox.setBusinessType(t.getBusinessType());
				inbox.setSendTime(t.getSendTime());
				inbox.setContent(t.getContent());
				inbox.setIsRead(false);
				inbox.setReadTime(null);
				inbox.setFilePaths(t.getFilePaths());
				inbox.setUrls(t.getUrls());
				inbox.setTenantId(t.getTenantId());
				inbox.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
				inbox.setExt1(t.getExt1());
				inbox.setExt2(t.getExt2());
				inbox.setExt3(t.getExt3());
				msgInboxService.saveInboxMsg(inbox);
			}
		}
	}

	@Override
	public ReturnDto updateOutboxMsg(TSysMsgOutbox t) {
		// Allows edits only while the message is unsent. A missing row returns a fresh ReturnDto
		// just like success, a sent message gives 19009, and an exception gives 19000.
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();

		String kindCode = t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		t.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
		try {
			TSysMsgOutbox oubBox = getOutboxMsgById(t.getMsgId(), t.getOperatorCode());
			if (null == oubBox) {
				return rs;
			}
			// getIsSend here comes from sendTime being set, not from the stored flag.
			if (!oubBox.getIsSend()) {
				msgOutboxMapper.updateByPrimaryKey(t);
				return rs;
			} else {
				LoggerUtils.fmtError(this.getClass(), "只有操作状态的信息才能被修改");
				return MessageUtil.getMessage(rs, "19009", operatorCode);
			}

		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "修改失败");
			return MessageUtil.getMessage(rs, "19000", operatorCode);
		}
	}

	@Override
	public ReturnDto deleteOutboxMsgByIds(String ids, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		try {
			List<String> msgIds = new ArrayList<String>();
			if (StringUtils.isBlank(ids)) {
				return MessageUtil.getMessage(rs, "19007", operatorCode);
			}
			// split does not trim, so "a, b" yields the ids "a" and " b".
			msgIds = Arrays.asList(ids.split(","));
			msgOutboxMapper.deleteOutboxMsgByIds(msgIds);
		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "修改失败");
			return MessageUtil.getMessage(rs, "19000", operatorCode);
		}
		return rs;
	}

	@Override
	public PageInfo<TSysMsgOutbox> getOutboxMsgListByPage(TSysMsgOutboxBean msgOutbox) {
		String tenantId = msgOutbox.getTenantId();
		String operatorCode = msgOutbox.getOperatorCode();
		String kindCode = msgOutbox.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo(new ArrayList<>());
		}
		try {
			// PageHelper pages the next query on this thread, so startPage has to stay right
			// before the mapper call.
			PageHelper.startPage(msgOutbox.getPageNo(), msgOutbox.getPageSize());
			msgOutbox.setSendUserId(msgOutbox.getOperatorCode());
			List<TSysMsgOutbox> list = msgOutboxMapper.getOutboxMsgListByPage(msgOutbox);
			if (list != null && !list.isEmpty()) {
				for (TSysMsgOutbox t : list) {
					if (StringUtils.isNotBlank(t.getReceiveUserIds())) {
						String[] userIds = t.getReceiveUserIds().split(",");
						// Names are joined with a leading comma that substring(1) removes. For ids
						// "u1,u2" with names A and B, ",A,B" becomes "A,B", and unknown ids are
						// skipped.
						String name = "";
						for (String s : userIds) {
							TSysUser user = bizUserCacheService.getUserInfoByUserId(s);
							if (user != null) {
								name = name + "," + user.getUserName();
							}
						}
						if (StringUtils.isNotBlank(name)) {
							t.setReceiveUserNames(name.substring(1));
						}
					}

					if (StringUtils.isNotBlank(t.getRoleIds())) {
						String name = "";
						// The sentinel "-2" stands for all roles and is shown as a label instead
						// of being looked up.
						if (t.getRoleIds().length() == 2 && StringUtils.equals(t.getRoleIds(), "-2")) {
							name = ",全部角色";
						} else {
							String[] roleIds = t.getRoleIds().split(",");
							for (String s : roleIds) {
								TSysRole r = tSysRoleMapper.selectByPrimaryKey(s);
								if (r != null) {
									name = name + "," + r.getRoleName();
								}
							}
						}
						if (StringUtils.isNotBlank(name)) {
							t.setRoleNames(name.substring(1));
						}
					}
					if (StringUtils.isNotBlank(t.getOrgIds())) {
						String name = "";
						// The sentinel "-1" stands for all organizations, in the same way as "-2"
						// for roles.
						if (t.getOrgIds().length() == 2 && StringUtils.equals(t.getOrgIds(), "-1")) {
							name = ",全部组织";
						} else {
							String[] orgIds = t.getOrgIds().split(",");
							for (String s : orgIds) {
								TSysOrganization o = bizOrgCacheService.getOrgById(s);
								if (o != null) {
									name = name + "," + o.getOrgName();
								}
							}
						}
						if (StringUtils.isNotBlank(name)) {
							t.setOrgNames(name.substring(1));
						}
					}
					// The sender's organization is looked up through userService for each row on
					// the page.
					TSysUser user = userService.getById(t.getSendUserId());
					t.setSendUserOrg(user.getOrgId());
					t.setSendUserOrgName(user.getOrgName());
				}
			}

			return new PageInfo<>(list);
		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "查询失败");
			return null;
		}
	}

	@Override
	public TSysMsgOutbox getOutboxMsgById(String msgId, String operatorCode) {
		try {
			// 已发送即 send_time 不为空（与 mapper XML 的 is_send 同一规则）
			TSysMsgOutbox outbox = msgOutboxMapper.selectByPrimaryKey(msgId);
			if (null != outbox) {
				outbox.setIsSend(null != outbox.getSendTime());
			}
			return outbox;
		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "查询失败");
			return null;
		}
	}

	@Override
	public List<TSysMsgOutbox> getCascadeOutboxMsgById(String msgId, String operatorCode) {
		List<TSysMsgOutbox> list = new ArrayList<TSysMsgOutbox>();
		TSysMsgOutbox outbox = getOutboxMsgById(msgId, operatorCode);
		if (null != outbox) {
			list.add(outbox);
		}
		return list;
	}

	@Override
	protected Mapper<TSysMsgOutbox> getMapper() {
		return msgOutboxMapper;
	}

	/**
	 * 获取收件人
	 */
	private Map<String, Set<String>> getToUserInfo(TSysMsgOutbox t) {
		// Merges recipients from direct user ids, role codes and organization ids into three sets.
		// Duplicates fall away because the sets are HashSets. A failed tenant check returns an
		// empty map.
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode = t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new HashMap<>();
		}
		t.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:t.getKindCode());
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		Set<String> userIds = new HashSet<String>();
		Set<String> userEmails = new HashSet<String>();
		Set<String> userMobiles = new HashSet<String>();
		// Unknown user ids are skipped. A filterMsgType containing "2" drops the user's email and
		// one containing "3" drops the mobile, but the user id is still added for the inbox.
		if (StringUtils.isNotBlank(t.getReceiveUserIds())) {
			List<String> receiveUserIds = new ArrayList<String>();
			receiveUserIds = Arrays.asList(t.getReceiveUserIds().split(","));
			for (int i = 0; i < receiveUserIds.size(); i++) {
				TSysUser user = userMapper.getUserByUserId(receiveUserIds.get(i));
				if (null == user) {
					continue;
				}
				userIds.add(user.getUserId());
				if (StringUtils.isNotBlank(user.getEmail())
						&& (StringUtils.isBlank(user.getFilterMsgType()) || !user.getFilterMsgType().contains("2"))) {
					userEmails.add(user.getEmail());
				}
				if (StringUtils.isNotBlank(user.getMobile())
						&& (StringUtils.isBlank(user.getFilterMsgType()) || !user.getFilterMsgType().contains("3"))) {
					userMobiles.add(user.getMobile());
				}
			}
		}
		if (StringUtils.isNotBlank(t.getRoleIds())) {
			List<String> roleCodes = new ArrayList<String>();
			String roleIds = "";
			// "-2" is expanded into every role code that getRoleList returns for the operator. The
			// outbox row is already stored by this point, so it keeps "-2".
			if (StringUtils.equals(t.getRoleIds(), "-2")) {
				TSysRole tSysRole = new TSysRole();
				tSysRole.setOperatorCode(t.getOperatorCode());
				List<TSysRole> roleList = tSysRoleService.getRoleList(tSysRole);
				for (TSysRole role : roleList) {
					if (role != null) {
						roleIds = roleIds + "," + role.getRoleCode();
					}
				}
				t.setRoleIds(roleIds.substring(1));
			}

			roleCodes = Arrays.asList(t.getRoleIds().split(","));
			for (int i = 0; i < roleCodes.size(); i++) {
				List<TSysUser> list = new ArrayList<TSysUser>();
				// The system name is read for every role. "UF3" switches to a different user
				// query.
				String systemName = SysParameterUtil.getProperty("systemName", "");
				if("UF3".equals(systemName)){
					list = userMapper.getUserListByRoleIdOrUf3(roleCodes.get(i));
				}else{
					list = userMapper.getUserListByRoleId(roleCodes.get(i));
				}

				
				if (null != list && list.size() > 0) {
					for (TSysUser user : list) {
						userIds.add(user.getUserId());
						if (StringUtils.isNotBlank(user.getEmail()) && (StringUtils.isBlank(user.getFilterMsgType())
								|| !user.getFilterMsgType().contains("2"))) {
							userEmails.add(user.getEmail());
						}
						if (StringUtils.isNotBlank(user.getMobile()) && (StringUtils.isBlank(user.getFilterMsgType())
								|| !user.getFilterMsgType().contains("3"))) {
							userMobiles.add(user.getMobile());
						}
					}
				}
			}
		}
		if (StringUtils.isNotBlank(t.getOrgIds())) {

			List<String> orgIds = new ArrayList<String>();
			// "-1" is replaced by the orgIds of the root node "0_000000". If that node is not in
			// the tree, "-1" itself is used as the organization id.
			if (StringUtils.equals(t.getOrgIds(), "-1")) {
				List<TreeNode> orgList = tSysOrganizationService.getAllChildsTreeByParentId(null, "0_000000", operatorCode,tenantId,kindCode);
				if (orgList != null && orgList.size() > 0) {
					for (TreeNode orgNode : orgList) {
						if (StringUtils.equals(orgNode.getId(), "0_000000")) {
							t.setOrgIds(orgNode.getOrgIds());
							break;
						}
					}

				}
			}
			orgIds = Arrays.asList(t.getOrgIds().split(","));
			// All organizations are resolved to users in a single query.
			List<TSysUser> list = userMapper.getUserInfoByOrgId(orgIds);
			if (null != list && list.size() > 0) {
				for (TSysUser user : list) {
					userIds.add(user.getUserId());
					if (StringUtils.isNotBlank(user.getEmail()) && (StringUtils.isBlank(user.getFilterMsgType())
							|| !user.getFilterMsgType().contains("2"))) {
						userEmails.add(user.getEmail());
					}
					if (StringUtils.isNotBlank(user.getMobile()) && (StringUtils.isBlank(user.getFilterMsgType())
							|| !user.getFilterMsgType().contains("3"))) {
						userMobiles.add(user.getMobile());
					}
				}
			}
		}

		// All three sets are put in the map even when empty, so callers get non-null sets whenever
		// the tenant check passed.
		map.put(INNER, userIds);
		map.put(EMAIL, userEmails);
		map.put(MOBILE, userMobiles);
		return map;
	}

	/**
	 * 数据格式判断
	 */
	private ReturnDto checkData(TSysMsgOutbox t, ReturnDto rs) {
		// Returns rs untouched when the message is valid; otherwise rs carries the matching error
		// code.
		if (t == null) {
			return MessageUtil.getMessage(rs, "19003", null);
		}
		if (StringUtils.isBlank(t.getMsgTitle())) {
			return MessageUtil.getMessage(rs, "19004", null);
		}
		if (StringUtils.isBlank(t.getReceiveUserIds()) && StringUtils.isBlank(t.getRoleIds())
				&& StringUtils.isBlank(t.getOrgIds())) {
			// Unlike saveOutboxMsg, this error is built with the operator code.
			return MessageUtil.getMessage(rs, "19006", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * Lists the operator's drafts one page at a time, following getOutboxMsgListByPage. It also
	 * sets kindCode and isOpenTenant on the query, adds each receiver's organization ids and
	 * names, and skips the sender organization lookup.
	 */
	@Override
	public PageInfo<TSysMsgOutbox> getTemporaryOutboxMsgListByPage(TSysMsgOutboxBean msgOutbox) {
		String tenantId = msgOutbox.getTenantId();
		String operatorCode = msgOutbox.getOperatorCode();
		String kindCode = msgOutbox.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo(new ArrayList<>());
		}
		msgOutbox.setKindCode(StringUtils.isNotBlank(kindCode)?kindCode:msgOutbox.getKindCode());
		String isOpenTenant = SysParameterUtil.getProperty("isOpenTenant", "false");
		msgOutbox.setIsOpenTenant(isOpenTenant);
		try {
			PageHelper.startPage(msgOutbox.getPageNo(), msgOutbox.getPageSize());
			msgOutbox.setSendUserId(msgOutbox.getOperatorCode());
			List<TSysMsgOutbox> list = msgOutboxMapper.getTemporaryOutboxMsgListByPage(msgOutbox);
			if (list != null && !list.isEmpty()) {
				for (TSysMsgOutbox t : list) {
					if (StringUtils.isNotBlank(t.getReceiveUserIds())) {
						String[] userIds = t.getReceiveUserIds().split(",");
						String name = "";
						// The organization ids and names grow alongside the user names and only
						// for users found in the cache, so the three lists stay aligned position
						// by position.
						String orgIds="";
						String orgNames = "";
						for (String s : userIds) {
							TSysUser user = bizUserCacheService.getUserInfoByUserId(s);
							if (user != null) {
								name = name + "," + user.getUserName();
								orgIds=orgIds + "," + user.getOrgId();
								orgNames=orgNames + "," + user.getOrgName();
							}
						}
						if (StringUtils.isNotBlank(name)) {
							t.setReceiveUserNames(name.substring(1));
						}
						if (StringUtils.isNotBlank(orgIds)) {
							t.setReceiveOrgIds(orgIds.substring(1));
						}
						if (StringUtils.isNotBlank(orgNames)) {
							t.setReceiveOrgNames(orgNames.substring(1));
						}
					}

					if (StringUtils.isNotBlank(t.getRoleIds())) {
						String name = "";
						if (t.getRoleIds().length() == 2 && StringUtils.equals(t.getRoleIds(), "-2")) {
							name = ",全部角色";
						} else {
							String[] roleIds = t.getRoleIds().split(",");
							for (String s : roleIds) {
								TSysRole r = tSysRoleMapper.selectByPrimaryKey(s);
								if (r != null) {
									name = name + "," + r.getRoleName();
								}
							}
						}
						if (StringUtils.isNotBlank(name)) {
							t.setRoleNames(name.substring(1));
						}
					}
					if (StringUtils.isNotBlank(t.getOrgIds())) {
						String name = "";
						if (t.getOrgIds().length() == 2 && StringUtils.equals(t.getOrgIds(), "-1")) {
							name = ",全部组织";
						} else {
							String[] orgIds = t.getOrgIds().split(",");
							for (String s : orgIds) {
								TSysOrganization o = bizOrgCacheService.getOrgById(s);
								if (o != null) {
									name = name + "," + o.getOrgName();
								}
							}
						}
						if (StringUtils.isNotBlank(name)) {
							t.setOrgNames(name.substring(1));
						}
					}
				}
			}

			return new PageInfo<>(list);
		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "查询失败");
			return null;
		}
	}

	@Override
	public ReturnDto withdrawOutboxMsgByIds(String ids, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		try {
			List<String> msgIds = new ArrayList<String>();
			if (StringUtils.isBlank(ids)) {
				return MessageUtil.getMessage(rs, "19007", operatorCode);
			}
			msgIds = Arrays.asList(ids.split(","));
			String[] strings = ids.split(",");
			 for (int i = 0; i < strings.length; i++) {
				 TSysMsgInbox sysMsgInbox = new TSysMsgInbox();
				 sysMsgInbox.setMsgId(strings[i]);
				 // tk.mybatis delete matches on the entity's non-null properties, so only msgId is
				 // used and every recipient's copy of that message is removed.
				 msgInboxMapper.delete(sysMsgInbox);
			 }
			msgOutboxMapper.updateOutboxMsgByIds(msgIds);
		} catch (Exception e) {
			LoggerUtils.fmtError(this.getClass(), e, "修改失败");
			return MessageUtil.getMessage(rs, "19000", operatorCode);
		}
		return rs;
	}

}
