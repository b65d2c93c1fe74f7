/*
 * Serves stored document records. It returns one file's content, produced by
 * FileUtil.fileToBase64, lists the documents linked to a record id, deletes files and their rows
 * from a comma-separated UUID list, and joins the linked file names. Disk paths for download and
 * delete are built from the "noticeFilePath" system parameter plus the path stored in the row. A
 * stored path containing "../" or "..\" is refused with message 61004 before any disk path is
 * built.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.mapper.TSysDocumentsMapper;
import com.wellebex.jres.bizframe.service.TSysDocunmentsService;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 文档服务处理类
 *
 */
@Service
public class TSysDocumentsServiceImpl extends BaseServiceImpl<TSysDocuments> implements TSysDocunmentsService {

    @Autowired
    private TSysDocumentsMapper tSysDocumentsMapper;

    @Override
    protected Mapper<TSysDocuments> getMapper() {
        return null;
    }

    /**
     * 根据上传UUID下载单个文件
     *
     * @param documents 文件信息
     * @return 下载结果描述
     */
    @Override
    public Map<String, String> downLoadFile(TSysDocuments documents) {
        // No matching row returns this map empty, and a refused path returns it with only
        // downLoadResult set. A file missing from disk returns null. Success fills both base64 and
        // downLoadResult "success".
        Map<String, String> map = new HashMap<String, String>();
        TSysDocuments tSysDocuments2 = new TSysDocuments();
        tSysDocuments2.setUuid(documents.getUuid());
        List<TSysDocuments> list = tSysDocumentsMapper.select(tSysDocuments2);
        // 是否为windows环境
        boolean isWindows = false;
        // The OS name comes from the "os.name" property, else the library's OS_NAME, else an empty
        // string. A name containing "Windows" selects the backslash branch, and any failure falls
        // back to the Unix-like branch.
        try {
            String osName = System.getProperty("os.name");
            osName = StringUtils.isBlank(osName) ? SystemUtils.OS_NAME : osName;
            osName = StringUtils.isBlank(osName) ? "" : osName;
            String pattern = ".*Windows.*";
            isWindows = Pattern.matches(pattern, osName);
        } catch (Exception e) {
            isWindows = false;
        }
        String basePath = SysParameterUtil.getProperty("noticeFilePath", "");
        String finnaryChar = basePath.substring(basePath.length() - 1);
        String filePath = "";

        if (null == list || list.size() == 0) {
            return map;
        }
        String noticePath = list.get(0).getFilePath();
        if (StringUtils.isNotBlank(noticePath)) {
            if (noticePath.indexOf("../") != -1 || noticePath.indexOf("..\\") != -1) {
                map.put("downLoadResult", ExceptionPropertiesUtil.getMessage("61004", ""));
                return map;
            }
        }

        // 判断系统 根目录是否 带有 / 或 \ 系统参数未配置
        if (!isWindows) {  //类unix系统
            if (!StringUtils.equals("/", finnaryChar)) {
                //业务系统未在加 / 
                filePath = basePath + "/" + list.get(0).getFilePath();
            } else {
                filePath = basePath + "/" + list.get(0).getFilePath();
            }
        } else {
            // A backslash is added only when the base lacks one, so base "D:\docs" or "D:\docs\"
            // with stored path "a.txt" both give "D:\docs\a.txt".
            if (!StringUtils.equals("\\", finnaryChar)) {
                //业务系统未在加 \
                filePath = basePath + "\\" + list.get(0).getFilePath();
            } else {
                filePath = basePath + list.get(0).getFilePath();
            }

        }
        // 查询文件在磁盘上是否存在

        File txt = new File(filePath);
        // A row whose file is gone from disk yields null rather than a map, unlike the empty map
        // returned for an unknown UUID.
        if (!txt.exists()) {
            return null;
        }
        String base64 = FileUtil.fileToBase64(txt);
        map.put("base64", base64);
        map.put("downLoadResult", "success");

        return map;
    }

