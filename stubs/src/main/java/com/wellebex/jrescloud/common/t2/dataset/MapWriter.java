// Stand-in for the platform's T2 MapWriter (not available): the JRES MapWriter writing a T2
// dataset.
package com.wellebex.jrescloud.common.t2.dataset;

/**
 * Writes a one-row T2 dataset by name/value pairs; see the JRES MapWriter.
 */
public class MapWriter extends com.wellebex.jres.common.share.dataset.MapWriter {

	public MapWriter() {
		super(new CommonDataset());
	}

	@Override
	public IDataset getDataset() {
		return (IDataset) super.getDataset();
	}
}
