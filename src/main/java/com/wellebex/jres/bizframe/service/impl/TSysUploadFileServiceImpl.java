/*
 * Handles uploaded multipart files in two ways: it imports Excel workbooks into dictionary,
 * resource (trans, sub-trans, API URL) and menu tables, and it stores documents and images on
 * disk, in tables or as Base64 returned to the caller. Each import follows the same path. It
 * checks for an xls/xlsx suffix, requires a fixed marker in the file name, and parses rows through
 * ExcelUitls. It then validates rows in order, returning at the first bad one, upserts by code
 * through the mappers, and refreshes caches. Menu import orders rows parent-first through the
 * static fields filled by MenuSort and findChildren, so it runs synchronized. Results come back as
 * ReturnDto or FileToBase64InfoBean, with texts resolved by MessageUtil or as short string codes.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.FileToBase64InfoBean;
import com.wellebex.jres.bizframe.bean.UploadDictInfo;
import com.wellebex.jres.bizframe.bean.UploadTransInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExcelUitls;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserAvatar;
import com.wellebex.jres.bizframe.mapper.TSysDictEntryMapper;
import com.wellebex.jres.bizframe.mapper.TSysDictItemMapper;
import com.wellebex.jres.bizframe.mapper.TSysDocumentsMapper;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAvaTarMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.service.TSysTransService;
import com.wellebex.jres.bizframe.service.TSysUploadFileService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件的实现
 */
@Service
public class TSysUploadFileServiceImpl implements TSysUploadFileService {

	@Autowired
	private TSysDictEntryMapper dictEntryMapper;

	@Autowired
	private TSysDictItemMapper itemMapper;

	@Autowired
	private TSysSubTransMapper subTransMapper;

	@Autowired
	private TSysTransMapper tSysTransMapper;

	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	@Autowired
	private TSysKindMapper tSysKindMapper;
	@Autowired
	private TSysTransService tSysTransService;
	@Autowired
	private TSysSubTransService tSysSubTransService;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysMenuService tSysMenuService;
	@Autowired
	private TSysTenantMapper tSysTenantMapper;
	@Autowired
	private TSysMenuMapper tSysMenuMapper;
	@Autowired
	private TSysDocumentsMapper tSysDocumentsMapper;
	@Autowired
	private TSysSubtransRelurlMapper tSysSubtransRelurlMapper;
	/**
	 * Refreshes the caches once a resource upload has written any trans, sub-trans or URL rows.
	 */
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	/**
	 * Supplies the HSCache only when LocalCacheManager holds none under "redis-cache-key"; the
	 * result is then memoized there.
	 */
	@Autowired
	private HSCacheManager cacheManager;
	@Autowired
	private TSysUserAvaTarMapper userAvaTarMapper;

	/**
	 * Menus in parent-before-child order, filled by MenuSort and findChildren and then handed to
	 * insertMenuBatchForUpload. It is static and reset at the start of each menu upload, so it is
	 * shared by every call.
	 */
	static List<TSysMenu> resultList = new ArrayList<TSysMenu>();
	/**
	 * Starts true for each menu upload; MenuSort sets it false if any row's menu code is blank or
	 * fails the code pattern, and the upload is rejected after sorting.
	 */
	static boolean menuCodeInf = true;
	/**
	 * Same as the code flag but for menu names; it is checked only after the code flag, so a sheet
	 * failing both reports the code message.
	 */
	static boolean menuNameInf = true;

