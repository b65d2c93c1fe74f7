/*
 * Loads a licence Product either from the permit-center servers over HTTP or from a local file,
 * and both paths end the same way: the text is decrypted with HSBlowfish.dectypt and the XML is
 * mapped to a Product through XStreamUtil with one fixed class array. The server list comes from
 * the comma-separated permit_center_address property and is filled by the constructor. The eager
 * static instance runs that constructor when the class loads. callPermitCenterApi shares the list
 * across calls and reorders it so servers that failed are tried last next time. Every failure path
 * returns null rather than throwing.
 */
package com.wellebex.jres.bizframe.common.permit.util;

import cn.hutool.core.io.FileUtil;

import com.wellebex.jres.bizframe.common.permit.dto.Api;
import com.wellebex.jres.bizframe.common.permit.dto.Appreciate;
import com.wellebex.jres.bizframe.common.permit.dto.Group;
import com.wellebex.jres.bizframe.common.permit.dto.HttpApi;
import com.wellebex.jres.bizframe.common.permit.dto.KeyValue;
import com.wellebex.jres.bizframe.common.permit.dto.LicenceRequestDTO;
import com.wellebex.jres.bizframe.common.permit.dto.MachineCodeSet;
import com.wellebex.jres.bizframe.common.permit.dto.Menu;
import com.wellebex.jres.bizframe.common.permit.dto.Module;
import com.wellebex.jres.bizframe.common.permit.dto.PersonalizedElement;
import com.wellebex.jres.bizframe.common.permit.dto.Product;
import com.wellebex.jres.bizframe.common.permit.dto.ResultDto;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

@Repository
public class PermitCenterRequestUtil {

    private static Logger logger = LoggerFactory.getLogger(PermitCenterRequestUtil.class);

    /**
     * Read once at class load. The "" default makes callPermitCenterApi return null before any
     * request is sent.
     */
    private static final String PERMIT_CENTER_SERVER_IP = SysParameterUtil.getProperty("permit_center_address", "");

    private static final String MQ_NOTICE_DEFAULT_VALUE = "WELLEBEX_PERMIT";

    private static final LinkedList<String> SERVERS_LIST = new LinkedList<String>();

    /**
     * Static fields initialise in textual order, so this must stay below SERVERS_LIST and
     * PERMIT_CENTER_SERVER_IP. Placed above them, the constructor would see a null list and throw.
     */
    private static final PermitCenterRequestUtil PERMIT_CENTER_REQUEST_UTIL = new PermitCenterRequestUtil();

    private static final RestTemplate REST_TEMPLATE = new RestTemplate();

    public static PermitCenterRequestUtil getInstance() {
        return PERMIT_CENTER_REQUEST_UTIL;
    }

    /**
     * Runs for the static instance and again for any container-created bean. The contains check in
     * saveclusterServers keeps repeat runs from duplicating entries.
     */
    public PermitCenterRequestUtil() {
        saveclusterServers(PERMIT_CENTER_SERVER_IP);
    }

    public static Product callPermitCenterApi(String productNO) {
        return callPermitCenterApi(productNO, MQ_NOTICE_DEFAULT_VALUE);
    }

