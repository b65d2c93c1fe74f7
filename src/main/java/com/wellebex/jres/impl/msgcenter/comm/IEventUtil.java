package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.interfaces.share.event.IEvent;

public class IEventUtil {

	/**
	 * 创建一个新的event，并将event中的相关值赋值
	 * @param event
	 * @return
	 */
	public static IEvent createEvent(IEvent event)
	{
		// Builds a new event of the same alias and type, then copies data, return code,
		// identifiers and attributes 3 to 100. An array attribute is copied as an array when it is
		// non-empty; any other attribute is copied as a string when the string is non-empty.
		IEvent res_event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(event.getServiceAlias(), event.getEventType());
		res_event.putEventDatas(event.getEventDatas());
		res_event.setReturnCode(event.getReturnCode());
		res_event.setEventType(event.getEventType());
		res_event.setServiceAlias(event.getServiceAlias());
		res_event.setServiceId(event.getServiceId());
		//属性
		for(int i=3;i<=100;i++)
		{
			String[] attribute_arr = event.getAttributeType(i+"") == 'A' ? event.getStringArrayAttributeValue(i+"") : null;
			if(attribute_arr!=null&&attribute_arr.length>0)
			{
				res_event.setStringArrayAttributeValue(i+"", attribute_arr);
			}else
			{
				String attribute = event.getStringAttributeValue(i+"");
				if(!StringUtils.isEmpty(attribute))
					res_event.setStringAttributeValue(i+"", attribute);
			}
		}

		return res_event;
	}
}
