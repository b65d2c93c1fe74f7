/*
 * Converts between a plain list of rows and the DATAPACKET and METADATA envelope, reading through
 * a class-specific XStream and writing through the shared one in XmlBeanUtil.
 */
package com.wellebex.jres.bizframe.common.xmlparse.util;

import com.wellebex.jres.bizframe.common.xmlparse.bean.DataPacket;
import com.wellebex.jres.bizframe.common.xmlparse.bean.MetaData;

import java.util.List;

public class AtomUtil {
    public static <T> List<T> parseListFromXml(String xml, Class<T> classType) {
        // Passing DataPacket and the row class registers both sets of aliases; for FundRow the
        // cached reader's key is DataPacketFundRow. A null packet or missing METADATA gives null,
        // not an empty list.
        DataPacket<T> dataPacket = XmlBeanUtil.xmlToBean(xml, DataPacket.class, classType);
        if (dataPacket == null) {
            return null;
        }
        MetaData<T> metaData = dataPacket.getMetaData();
        if (metaData == null) {
            return null;
        } else {
            return metaData.getRowData();
        }
    }

    public static <T> String parseListToXml(List<T> list) {
        DataPacket<T> dataPacketMonth = new DataPacket<T>();
        MetaData<T> metadata = new MetaData<T>();
        // Version is never set, so the output carries no Version attribute.
        metadata.setRowData(list);
        dataPacketMonth.setMetaData(metadata);
        String xml = XmlBeanUtil.beanToXml(dataPacketMonth);
        return xml;
    }
}
