/*
 * Loads message-center settings from a plugin configuration into one shared instance, then wires
 * up the plugin's channels. init reads the configuration root and fills the public fields that
 * other classes read afterwards: the subscription settings with the subList of topic parameters,
 * the publish settings, the timeout and the cache directory. It ends by creating a Receive and a
 * Sender, binding the sender's channel to the receiver, and registering both with the service
 * context under the plugin name. Until init has run, the fields hold their declared defaults.
 */
package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeParameter;
import com.wellebex.jres.impl.msgcenter.biz.util.MCByteArrayUtil;
import com.wellebex.jres.impl.msgcenter.biz.util.MCLogFactory;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelService {

	/**
	 * Created when the class loads. With the private constructor this is the only instance, so
	 * every caller of getInstance shares the fields that init fills.
	 */
	private static ChannelService channelService = new ChannelService();

	public static ChannelService getInstance() {
		return channelService;
	}

	private String pluginName;



	public Receive receiver;

	public Sender sender;

	public String parentName = null;
	public int timeOut = 0;
	public static int MAX_TIMEOUT = 600000;

	/**
	 * init appends to this list and never clears it, so calling init a second time adds the
	 * configured topics again after the first set.
	 */
	public List<MCSubscribeParameter> subList = new ArrayList<MCSubscribeParameter>();

	public int functionId = 0;
	public String subName = null;
	public String dir = null;

	public boolean isEnableSub = false;

	public boolean isEnablePub = false;

	public String pubName = null;
	public int msgCount = 200;
	public boolean isResetNo = false;

	private ChannelService()
	{
	}

	public void init(String pluginName, IConfiguration configuration)throws MCException {
		if(configuration==null)
			throw new MCException("配置文件未配置！");
		// Old mode is assumed unless the root has a multisubs or multipubs child. Only in old mode
		// do a missing parentName, subname, subscribe entry or pubname throw, and only then are
		// most of the defaults logged.
		boolean bOldMode=true;
		IElement element = configuration.getRoot().getChild("multisubs");
		if(element!=null)
			bOldMode=false;
		element = configuration.getRoot().getChild("multipubs");
		if(element!=null)
			bOldMode=false;
		
		element = configuration.getRoot().getChild("subscribes");
		if(element==null)
		{
			try {
				if(bOldMode) MCLogFactory.WirteLog("ChannelService.init()", "无订阅信息标签subscribes，默认订阅不可用！");
			} catch (IOException e) {}
		}
		else
		{
			String enable = element.getProperty("isEnable");
			if (enable != null && !enable.equals("") && enable.length() > 0)
			{
				isEnableSub = Boolean.parseBoolean(enable);
			}
			else
			{
				try {
					if(bOldMode) MCLogFactory.WirteLog("ChannelService.init()", "没有配置订阅可用，默认不可用！");
				} catch (IOException e) {}
			}
		}
		
		element = configuration.getRoot().getChild("parentName");
		if(element==null && bOldMode)
			throw new MCException("无内部路由parentName！");
		if(element!=null)
			parentName = element.getProperty("name");
		if((parentName==null || parentName.equals("")) && bOldMode)
			throw new MCException("无内部路由parentName！");
		
		// The timeout starts at 5000 and is never set lower. A value of 3000 ends as 5000, 8000
		// stays 8000, and a missing or non-integer value leaves 5000.
		timeOut = 5000;
		element = configuration.getRoot().getChild("timeout");
		if(element!=null){
			String timeoutValue = element.getProterty("value");
			if(!StringUtils.isEmpty(timeoutValue) && MCByteArrayUtil.isInteger(timeoutValue))
			{
				timeOut = Integer.parseInt(timeoutValue);
				if(timeOut<5000)
					timeOut = 5000;
			}
		}
		
		// 如果允许订阅功能
		if(isEnableSub)
		{
			// Unlike most checks here, a missing push element throws in either mode. functionid
			// goes straight to Integer.parseInt, so an absent or non-numeric value raises
			// NumberFormatException.
			element = configuration.getRoot().getChild("push");
			if(element==null)
				throw new MCException("无主推功能号！");
			functionId = Integer.parseInt(element.getProperty("functionid"));
			
			element = configuration.getRoot().getChild("subname");
			if(element==null && bOldMode)
				throw new MCException("无订阅者名称标签！");
			subName = element != null ? element.getProperty("value") : null;
			if((subName==null || subName.equals("")) && bOldMode)
				throw new MCException("无订阅者名称！");
			
			// isEnableSub can only be true if subscribes was found above, so this element is
			// non-null here.
			element = configuration.getRoot().getChild("subscribes");
			List<IElement> subs = element.getChildren();
			if(subs.size()==0  && bOldMode)
			{
				throw new MCException("无订阅信息subscribe！");
			}
			for (int i=0;i<subs.size(); i++)
			{
				IElement sub = subs.get(i);
				MCSubscribeParameter subParam = new MCSubscribeParameter();
				// A subscribe entry without a topic is dropped entirely. Every other property is
				// optional: isFromNow and isReplace default to false, and sendInterval is ignored
				// unless it parses as an integer.
				String temp = sub.getProperty("topic");
				if(temp == null || temp.equals(""))
				{
					continue;
				}
				subParam.SetTopicName(temp);
				temp = sub.getProperty("sendInterval");
				if(!StringUtils.isEmpty(temp) && MCByteArrayUtil.isInteger(temp))
				{
					subParam.SetSendInterval(Integer.parseInt(temp));
				}
				temp = sub.getProperty("appdata");
				if(temp != null && !temp.equals(""))
				{
					// getBytes uses the platform default charset, so the bytes stored for
					// non-ASCII appdata depend on the JVM's encoding.
					subParam.SetAppData(temp.getBytes());	
				}
				temp = sub.getProperty("isFromNow");
				if(temp== null || temp.equals(""))
				{
					subParam.SetFromNow(false);
				}else
					subParam.SetFromNow(Boolean.parseBoolean(temp));
				
				temp = sub.getProperty("isReplace");
				if(temp== null || temp.equals(""))
				{
					subParam.SetReplace(false);
				}else
					subParam.SetReplace(Boolean.parseBoolean(temp));
					
				temp = sub.getProperty("returnValue");
				if(temp == null || temp.equals(""))
				{
					
				}else
					subParam.AppendReturnFiled(temp);
				List<IElement> filter = sub.getChildren();

				if(filter!=null && filter.size()>0)
				{
					// Only the first 18 child elements are examined, including those skipped for a
					// missing key or value. With 20 filter children, the last two are never read.
					for(int j=0;j<filter.size() && j<18;j++)
					{
						if(filter.get(j).getProperty("key")==null || filter.get(j).getProperty("key").equals(""))
						{
							continue;
						}
						if(filter.get(j).getProperty("value")==null || filter.get(j).getProperty("value").equals(""))
						{
							continue;
						}
						subParam.SetFilter(filter.get(j).getProperty("key"), filter.get(j).getProperty("value"));
					}
				}
				subList.add(subParam);
			}
		}
		
		element = configuration.getRoot().getChild("publish");
		if(element==null)
		{
			try {
				if(bOldMode) MCLogFactory.WirteLog("ChannelService.init()", "无发布信息标签publish，默认发布不可用！");
			} catch (IOException e) {}
		}
		else
		{
			String enable = element.getProperty("isEnable");
			if (enable != null && !enable.equals("") && enable.length() > 0)
			{
				isEnablePub = Boolean.parseBoolean(enable);
			}
			else
			{
				try {
					if(bOldMode) MCLogFactory.WirteLog("ChannelService.init()", "没有配置发布可用，默认不可用！");
				} catch (IOException e) {}
			}
		
			if(isEnablePub)
			{
				String strTemp = element.getProperty("pubname");
				if (strTemp != null && !strTemp.equals("") && strTemp.length() > 0)
				{
					pubName = strTemp;
				}
				else if(bOldMode)
				{
					throw new MCException("无发布者名称！");
				}
				strTemp = element.getProperty("msgCount");
				if(!StringUtils.isEmpty(strTemp) && MCByteArrayUtil.isInteger(strTemp))
				{
					msgCount = Integer.parseInt(strTemp);
				}else{
					// When msgCount is missing or not an integer, it is reset to 200, which
					// replaces any value left from an earlier init.
					msgCount = 200;
					try{
						if(bOldMode) MCLogFactory.WirteLog("ChannelService.init()", "没有配置发布消息缓存个数，默认200！");
					} catch (IOException e) {}
				}
				strTemp = element.getProperty("isResetNo");
				if (strTemp != null && !strTemp.equals("") && strTemp.length() > 0)
				{
					isResetNo = Boolean.parseBoolean(strTemp);
				}
				else
				{
					try {
						if(bOldMode) MCLogFactory.WirteLog("ChannelService.init()", "没有配置发布重置，默认false！");
					} catch (IOException e) {}
				}
			}
		}
		
		element = configuration.getRoot().getChild("dir");
		if(element==null || StringUtils.isEmpty(element.getProperty("value")) )
		{
			// Unlike the other defaults, this one is logged in either mode.
			dir = "/cache";
			try {
				MCLogFactory.WirteLog("ChannelService.init()", "没有配置目录，默认为当前目录下的cache文件夹！");
			} catch (IOException e) {}
		}else
			dir = element.getProperty("value");

		this.pluginName = pluginName;

		// initCommonChannel has to run before getCommonChannel is registered, because the channel
		// object is only created there. The receiver becomes the channel service behind that
		// channel.
		receiver = new Receive();
		sender = new Sender();
		sender.initCommonChannel(receiver, pluginName);

		ContextUtil.getServiceContext().registerService(
				sender.getCommonChannel(), "eventService", pluginName,
				IEventService.class);

		ContextUtil.getServiceContext().registerService(receiver,
				"channelService", pluginName, IChannelService.class);
	}

	public String getPluginName() 
	{
		return pluginName;
	}
}
