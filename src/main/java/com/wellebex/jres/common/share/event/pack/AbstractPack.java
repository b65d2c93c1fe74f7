/*
 * Shared base for the pack formats. It holds the datasets to pack, or those produced by unpacking,
 * fixes the charset, and times each Pack and unpack call. Subclasses supply doPack, doUnpack and
 * their own statistics tables. Their byte-array constructors call unpack after super(charset), so
 * the charset is already set when decoding starts.
 */
package com.wellebex.jres.common.share.event.pack;

import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IPack;

import java.util.ArrayList;
import java.util.List;

/**
 * 打包器公共部分：保存待打包/已解包的数据集和字符集，计时统计
 */
abstract class AbstractPack implements IPack {

	protected final String charset;

	protected final List<IDataset> datasets = new ArrayList<IDataset>();

	protected AbstractPack(String charset) {
		this.charset = (charset == null || charset.length() == 0) ? "utf-8" : charset;
	}

	public void addDataset(IDataset dataset) {
		if (dataset != null) {
			datasets.add(dataset);
		}
	}

	public int getDatasetCount() {
		return datasets.size();
	}

	public IDataset getDataset(int index) {
		if (index < 0 || index >= datasets.size()) {
			return null;
		}
		return datasets.get(index);
	}

	public byte[] Pack() {
		long start = System.nanoTime();
		byte[] data;
		try {
			data = doPack();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("pack datasets failed", e);
		}
		// Time is recorded in microseconds under the packed size in bytes; a pack that throws
		// never reaches this line and is not counted.
		getPackStats().add(data.length, (System.nanoTime() - start) / 1000);
		return data;
	}

	/** 由字节数组解包，构造时调用 */
	protected void unpack(byte[] data) throws Exception {
		long start = System.nanoTime();
		doUnpack(data);
		// Only successful unpacks are timed, because a failure leaves before this line.
		getUnpackStats().add(data.length, (System.nanoTime() - start) / 1000);
	}

	protected IDataset newDataset() {
		return DatasetService.getDefaultInstance().getDataset();
	}

	/** 当前行的第column列，按类型取出（列号从1开始） */
	protected static Object cell(IDataset ds, int column) {
		// Subclasses use a null result to tell an empty cell from a present value.
		return ds.getValue(column);
	}

	protected abstract byte[] doPack() throws java.io.IOException;

	protected abstract void doUnpack(byte[] data) throws Exception;

	protected abstract PackStatItems getPackStats();

	protected abstract PackStatItems getUnpackStats();
}
