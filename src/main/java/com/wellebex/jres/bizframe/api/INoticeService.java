package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysNoticeBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysNotice;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

/**
* @ClassName: INoticeService 
* @Description: TODO(公告接口，包含公告的增删改查操作) 
 *
 */
public interface INoticeService {

	/**
	* @param tSysNotice
	* @return
	* @Title: saveNotice 
	* @Description: TODO(保存公告) 
	*/
	public ReturnDto saveNotice(TSysNotice tSysNotice);
	
	/**
	* @param tSysNotice
	* @return 
	* @Title: updateNotice 
	* @Description: TODO(更新公告) 
	*/
	public ReturnDto updateNotice(TSysNotice tSysNotice);
	
	/**
	* @param parameters
	* @return
	* @Title: getNoticeListByPage 
	* @Description: TODO(分页查询公告) 
	*/
	public DataSet<TSysNotice> getNoticeListByPage(TSysNoticeBean parameters);
	
	/**
	* @param id
	* @param username
	* @return 
	* @Title: deleteNoticeByIds 
	* @Description: TODO(删除公告) 
	*/
	public ReturnDto deleteNoticeByIds(String id,String username,String tenantId,String systemName);
	
	/**
	* @param tSysUser
	* @return
	* @Title: getUserNoticeListByPage 
	* @Description: TODO(查询公告关联用户) 
	*/
	public DataSet<TSysUser> getUserNoticeListByPage(TSysUserBean tSysUser);
	
	/**
	* @param tSysNoticeBean
	* @return
	* @Title: getNoticeFileList 
	* @Description: TODO(查询公告文件) 
	*/
	public DataSet<TSysDocuments> getNoticeFileList(TSysNoticeBean tSysNoticeBean);
	
	/**
	* @param tSysDocuments
	* @return
	* @Title: downLoadNoticeFile 
	* @Description: TODO(下载公告文件) 
	*/
	public Map<String,String> downLoadNoticeFile(TSysDocuments tSysDocuments);
	
	/**
	 * @param tSysNoticeBean
	 * @return 
	* @Title: deleteNoticeFile 
	* @Description: TODO(删除公告文件) 
	 */
	public ReturnDto deleteNoticeFile(TSysNoticeBean tSysNoticeBean);
	
	/**
	* @param tSysNoticeBean
	* @return
	* @Title: getNoticeFileNames 
	* @Description: TODO(获取所有文件名称) 
	*/
	public TSysNoticeBean getNoticeFileNames(TSysNoticeBean tSysNoticeBean);
}
