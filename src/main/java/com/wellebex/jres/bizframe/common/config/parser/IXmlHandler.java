/*
 * Contract for any handler that supplies a configuration through getXmlConfig.
 */
package com.wellebex.jres.bizframe.common.config.parser;

import com.wellebex.jres.bizframe.common.config.IConfig;

public interface IXmlHandler {

    public IConfig getXmlConfig();

}
