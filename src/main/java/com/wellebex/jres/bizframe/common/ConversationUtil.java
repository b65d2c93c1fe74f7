/*
 * Static helper class with one method that takes a user code.
 */
package com.wellebex.jres.bizframe.common;

public class ConversationUtil {
    
    public static void kickingPeople(String kicking_UserCode){
        
    }
}