    @Override
    public DataSet<TSysDocuments> getFileList(TSysDocuments tSysDocuments) {
        // Without an id the query is skipped and an empty DataSet is returned.
        if (StringUtils.isBlank(tSysDocuments.getId())) {
            return new DataSet<TSysDocuments>();
        }

        DataSet<TSysDocuments> t = new DataSet<TSysDocuments>();
        tSysDocuments.setId(tSysDocuments.getId());
        tSysDocuments.setType(tSysDocuments.getType());
        try {
            // The mapper query is not paged, so total and total_count both carry the full list
            // size. A query failure is printed and turns into an empty DataSet.
            List<TSysDocuments> documentList = tSysDocumentsMapper.getFileInfoList(tSysDocuments);
            t.setRows(documentList);
            t.setTotal(documentList.size());
            t.setTotal_count(documentList.size());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return new DataSet<TSysDocuments>();
        }
    }

    /**
     * 删除前端返回的UUID们( tSysDocuments 中的UUIDS属性 ) 的文件
     *
     * @param tSysDocuments 文件信息(UUIDS属性)
     * @return 返回处理结果信息
     */
    @Override
    public ReturnDto deleteFilesByUuid(TSysDocuments tSysDocuments) {
        // The default ReturnDto is the answer unless the UUID list is blank or a stored path is
        // refused.
        ReturnDto rs = new ReturnDto();
        // 根据条件 ,删除
        if (StringUtils.isBlank(tSysDocuments.getUuids())) {
            rs.setReturn_code("-1");
            rs.setReturn_info("UUIDS is nul");
            return rs;
        }
        // "u1,u2" gives two lookups, and Java's split drops trailing empty pieces, so "u1,u2,"
        // also gives two. One query object is reused, with only its UUID overwritten on each pass.
        String[] uuids = tSysDocuments.getUuids().split(",");
        TSysDocuments t = new TSysDocuments();

        for (int i = 0; i < uuids.length; i++) {
            t.setUuid(uuids[i]);
            List<TSysDocuments> tmpList = tSysDocumentsMapper.select(t);
            if (tmpList.size() > 0) {
                String noticePath = tmpList.get(0).getFilePath();
                if (StringUtils.isNotBlank(noticePath)) {
                    // This returns at once, so UUIDs earlier in the list stay deleted while later
                    // ones are never processed.
                    if (noticePath.indexOf("../") != -1 || noticePath.indexOf("..\\") != -1) {
                        return MessageUtil.getMessage(rs, "61004", tSysDocuments.getOperatorCode());
                    }
                }

                try {
                    // The stored path is under the noticeFilePath base, as downLoadFile reads it.
                    File file = new File(SysParameterUtil.getProperty("noticeFilePath", ""), tmpList.get(0).getFilePath());// 要删除的文件通过路径获取文件对象
                    // The row is deleted whether or not the file existed, and the file delete
                    // result is not checked. An exception here is printed and the loop moves on to
                    // the next UUID.
                    if (file.exists()) {// 文件存在
                        file.delete();
                    }
                    //删除数据库记录
                    tSysDocumentsMapper.delete(tmpList.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return rs;
    }

    /**
     * 根据表ID和类型查询出当前关联的 文件名
     *
     * @param tSysDocuments 文件信息(ID和类型)
     * @return 以分号拼接的文件名
     */
    @Override
    public TSysDocuments getFileNames(TSysDocuments tSysDocuments) {
        tSysDocuments = (tSysDocuments == null) ? new TSysDocuments() : tSysDocuments;
        if (StringUtils.isBlank(tSysDocuments.getId()) || StringUtils.isBlank(tSysDocuments.getType())) {
            return new TSysDocuments();
        }

        TSysDocuments seleDocuments = new TSysDocuments();
        seleDocuments.setId(tSysDocuments.getId());
        seleDocuments.setType(tSysDocuments.getType());
        List<TSysDocuments> list = tSysDocumentsMapper.select(seleDocuments);
        String resultFileNames = "";
        if (null == list) {
            return new TSysDocuments();
        }
        // Each name is followed by a semicolon, so "a.doc" and "b.pdf" give "a.doc;b.pdf;". No
        // rows give an empty string.
        for (TSysDocuments documents : list) {
            resultFileNames += documents.getFileName() + ";";
        }
        // The answer is the query object itself, carrying the id, the type and the joined names.
        seleDocuments.setFileNames(resultFileNames);
        return seleDocuments;
    }

}
