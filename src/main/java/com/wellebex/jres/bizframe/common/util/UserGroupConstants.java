package com.wellebex.jres.bizframe.common.util;

/**
 * 组织、岗位相关常量
 */
public class UserGroupConstants {

    /**
     * 组织编码是否跨维度唯一："false" 时组织id为 维度_组织编码(如 0_000000)，
     * 否则组织编码本身即id
     */
    public static final String UNIQUE_ORG_CODE = "false";

    /** 随组织创建的主管岗：编码为 组织id + 后缀，名称为 组织名称 + 后缀 */
    public static final String MANAGER_POSITION_CODE_SUFFIX = "_manager";
    public static final String MANAGER_POSITION_NAME_SUFFIX = "主管岗";

    /** 随组织创建的普通岗：编码为 组织id + 后缀，名称为 组织名称 + 后缀 */
    public static final String COMMON_POSITION_CODE_SUFFIX = "_common";
    public static final String COMMON_POSITION_NAME_SUFFIX = "普通岗";

    /**
     * Only static constants live here, so the private constructor keeps anyone from creating an
     * instance.
     */
    private UserGroupConstants() {
    }
}
