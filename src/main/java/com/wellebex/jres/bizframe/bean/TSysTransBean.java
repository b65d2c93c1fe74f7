/*
 * Transaction request bean that extends the transaction entity with its own id and a joined string
 * of selected transaction codes. setId writes only this class's field and never calls the parent.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysTrans;

/**
 * <p/>
 * 描述：前台增改交易表和交易表关系的封装对象
 */
public class TSysTransBean extends TSysTrans {

    private static final long serialVersionUID = 6924324921487725771L;


    private String id;

    private String transCodes;        //多选多的组合


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransCodes() {
        return transCodes;
    }

    public void setTransCodes(String transCodes) {
        this.transCodes = transCodes;
    }

    public TSysTransBean() {
        super();
    }
}