    public static Product callPermitCenterApi(String productNO, String notice) {
        if (StringUtils.isEmpty(PERMIT_CENTER_SERVER_IP)) {
            logger.info("许可中心地址为空");
            return null;
        }
        LicenceRequestDTO licenceRequestDTO = new LicenceRequestDTO();
        licenceRequestDTO.setNotice(notice);
        licenceRequestDTO.setProductNo(productNO);
        String licenceContent = null;
        Product product = null;
        try {
            // Loops over a copy because putIntoBottom edits SERVERS_LIST inside the loop.
            // Iterating the live list would throw ConcurrentModificationException.
            LinkedList<String> linkedList = new LinkedList<String>(SERVERS_LIST);
            for (String server : linkedList) {
                String url = "http://" + server + "/permit/toSDK";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Timestamp d = new Timestamp(System.currentTimeMillis());
                logger.info("请求开始时间" + sdf.format(d));
                logger.info("HTTP请求许可中心地址：" + url);
                licenceContent = request(url, licenceRequestDTO);
                Timestamp c = new Timestamp(System.currentTimeMillis());
                logger.info("请求结束时间" + sdf.format(c));
                // The first server that returns non-empty content wins, and the servers after it
                // are not contacted.
                if (StringUtils.isNotEmpty(licenceContent)) {
                    break;
                }
                // With the list [a, b, c] and a failing, the shared list becomes [b, c, a]. This
                // loop still moves on to b from its copy, and the next call starts with b.
                putIntoBottom(SERVERS_LIST, server);
            }
            // Reached when every server returned null or empty content.
            if (StringUtils.isEmpty(licenceContent)) {
                logger.info("HTTP请求许可中心返回信息为空。");
                return null;
            }
            String licenceXML = HSBlowfish.dectypt(licenceContent);
            product = (Product) XStreamUtil.xmlToBean(
                    licenceXML,
                    new Class[]{Product.class, Module.class, Api.class, PersonalizedElement.class, MachineCodeSet.class, Appreciate.class,
                            HttpApi.class, KeyValue.class, Menu.class, Group.class});
        } catch (Exception e) {
            // Decryption and XML mapping errors also land here, so the caller only ever sees null.
            logger.error("HTTP请求许可中心失败，请检查配置文件，确认许可证编号和许可中心服务IP、Port是否正确! 异常信息：{}", e);
            return null;
        }

        return product;
    }

    /**
     * Posts the DTO and returns the response's data as text. It returns null on an empty body, a
     * "NACK" code, null data, or any exception, including the exception RestTemplate raises for a
     * 4xx or 5xx status.
     */
    public static String request(String url, LicenceRequestDTO param) {
        try {
            ResponseEntity<ResultDto> responseEntity = REST_TEMPLATE.postForEntity(url, param, ResultDto.class);
            ResultDto resultDto = responseEntity.getBody();
            if(resultDto == null){
                return null;
            }
            if ("NACK".equals(resultDto.getCode()) || resultDto.getData() == null) {
                logger.error("message:{}，data:{}", resultDto.getMessage(), resultDto.getData());
                return null;
            }
            return resultDto.getData().toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing or empty file gives null. Otherwise the whole file is read as UTF-8 and decrypted
     * and mapped exactly like a remote response.
     */
    public static Product readLocaLicenceApi(File file) {
        Product product = null;

        try {
            String base64Code = !file.exists() ? null : FileUtil.readUtf8String(file);
            if (StringUtil.isEmpty(base64Code)) {
                logger.info("读取本地许可证失败...");
                return null;
            }
            String licenceXml = HSBlowfish.dectypt(base64Code);
            product = (Product) XStreamUtil.xmlToBean(
                    licenceXml,
                    new Class[]{Product.class, Module.class, Api.class, PersonalizedElement.class, MachineCodeSet.class, Appreciate.class,
                            HttpApi.class, KeyValue.class, Menu.class, Group.class});

        } catch (Exception e) {
            logger.error("获取本地许可证文件解析失败，请检查许可证文件是否正确! 异常信息：{}", e);
            return null;
        }
        logger.info("许可证解析成功...");
        return product;
    }

    /**
     * Splits on commas without trimming, so "a, b" stores " b" with its leading space. An empty
     * property stores one empty entry, but callPermitCenterApi returns before it would use it.
     */
    private void saveclusterServers(String clusterserver) {
        String[] servers = clusterserver.split(",");
        for (String server : servers) {
            if (!SERVERS_LIST.contains(server)) {
                SERVERS_LIST.add(server);
            }
        }
    }

    /**
     * 将请求失败的服务地址移到列表末尾
     */
    private static void putIntoBottom(LinkedList<String> servers, String server) {
        // Lists with fewer than two entries have no order to change. remove drops only the first
        // matching entry before it is appended at the end.
        if (CollectionUtils.isEmpty(servers) || servers.size() < 2) {
            return;
        }
        servers.remove(server);
        servers.addLast(server);
    }


}
