/*
 * Serves a small HTML admin console for the route table of the "jres.cepcore" plugin, and requires
 * an authorization code that is kept in the HTTP session. GET and POST both go to service, which
 * dispatches on the "type" parameter: it lists routes or shows the add and edit forms, and on POST
 * it adds, updates or deletes a route. The listing comes from the plugin's management command
 * "queryRouteTable". Changes are sent as "routeAdd", "routeUpdate" or "routeDel" events through a
 * config change processor, and each change ends with a script redirect back to the listing that
 * carries the processor's error text as "msg". A table row travels from the listing to the edit
 * and delete handlers as one URL-encoded "name:value#" string.
 */
package com.wellebex.jres.impl.cep.servlet;

import com.wellebex.jres.common.cep.cfgmng.ConfigManagerFactory;
import com.wellebex.jres.common.pluginFramework.Command;
import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.common.share.util.StringUtil;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.cep.util.MD5Util;
import com.wellebex.jres.impl.cep.util.UrlCodeUtil;
import com.wellebex.jres.impl.configuration.ConfigurationUtil;
import com.wellebex.jres.interfaces.cep.cfgmng.IConfigChangeProcessor;
import com.wellebex.jres.interfaces.cep.cfgmng.Result;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IConfigurationHelper;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManagerRouteServlet extends HttpServlet {
    
    
    /**
     * Used only by init to log startup.
     */
    private static Logger logger = LoggerFactory.getLogger(ManagerRouteServlet.class);
    
    private static final long serialVersionUID = 1L;

    
    /** (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        service(req, resp);
    }
    
    /** (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        service(req, resp);
        
    }
    
    /**
     * Dispatches one request on its "type" parameter; a missing or unknown type shows the route
     * listing. Handlers that build a page return it in str. Handlers that write to the response
     * themselves leave str as "", so the final write adds nothing to what they sent.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        String type = request.getParameter("type");
        String msg = request.getParameter("msg");
        String str = "";
        // The session attribute is set only by doCheckAuthCode after a matching code, and its
        // presence is the whole login check here.
        Object authCode = request.getSession().getAttribute("authCode");
        // checkAuthCode is exempt so that the code form's own submission can reach
        // doCheckAuthCode; any other type shows the code form until the session holds the
        // attribute.
        if(authCode == null && !StringUtil.equals(type, "checkAuthCode")){
        	str = this.checkAuthCode();
        }else{
	        if(StringUtil.equals(type, "addRoute")){
	        	str = this.addRoute();
	        }else if(StringUtil.equals(type, "update")){
	        	str = this.updateRoute(request);
	        }else if(StringUtil.equals(type, "doAddRoute") && "POST".equalsIgnoreCase(request.getMethod())){
	        	this.doAddOrUpdateRoute(request, response, "add");
	        }else if(StringUtil.equals(type, "doUpdateRoute") && "POST".equalsIgnoreCase(request.getMethod())){
	        	this.doAddOrUpdateRoute(request, response, "update");
	        }else if(StringUtil.equals(type, "del") && "POST".equalsIgnoreCase(request.getMethod())){
	        	this.doDelRoute(request, response);
	        }else if(StringUtil.equals(type, "checkAuthCode")){
	        	this.doCheckAuthCode(request, response);
	        }else{
	        	str = this.routeTables(msg);
	        }	        
        }
        // UTF-8 is set here because the listing and form pages are built as Java strings with no
        // encoding of their own.
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(str);
        response.flushBuffer();
    }
    

    
    /**
     * Builds the listing page: it runs the "queryRouteTable" management command on the fixed
     * plugin and renders each returned dataset as a table with edit and delete links per row. msg
     * is the status text passed back by returnIndex's redirect.
     */
    private String routeTables(String msg){
    	StringBuilder sb = new StringBuilder();
    	 sb.append("<!doctype html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"></head>");
         sb.append("<body>");
    	String pluginId = "jres.cepcore";
        String commandName = "queryRouteTable";
        IPluginService pluginService = null;
        IDatasets dss = null;
        try {
            if (pluginId == null) throw new Exception("no pluginId specified");
            pluginService = PluginHolder.getServiceById(pluginId);
            if (pluginService == null) throw new Exception("plugin[" + pluginId + "] not exist");
            
            // The plugin must expose an IManageable service; otherwise the exception below is
            // shown on the page.
            IManageable manageable = (IManageable)pluginService.queryService(IManageable.class.getName());
            if (manageable == null) throw new Exception("plugin[" + pluginId + "] not support management");
            
            Command command = new Command();
            command.setName(commandName);
            dss = manageable.processManageCommand(command);
            
        } catch (Exception e) {
            // Any failure is written into the page instead of being thrown, dss stays null, and
            // the page still ends with the script and closing tags.
            sb.append("<br><b>ERROR</b> " + e + "<br>");
            
        }
        
        if(dss != null){
            // 显示结果集
            IDatasets result = dss;
            int datasetCount = result.getDatasetCount();
            for(int i = 0; i < datasetCount; i++){
                sb.append("<br><b>dataset</b>: " + result.getDatasetName(i) + "<br>");

                IDataset ds = result.getDataset(i);
                int columnCount = ds.getColumnCount();
                // Shows the message only when it is non-empty and is not the literal text "null".
                // The text is escaped because it comes from the query string.
                if(!StringUtils.isEmpty(msg) && !StringUtil.equals("null", msg)){
                	sb.append("<center><font color=red><b>" + escapeHtml(msg) + "</b></font></center><br>");
                }
                sb.append("<table width=\"80%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td height=\"30\"><span  style=\"color: #0000FF;font-weight: bold;font-size: 30px;\"><a href=\"route?type=addRoute\">Add Route</a> </span></td></tr></table><br>");
                sb.append("<table border=\"1\" width=\"80%\" cellpadding=\"2\" bordercolor=\"#0000FF\" bordercolorlight=\"#7D7DFF\" bordercolordark=\"#0000A0\">");
                sb.append("<tr>");
                // 显示结果集列标题
                
                for(int j = 1; j <= columnCount; j++){
                    sb.append("<th  colspan=\"1\" valign=\"bottom\">");
                    sb.append(escapeHtml(ds.getColumnName(j)));
                    sb.append("</th>");
                    // After the last column header an extra header is added for the edit/delete
                    // action column, so header and data rows have the same width.
                    if(j == columnCount){
                    	sb.append("<th width=\"150\" colspan=\"1\" valign=\"bottom\">");
                        sb.append("操作");
                        sb.append("</th>");
                    }
                }
                sb.append("</tr>");
                
                // 遍历结果集中的每一行记录
                ds.beforeFirst();
                // Iteration uses hasNext before next, after the cursor has been reset to before
                // the first row.
                while(ds.hasNext()){
                    sb.append("<tr>");
                    ds.next();
                    
                    // 取出当前行的每列记录的值
                    StringBuffer tmpStr = new StringBuffer();
                    String param="";
                    for(int j = 1; j <= columnCount; j++){
                    	// tmpStr is created once per row and grows by one "name:value#" pair per
                    	// column. For columns aliases=100 and services=svc it ends as
                    	// "aliases:100#services:svc#". param is recomputed each time, but only the
                    	// full value from the last column is put into the links.
                    	tmpStr = tmpStr.append(ds.getColumnName(j)+":"+ds.getString(j)).append("#");                    	
                    	param = UrlCodeUtil.encode(tmpStr.toString());
                        sb.append("<td>" + escapeHtml(ds.getString(j)) + "</td>");
                        // The action cell goes after the last data cell, matching the extra header
                        // column.
                        if(j == columnCount){
                        	 sb.append("<td><a href=\"route?type=update&params="+ param 
                        			 +"\">修改</a>&nbsp;<a href=\"javascript:void(0);\" onClick=\"del('"+param+"')\">删除</a></td>");
                        }
                        
                    }
                    sb.append("</tr>");
                }
                sb.append("</table>");
            }
        }
        
        // del builds a hidden form and submits it by POST with the row's params, because service
        // runs "del" only for POST.
        sb.append("<script> function del(param){ if (confirm(\"Confirmation to delete\")) {  var f=document.createElement(\"form\"); f.method=\"post\"; f.action=\"route?type=del\"; var i=document.createElement(\"input\"); i.type=\"hidden\"; i.name=\"params\"; i.value=param; f.appendChild(i); document.body.appendChild(f); f.submit(); }}</script>");
        sb.append("</body></html>");
        
        return sb.toString();
        
    }
    
    /**
     * Returns the authorization-code form. It posts field check_code to type=checkAuthCode, which
     * service lets through without a session code.
     */
    private String checkAuthCode() {
    	StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
        sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>addRoute</title>");
        sb.append("</head><body>");
        sb.append("<form action=\"route?type=checkAuthCode\" method=\"post\" name=\"t2Form\" id=\"t2Form\">");
        sb.append("<table width=\"70%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
        sb.append("<tr><td height=\"20\" valign=\"top\">&nbsp;</td></tr>");
        sb.append("<tr><td height=\"30\">Please enter the authorization code:<input name=\"check_code\" type=\"text\" id=\"check_code\"></td></tr>");
        sb.append("<tr><td height=\"50\" align=\"center\"><input type=\"submit\" name=\"Submit\" value=\"submit\"></td></tr>");
        sb.append("</table>");
        sb.append("</form>");
        sb.append("</body></html>");
        return sb.toString();
	}

	/**
	 * Checks the submitted code against the "auth-code" property of the first plugin entry whose
	 * service-id is "jres.t2channel" in the application config; the stored value is compared with
	 * the MD5 of the input. On a match it stores the hash in the session and redirects to the
	 * listing. In every other case it shows the code form again.
	 */
	private void doCheckAuthCode(HttpServletRequest request,
			HttpServletResponse response) {
		String check_code = request.getParameter("check_code");

		boolean flag = false;
		String authCode = null;
		IConfigurationHelper configHelper = ConfigurationUtil.getDefaultConfigurationHelper();
		IConfiguration config = configHelper.loadAresAppConfig();
		IElement root = config.getRoot();
		IElement plugins = root.getChild("plugins");
		// Only the first matching plugin entry is used because of the break below. If none
		// matches, authCode stays null.
		List<IElement> list = plugins.getChildren("plugin");
		for(IElement element : list){
			String serviceId = element.getProperty("service-id");
			if("jres.t2channel".equals(serviceId)){
				authCode = element.getProperty("auth-code");
				// A matching entry with no auth-code property sets flag, so the form is shown
				// again even if the comparison below is not reached.
				if(authCode == null){
					flag = true;
				}
				break;
			}			
		}
		// An empty input sets flag without hashing.
		if(StringUtils.isEmpty(check_code)){
			flag = true;
		}else{
			String checkCodeMd5 = MD5Util.md5(check_code);
			if(StringUtil.equals(authCode, checkCodeMd5)){
				// The stored value is the hash, not the typed code. service checks only that it is
				// non-null.
				request.getSession().setAttribute("authCode", checkCodeMd5);	
				this.returnIndex(response,null);
			}else{
				flag = true;
			}
		}
		// flag can be set together with a successful comparison when the plugin entry had no
		// auth-code; in that case the form is written after the redirect script.
		if(flag){
			String str = this.checkAuthCode();
			try {
				response.setCharacterEncoding("UTF-8");
				response.getWriter().write(str);
				response.flushBuffer();
			} catch (IOException e) {				
				
			}
		}
		
		
		
	}

	/**
	 * Returns the blank add-route form, which posts to doAddRoute. Its script requires nodeName or
	 * pluginId and a non-empty functionId. checkSubmitFlg makes a second submit return false, so
	 * the form is posted at most once per page load. The pluginId field is named "pluginName", the
	 * parameter doAddOrUpdateRoute reads.
	 */
	private String addRoute() {
		StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
        sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>addRoute</title>");
        sb.append("<script language=\"javascript\"> var checkSubmitFlg = false;  function checkSubmit() { var nodeName = document.getElementById(\"nodeName\").value; ");
        sb.append("var pluginName = document.getElementById(\"pluginName\").value;  var functionId = document.getElementById(\"functionId\").value; ");
        sb.append("if(nodeName==\"\"&&pluginName==\"\"){ alert(\"nodeName or pluginId must be filled in one\");return false; } if(functionId==\"\"){ alert(\"functionId is not blank\");return false; }");
        sb.append("if (checkSubmitFlg == true) { return false; }  checkSubmitFlg = true;  return true;  } </script> </head>");        
        sb.append("<body>");
        sb.append("<form name=\"addrouteForm\" method=\"post\" action=\"route?type=doAddRoute\" onSubmit=\"return checkSubmit();\">");
        sb.append("<table width=\"99%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr> "); 
        sb.append("<td width=\"40%\" height=\"30\" align=\"right\">nodeName:</td>");
        sb.append("<td width=\"60%\" height=\"30\"><input name=\"nodeName\" type=\"text\" id=\"nodeName\"><span  style=\"color:#FF0000 \">(nodeName or pluginId must be filled in one)</span></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">pluginId:</td><td height=\"30\"><input name=\"pluginName\" type=\"text\" id=\"pluginName\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">functionId:</td><td height=\"30\"><input name=\"functionId\" type=\"text\" id=\"functionId\"><span style=\"color:#FF0000 \">(required)</span></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">serviceId:</td><td height=\"30\"><input name=\"serviceId\" type=\"text\" id=\"serviceId\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">systemNo:</td><td height=\"30\"><input name=\"systemNo\" type=\"text\" id=\"systemNo\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">subSystemNo:</td><td height=\"30\"><input name=\"subSystemNo\" type=\"text\" id=\"subSystemNo\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">compId:</td><td height=\"30\"><input name=\"compId\" type=\"text\" id=\"compId\"></td></tr>");
        sb.append("<tr align=\"center\"><td height=\"30\" colspan=\"2\"><input type=\"submit\" name=\"Submit\" value=\"submit\">&nbsp;<input type=\"reset\" name=\"reset\" value=\"reset\"></td></tr></table>");
        sb.append("</form></body></html>");
        
        return sb.toString();
	}
	
	/**
	 * Builds the edit form, filled from the "params" string of a listing row, and posts it to
	 * doUpdateRoute. Fields that are missing from params stay "".
	 */
	private String updateRoute(HttpServletRequest request) {
		String functionId = "";
		String serviceId = "";
		String systemNo = "";
		String subSystemNo = "";
		String compId = "";
		String nodeName = "";
		String pluginName = "";
		String paramStr = request.getParameter("params");
		paramStr = UrlCodeUtil.decode(paramStr);
		// Splits the decoded "name:value#" string into pairs. For "aliases:100#services:svc#" the
		// result is ["aliases:100", "services:svc"], because split drops the trailing empty entry.
		String[] params = paramStr.split("#");
		String[] tmp;	
		
		for (String item : params) {
			// Items without a colon are skipped by the length check. Only the text between the
			// first and second colon becomes the value, since later pieces are ignored.
			tmp = item.split(":");
			if(tmp.length > 1){
				// The column "aliases" fills functionId and "services" fills serviceId; the other
				// columns map to fields with the same name.
				if(StringUtil.equals("aliases", tmp[0])){
					functionId = tmp[1];
				}
				if(StringUtil.equals("services", tmp[0])){
					serviceId = tmp[1];
				}
				if(StringUtil.equals("pluginName", tmp[0])){
					pluginName = tmp[1];
				}
				if(StringUtil.equals("nodeName", tmp[0])){
					nodeName = tmp[1];
				}
				if(StringUtil.equals("compId", tmp[0])){
					compId = tmp[1];
				}	
				if(StringUtil.equals("subSystemNo", tmp[0])){
					subSystemNo = tmp[1];
				}
				if(StringUtil.equals("systemNo", tmp[0])){
					systemNo = tmp[1];
				}			
			}
		}
		
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
        sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>addRoute</title>");
        sb.append("<script language=\"javascript\"> var checkSubmitFlg = false;  function checkSubmit() { var nodeName = document.getElementById(\"nodeName\").value; ");
        sb.append("var pluginName = document.getElementById(\"pluginName\").value;  var functionId = document.getElementById(\"functionId\").value; ");
        sb.append("if(nodeName==\"\"&&pluginName==\"\"){ alert(\"nodeName or pluginId must be filled in one\");return false; } if(functionId==\"\"){ alert(\"functionId is not blank\");return false; }");
        sb.append("if (checkSubmitFlg == true) { return false; }  checkSubmitFlg = true;  return true;  } </script> </head>");                  
        sb.append("<body>");
        sb.append("<form name=\"addrouteForm\" method=\"post\" action=\"route?type=doUpdateRoute\" onSubmit=\"return checkSubmit();\">");
        sb.append("<table width=\"99%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr> "); 
        sb.append("<td width=\"40%\" height=\"30\" align=\"right\">nodeName:</td>");
        // nodeName and pluginId are read-only in the edit form, so an update keeps the values
        // loaded from the row. Every prefilled value is escaped because it came from the request.
        sb.append("<td width=\"60%\" height=\"30\"><input name=\"nodeName\" type=\"text\" id=\"nodeName\" value=\"").append(escapeHtml(nodeName)).append("\" readOnly><span  style=\"color:#FF0000 \">(nodeName or pluginId must be filled in one)</span></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">pluginId:</td><td height=\"30\"><input name=\"pluginName\" type=\"text\" id=\"pluginName\" value=\"").append(escapeHtml(pluginName)).append("\" readOnly></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">functionId:</td><td height=\"30\"><input name=\"functionId\" type=\"text\" id=\"functionId\" value=\"").append(escapeHtml(functionId)).append("\"><span style=\"color:#FF0000 \">(required)</span></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">serviceId:</td><td height=\"30\"><input name=\"serviceId\" type=\"text\" id=\"serviceId\" value=\"").append(escapeHtml(serviceId)).append("\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">systemNo:</td><td height=\"30\"><input name=\"systemNo\" type=\"text\" id=\"systemNo\" value=\"").append(escapeHtml(systemNo)).append("\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">subSystemNo:</td><td height=\"30\"><input name=\"subSystemNo\" type=\"text\" id=\"subSystemNo\" value=\"").append(escapeHtml(subSystemNo)).append("\"></td></tr>");
        sb.append("<tr><td height=\"30\" align=\"right\">compId:</td><td height=\"30\"><input name=\"compId\" type=\"text\" id=\"compId\" value=\"").append(escapeHtml(compId)).append("\"></td></tr>");
        sb.append("<tr align=\"center\"><td height=\"30\" colspan=\"2\"><input type=\"submit\" name=\"updateBtn\" value=\"update\"></td></tr></table>");
        sb.append("</form></body></html>");
        
        return sb.toString();
    }
	
	/**
	 * Reads the seven form fields and sends them as a "routeAdd" event, or as "routeUpdate" when
	 * type is "update". It then redirects to the listing with the result's error text. Parameters
	 * that were not sent go into the map as null.
	 */
	private void doAddOrUpdateRoute(HttpServletRequest request, HttpServletResponse response, String type){
		// Sets GBK on the response that returnIndex writes, which differs from the UTF-8 that
		// service sets.
		response.setCharacterEncoding("GBK");
		String functionId = request.getParameter("functionId");
		String serviceId = request.getParameter("serviceId");
		String systemNo = request.getParameter("systemNo");
		String subSystemNo = request.getParameter("subSystemNo");
		String compId = request.getParameter("compId");
		String nodeName = request.getParameter("nodeName");
		String pluginName = request.getParameter("pluginName");		
		IConfigChangeProcessor  p = ConfigManagerFactory.createConfigChangeProcessor();
		// 事件的参数
		HashMap<String, String> paraMap = setEventParam(functionId, serviceId, systemNo, subSystemNo, 
														compId, nodeName, pluginName);
		String eventName = "";
		if(StringUtil.equals("update", type)){
			eventName = "routeUpdate";
		}else{
			eventName = "routeAdd";
		}
        // The processor's Result is used only for its error text, which becomes the listing's msg.
        Result rs = p.executeChangeEventByReturn(eventName, paraMap, null);      
        this.returnIndex(response, rs.getErrorInfo());
	}
	
	
	/**
	 * Packs the route fields into the event parameter map under the keys that the route events
	 * receive. Null values are stored as given.
	 */
	private HashMap<String, String> setEventParam(String functionId, String serviceId, String systemNo, String subSystemNo, 
			String compId, String nodeName, String pluginName){
		
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("nodeName", nodeName);
		paraMap.put("functionId", functionId);		
		paraMap.put("serviceId", serviceId);
		paraMap.put("systemNo", systemNo);
		paraMap.put("subSystemNo", subSystemNo);
		paraMap.put("compId", compId);
		paraMap.put("pluginName", pluginName);
		return paraMap;
	}
	
	/**
	 * Parses the row's "params" string the same way updateRoute does and sends the fields as a
	 * "routeDel" event, then redirects to the listing with the result's error text.
	 */
	private void doDelRoute(HttpServletRequest request, HttpServletResponse response){
			
		String functionId = "";
		String serviceId = "";
		String systemNo = "";
		String subSystemNo = "";
		String compId = "";
		String nodeName = "";
		String pluginName = "";
		String paramStr = request.getParameter("params");
		paramStr = UrlCodeUtil.decode(paramStr);
		String[] params = paramStr.split("#");
		String[] tmp;	
		
		for (String item : params) {
			tmp = item.split(":");
			if(tmp.length > 1){
				if(StringUtil.equals("aliases", tmp[0])){
					functionId = tmp[1];
				}
				if(StringUtil.equals("services", tmp[0])){
					serviceId = tmp[1];
				}
				if(StringUtil.equals("pluginName", tmp[0])){
					pluginName = tmp[1];
				}
				if(StringUtil.equals("nodeName", tmp[0])){
					nodeName = tmp[1];
				}
				if(StringUtil.equals("compId", tmp[0])){
					compId = tmp[1];
				}	
				if(StringUtil.equals("subSystemNo", tmp[0])){
					subSystemNo = tmp[1];
				}
				if(StringUtil.equals("systemNo", tmp[0])){
					systemNo = tmp[1];
				}			
			}
		}
		
		IConfigChangeProcessor  p = ConfigManagerFactory.createConfigChangeProcessor();
		// 事件的参数
		HashMap<String, String> paraMap = setEventParam(functionId, serviceId, systemNo, subSystemNo, 
				compId, nodeName, pluginName);        
	    // Delete uses the values from the listing row, not a form, so the event receives exactly
	    // what the table showed.
	    Result rs = p.executeChangeEventByReturn("routeDel", paraMap, null);       
	    this.returnIndex(response, rs.getErrorInfo());
	}
	
    /**
     * Writes a page whose script sends the browser to the listing, passing msg URL-encoded in the
     * query. routeTables reads it back from "msg" and shows it in red. Write failures are ignored.
     */
    private void returnIndex(HttpServletResponse response, String msg){
    	StringBuilder sb = new StringBuilder();
    	sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
        sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
        sb.append("<script> window.location.href=\"route?msg=" + UrlCodeUtil.encode(msg) + "\"; </script></head><body></body></html>");
    	try {
			response.getWriter().write(sb.toString());
			response.flushBuffer();
		} catch (IOException e) {			
		} 
    }

    // Escapes request-supplied text before it is written into HTML
    private static String escapeHtml(String text) {
        // Null is returned unchanged; callers append the result directly.
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
   
    /**
     * Only logs startup; the servlet keeps no state to set up.
     */
    public void init() throws ServletException {
        logger.info("{} start successfully !!",ManagerRouteServlet.class.getName());        
    }

   
}
