/*
 * Ordered collection of datasets, indexed from 0 unlike dataset columns, that can also be searched
 * by name; bad indexes and unknown names give null rather than throwing.
 */
package com.wellebex.jres.interfaces.share.dataset;

/**
 * 数据集的有序集合
 */
public interface IDatasets {

	int getDatasetCount();

	/** 取第index个数据集（从0开始），越界返回null */
	IDataset getDataset(int index);

	/** 按名称取数据集，没有返回null */
	IDataset getDataset(String name);

	/** 第index个数据集的名称，越界返回null */
	String getDatasetName(int index);

	/** 加入一个数据集（null不加入） */
	void putDataset(IDataset dataset);

	void clear();
}
