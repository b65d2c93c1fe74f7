/*
 * Describes one group of events by service ids, service aliases and a priority range, and carries
 * the pool and queue sizes set for it. isSatisfy tests an event against the ids, then the aliases,
 * then the range, stopping at the first match, and on an id or alias match records this item's
 * index in BizModule's per-thread maps.
 */
package com.wellebex.jres.impl.cep.bizmodule;

import com.wellebex.jres.common.share.util.StringMatcher;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.Map;

public class BizItem
{
	public static final int LOWEST_PRIORITY = 1;

	public static final int HIGHEST_PRIORITY = 16;

	public static final int DEFAULT_POOL_SIZE = 1;

	public static final int DEFAULT_QUEUE_SIZE = 30;
	
	/**
	 * A range end of 0 turns priority matching off; both ends stay 0 until setPriorityRange is
	 * called.
	 */
	private int low = 0;

	private int high = 0;

	private int threadCount = DEFAULT_POOL_SIZE;

	private int queueSize = DEFAULT_QUEUE_SIZE;

	private String[] serviceIds;

	private String[] serviceAliases;

	private int index;
	
	private boolean isThroughout = false;
	
	public boolean isSatisfy(final IEvent p_event)
	{
		if (p_event == null)
			return false;

		String currentServiceId = null;
		String currentFunctionId = null;
		
		boolean result = false;
		boolean byPriority = false;

		// Id matching runs only when the event has a non-empty service id and the item lists at
		// least one id.
		if (p_event.getServiceId() != null && p_event.getServiceId().length() != 0)
		{
			if (serviceIds != null && serviceIds.length != 0)
			{
				currentServiceId = p_event.getServiceId();
				currentFunctionId = null;
				result = StringMatcher.matchServiceList(currentServiceId, serviceIds);
			}
		}
		// Aliases are tried only after an id miss, and an alias of only spaces counts as absent
		// since it is trimmed first.
		if (!result && p_event.getServiceAlias() != null && 
				p_event.getServiceAlias().trim().length() != 0)
		{
			if (serviceAliases != null && serviceAliases.length != 0)
			{
				currentServiceId = null;
				currentFunctionId = p_event.getServiceAlias();
				result = StringMatcher.matchServiceList(currentFunctionId, serviceAliases);
			}
		}

		if (!result && low != 0 && high != 0)
		{
			currentServiceId = p_event.getServiceId();
			currentFunctionId = p_event.getServiceAlias();
			// The range is inclusive: with low 5 and high 10, values 5 through 10 match.
			int priority = (int) p_event.getIntegerAttributeValue("13");
			result = priority >= low && priority <= high;
			byPriority = result && (currentServiceId != null || currentFunctionId != null);
		}

		// On an id or alias match the item's index is recorded in the per-thread map for the matched id or
		// alias; when both are null the match is dropped. Priority matches are not recorded.
		if(result && !byPriority)
		{
			// These locals shadow the item's serviceIds field; when either BizModule thread-local
			// is null, a match is returned without being recorded.
			ThreadLocal<Map<String, Integer>> serviceIds = BizModule.serviceIds;
			ThreadLocal<Map<String, Integer>> functionIds = BizModule.functionIds;
			if(serviceIds != null && functionIds != null)
			{
				if (currentServiceId != null) 
					serviceIds.get().put(currentServiceId, this.index);					
				else if (currentFunctionId != null) 
				    functionIds.get().put(currentFunctionId, this.index);	
				else
					return false;
			}
		}
		
		return result;
	}

	public int getLow()
	{
		return low;
	}

	public int getHigh()
	{
		return high;
	}

	public int getThreadCount()
	{
		return threadCount;
	}

	public int getQueueSize()
	{
		return queueSize;
	}

	public String[] getServices()
	{
		return serviceIds;
	}

	public String[] getServiceAliases()
	{
		return serviceAliases;
	}

	public void setThreadCount(int p_size)
	{
		// Negative sizes are clamped, so setThreadCount(-3) stores 0.
		if (p_size < 0)
			p_size = 0;
		threadCount = p_size;
	}

	public void setQueueSize(int p_size)
	{
		if (p_size < 0)
			p_size = 0;
		queueSize = p_size;
	}

	/**
	 * The first argument is the lower bound; passing them reversed, as (10, 5), leaves a range no
	 * priority can fall in.
	 */
	public void setPriorityRange(int p_arg1, int p_arg2)
	{
		low = p_arg1;
		high = p_arg2;
	}

	/**
	 * Splits on semicolons, so "a;b" gives ["a", "b"]; a null argument keeps the previous list.
	 */
	public void setServiceIds(String p_arg)
	{
		if (p_arg != null)
		{
			serviceIds = p_arg.split(";");
		}
	}

	public void setServiceAliases(String p_arg)
	{
		if (p_arg != null)
		{
			serviceAliases = p_arg.split(";");
		}
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * This is the value isSatisfy records for a matched id or alias.
	 */
	public void setIndex(int p_index)
	{
		this.index = p_index;
	}

	public boolean isThroughout()
	{
		return isThroughout;
	}

	public void setThroughout(boolean isThroughout)
	{
		this.isThroughout = isThroughout;
	}
}
