package com.wellebex.jres.interfaces.exception.biz;

import com.wellebex.jres.interfaces.exception.IJRESBaseErrorMessage;

/**
 * IBizErrorMessage
 * <p>装配业务规约里的错误信息.<p> 
 * @see JRESBaseException
 */
public interface IBizErrorMessage extends IJRESBaseErrorMessage {

}
