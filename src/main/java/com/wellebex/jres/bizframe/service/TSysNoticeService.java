package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysNoticeBean;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysNotice;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

/**
 * Notices inherit the BaseService operations; save chooses its write path by publish mode.
 */
public interface TSysNoticeService extends BaseService<TSysNotice> {

	/**
	 * 添加公告信息<br>
	 * 如果是立即发布，不把消息插入到发件箱，直接插入用户消息关联表<br>
	 * 然后再插入到此公告id和所有需要通知的用户关联的消息主题表和消息用户关联表<br>
	 * 如果是定时发布，把消息插入到发件箱，不插入用户消息关联表<br>
	 * @param 要添加的对象
	 * @return
	 */
	ReturnDto save(TSysNotice tSysNotice);

	/**
	 * 删除公告信息<br>
	 * @param arrId:公告id数组
	 * @param notice：公告实体bean  
	 * @return
	 */
	ReturnDto deleteNoticeByIds(String[] arrId,TSysNoticeBean notice);

	/**
	 * 修改公告信息<br>
	 * @param 要修改的对象
	 * @return
	 */
	
	ReturnDto update(TSysNotice tSysNotice);

	/**
	 * 根据传入的参数查询公告，并分页返回<p>
	 * @param notice
	 * @return PageInfo 返回信息对象，主要包含对象list和分页信息
	 */
	public PageInfo<TSysNotice> getNoticeListByPage(int pageNum,int pageSize,TSysNotice notice);

	/**
	 * 返回公告文件列表及文件总量<br>
	 * @param bean：包含公告文件表的基本信息
	 * @return PageInfo 返回数据集合
	 */
	DataSet<TSysDocuments> getNoticeFileList(TSysNoticeBean bean);
	
	
	/**
	 * 根据id下载pdf文件<br>
	 * 
	 * @param tSysDocuments:公告文件信息
	 * @return  :返回的是map
	 *         
	 */
	public Map<String, String> downLoadNoticeFile(TSysDocuments tSysDocuments);
    
	/**
     * 根据根据传进来的文件id删除pdf文件<br>
     * 
     * @param ledgerGroupBean
     *            ：包含公告文件表的基本信息
     * @return：删除结果
     */
	ReturnDto deleteNoticeFileByNames(TSysNoticeBean ledgerGroupBean);
	
	/**
	 * 根据公告的ID，公告标题和日期，返回公告文件案件名称<br>
	 * 
	 * @param ledgerGroupBean
	 *            ：包含公告文件表的基本信息
	 * @return：公告文件案件名称
	 */
	TSysNoticeBean getNoticeFileNames(TSysNoticeBean ledgerGroupBean);
}
