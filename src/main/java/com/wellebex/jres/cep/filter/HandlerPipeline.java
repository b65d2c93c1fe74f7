/*
 * Runs an ordered handler list over an event. Inbound events go from first to last handler and
 * outbound events from last to first. Either pass ends at the first enabled handler that returns
 * anything other than PASS. A disabled pipeline, or a disabled handler, counts as PASS. The final
 * code goes back to the caller: ROLLBACK is only logged as unsupported, and STOP is logged with
 * the calling thread's last handler message.
 */
package com.wellebex.jres.cep.filter;

import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandlerPipeline {

	private static Logger logger = LoggerFactory
			.getLogger(HandlerPipeline.class);
	private List<Handler> handlers;
	private String pipelineName;
	private boolean enable;

	public HandlerPipeline(String pipelineName, List<Handler> handlers) {
		this.enable = true;
		this.handlers = new ArrayList<Handler>();
		this.pipelineName = pipelineName;
		// The given list is kept and used directly, replacing the empty list made just above, so
		// append adds to the caller's list.
		this.handlers = handlers;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void append(Handler handler) {
		handlers.add(handler);
	}

	public String getPipelineName() {
		return pipelineName;
	}

	public void setPipelineName(String pipelineName) {
		this.pipelineName = pipelineName;
	}

	public Handler.ReturnCode handlerInPipeline(IEvent event) {
		if (!isEnable()) {
			return Handler.ReturnCode.PASS;
		}
		Handler.ReturnCode returnCode = Handler.ReturnCode.PASS;
		int size = handlers.size();
		int index = 0;
		// The loop condition checks returnCode. With handlers A, B and C, if B returns STOP then C
		// is never called and STOP is returned.
		for (index = 0; index < size
				&& returnCode == Handler.ReturnCode.PASS; index++) {
			Handler handler = handlers.get(index);
			if (handler.isEnable()) {
				try {
					returnCode = handler.processInPipeline(event);
				} catch (Exception e) {
					// An exception is logged and treated as PASS, so a failing handler does not
					// halt the chain.
					returnCode = Handler.ReturnCode.PASS;
					logger.error("[{}] process event has error [{}]", handler.getIdentity(), getPipelineName(), e);
				}
			}
		}
		// process returnCode
		if (returnCode == Handler.ReturnCode.ROLLBACK) {
			logger.warn(
					"unsupported returnCode[{}]",
					Handler.ReturnCode.ROLLBACK);
		} else if (returnCode == Handler.ReturnCode.STOP) {
			logger.info("stop at  for lastMessage[{}] in pipeline[{}]",
					Handler.getLastMessage(),
					getPipelineName());
		}
		return returnCode;
	}

	public Handler.ReturnCode handlerOutPipeline(IEvent event) {
		if (!isEnable()) {
			return Handler.ReturnCode.PASS;
		}
		Handler.ReturnCode returnCode = Handler.ReturnCode.PASS;
		int size = handlers.size();
		int index = 0;
		// Runs in reverse, so outbound handling unwinds the inbound order: C, then B, then A.
		for (index = size - 1; index >= 0
				&& returnCode == Handler.ReturnCode.PASS; index--) {
			Handler handler = handlers.get(index);
			if (handler.isEnable()) {
				try {
					returnCode = handler.processOutPipeline(event);
				} catch (Exception e) {
					returnCode = Handler.ReturnCode.PASS;
					logger.error("[{}] process event has error [{}]",
							handler.getIdentity(), getPipelineName(), e);
				}
			}
		}
		// process returnCode
		if (returnCode == Handler.ReturnCode.ROLLBACK) {
			logger.warn(
					"unsupported returnCode[{}]",
					Handler.ReturnCode.ROLLBACK);
		} else if (returnCode == Handler.ReturnCode.STOP) {
			logger.info("stop at for lastMessage[{}] in pipeline[{}]",
					Handler.getLastMessage(), getPipelineName());
		}
		return returnCode;
	}
}
