/*
 * Contract for a serializable configuration with an id, holding items that can be read or set by
 * id.
 */
package com.wellebex.jres.bizframe.common.config;

import java.io.Serializable;
import java.util.List;

public interface IConfig extends Serializable {

    String getId();

    void setId(String id);

    IConfigItem getItemById(String id);

    void setItemById(String id, IConfigItem item);

    List<IConfigItem> getAllItems();

}
