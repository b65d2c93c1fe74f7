/*
 * Prints the output of BizSecurity.desEncrypt for a fixed plaintext and key.
 */
package com.wellebex.jres.bizframe.common.util;

public class Test {
    public static void main(String[] args) {
      String tmp =   BizSecurity.desEncrypt("123456", "KEY_PLACEHOLDER",null,null);
        System.out.println(tmp);
    }
}
