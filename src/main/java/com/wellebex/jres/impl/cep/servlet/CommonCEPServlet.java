/*
 * Serves HTTP requests by building an event from request parameters, sending it synchronously
 * through the service client, and rendering the reply as an HTML page. The event is chosen by
 * serviceId, else aliasId, else functionId. Optional systemNo, subSystemNo and branchNo are
 * written to attributes "46", "4" and "6", and the request dataset, request, session and response
 * are attached. The page shows the return code and error fields and a timestamp table with
 * intervals. On return code 0 it also shows each result dataset, capped at 500 rows unless
 * _printAll is set. A timeout produces a plain "error:" text reply instead.
 */
package com.wellebex.jres.impl.cep.servlet;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.interfaces.cep.exception.TimeoutException;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonCEPServlet extends HttpServlet {

	private static Logger logger = LoggerFactory.getLogger(CommonCEPServlet.class);

	private static final long serialVersionUID = 1L;

	public CommonCEPServlet() {
		super();
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// Delegates to the service override below, as doGet does.
		service(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		service(req, resp);
	}


	/**
	 * This matches HttpServlet's protected service(HttpServletRequest, HttpServletResponse), so
	 * the container sends every HTTP method here directly rather than through doGet or doPost.
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		boolean isServletEnable = getServletEnable();
		final long startTime = System.nanoTime();

		//parameter get
		boolean hasTimeStamp = false;
		{
			// Falls back to false when the parameter is absent.
			hasTimeStamp = DataGetter.getBoolean(request.getParameter("hasTimeStamp"), false);
		}
		// Passed straight to sendReceive as its wait limit, with 5000 as the fallback.
		final long watingTime = DataGetter.getInt(request.getParameter("waitingTime"), 5000);
		final String systemNo = request.getParameter("systemNo");
		final String subSystemNo = request.getParameter("subSystemNo");
		final String branchNo = request.getParameter("branchNo");
		final boolean printAll = DataGetter.getBoolean(request.getParameter("_printAll"), false);

		IEvent event = null;
		final String serviceId = request.getParameter("serviceId");
		{
			// serviceId takes precedence over aliasId, and aliasId over functionId. With none of
			// them, an EventRuntimeException is thrown before anything is written to the response.
			if(serviceId != null) {
				event = ContextUtil.getServiceContext().getEventFactory().getEvent(serviceId, 0);
			} else {
				String aliasId = request.getParameter("aliasId");
				if(aliasId == null) aliasId = request.getParameter("functionId");
				if(aliasId == null) throw new EventRuntimeException("没有指定服务号或者服务号别名", new Object[0]);

				event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(aliasId, 0);
			}
		}

		// These are the same attribute keys that RouteItem and RouteTable read for routing.
		// Setting any one of them makes RouteTable.getRouteItem skip its per-thread cache.
		if(systemNo != null) {
			event.setStringAttributeValue("46", systemNo);
		}
		if(subSystemNo != null) {
			event.setStringAttributeValue("4", subSystemNo);
		}
		if(branchNo != null) {
			event.setStringAttributeValue("6", branchNo);
		}

		final IDataset dataset = DatasetService.getDefaultInstance().getDataset(request);

		event.putEventData(dataset);
		if(hasTimeStamp) event.markTimestamp(true);
		event.setAttributeValue("$_REQUEST", request);
		// Under the servlet API, getSession creates a session if the request has none.
		event.setAttributeValue("$_SESSION", request.getSession());
		event.setAttributeValue("$_RESPONSE", response);

		IEvent resultEvent = null;
		try {
			// Only TimeoutException is handled here; any other exception from sendReceive
			// propagates to the container.
			resultEvent = ContextUtil.getServiceContext().getServiceClient().sendReceive(event, watingTime);
		} catch (TimeoutException e) {
			e.printStackTrace();
			// The encoding must be set before getWriter to take effect.
			response.setCharacterEncoding("UTF-8");
			response.getWriter().write("error: " + e.getMessage());
			response.flushBuffer();
			return;
		}
		
		final StringBuilder sb = new StringBuilder();
		sb.append("<!doctype html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"></head>");
		sb.append("<body>");

		//head
		sb.append("returnCode: " + resultEvent.getReturnCode() + "<br>");
		sb.append("errorNo: " + escapeHtml(resultEvent.getErrorNo()) + "<br>");
		sb.append("errorInfo: " + escapeHtml(resultEvent.getErrorInfo()) + "<br>");


		//时间戳
		sb.append("<br><b>时间戳 </b><br>");
		if(isServletEnable){
			long firstTime = 0;
			long lastTime = 0;
			long endTime = 0;
			String[] timeStamp = resultEvent.getTimestamp();
			if(timeStamp == null)
				timeStamp = new String[0];
			int size = timeStamp.length;
			sb.append("<table border=\"1\" width=\"80%\" cellpadding=\"2\" bordercolor=\"#0000FF\" bordercolorlight=\"#7D7DFF\" bordercolordark=\"#0000A0\">");
			sb.append("<th width=\"10%\" colspan=\"1\" valign=\"bottom\">time/ns</th>");
			sb.append("<th width=\"10%\" colspan=\"1\" valign=\"bottom\">interval/ms</th>");
			sb.append("<th width=\"33%\" colspan=\"1\" valign=\"bottom\">info</th>");
			for(int i=0;i<size;i++){
				// Each entry is read as "<nanoseconds>  <info>" split at a double space. Entries
				// without one are skipped, and a non-numeric prefix throws NumberFormatException.
				int _index = timeStamp[i].indexOf("  ");
				if(_index >= 0){
					sb.append("<tr>");
					long time = Long.parseLong(timeStamp[i].substring(0,_index));
					// Info starts after the first of the two spaces, so it keeps one leading
					// space.
					String info = timeStamp[i].substring((timeStamp[i].indexOf("  ") + 1));
					if(i == 0){
						firstTime = time;
					}else if( i == size-1){
						endTime = time;
					}
					sb.append("<td>" + time + "</td>");
					// Nanoseconds divided by 1e6 give milliseconds, so 1500000 ns shows as 1.5.
					// lastTime starts at 0, so the first row shows its absolute time.
					sb.append("<td>" + ((time - lastTime)/1000000.0) + "</td>");
					sb.append("<td>" + escapeHtml(info) + "</td>");
					sb.append("</tr>");
					lastTime = time;
				}
			}
			sb.append("</table>");
			sb.append("<b>在CEP中运行时间</b>：" + ((endTime - firstTime)/1000000.0) + "ms<br>");
			// Measured from the start of service, so it covers the send plus page building up to
			// this point.
			sb.append("<b>总共运行的时间</b>：" + ((System.nanoTime() - startTime)/1000000.0) + "ms<br><br>");
			if(resultEvent.getReturnCode() == 0)
			{
				IDatasets result = resultEvent.getEventDatas();


				//数据集
				int count = 0;
				int max = 500;
				int datasetCount = result.getDatasetCount();
				for(int i=0;i<datasetCount;i++)
				{
					sb.append("<br><br><b>dataset - " + escapeHtml(result.getDatasetName(i)) + "</b><br>");

					IDataset ds = result.getDataset(i);
					int columnCount = ds.getColumnCount();
					sb.append("<table border=\"1\" width=\"80%\" cellpadding=\"2\" bordercolor=\"#0000FF\" bordercolorlight=\"#7D7DFF\" bordercolordark=\"#0000A0\">");
					sb.append("<tr>");
					// Dataset columns are addressed from 1.
					for(int j=1;j<=columnCount;j++)
					{
						sb.append("<th width=\"33%\" colspan=\"1\" valign=\"bottom\">");
						sb.append(escapeHtml(ds.getColumnName(j)));
						sb.append("|");
						sb.append(escapeHtml(ds.getColumnType(j)) + "</th>");
					}
					sb.append("</tr>");

					count = 0;
					// The cursor is reset and hasNext is checked before each next.
					ds.beforeFirst();
					while(ds.hasNext())
					{
						sb.append("<tr>");
						ds.next();
						for(int j=1;j<=columnCount;j++)
						{
							sb.append("<td>" + escapeHtml(ds.getString(j)) + "</td>");
						}
						sb.append("</tr>");

						// count rises after a row is printed, so the 500th row appears and then
						// the notice row. That gives at most 500 data rows per dataset, since
						// count is reset for each one.
						if(++count >= max && !printAll)
						{
							sb.append("<tr>");
							sb.append("<td>太多了，我就不打印了</td>");
							sb.append("</tr>");
							break;
						}
					}
					sb.append("</table>");
				}
			}
		}else{
			sb.append("<center><b><font  color=red>很抱歉，你还未开启servlet监控功能，无权限访问，具体配置请联系研发中心</font></b></center>");
		}
		sb.append("</body></html>");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(sb.toString());
		response.flushBuffer();
	}


	/**
	 * String.valueOf turns null into "null". Only five characters are escaped, so "a<b" becomes
	 * "a&lt;b".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Servlet monitoring is currently always enabled.
	 */
	private boolean getServletEnable(){
		boolean isServletEnable = true;
		return isServletEnable;
	}

	/**
	 * GenericServlet.init(ServletConfig) stores the config and then calls this no-argument init.
	 */
	@Override
	public void init() throws ServletException {
		logger.info("{} start successfully !!", CommonCEPServlet.class.getName());
	}

}
