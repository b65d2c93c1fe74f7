/*
 * Forms the DATAPACKET root that AtomUtil wraps around a list of rows: a Version attribute plus
 * one METADATA child whose row data holds the list.
 */
package com.wellebex.jres.bizframe.common.xmlparse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 输出XML格式的列表对象封装类
 */
@XStreamAlias("DATAPACKET")
public class DataPacket<T> {
    @XStreamAlias("Version")
    @XStreamAsAttribute
    private String version;
    /**
     * Left null, this child is omitted on output, and AtomUtil.parseListFromXml then returns null.
     */
    @XStreamAlias("METADATA")
    private MetaData<T> metaData;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public MetaData<T> getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData<T> metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DataPacket{");
        sb.append("version='").append(version).append('\'');
        sb.append(", metaData=").append(metaData);
        sb.append('}');
        return sb.toString();
    }
}