	/**
	 * Imports dictionary entries first and items second, so items can only attach to entries that
	 * appear in the same sheet. With modifyDict equal to "false", existing entries whose code
	 * starts with "BIZ_" are left unchanged and get no new items, though their existing items are
	 * still updated. Any other value, including null, lets every entry be overwritten. A null file
	 * returns a fresh ReturnDto untouched.
	 */
	public ReturnDto uploadDictFile(MultipartFile file, String operatorCode, String modifyDict) {
		ReturnDto rs = new ReturnDto();
		if (file != null) {
			InputStream ins = null;
			try {
				String name = file.getOriginalFilename();
				if (StringUtils.isNotBlank(name)) {
					// Takes the text after the last dot; with no dot lastIndexOf gives -1, so the
					// whole name becomes the suffix ("dict" is rejected). The compare is
					// case-sensitive, so "a.XLSX" is rejected too.
					String suffix = name.substring(name.lastIndexOf(".") + 1);
					if (StringUtils.isBlank(suffix)
							|| (!"xls".equals(suffix) && !"xlsx".equals(suffix))) {
						// 仅允许上传excel文件
						return MessageUtil.getMessage(rs, "30093", operatorCode);
					}
				}
				// A failure opening the stream is only logged; ins stays null and the method falls
				// through to the generic message at the end.
				ins = file.getInputStream();
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
			}

			// Besides the stream, the name must contain the fixed marker text and "xls"; ".xlsx"
			// names also contain "xls". A blank name skips the suffix test but fails here.
			if (ins != null && file.getOriginalFilename().contains("数据字典信息")
					&& file.getOriginalFilename().contains("xls")) {
				try {
					UploadDictInfo uploadDictInfo = ExcelUitls.importDict(ins);
					List<TSysDictEntry> dictEntryList = uploadDictInfo.getDictEntryList();
					List<TSysDictItem> dictItemList = uploadDictInfo.getDictItemList();
					// Entry code to the entry as updated, kept or inserted in this upload; an item
					// whose entry code is not a key here is rejected, even if that entry exists in
					// the database.
					Map<String, TSysDictEntry> maps = new HashMap<String, TSysDictEntry>();
					// Codes of "BIZ_" entries newly inserted in this upload while modifyDict is
					// "false"; only these protected entries may receive new items.
					Set<String> sets = new HashSet<>();
					// System parameter, default false; when true, codes and names must also match
					// the character patterns below.
					boolean isNeedValidate = SysParameterUtil.getBoolProperty(
							"isNeedValidate", false);

					if (dictEntryList != null && dictEntryList.size() > 0) {
						// Rows are handled one at a time and each is written at once, so returning
						// on a bad row leaves the later rows unprocessed.
						for (TSysDictEntry t : dictEntryList) {
							if (null == t) {
								return MessageUtil.getUploadMessage(rs, "1223", operatorCode);
							}
							// Required fields are checked in this fixed order, so the first
							// missing one decides which message is returned.
							if (StringUtils.isBlank(t.getEntryCode())) {
								return MessageUtil.getUploadMessage(rs, "1238", operatorCode);
							}
							if (StringUtils.isBlank(t.getKindCode())) {
								return MessageUtil.getUploadMessage(rs, "1204", operatorCode);
							}
							if (StringUtils.isBlank(t.getEntryName())) {
								return MessageUtil.getUploadMessage(rs, "1239",
										operatorCode);
							}

							if (isNeedValidate) {
								// Codes allow only ASCII letters, digits, "_" and "-": "SEX_TYPE"
								// passes and "sex type" fails on the space. Names allow word
								// characters, the CJK range, ASCII and full-width parentheses, "-"
								// and whitespace.
								String dictEntryCodePattern = "^[A-Za-z0-9_-]+$";
								String dictEntryNamePattern = "^[\\w\\u4e00-\\u9fa5\\\uff08\\\uff09\\(\\)\\-\\s]*$";
								boolean dictEntryCodeMatches = Pattern.matches(dictEntryCodePattern,
										StringUtils.isNotBlank(t.getEntryCode()) ? t.getEntryCode() : "");
								boolean dictEntryNameMatches = Pattern.matches(dictEntryNamePattern,
										StringUtils.isNotBlank(t.getEntryName()) ? t.getEntryName() : "");
								// The throw-and-catch only turns a pattern mismatch into the
								// upload message; the exception text is printed, not returned.
								try {
									if (!dictEntryCodeMatches) {
										throw new Exception(ExceptionPropertiesUtil
												.getMessage("30100", operatorCode));
									}
								} catch (Exception e) {
									e.printStackTrace();
									return MessageUtil.getUploadMessage(rs,
											"30100", operatorCode);

								}
								try {
									if (!dictEntryNameMatches) {
										throw new Exception(ExceptionPropertiesUtil
												.getMessage("30101", operatorCode));
									}
								} catch (Exception e) {
									e.printStackTrace();
									return MessageUtil.getUploadMessage(rs,
											"30101", operatorCode);
								}
							}
							try {
								// entry出现过重复或者已存在则覆盖更新
								TSysDictEntry param = new TSysDictEntry();
								// Existing entries are looked up by entry code alone; the tenant
								// is cleared on the probe.
								param.setTenantId(null);
								param.setDictEntryCode(t.getDictEntryCode());
								TSysDictEntry item = dictEntryMapper.selectOne(param);
								// Example: with modifyDict "false", an existing "BIZ_SEX" keeps
								// its stored name, kind and status but still goes into maps so its
								// items can be updated. indexOf == 0 is a case-sensitive prefix
								// test.
								if (item != null && StringUtils.isNotBlank(item.getDictEntryCode())) {
									if (StringUtils.equals("false", modifyDict)
											&& StringUtils.indexOf(item.getDictEntryCode(), "BIZ_") == 0) {
										maps.put(item.getDictEntryCode(), item);
										continue;
									}
									item.setDictEntryName(t.getDictEntryName());
									item.setKindCode(t.getKindCode());
									item.setOptStatus(t.getOptStatus());
									dictEntryMapper.updateUploadEntry(item);
									maps.put(item.getDictEntryCode(), item);
									continue;
								} else {
									// A new entry without a tree index inherits its kind's tree
									// index when that kind row exists; otherwise it is inserted as
									// given.
									if (StringUtils.isBlank(t.getDictTreeIdx()) || t.getDictTreeIdx() == null) {
										TSysKind tsysKind = tSysKindMapper.selectByPrimaryKey(t.getKindCode());
										if (tsysKind != null) {
											t.setDictTreeIdx(tsysKind.getTreeIdx());
										}
									}

								}
								dictEntryMapper.insert(t);
								maps.put(t.getDictEntryCode(), t);
								// Remembers a protected entry created just now, so the item phase
								// may still insert its items.
								if (StringUtils.equals("false", modifyDict)
										&& StringUtils.indexOf(t.getDictEntryCode(), "BIZ_") == 0) {
									sets.add(t.getDictEntryCode());
								}
							} catch (Exception e) {
								LoggerUtils.info(this.getClass(), "保存字典条目失败" + e);
								return MessageUtil.getUploadMessage(rs, "1224", operatorCode);
							}

						}
					}
					// The whole item phase, including the cache refresh, is skipped when no entry
					// was kept or saved above.
					if (dictItemList != null && dictItemList.size() > 0 && maps.size() > 0) {
						// In tenant mode every item must carry a tenant id and is flagged "true";
						// otherwise items are flagged "false" and a blank tenant later becomes
						// "BIZ".
						boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",
								false);
						for (TSysDictItem item : dictItemList) {

							if (StringUtils.isBlank(item.getDictItemCode())) {
								return MessageUtil.getUploadMessage(rs, "1240", operatorCode);
							}
							if (StringUtils.isBlank(item.getDictItemName())) {
								return MessageUtil.getUploadMessage(rs, "1241", operatorCode);
							}
							if (StringUtils.isBlank(item.getDictEntryCode())) {
								return MessageUtil.getUploadMessage(rs, "1238", operatorCode);
							}
							item.setIsOpenTenant("false");
							if (isOpenTenant) {
								item.setIsOpenTenant("true");
								if (StringUtils.isBlank(item.getTenantId())) {
									return MessageUtil.getMessage(rs, "1235",
											operatorCode);
								}
							}

							if (isNeedValidate) {
								String dictItemCodePattern = "^[A-Za-z0-9_-]+$";
								String dictItemNamePattern = "^[\\w\\u4e00-\\u9fa5\\\uff08\\\uff09\\(\\)\\-\\s]*$";
								boolean dictItemCodeMatches = Pattern.matches(dictItemCodePattern,
										StringUtils.isNotBlank(item.getDictItemCode()) ? item.getDictItemCode() : "");
								boolean dictItemNameMatches = Pattern.matches(dictItemNamePattern,
										StringUtils.isNotBlank(item.getDictItemName()) ? item.getDictItemName() : "");
								// The name pattern ends in "*", so it matches "", and blank
								// language and HK names pass.
								boolean langDictItemNameMatches = Pattern.matches(dictItemNamePattern, StringUtils
										.isNotBlank(item.getLangDictItemName()) ? item.getLangDictItemName() : "");
								boolean hkDictItemNameMatches = Pattern.matches(dictItemNamePattern, StringUtils
										.isNotBlank(item.getHkDictItemName()) ? item.getHkDictItemName() : "");
								try {
									if (!dictItemCodeMatches) {
										throw new Exception(ExceptionPropertiesUtil
												.getMessage("30106", operatorCode));
									}
								} catch (Exception e) {
									e.printStackTrace();
									return MessageUtil.getUploadMessage(rs,
											"30106", operatorCode);
								}
								try {
									if (!dictItemNameMatches) {
										throw new Exception(ExceptionPropertiesUtil
												.getMessage("30107", operatorCode));
									}
									if (!langDictItemNameMatches) {
										throw new Exception(ExceptionPropertiesUtil
												.getMessage("30108", operatorCode));
									}
									if (!hkDictItemNameMatches) {
										throw new Exception(ExceptionPropertiesUtil
												.getMessage("30109", operatorCode));
									}

								} catch (Exception e) {
									e.printStackTrace();
									return MessageUtil.getUploadMessage(rs,
											"30107", operatorCode);
								}
							}
							try {
								// entry是否存在
								TSysDictEntry dictEntry = maps.get(item.getDictEntryCode());
								if (dictEntry == null) {
									rs.setReturn_code("-1");
									rs.setReturn_info(item.getDictEntryCode()
											+ ExceptionPropertiesUtil.getMessage("1223", operatorCode));
									return rs;
								}

								TSysDictItem param = new TSysDictItem();
								param.setDictEntryCode(item.getDictEntryCode());
								param.setDictItemCode(item.getDictItemCode());
								// 租户处理
								if (StringUtils.isBlank(item.getTenantId())) {
									item.setTenantId("BIZ");
								}
								param.setTenantId(item.getTenantId());
								TSysDictItem t = itemMapper.selectOne(param);
								// Existing items are overwritten field by field whatever
								// modifyDict says.
								if (t != null && StringUtils.isNotBlank(t.getDictItemCode())) {
									t.setDictItemName(item.getDictItemName());
									t.setDictItemOrder(item.getDictItemOrder());
									t.setIsEnabled(item.getIsEnabled());
									t.setOptStatus(item.getOptStatus());
									t.setTenantId(item.getTenantId());
									t.setIsOpenTenant(item.getIsOpenTenant());
									t.setLangDictItemName(item.getLangDictItemName());
									t.setHkDictItemName(item.getHkDictItemName());
									itemMapper.updateUploadItem(t);
									continue;
								} else {
									// A new item under a protected "BIZ_" entry that was not
									// inserted in this upload is skipped silently, without an
									// error.
									if (StringUtils.equals("false", modifyDict)
											&& StringUtils.indexOf(param.getDictEntryCode(), "BIZ_") == 0
											&& !sets.contains(param.getDictEntryCode())) {
										continue;
									}
									itemMapper.insert(item);
								}
							} catch (Exception e) {
								LoggerUtils.info(this.getClass(), "新增字典项失败" + e);
								return MessageUtil.getUploadMessage(rs, "1225", operatorCode);
							}
						}
						// Only runs when the item phase ran; an upload that writes entries only
						// does not refresh the dictionary cache.
						bizDictItemCacheService.refresh();
					}
					return rs;
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "上传数据字典文件失败" + e);
					return MessageUtil.getUploadMessage(rs, "1232", operatorCode);
				}
			}
			// Reached when the stream could not be opened or the file name lacks the marker.
			return MessageUtil.getMessage(rs, "1234", operatorCode);
		}
		return rs;

	}

	/**
	 * Runs three phases in order: trans rows, then sub-trans rows, then API URL rows. It refreshes
	 * caches and sets the auth-URL update flag if any phase had rows. Tenant id prefers tenantId
	 * over tenantCode and kind prefers systenNo over kindCode; both apply only to new trans in
	 * tenant mode.
	 */
	public ReturnDto uploadSubTransFile(MultipartFile file, String currUserId, String tenantId, String systenNo,
			String tenantCode, String kindCode) {

		String tempTenantId = (StringUtils.isNotBlank(tenantId) ? tenantId : tenantCode);
		String tempKindCode = (StringUtils.isNotBlank(systenNo) ? systenNo : kindCode);
		ReturnDto rs = new ReturnDto();
		if (file != null) {
			InputStream ins = null;
			try {
				String name = file.getOriginalFilename();
				if (StringUtils.isNotBlank(name)) {
					String suffix = name.substring(name.lastIndexOf(".") + 1);
					if (StringUtils.isBlank(suffix)
							|| (!"xls".equals(suffix) && !"xlsx".equals(suffix))) {
						// 仅允许上传excel文件
						return MessageUtil.getMessage(rs, "30093",
								currUserId);
					}
				}
				ins = file.getInputStream();
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
			}

			// Same gate as the dictionary import, with the resource marker text instead.
			if (ins != null && file.getOriginalFilename().contains("资源信息")
					&& file.getOriginalFilename().contains("xls")) {

				try {
					UploadTransInfo uploadTransInfo = ExcelUitls.importSubTrans(ins);

					List<TSysTrans> transList = uploadTransInfo.getTransList();
					List<TSysSubTrans> subTransList = uploadTransInfo.getSubTransList();
					List<TSysSubtransRelurl> apiList = uploadTransInfo.getApiList();

					if (transList != null && transList.size() > 0) {
						for (TSysTrans t : transList) {
							if (t == null) {
								return MessageUtil.getUploadMessage(rs, "13209",
										currUserId);
							}
							if (StringUtils.isBlank(t.getTransCode())) {
								return MessageUtil.getUploadMessage(rs, "13200",
										currUserId);
							}
							if (StringUtils.isBlank(t.getTransName())) {
								return MessageUtil.getUploadMessage(rs, "13210",
										currUserId);
							}
							try {
								TSysTrans trans = new TSysTrans();
								trans.setTransCode(t.getTransCode());
								// A trans whose code is also a menu code is treated as a menu. The
								// probe's order, hidden and keep-alive fields are cleared so that
								// only the menu code is set on it.
								TSysTrans item = tSysTransMapper.selectOne(trans);
								// 检验功能是否是菜单 , 如果是则不处理其 parentCode
								TSysMenu m = new TSysMenu();
								m.setOrderNo(null);
								m.setMenuCode(t.getTransCode());
								m.setIsHidden(null);
								m.setIsKeepAlivea(null);
								TSysMenu menu = tSysMenuMapper.selectOne(m);

								String modelCode = t.getModelCode();
								// A blank model code defaults to "2" for both updated and new
								// trans.
								modelCode = StringUtils.isBlank(modelCode) ? "2" : modelCode;

								boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",
										false);
								if (item != null && StringUtils.isNotBlank(item.getTransCode())) {
									item.setTransName(t.getTransName());
									item.setModelCode(modelCode);
									item.setKindCode(t.getKindCode());
									item.setTransOrder(t.getTransOrder());
									// Menus stay out of the trans tree: parent and tree index are
									// cleared whatever the sheet says.
									if (null != menu) {// 是菜单
										// 设置parentCode / treeIdx 为空
										item.setParentCode(null);
										item.setTreeIdx(null);
									} else {// 非菜单
										// A non-menu row with a blank parent is placed under
										// "common".
										if (StringUtil.isBlank(t.getParentCode())) {
											t.setParentCode("common");
										}

										// Everything in this block runs only when the parent
										// changes; an unchanged parent keeps the stored tree
										// index.
										if (!StringUtil.equals(item.getParentCode(), t.getParentCode())) {
											item.setParentCode(t.getParentCode());
											List<TSysSubTrans> stList = subTransMapper
													.getSubTransListNotOwn(t.getParentCode());
											if (null != stList && stList.size() > 0) {
												return MessageUtil.getMessage(rs, "13226",
														currUserId);
											}

											// 校验父级链中不包含自身
											String pCode = t.getParentCode();
											TSysTrans tt;
											while(StringUtil.isNotBlank(pCode) && !StringUtil.equals(pCode, "common")) {
												if(StringUtil.equals(pCode, item.getTransCode())) {
													return MessageUtil.getMessage(rs,
															"13224", currUserId);
												}
												tt = bizTransCacheService.getSysTrans(pCode);
												pCode = tt != null ? tt.getParentCode() : null;
											}

											// Rewrites the subtree by swapping the old prefix for
											// the new one. Example: A at "#bizroot#common#A#"
											// moved under B at "#bizroot#common#B#" becomes
											// "#bizroot#common#B#A#". A child
											// "#bizroot#common#A#C#" becomes
											// "#bizroot#common#B#A#C#".
											String oldTreeIdx = item.getTreeIdx();
											String newTreeIdx = productTreeIdx(t.getParentCode()) + t.getTransCode()
													+ "#";
											item.setTreeIdx(newTreeIdx);
											if (StringUtil.isNotBlank(oldTreeIdx)) {
												TSysTrans obj = new TSysTrans();
												obj.setTreeIdx(oldTreeIdx);
												List<TSysTrans> childs = tSysTransMapper.getAllNonMenuTrans(obj);
												if (childs != null && childs.size() > 0) {
													for (TSysTrans child : childs) {
														String path = child.getTreeIdx();
														path = path.replace(oldTreeIdx, newTreeIdx);
														child.setTreeIdx(path);
														tSysTransMapper.updateByPrimaryKey(child);
													}
												}
											}
										}
									}

									tSysTransMapper.updateByPrimaryKey(item);
									continue;
								}
								// 租户id处理
								if (isOpenTenant) {
									t.setKindCode(tempKindCode);
									t.setTenantId(tempTenantId);
								}
								if (null != menu) {// 是菜单
									t.setParentCode(null);
									t.setTreeIdx(null);
								} else {// 非菜单
									if (StringUtil.isBlank(t.getParentCode())) {
										t.setParentCode("common");
									}
									// The new row's index is its parent's path plus its own code,
									// e.g. parent "common" gives "#bizroot#common#T01#".
									t.setTreeIdx(productTreeIdx(t.getParentCode()) + t.getTransCode() + "#");

									List<TSysSubTrans> stList = subTransMapper
											.getSubTransListNotOwn(t.getParentCode());
									if (null != stList && stList.size() > 0) {
										return MessageUtil.getUploadMessage(rs, "13226",
												currUserId);
									}
								}
								tSysTransMapper.insert(t);
							} catch (Exception e) {
								LoggerUtils.info(this.getClass(), "处理失败" + e);
								return MessageUtil.getUploadMessage(rs, "13212", currUserId);
							}

						}
					}

					if (subTransList != null && subTransList.size() > 0) {
						// Loaded once, after the trans phase, so sub-trans may refer to trans
						// inserted just above.
						List<TSysTrans> transAllList = tSysTransService.getList();
						for (TSysSubTrans t : subTransList) {
							if (t == null) {
								return MessageUtil.getUploadMessage(rs, "13207",
										currUserId);
							}
							if (StringUtils.isBlank(t.getSubTransCode())) {
								return MessageUtil.getUploadMessage(rs, "13201",
										currUserId);
							}

							if (StringUtils.isBlank(t.getTransCode())) {
								return MessageUtil.getUploadMessage(rs, "13200",
										currUserId);
							}
							if (StringUtils.isBlank(t.getSubTransName())) {
								return MessageUtil.getUploadMessage(rs, "13204",
										currUserId);
							}

							TSysTrans trans = new TSysTrans();
							trans.setTransCode(t.getTransCode());
							// Membership is tested with a probe holding only the trans code, so it
							// depends on how TSysTrans defines equals.
							if (!transAllList.contains(trans)) {
								return MessageUtil.getMessage(rs, "-1",
										ExceptionPropertiesUtil.getMessage("11015", currUserId) + ","
												+ t.getTransCode() + "-" + t.getSubTransCode()
												+ ExceptionPropertiesUtil.getMessage("13209",
														currUserId),
										currUserId);
							}

							try {
								TSysSubTrans param = new TSysSubTrans();
								param.setSubTransCode(t.getSubTransCode());
								param.setTransCode(t.getTransCode());
								// Matches on (sub code, trans code); an existing row gets name,
								// control flag, URL and order from the sheet.
								TSysSubTrans subtrans = subTransMapper.selectOne(param);
								if (subtrans != null) {
									subtrans.setSubTransName(t.getSubTransName());
									subtrans.setCtrlFlag(t.getCtrlFlag());
									subtrans.setRelUrl(t.getRelUrl());
									subtrans.setSubtransOrder(t.getSubtransOrder());
									subTransMapper.updateSubTrans(subtrans);
									continue;
								}
								// Only newly inserted sub-trans are then granted to the uploading
								// user; updated rows are not re-authorized.
								subTransMapper.insert(t);
								// 授权权限
								tSysSubTransService.authorizeUserRight(currUserId, t.getTransCode(),
										t.getSubTransCode());
							} catch (Exception e) {
								LoggerUtils.info(this.getClass(), "处理失败" + e);
								return MessageUtil.getUploadMessage(rs, "13206", currUserId);
							}

						}
					}

					if (apiList != null && apiList.size() > 0) {
						// Each URL row needs its sub-trans in the database, which includes rows
						// inserted by the previous phase.
						for (TSysSubtransRelurl t : apiList) {
							if (t == null) {
								return MessageUtil.getUploadMessage(rs, "19003", currUserId);
							}
							if (StringUtils.isBlank(t.getUrl())) {
								return MessageUtil.getUploadMessage(rs, "13228", currUserId);
							}

							if (StringUtils.isBlank(t.getSubTransCode())) {
								return MessageUtil.getUploadMessage(rs, "13201",
										currUserId);
							}

							if (StringUtils.isBlank(t.getTransCode())) {
								return MessageUtil.getUploadMessage(rs, "13200",
										currUserId);
							}

							try {
								TSysSubTrans param = new TSysSubTrans();
								param.setSubTransCode(t.getSubTransCode());
								param.setTransCode(t.getTransCode());
								TSysSubTrans subtrans = subTransMapper.selectOne(param);
								if (subtrans == null) {
									return MessageUtil.getMessage(rs, "-1",
											ExceptionPropertiesUtil.getMessage("11015", currUserId) + ","
													+ t.getTransCode() + "-" + t.getSubTransCode()
													+ ExceptionPropertiesUtil.getMessage("13207",
															currUserId),
											currUserId);
								}

								TSysSubtransRelurl apiParam = new TSysSubtransRelurl();
								apiParam.setTransCode(t.getTransCode());
								apiParam.setSubTransCode(t.getSubTransCode());
								apiParam.setUrl(t.getUrl());
								// An existing (trans, sub-trans, URL) triple is left as is. A new
								// one gets the name trans code + "#" + sub code, e.g. "T01#S01".
								TSysSubtransRelurl relurl = tSysSubtransRelurlMapper.selectOne(apiParam);
								if (relurl == null) {
									t.setUrlName(t.getTransCode() + "#" + t.getSubTransCode());
									tSysSubtransRelurlMapper.insertSelective(t);
								}

							} catch (Exception e) {
								LoggerUtils.info(this.getClass(), "处理失败" + e);
								return MessageUtil.getUploadMessage(rs, "30040", currUserId);
							}

						}
					}

					if ((transList != null && transList.size() > 0)
							|| (subTransList != null && subTransList.size() > 0)
							|| (apiList != null && apiList.size() > 0)) {
						// 上传文件保存资源信息后触发缓存刷新
						asyncCommonRefreshCacheTask.refreshAll();

						// 标记权限资源需要更新
						String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
						// The cache handle is memoized in LocalCacheManager under a fixed key;
						// uploadUserAvatar uses the same key.
						HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
						if (hsCache == null) {
							hsCache = cacheManager.getCache();
							LocalCacheManager.set("redis-cache-key", hsCache);
						}

						// Writes the flag only if it is absent; both branches return the same rs.
						if (!hsCache.exists(authUrlUpdateFlag)) {
							hsCache.put(authUrlUpdateFlag, "true");
							return rs;
						}
					}
					return rs;
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "处理失败" + e);
					rs.setReturn_code("-1");
					rs.setReturn_info("处理失败");
					return rs;
				}
			}
			return MessageUtil.getMessage(rs, "1234", currUserId);
		}
		return rs;
	}

	/**
	 * Builds the '#'-delimited path from the root down to transCode by recursing on cached
	 * parents. "bizroot" gives "#bizroot#" and "common" gives "#bizroot#common#". X, cached with
	 * parent "common", gives "#bizroot#common#X#", and an uncached Y gives "#Y#". A null or blank
	 * code throws IllegalArgumentException, so a cached trans with a blank parent throws, and the
	 * per-row catch turns that into a message.
	 */
	private String productTreeIdx(String transCode) {

		if (null != transCode && !"".equals(transCode.trim())) {
			String treeIdx = "";

			if (transCode.equals("bizroot")) {
				return ("#" + transCode + "#");
			}

			if (transCode.equals("common")) {
				return ("#" + "bizroot" + "#" + transCode + "#");
			}

			TSysTrans t = bizTransCacheService.getSysTrans(transCode);
			if (t == null) {
				return ("#" + transCode + "#");
			}
			String parentCode = t.getParentCode();
			treeIdx = productTreeIdx(parentCode) + transCode + "#";
			return treeIdx;
		}
		throw new IllegalArgumentException("parentCode  must not be null and '' ");
	}

	/**
	 * Synchronized because the static fields are reset, filled and read during the call;
	 * concurrent uploads on this instance would otherwise mix their rows and flags.
	 */
	public synchronized ReturnDto uploadMenuFile(MultipartFile file, String operatorCode, String tenantId, String systenNo,
			String tenantCode, String kindCode, String ip) {
		ReturnDto rs = new ReturnDto();
		if (file != null) {
			InputStream ins = null;
			try {
				String name = file.getOriginalFilename();
				if (StringUtils.isNotBlank(name)) {
					String suffix = name.substring(name.lastIndexOf(".") + 1);
					if (StringUtils.isBlank(suffix)
							|| (!"xls".equals(suffix) && !"xlsx".equals(suffix))) {
						// 仅允许上传excel文件
						return MessageUtil.getMessage(rs, "30093", operatorCode);
					}
				}
				ins = file.getInputStream();
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
			}

			if (ins != null && file.getOriginalFilename().contains("菜单列表信息")
					&& file.getOriginalFilename().contains("xls")) {
				try {
					List<TSysMenu> menuList = ExcelUitls.importMenuByFile(ins);
					// An empty sheet skips validation and insertion but still refreshes both
					// caches.
					if (menuList.size() > 0) {
						resultList = new ArrayList<TSysMenu>();
						menuCodeInf = true;
						menuNameInf = true;
						MenuSort(menuList);
						if (!menuCodeInf) {
							return MessageUtil.getMessage(rs, "6132", operatorCode);
						}
						if (!menuNameInf) {
							return MessageUtil.getMessage(rs, "6133", operatorCode);
						}
						// Insertion and any tenant handling happen in TSysMenuService; an error_no
						// other than "0" copies its error info into rs.
						ResultDto result = tSysMenuService.insertMenuBatchForUpload(resultList, operatorCode, tenantId,
								systenNo, tenantCode, kindCode, ip);
						if (!"0".equals(result.getError_no())) {
							rs.setReturn_code("-1");
							rs.setReturn_info(result.getError_info());
						}
					}
					// Caches are refreshed even when the batch insert reported an error.
					bizMenuCacheService.refresh();
					bizTransCacheService.refresh();
					return rs;
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "处理失败" + e);
					rs.setReturn_code("-1");
					rs.setReturn_info("处理失败");
					return rs;
				}
			}
			return MessageUtil.getMessage(rs, "1234", operatorCode);
		}
		return rs;
	}

	/**
	 * 保证菜单顺序
	 */
	private static void MenuSort(List<TSysMenu> menuList) {
		// Checks every row and lets any failure clear the flags, then emits each root row followed
		// by its descendants, depth first. A root is a row whose parent (same kind, parent code)
		// is not in the list. Example: rows C→B, B→A and A→outside, in that order, give A, B, C. A
		// row is emitted only if it descends from a root row.
		for (TSysMenu dept : menuList) {
			// 获取父级实体
			TSysMenu parentMenu = new TSysMenu();
			parentMenu.setKindCode(dept.getKindCode());
			parentMenu.setMenuCode(dept.getParentCode());

			// 判断基本类型
			String menuCodePattern = "^[A-Za-z0-9_./]+$";
			String menuNamePattern = "^[\\w\\u4e00-\\u9fa5\\\uff08\\\uff09\\(\\)\\-\\s]*$";
			boolean menuCodeMatches = Pattern.matches(menuCodePattern,
					StringUtils.isNotBlank(dept.getMenuCode()) ? dept.getMenuCode() : "");
			boolean menuNameMatches = Pattern.matches(menuNamePattern,
					StringUtils.isNotBlank(dept.getMenuName()) ? dept.getMenuName() : "");
			try {
				if (!menuCodeMatches || StringUtils.isBlank(dept.getMenuCode())) {
					menuCodeInf = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!menuNameMatches || StringUtils.isBlank(dept.getMenuName())) {
					menuNameInf = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 若不存在父级则遍历寻找孩子
			if (!menuList.contains(parentMenu)) {
				if (!resultList.contains(dept)) {
					resultList.add(dept);
				}
				findChildren(dept, menuList);
			}
		}
	}

	/**
	 * 菜单树递归遍历
	 */
	private static void findChildren(TSysMenu menu, List<TSysMenu> menuList) {
		// Finds children by same kind and parentCode equal to this menu's code; Objects.equals
		// also matches null to null. Each child is added once and then recursed into, giving
		// depth-first order.
		List<TSysMenu> childrenList = new ArrayList<TSysMenu>();
		for (TSysMenu d : menuList) {
			if (Objects.equals(menu.getKindCode(), d.getKindCode())
					&& Objects.equals(menu.getMenuCode(), d.getParentCode())) {
				childrenList.add(d);
			}
		}
		if (childrenList.isEmpty()) {
			return;
		}
		for (TSysMenu d : childrenList) {
			if (!resultList.contains(d)) {
				resultList.add(d);
			}
			findChildren(d, menuList);
		}
	}

	/**
	 * Returns a stored relative path, or a code. "-2" means a null file. "-3" means the extension
	 * is not in the comma-separated noticeFileExtension list, or the list is blank. "-4" means no
	 * noticeFilePath or an IOException while writing, and "-1" covers other write failures.
	 * Matching is exact and case-sensitive: with "doc,pdf", "a.PDF" is rejected, and so is "pdf"
	 * if the list reads "doc, pdf".
	 */
	@Override
	public String uploadNoticeFile(MultipartFile file, String operatorCode) {

		String[] fileNameAllow = null;
		String noticeFileExtension = SysParameterUtil.getProperty("noticeFileExtension", "");
		if (StringUtils.isNotBlank(noticeFileExtension)) {
			fileNameAllow = noticeFileExtension.split(",");
			if (null != fileNameAllow && fileNameAllow.length >= 1) {
				if (null == file) {
					return "-2";
				} else {
					// A name without a dot yields itself as the extension; the loop breaks on a
					// match and rejects on reaching the last allowed entry.
					String[] splitFileName = file.getOriginalFilename().split("\\.");
					if (null != splitFileName && splitFileName.length > 0) {
						String fileExtension = splitFileName[splitFileName.length - 1];
						for (int i = 0; i < fileNameAllow.length; i++) {
							if (fileNameAllow[i].equals(fileExtension)) {
								break;
								// 文件名符合特定类型格式，继续执行
							} else if (i == fileNameAllow.length - 1) {
								return "-3";
							}
						}

					}
				}
			} else {
				return "-3";
			}

		} else {
			return "-3";
		}

		String basePath = SysParameterUtil.getProperty("noticeFilePath", "");
		if (StringUtils.isBlank(basePath)) {
			return "-4";
		}

		String filePath = null;
		String returnFilePath = null;

		// Appends the platform separator only when the base path does not already end with it.
		if (basePath.substring(basePath.length() - 1).equals(File.separator)) {
			filePath = basePath;
		} else {
			filePath = basePath + File.separator;
		}
		Date date = new Date();
		String uuid = UUID.randomUUID().toString();
		String fileExtension = file.getOriginalFilename()
				.substring(file.getOriginalFilename().lastIndexOf(".") + 1);
		String nowTime = DateUtil.dateString(date, 14);
		// A new monthly subdirectory is created on demand below.
		String yyyymm = nowTime.substring(0, 6);// 精确到当前年月

		// The file is named via getUploadFileName, so two uploads with the same name in the same
		// month target the same file.
		filePath = filePath + yyyymm + File.separator + getUploadFileName(file);// 最终文件路径
		returnFilePath = yyyymm + File.separator + uuid + "." + fileExtension;// 存数据库的路径

		File desFile = new File(filePath);
		if (!desFile.getParentFile().exists()) {
			desFile.getParentFile().mkdirs();
		}
		try {
			file.transferTo(desFile);
		} catch (IOException e) {
			return "-4";
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return "-1";
		}
		return returnFilePath;
	}

	/**
	 * 获取文件名称
	 */
	private String getUploadFileName(final MultipartFile file) {
		// Keeps only the part after the later of "/" and "\\": "C:\\docs\\a.pdf" gives "a.pdf" and
		// "x/y/z.txt" gives "z.txt". A name with neither is returned unchanged.
		String fileName = file.getOriginalFilename();
		int unixSep = fileName.lastIndexOf('/');
		int winSep = fileName.lastIndexOf('\\');
		int pos = (winSep > unixSep ? winSep : unixSep);
		if (pos != -1) {
			fileName = fileName.substring(pos + 1);
		}
		return fileName;
	}

	/**
	 * Checks the extension case-insensitively against png, jpg, bmp and jpeg, then copies the
	 * upload to a temp file and returns its Base64 together with the original name.
	 */
	public FileToBase64InfoBean uploadUserSignature(MultipartFile file, String operatorCode) {

		FileToBase64InfoBean resultInfo = new FileToBase64InfoBean();
		if (null == file) {
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("文件为空");
			return resultInfo;
		}
		String[] fileNameAllow = new String[] { "png", "jpg", "bmp", "jpeg" };
		String fileName = file.getOriginalFilename();
		String[] splitFileName = file.getOriginalFilename().split("\\.");
		if (null != splitFileName && splitFileName.length > 0) {
			String fileExtension = splitFileName[splitFileName.length - 1];
			for (int i = 0; i < fileNameAllow.length; i++) {
				if (fileNameAllow[i].equalsIgnoreCase(fileExtension)) {
					break;
					// 文件名符合特定类型格式，继续执行
				} else if (i == fileNameAllow.length - 1) {
					resultInfo.setReturnCode("-1");
					resultInfo.setReturnInfo("上传文件类型不合法,支持的格式为：png,jpg,bmp,jpeg");
					return resultInfo;
				}
			}

		}

		// 判断图片大小
		double fileSize = 0;
		long len = file.getSize();
		LoggerUtils.info(this.getClass(), "len：" + len);
		// KiB as a double: 5120 bytes gives 5.0, below the lower bound of 10.
		fileSize = (double) len / 1024;
		LoggerUtils.info(this.getClass(), "fileSize：" + fileSize);
		if (fileSize > 512 || fileSize < 10) { // 范围是10kb - 512kb
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("图片尺寸不合适.范围10kb - 512kb");
		}

		File f = null;
		String base64Info = null;

		try {
			f = File.createTempFile("tmp", null);
			file.transferTo(f);
			FileInputStream inputFile = new FileInputStream(f);
			String base64 = null;
			// Reads the whole temp file into one buffer sized from its length.
			byte[] buffer = new byte[(int) f.length()];
			inputFile.read(buffer);
			inputFile.close();
			base64 = Base64.getEncoder().encodeToString(buffer);

			// Removes whitespace and '*' characters; the standard encoder emits neither.
			base64Info = base64.replaceAll("[\\s*\t\n\r]", "");
			resultInfo.setFileName(fileName);
			resultInfo.setBase64Info(base64Info);
		} catch (Exception e) {
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("文件转换base64失败");
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		return resultInfo;
	}

	/**
	 * 上传租户logo到sys_tenant
	 */
	public ReturnDto uploadTenantLogo(MultipartFile file, String operatorCode, String tenantCode) {
		// Stores the logo as plain Base64, without a data-URI prefix, on the first tenant whose id
		// equals tenantCode. Extensions png, jpg, gif and bmp are matched case-sensitively, so
		// "logo.PNG" is rejected.
		ReturnDto rs = new ReturnDto();
		if (null == file) {
			return MessageUtil.getMessage(rs, "42001", operatorCode);
		}
		if (StringUtil.isBlank(tenantCode)) {
			return MessageUtil.getMessage(rs, "42002", operatorCode);
		}

		String[] fileNameAllow = new String[] { "png", "jpg", "gif", "bmp" };
		String[] splitFileName = file.getOriginalFilename().split("\\.");
		if (null != splitFileName && splitFileName.length > 0) {
			String fileExtension = splitFileName[splitFileName.length - 1];
			for (int i = 0; i < fileNameAllow.length; i++) {
				if (StringUtil.equals(fileExtension, fileNameAllow[i])) {
					break;
					// 文件名符合特定类型格式，继续执行
				} else if (i == fileNameAllow.length - 1) {
					return MessageUtil.getMessage(rs, "1234", operatorCode);
				}
			}

		}

		File f = null;
		try {
			f = File.createTempFile("tmp", null);
			file.transferTo(f);
			FileInputStream inputFile = new FileInputStream(f);
			String base64 = null;
			byte[] buffer = new byte[(int) f.length()];
			inputFile.read(buffer);
			inputFile.close();
			base64 = Base64.getEncoder().encodeToString(buffer);

			String img = base64.replaceAll("[\\s*\t\n\r]", "");
			TSysTenant tenant = new TSysTenant();
			tenant.setTenantId(tenantCode);
			List<TSysTenant> resusultTenant = tSysTenantMapper.select(tenant);
			if (null == resusultTenant || resusultTenant.size() < 1) {
				return MessageUtil.getMessage(rs, "42003", operatorCode);
			}

			resusultTenant.get(0).setLogo(img);
			tSysTenantMapper.updateByPrimaryKey(resusultTenant.get(0));
			// The temp file is scheduled for deletion only after the tenant update succeeds.
			f.deleteOnExit();
		} catch (Exception e) {
			e.printStackTrace();
			return MessageUtil.getMessage(rs, "42004", operatorCode);
		}

		return rs;
	}

	/**
	 * Writes the file under basePath/yyyymm/uuid.ext and records it in the documents table with
	 * type "99". On success it returns code "0" and the UUID as return_info. The extension policy
	 * is the same as for notice files, but failures come back as "-1" with a text.
	 */
	@Override
	public ReturnDto uploadFile(MultipartFile file, String operatorCode) {
		ReturnDto rsFile = new ReturnDto();
		String[] fileNameAllow = null;
		String fileName = null;
		String noticeFileExtension = SysParameterUtil.getProperty("noticeFileExtension", "");
		if (StringUtils.isNotBlank(noticeFileExtension)) {
			fileNameAllow = noticeFileExtension.split(",");
			if (null != fileNameAllow && fileNameAllow.length >= 1) {
				if (null == file) {
					rsFile.setReturn_code("-1");
					rsFile.setReturn_info("文件为空");
					return rsFile;
				} else {
					fileName = file.getOriginalFilename();
					String[] splitFileName = file.getOriginalFilename().split("\\.");
					if (null != splitFileName && splitFileName.length > 0) {
						String fileExtension = splitFileName[splitFileName.length - 1];
						for (int i = 0; i < fileNameAllow.length; i++) {
							if (fileNameAllow[i].equals(fileExtension)) {
								break;
								// 文件名符合特定类型格式，继续执行
							} else if (i == fileNameAllow.length - 1) {
								rsFile.setReturn_code("-1");
								rsFile.setReturn_info("上传文件类型不合法");
								return rsFile;
							}
						}

					}
				}
			} else {
				rsFile.setReturn_code("-1");
				rsFile.setReturn_info("上传文件类型不合法");
				return rsFile;
			}

		} else {
			rsFile.setReturn_code("-1");
			rsFile.setReturn_info("上传文件类型不合法");
			return rsFile;
		}

		String basePath = SysParameterUtil.getProperty("noticeFilePath", "");
		if (StringUtils.isBlank(basePath)) {
			rsFile.setReturn_code("-1");
			rsFile.setReturn_info("没有配置文件服务器地址");
			return rsFile;
		}

		String filePath = null;
		String returnFilePath = null;
		boolean isWindows = false;

		try {
			// Uses os.name, falling back to SystemUtils.OS_NAME and then "". A value such as
			// "Windows 10" matches, and any failure counts as not Windows.
			String osName = System.getProperty("os.name");
			osName = StringUtils.isBlank(osName) ? SystemUtils.OS_NAME : osName;
			osName = StringUtils.isBlank(osName) ? "" : osName;
			String pattern = ".*Windows.*";
			isWindows = Pattern.matches(pattern, osName);
		} catch (Exception e) {
			isWindows = false;
		}

		// basePath is non-blank here, so taking its last character is safe.
		String finnaryChar = basePath.substring(basePath.length() - 1);

		Date date = new Date();
		String uuid = UUID.randomUUID().toString();
		String fileExtension = file.getOriginalFilename()
				.substring(file.getOriginalFilename().lastIndexOf(".") + 1);
		String nowTime = DateUtil.dateString(date, 14);
		String yyyymm = nowTime.substring(0, 6);// 精确到当前年月

		// Joins with the OS separator and adds one after basePath only if it is missing: "/data"
		// and "/data/" both give "/data/yyyymm/uuid.ext".
		if (!isWindows) {
			if (!StringUtils.equals("/", finnaryChar)) {
				filePath = basePath + "/" + yyyymm + "/" + uuid + "." + fileExtension;
			} else {
				filePath = basePath + yyyymm + "/" + uuid + "." + fileExtension;
			}
			returnFilePath = yyyymm + "/" + uuid + "." + fileExtension;

		} else {
			if (!StringUtils.equals("\\", finnaryChar)) {
				filePath = basePath + "\\" + yyyymm + "\\" + uuid + "." + fileExtension;
			} else {
				filePath = basePath + yyyymm + "\\" + uuid + "." + fileExtension;
			}
			returnFilePath = yyyymm + "\\" + uuid + "." + fileExtension;
		}

		File desFile = new File(filePath);
		if (!desFile.getParentFile().exists()) {
			desFile.getParentFile().mkdirs();
		}
		try {
			file.transferTo(desFile);
		} catch (Exception e) {
			e.printStackTrace();
			rsFile.setReturn_code("-1");
			rsFile.setReturn_info("未知错误，上传文件失败");
			return rsFile;
		}
		TSysDocuments tSysDocuments = new TSysDocuments();
		String generatedString = null;
		List<TSysDocuments> documentsList = null;
		// The record id is the first 15 characters of a fresh UUID, hyphens included, e.g.
		// "123e4567-e89b-1". It is redrawn until no documents row has that id. A UUID string is
		// always 36 characters, so the length test always passes.
		do {
			String idUuid = UUID.randomUUID().toString();
			if (idUuid.length() > 16) {
				generatedString = idUuid.substring(0, 15);
			}
			tSysDocuments.setId(generatedString);
			documentsList = tSysDocumentsMapper.select(tSysDocuments);
		} while (null != documentsList && documentsList.size() > 0);
		tSysDocuments.setUuid(uuid);
		tSysDocuments.setFileName(fileName);
		tSysDocuments.setFilePath(returnFilePath);
		tSysDocuments.setId(generatedString);
		tSysDocuments.setType("99");
		tSysDocumentsMapper.insert(tSysDocuments);
		rsFile.setReturn_code("0");
		rsFile.setReturn_info(uuid);
		return rsFile;
	}

	/**
	 * Returns the file's Base64 and name without storing anything, after the same extension check
	 * as notice files. A conversion failure sets "-1" but the file name is still filled in.
	 */
	@Override
	public FileToBase64InfoBean uploadFileEncodeBase64(MultipartFile file, String operatorCode) {
		FileToBase64InfoBean resultInfo = new FileToBase64InfoBean();
		if (null == file) {
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("文件为空");
			return resultInfo;
		}
		String[] fileNameAllow = null;
		String noticeFileExtension = SysParameterUtil.getProperty("noticeFileExtension", "");
		if (StringUtils.isNotBlank(noticeFileExtension)) {
			fileNameAllow = noticeFileExtension.split(",");

			if (null != fileNameAllow && fileNameAllow.length >= 1) {

				String fileName = file.getOriginalFilename();
				String[] splitFileName = file.getOriginalFilename().split("\\.");
				if (null != splitFileName && splitFileName.length > 0) {
					String fileExtension = splitFileName[splitFileName.length - 1];
					for (int i = 0; i < fileNameAllow.length; i++) {
						if (fileNameAllow[i].equals(fileExtension)) {
							break;
							// 文件名符合特定类型格式，继续执行
						} else if (i == fileNameAllow.length - 1) {
							resultInfo.setReturnCode("-1");
							resultInfo.setReturnInfo("上传文件类型不合法");
							return resultInfo;
						}
					}

				}

				File f = null;
				String base64Info = null;

				try {
					f = File.createTempFile("tmp", null);
					file.transferTo(f);
					FileInputStream inputFile = new FileInputStream(f);
					String base64 = null;
					byte[] buffer = new byte[(int) f.length()];
					inputFile.read(buffer);
					inputFile.close();
					base64 = Base64.getEncoder().encodeToString(buffer);

					base64Info = base64.replaceAll("[\\s*\t\n\r]", "");
					resultInfo.setBase64Info(base64Info);
				} catch (Exception e) {
					resultInfo.setReturnCode("-1");
					resultInfo.setReturnInfo("文件转换base64失败");
					LoggerUtils.info(this.getClass(), "处理失败" + e);
				}

				resultInfo.setFileName(fileName);

			} else {
				resultInfo.setReturnCode("-1");
				resultInfo.setReturnInfo("上传文件类型不合法");
				return resultInfo;
			}

		} else {
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("上传文件类型不合法");
			return resultInfo;
		}
		return resultInfo;
	}

	/*
	 * 上传用户头像，存入数据库
	 */
	@Override
	public ReturnDto uploadUserAvatar(MultipartFile file, String userToken, String userId) {
		// Resolves the operator first. If present, the userId argument is JSON whose "userId"
		// gives it; otherwise the token is looked up in the cache at prefix:token and its cached
		// JSON gives "operator_code". Example: with the default prefix, token "abc" is read as
		// "gw:abc". Messages before the operator is known are resolved for "admin".
		ReturnDto rs = new ReturnDto();
		String operatorCode = "";
		if (null == file) {
			return MessageUtil.getMessage(rs, "42001", "admin");
		}
		if (StringUtils.isBlank(userToken) && StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "1009", "admin");
		} else {
			if (StringUtils.isNotBlank(userId)) {
				JSONObject jsonObject = JSONObject.parseObject(userId);
				operatorCode = jsonObject.getString("userId");
			}
			if (StringUtils.isBlank(operatorCode)) {
				String tokenPrefix = SysParameterUtil.getProperty("tokenPrefix", "gw");
				String tokenKey = tokenPrefix + ":" + userToken;
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if (hsCache == null) {
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				if (!hsCache.exists(tokenKey)) {
					return MessageUtil.getMessage(rs, "42001", "admin");
				}
				String userInfo = (hsCache.get(tokenKey) != null && hsCache.get(tokenKey).get() != null)
						? hsCache.get(tokenKey).get().toString() : "";
				if (StringUtils.isBlank(userInfo)) {
					return MessageUtil.getMessage(rs, "42001", "admin");
				}
				JSONObject userInfoJson = JSONObject.parseObject(userInfo);
				if (userInfoJson != null) {
					operatorCode = userInfoJson.getString("operator_code");
				}
				if (StringUtils.isBlank(operatorCode)) {
					return MessageUtil.getMessage(rs, "42001", "admin");
				}
			}

		}

		try {
			// ImageIO returns null for a format it cannot decode, and that null is rejected like a
			// read failure.
			BufferedImage image = ImageIO.read(file.getInputStream());
			if (image == null) {
				return MessageUtil.getMessage(rs, "61000", operatorCode);
			}
		} catch (IOException e) {
			LoggerUtils.info(this.getClass(), "图片格式不正确：" + e);
			return MessageUtil.getMessage(rs, "61000", operatorCode);
		}

		// 判断图片大小
		double fileSize = 0;
		long len = file.getSize();
		LoggerUtils.info(this.getClass(), "len：" + len);
		fileSize = (double) len / 1024;
		LoggerUtils.info(this.getClass(), "fileSize：" + fileSize);
		// Unlike the signature upload, an out-of-range size returns immediately here.
		if (fileSize > 512 || fileSize < 10) {// 范围是10kb - 512kb
			return MessageUtil.getMessage(rs, "61001", operatorCode);
		}
		try {
			String contentType = file.getContentType();

			// get the base64-encoded image data
			byte[] imageBytes = file.getBytes();
			Base64.Encoder base64Encoder = Base64.getEncoder();
			// Builds a data URI such as "data:image/png;base64,..." from the declared content
			// type.
			String base64EncoderImg = "data:" + contentType + ";base64," + base64Encoder.encodeToString(imageBytes);
			base64EncoderImg = base64EncoderImg.replaceAll("[\\s*\t\n\r]", "");
			TSysUserAvatar param = new TSysUserAvatar();
			param.setUserId(operatorCode);
			// Upsert keyed by user id; the update writes the probe object, which carries only the
			// user id and avatar.
			TSysUserAvatar tSysUserAvatar = userAvaTarMapper.selectOne(param);
			if (tSysUserAvatar != null) {
				param.setUserAvatar(base64EncoderImg);
				userAvaTarMapper.updateByPrimaryKey(param);
			} else {
				param.setUserAvatar(base64EncoderImg);
				userAvaTarMapper.insert(param);
			}
		} catch (IOException e) {
			LoggerUtils.info(this.getClass(), "上传图片失败：" + e);
			return MessageUtil.getMessage(rs, "上传图片失败", operatorCode);
		}
		return rs;
	}

	@Override
	public FileToBase64InfoBean uploadUserAvatarByUserId(MultipartFile file) {
		FileToBase64InfoBean resultInfo = new FileToBase64InfoBean();
		if (null == file) {
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo(ExceptionPropertiesUtil.getMessage("42001", "admin"));
			return resultInfo;
		}
		String[] fileNameAllow = new String[] { "png", "jpg", "bmp", "jpeg" };
		String fileName = file.getOriginalFilename();
		String[] splitFileName = file.getOriginalFilename().split("\\.");
		if (null != splitFileName && splitFileName.length > 0) {
			String fileExtension = splitFileName[splitFileName.length - 1];
			for (int i = 0; i < fileNameAllow.length; i++) {
				if (fileNameAllow[i].equalsIgnoreCase(fileExtension)) {
					break;
					// 文件名符合特定类型格式，继续执行
				} else if (i == fileNameAllow.length - 1) {
					resultInfo.setReturnCode("-1");
					resultInfo.setReturnInfo("上传文件类型不合法,支持的格式为：png,jpg,bmp,jpeg");
					return resultInfo;
				}
			}

		}

		// 判断图片大小
		double fileSize = 0;
		long len = file.getSize();
		LoggerUtils.info(this.getClass(), "len：" + len);
		fileSize = (double) len / 1024;
		LoggerUtils.info(this.getClass(), "fileSize：" + fileSize);
		if (fileSize > 512 || fileSize < 10) { // 范围是10kb - 512kb
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("图片尺寸不合适.范围10kb - 512kb");
		}

		try {
			String contentType = file.getContentType();

			// get the base64-encoded image data
			byte[] imageBytes = file.getBytes();
			Base64.Encoder base64Encoder = Base64.getEncoder();
			String base64EncoderImg = "data:" + contentType + ";base64," + base64Encoder.encodeToString(imageBytes);
			base64EncoderImg = base64EncoderImg.replaceAll("[\\s*\t\n\r]", "");
			resultInfo.setFileName(fileName);
			resultInfo.setBase64Info(base64EncoderImg);
		} catch (Exception e) {
			resultInfo.setReturnCode("-1");
			resultInfo.setReturnInfo("文件转换base64失败");
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		return resultInfo;
	}

}
