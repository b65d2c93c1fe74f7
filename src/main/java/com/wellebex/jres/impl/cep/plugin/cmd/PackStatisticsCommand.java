/*
 * Reports the pack and unpack timing statistics held by PackV2 and PackV1 as two datasets,
 * packV2Statistics first and packV1Statistics second. excute reads each version's pack and unpack
 * PackStatItems sets and hands them to creatDataset. creatDataset writes one row per item with the
 * version, pack or unpack, the item's range, total time, count and average. The command takes no
 * parameters and keeps no state, so each call shows whatever the static counters hold at that
 * moment.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.event.pack.PackStatItem;
import com.wellebex.jres.common.share.event.pack.PackStatItems;
import com.wellebex.jres.common.share.event.pack.PackV1;
import com.wellebex.jres.common.share.event.pack.PackV2;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.Iterator;
import java.util.Set;

/**
 * 查询报文打包解包统计信息
 * 
 */
public class PackStatisticsCommand implements ICommandTask {
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成

		// 获取打包统计信息
		PackStatItems packV2StatItems = PackV2.getPackStatItems();
		// 获取解包统计信息
		PackStatItems unPackV2StatItems = PackV2.getUnpackStatItems();
		// 获取包中的成员
		Set<PackStatItem> packV2Items = packV2StatItems.getPackStats();
		Set<PackStatItem> unPackV2Items = unPackV2StatItems.getPackStats();

		// The same helper serves both versions; only the version label and the two source sets
		// differ.
		IDataset dataset = creatDataset("PackV2", packV2Items, unPackV2Items);
		dataset.setDatasetName("packV2Statistics");
		result.putDataset(dataset);

		// 获取打包统计信息
		PackStatItems packV1StatItems = PackV1.getPackStatItems();
		// 获取解包统计信息
		PackStatItems unPackV1StatItems = PackV1.getUnpackStatItems();
		// 获取包中的成员
		Set<PackStatItem> packV1Items = packV1StatItems.getPackStats();
		Set<PackStatItem> unPackV1Items = unPackV1StatItems.getPackStats();

		dataset = creatDataset("PackV1", packV1Items, unPackV1Items);
		dataset.setDatasetName("packV1Statistics");
		result.putDataset(dataset);
		return result;
	}

	/**
	 * Builds one six-column dataset in which all pack rows come first, followed by all unpack
	 * rows, each set in its own iteration order.
	 */
	private IDataset creatDataset(String version, Set<PackStatItem> packItems, Set<PackStatItem> unPackItems) {
		IDataset dataset = DatasetService.getInstace().getDataset();

		dataset.addColumn("pack version", 83); // 包类型
		dataset.addColumn("pack or unpack", 83); // 打包还是解包
		dataset.addColumn("range of statistics", 83); // 统计范围
		dataset.addColumn("statistics total time", 76); // 统计总时间
		dataset.addColumn("statistics times", 76); // 统计次数
		dataset.addColumn("average time", 76); // 平均时间

		// 打包统计写入结果集

		Iterator<PackStatItem> iterator = packItems.iterator();
		while (iterator.hasNext()) {

			PackStatItem item = iterator.next();

			dataset.appendRow();
			dataset.updateValue("pack version", version);
			dataset.updateValue("pack or unpack", "pack");
			// An end of Integer.MAX_VALUE marks an open upper bound and prints as MAX, so start
			// 4096 gives [4096,MAX]; any other end prints as a number, as in [0,1024].
			if (item.getEndRange() == Integer.MAX_VALUE) {
				dataset.updateValue("range of statistics", "[" + item.getStartRange() + ",MAX]");
			} else {
				dataset.updateValue("range of statistics", "[" + item.getStartRange() + "," + item.getEndRange() + "]");
			}
			dataset.updateValue("statistics total time", item.getPackStatTime());
			dataset.updateValue("statistics times", item.getTimes());
			// A bucket with zero recorded times gets average 0 rather than a division by zero;
			// otherwise the average is total divided by times, so total 500 over 4 times gives
			// 125.
			if (item.getTimes() == 0) // 避免除0异常
				dataset.updateValue("average time", 0);
			else
				dataset.updateValue("average time", item.getPackStatTime() / item.getTimes());
		}

		// 将解包统计信息加入结果集
		iterator = unPackItems.iterator();
		// This loop repeats the pack loop except for the label unpack, so any change to the row
		// layout must be made in both loops.
		while (iterator.hasNext()) {
			PackStatItem item = iterator.next();

			dataset.appendRow();
			dataset.updateValue("pack version", version);
			dataset.updateValue("pack or unpack", "unpack");
			if (item.getEndRange() == Integer.MAX_VALUE) {
				dataset.updateValue("range of statistics", "[" + item.getStartRange() + ",MAX]");
			} else {
				dataset.updateValue("range of statistics", "[" + item.getStartRange() + "," + item.getEndRange() + "]");
			}
			dataset.updateValue("statistics total time", item.getPackStatTime());
			dataset.updateValue("statistics times", item.getTimes());
			if (item.getTimes() == 0) // 避免除0异常
				dataset.updateValue("average time", 0);
			else
				dataset.updateValue("average time", item.getPackStatTime() / item.getTimes());
		}
		// If both sets are empty, the dataset still carries its columns but has no rows.
		return dataset;
	}

	public String getCommandDescribe() {
		return "query packv2 statistics info";
	}

	public String getCommandName() {
		return "queryPackStatistics";
	}

	public String getCommandParameters() {
		return "";
	}

}
