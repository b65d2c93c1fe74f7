package com.wellebex.jres.bizframe.utils;

/**
 * @Description: 模板层级枚举
 */
public enum TemplateLevelEnum {
    /**
     * The code is the organisation level ("0" head office ... "3" outlet), the same numbering the
     * bank organisation service maps to the ORG_*_ZH/FH/BH/WD templates.
     */
    TEMPLATE_LEVEL_ZH("0", "总行"),
    TEMPLATE_LEVEL_FH("1", "分行"),
    TEMPLATE_LEVEL_BH("2", "支行"),
    TEMPLATE_LEVEL_WD("3", "网点");

    /**
     * code and msg are set only by the constructor and there is no setter, so each constant's
     * values are fixed.
     */
    private String code;
    private String msg;

    TemplateLevelEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
