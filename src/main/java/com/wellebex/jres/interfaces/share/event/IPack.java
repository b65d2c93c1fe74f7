package com.wellebex.jres.interfaces.share.event;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * 报文体打包/解包器：把若干数据集打成字节数组，或从字节数组还原数据集
 */
public interface IPack {

	/** 包的版本（1或2） */
	int getVersion();

	/** 加入一个待打包的数据集 */
	void addDataset(IDataset dataset);

	/** 数据集个数 */
	int getDatasetCount();

	/** 取第index个数据集（从0开始） */
	IDataset getDataset(int index);

	/** 把已加入的数据集打包成字节数组 */
	byte[] Pack();
}
