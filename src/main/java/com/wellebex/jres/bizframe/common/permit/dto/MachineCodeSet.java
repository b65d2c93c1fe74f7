/*
 * Maps <machine_code_set> to the list of machine code strings the licence is bound to; it does not
 * extend BaseDTO, so the set has no validity dates of its own.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * <machine_code_set>：授权绑定的机器码，每个为一个 <machine_code></machine_code>
 */
@XStreamAlias("machine_code_set")
public class MachineCodeSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * itemFieldName turns the text of each <machine_code> child into one String entry, with no
     * wrapper element.
     */
    @XStreamImplicit(itemFieldName = "machine_code")
    private List<String> machineCodes;

    public List<String> getMachineCodes() {
        return machineCodes;
    }

    public void setMachineCodes(List<String> machineCodes) {
        this.machineCodes = machineCodes;
    }

    @Override
    public String toString() {
        return "MachineCodeSet{machineCodes=" + machineCodes + "}";
    }
}
