/*
 * Implements the "queryPackEventTime" command, which reports how many events the T2 event sender
 * has sent, its accumulated time, and the average per event in milliseconds. If the environment
 * has no event sender, the result instead holds a single "title" entry with a notice.
 */
package com.wellebex.jres.impl.t2channel.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.sender.T2EventSender;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public class QueryPackEventTime implements ICommandTask {

	private T2Environment environment;
	
	public QueryPackEventTime(T2Environment environment){
		this.environment = environment;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
				.getDatasets();
		
		T2EventSender sender = environment.getEventSender();
		
		if (sender != null) {
			// Count and total time are read one after the other, so a send finishing in between
			// can skew the average slightly.
			long count = sender.getSendCount().get();
			long time = sender.getSendTotalTime().get();
			MapWriter mw = new MapWriter();
			mw.put("count", count);
			mw.put("totalTime", time);
			// The total is divided by count and then by 1,000,000, so it is treated as
			// nanoseconds. For example, time 5,000,000 and count 2 give "2.5ms". Because the
			// division is in double, a count of 0 produces NaN or Infinity text instead of an
			// exception.
			mw.put("average", (1.0*time)/count/(1000*1000)+"ms");
			dss.putDataset(mw.getDataset());
			return dss;
		}
		
		MapWriter mw = new MapWriter();
		mw.put("title","未开启T2通道");
		dss.putDataset(mw.getDataset());
		return dss;

	}

	public String getCommandDescribe() {
		return "查询打包的时间统计";
	}

	public String getCommandName() {
		return "queryPackEventTime";
	}

	public String getCommandParameters() {
		return "";
	}

}
