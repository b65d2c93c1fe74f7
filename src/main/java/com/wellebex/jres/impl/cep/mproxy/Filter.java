/*
 * A row predicate for DSMonitorFilter; a generated filter that reports inactive is not kept.
 */
package com.wellebex.jres.impl.cep.mproxy;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

public abstract interface Filter {
	public abstract boolean isActive();

	public abstract boolean isStatify(IDataset paramIDataset);
}
