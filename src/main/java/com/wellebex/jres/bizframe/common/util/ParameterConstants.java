/*
 * Names the maximum wrong-password parameter and supplies 10 as its default.
 */
package com.wellebex.jres.bizframe.common.util;

public class ParameterConstants {
    public static final String MAX_WRONG_PASS_KEY = "maxWrongPass";
    public static final Integer MAX_WRONG_PASS_DEFALUE_VALUE = 10;
}
