package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysNoticeBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysNotice;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * 公告服务接口
 */
@CloudService
public interface INoticeService {

	/**
	 * 公告--保存公告信息
	 * 
	 * @param tSysNotice
	 */
	@CloudFunction(functionId = "112201", apiUrl = "saveNotice")
	public ReturnDto saveNotice(TSysNotice tSysNotice);

	/**
	 * 公告--修改公告信息
	 * 
	 * @param tSysNotice
	 */
	@CloudFunction(functionId = "112202", apiUrl = "updateNotice")
	public ReturnDto updateNotice(TSysNotice tSysNotice);

	/**
	 * 公告--查看公告列表
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "112203", apiUrl = "getNoticeListByPage")
	public DataSet<TSysNotice> getNoticeListByPage(TSysNoticeBean tSysNoticeBean);

	/**
	 * 公告--删除公告
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "112204", apiUrl = "deleteNoticeByIds")
	public ReturnDto deleteNoticeByIds(TSysNoticeBean tSysNoticeBean);

	/**
	 * 公告--获取全部公共公告
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "112205", apiUrl = "getAllEnabledNotice")
	public List<TSysNotice> getAllEnabledNotice(TSysNoticeBean tSysNoticeBean);

	/**
	 * 公告--获取公共公告
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "112206", apiUrl = "getEnabledNotice")
	public List<TSysNotice> getEnabledNotice(TSysNoticeBean tSysNoticeBean);

	/**
	 * 公告--根据noticeId查询公告
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "112207", apiUrl = "getEnabledNoticeByNoticeId")
	public TSysNotice getEnabledNoticeByNoticeId(TSysNoticeBean tSysNoticeBean);
	/**
	 * 公告--获取可访问公告的用户列表
	 * 
	 * @param tSysUserBean
	 */
	@CloudFunction(functionId = "112208", apiUrl = "getUserNoticeListByPage")
	public DataSet<TSysUser> getUserNoticeListByPage(TSysUserBean tSysUserBean);

	/**
	 * 公告--公告文件列表
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "121009", apiUrl = "getNoticeFileList")
	public DataSet<TSysDocuments> getNoticeFileList(TSysNoticeBean tSysNoticeBean);

	/**
	 * 公告--下载公告
	 * 
	 * @param tSysDocuments
	 */
	@CloudFunction(functionId = "112210", apiUrl = "downLoadNoticeFile")
	public Map<String, String> downLoadNoticeFile(TSysDocuments tSysDocuments);

	/**
	 * 公告文件--删除
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "121011", apiUrl = "deleteNoticeFile")
	public ReturnDto deleteNoticeFile(TSysNoticeBean tSysNoticeBean);

	/**
	 * 公告文件--获取公告所在所有文件名
	 * 
	 * @param tSysNoticeBean
	 */
	@CloudFunction(functionId = "112212", apiUrl = "getNoticeFileNames")
	public TSysNoticeBean getNoticeFileNames(TSysNoticeBean tSysNoticeBean);
}
