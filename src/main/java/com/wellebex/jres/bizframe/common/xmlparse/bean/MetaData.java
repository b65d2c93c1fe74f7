package com.wellebex.jres.bizframe.common.xmlparse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The METADATA element of a DATAPACKET: its rows sit directly inside it, each read by the alias
 * of its row class (e.g. ROW), so that class must be registered with the parser.
 */
@XStreamAlias("METADATA")
public class MetaData<T> {
    /**
     * No wrapper element; with no rows the list stays null.
     */
    @XStreamImplicit
    private List<T> rowData;

    /**
     * Returns null when METADATA held no rows, so callers should check before iterating.
     */
    public List<T> getRowData() {
        return rowData;
    }

    public void setRowData(List<T> rowData) {
        this.rowData = rowData;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MetaData{");
        sb.append("rowData=").append(rowData);
        sb.append('}');
        return sb.toString();
    }
}
