/*
 * Named service whose single method hands callers an IDatasets instance.
 */
package com.wellebex.jres.interfaces.cep.event;

import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public interface IDatasetsFactory extends IService {
    public IDatasets getDatasets();
}
