/*
 * Keeps datasets in the order they were added and finds them by zero-based position or by name.
 * Lookups that miss return null instead of throwing. toString renders the whole collection through
 * DatasetService.
 */
package com.wellebex.jres.common.share.dataset;

import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据集集合，按加入顺序保存
 */
public class CommonDatasets implements IDatasets {

	private final List<IDataset> datasets = new ArrayList<IDataset>();

	public int getDatasetCount() {
		return datasets.size();
	}

	/**
	 * Positions here start at 0, unlike the one-based column numbers used inside a dataset.
	 */
	public IDataset getDataset(int index) {
		if (index < 0 || index >= datasets.size()) {
			return null;
		}
		return datasets.get(index);
	}

	public IDataset getDataset(String name) {
		if (name == null) {
			return null;
		}
		for (IDataset dataset : datasets) {
			// With duplicate names, the earliest added dataset is returned.
			if (name.equals(dataset.getDatasetName())) {
				return dataset;
			}
		}
		return null;
	}

	public String getDatasetName(int index) {
		IDataset dataset = getDataset(index);
		return dataset == null ? null : dataset.getDatasetName();
	}

	public void putDataset(IDataset dataset) {
		if (dataset != null) {
			datasets.add(dataset);
		}
	}

	public void clear() {
		datasets.clear();
	}

	@Override
	public String toString() {
		return DatasetService.printDatasetsToString(this);
	}
}
