/*
 * Serves an HTTP page that either shows an input form or, when eventParas is given, parses it into
 * key-value pairs, reads a named configuration file from the folder holding the framework
 * configuration, and passes the event name, the pairs and the file text to a configuration change
 * processor. GET and POST both go through service. The processor is built once in init, so init
 * must run before any request is handled.
 */
package com.wellebex.jres.impl.cep.servlet;

import com.wellebex.jres.common.cep.cfgmng.ConfigManagerFactory;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.plugin.framework.RunPluginFrameworkListener;
import com.wellebex.jres.interfaces.cep.cfgmng.IConfigChangeProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class ConfigCEPServlet extends HttpServlet {

	private static Logger logger = LoggerFactory.getLogger(ConfigCEPServlet.class);
	private static final String tabLocal = "&nbsp&nbsp&nbsp&nbsp";
	private static final long serialVersionUID = 1L;

	public ConfigCEPServlet() {
		super();
	}

	/**
	 * Set by init and shared by all requests; it stays null until init runs.
	 */
	private IConfigChangeProcessor configChangeProcessor;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		service(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		service(req, resp);
	}

	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final StringBuilder sb = new StringBuilder();
		sb.append("<!doctype html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"></head>");
		sb.append("<body>");
		String eventParas = request.getParameter("eventParas");
		String file = request.getParameter("file");
		// A missing or empty eventParas shows the form instead of running an event.
		if (!StringUtils.isEmpty(eventParas)) {
			// The raw text is escaped before it is echoed, so markup in the parameter shows as
			// text, e.g. <b> becomes &lt;b&gt;.
			sb.append("eventParas:" + escapeHtml(eventParas));
			Map<String, String> paraMap = paresEventParas(eventParas);
			try {
                // the configuration files live in the folder of the framework configuration (jres.framework-config)
                Path folder = ResourceUtils.getFile(getServletContext().getInitParameter(RunPluginFrameworkListener.INIT_PARAMETER_NAME))
                        .getCanonicalFile().getParentFile().toPath();
                // Resolving and then canonicalizing collapses ../ segments and links, so the
                // startsWith check below compares real paths; e.g. ../x.xml lands outside the
                // folder and is refused.
                File cfg = folder.resolve(file).toFile().getCanonicalFile();
                // Path.startsWith compares whole name elements, so a sibling folder whose name
                // merely begins with the same text does not match.
                if (!cfg.toPath().startsWith(folder)) {
                    throw new FileNotFoundException(file + " is not in " + folder);
                }
                BufferedReader cfgFile = new BufferedReader(new FileReader(cfg));
                StringBuffer cfgsb = new StringBuffer();
                String tempString = null;
                // readLine drops line terminators and lines are appended with no separator, so the
                // processor receives the whole file as one joined line.
                while((tempString = cfgFile.readLine()) != null){
                	cfgsb.append(tempString);
                }
                cfgFile.close();

                // The event name is the value of the event key in the parsed pairs; if that key is
                // absent, the map returns null.
                configChangeProcessor.executeChangeEvent(paraMap.get("event"), paraMap
						, cfgsb.toString());
            } catch (FileNotFoundException e) {
				// On a read error the trace goes to standard error and the page is still sent,
				// holding only the echoed parameters.
				e.printStackTrace();
            }catch (IOException e) {
				e.printStackTrace();
            }
		}else {
			// Here eventParas is null or empty; null is shown as empty text.
			sb.append("parameter no avail, '"+(eventParas == null ? "" : eventParas)+"'<br/>");
			sb.append("<FORM METHOD='POST' ACTION='cep'><br/>");
			sb.append("事件参数："  + "<INPUT TYPE='text' NAME='eventParas' size=100> <br/>");
			// The file field defaults to ares-app-config.xml, which is resolved against the same
			// folder as above.
			sb.append("配置文件："  + "<INPUT TYPE='text' NAME='file' value='ares-app-config.xml' size=100> <br/>");
			sb.append("<INPUT TYPE='submit' value='提交'>");
			sb.append("</FORM>");
		}

		sb.append("</body></html>");
		// The encoding is set before getWriter so the writer emits UTF-8, matching the meta tag.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(sb.toString());
		response.flushBuffer();
	}

	/**
	 * Escapes HTML special characters so request text can be echoed safely.
	 */
	private static String escapeHtml(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(ch);
			}
		}
		return out.toString();
	}

	/**
	 * Splits on & and then on =, mapping each first part to its second; e.g. event=reload&x=1
	 * gives {event=reload, x=1}. A repeated key keeps its last value, and empty input yields an
	 * empty map.
	 */
	private Map<String, String> paresEventParas(String eventParas) {
		if (!StringUtils.isEmpty(eventParas)) {
			Map<String, String> paraMap = new HashMap<String, String>(5);
			String[] paraStrs= StringUtils.split(eventParas, '&');
			for (String paraStr : paraStrs) {
				String[] para = StringUtils.split(paraStr, '=');
				paraMap.put(para[0], para[1]);
			}
			return paraMap;
		}
		return new HashMap<String, String>(0);
	}

	@Override
	public void init() throws ServletException {
		// Builds the processor once at servlet start; every request then uses this same instance.
		configChangeProcessor = ConfigManagerFactory.createConfigChangeProcessor();
		logger.info("{} start successfully !!", ConfigCEPServlet.class.getName());
	}

}
