/*
 * Carries the body of a datapack message: a data_time attribute and a list of items to delete,
 * which DataPack.getList hands out.
 */
package com.wellebex.jres.bizframe.common.xmlparse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

public class DataPackMsgBody<E> {
    @XStreamAlias("data_time")
    @XStreamAsAttribute
    private String dataTime;

    /**
     * Not implicit, so the entries are nested inside one delete_list element rather than repeated
     * directly under the body.
     */
    @XStreamAlias("delete_list")
    private List<E> deleteList;

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public List<E> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<E> deleteList) {
        this.deleteList = deleteList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DataPackMsgBody{");
        sb.append("dataTime='").append(dataTime).append('\'');
        sb.append(", deleteList=").append(deleteList);
        sb.append('}');
        return sb.toString();
    }
}
