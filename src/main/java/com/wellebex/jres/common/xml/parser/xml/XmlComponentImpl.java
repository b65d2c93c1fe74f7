/*
 * Wraps a parsed XML document, held as a root XmlTag, and reads and edits its nodes by
 * slash-separated path. Path methods start from the root, and most of them wrap failures in a
 * JRESBaseException carrying a per-method code and the path. A second group of methods works on a
 * current node that locate must set first: getNodeName(), getProperty, setProperty,
 * setContent(String) and getContent(). As a plugin service it returns a lazily created Manager,
 * but only when asked for IManageable by class name.
 */
package com.wellebex.jres.common.xml.parser.xml;

import com.wellebex.jres.common.xml.parser.Tag;
import com.wellebex.jres.impl.sysLogging.LogUtil;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.sysLogging.SysLog;
import com.wellebex.jres.interfaces.xml.IXmlComponent;

import java.util.ArrayList;

public class XmlComponentImpl implements IXmlComponent, IPluginService {

    /**
     * Shared by every instance and also used by DDLHelper for error logging; created on the first
     * getLog call under the name XMLLog.
     */
    private static SysLog log;

    public static SysLog getLog() {
        if (log == null) {
            log = LogUtil.getLogFactory().getSysLog("XMLLog");
        }
        return log;
    }

    /**
     * Current node set by locate; the no-path accessors read and write it, so locate must be
     * called before them.
     */
    private XmlTag tag;

    /**
     * Root of the document, where all path lookups begin; it stays null after the no-argument
     * constructor until parseString is called.
     */
    private XmlTag rootTag;

    /**
	 * <p>方法名称: (构造函数)XmlComponentImpl|描述: </p>
	 * @param rootTag
	 */
    public XmlComponentImpl(XmlTag rootTag) {
        this.rootTag = rootTag;
    }

    public XmlComponentImpl() {
    }

    /**
	 * <p>方法名称: (构造函数)XmlComponentImpl|描述: </p>
	 * @param xmlString
	 */
    public XmlComponentImpl(String xmlString) {
        // Parse errors are logged with code 518 rather than thrown, leaving rootTag unset; call
        // parseString directly to receive the exception.
        try {
            this.parseString(xmlString);
        } catch (Exception e) {
            getLog().error(new JRESBaseException("518", e, new Object[] {}).getMessage(), new JRESBaseException("518", e, new Object[] {}));
        }
    }

    /**
	 * <p>方法名称: (构造函数)XmlComponentImpl|描述: </p>
	 * @param filename
	 * @param codename
	 */
    public XmlComponentImpl(String filename, String codename) {
        try {
            XmlParser parser = new XmlParser();
            // Failures are logged with code 518 and not thrown, as in the string constructor.
            this.rootTag = parser.parseFile(filename, codename);
        } catch (Exception e) {
            getLog().error(new JRESBaseException("518", e, new Object[] {}).getMessage(), new JRESBaseException("518", e, new Object[] {}));
        }
    }

    /**
	 * 方法描述(解析xmlString形成一个文档对象)
	 * * *
	 * @param xmlString
	 * @throws JRESBaseException
	 */
    public void parseString(String xmlString) throws JRESBaseException {
        try {
            XmlParser parser = new XmlParser();
            // Replaces the whole document; the current node from locate still refers to the old
            // tree.
            this.rootTag = parser.parseString(xmlString);
        } catch (Exception e) {
            throw new JRESBaseException(e.getMessage(), e, new Object[] {});
        }
    }

    /**
	 * 方法描述：返回xml的字符串形式
	 */
    public String format() {
        return rootTag.format();
    }

    public String toString() {
        return rootTag.toString();
    }

    /**
	 * 方法描述：定位到指定路径的节点
	 * @param path 指定路径
	 */
    public void locate(String path) {
        // Sets the cursor for the no-path methods; it keeps that value until the next locate.
        tag = (XmlTag) rootTag.getTagByPath(path);
    }

    /**
       * 方法说明：在指定的path下，建立节点。如果path为""或"/",则在root下添加节点
       * 
       * @param path
       *            指定路径
       * @param nodeName
       *            指定的节点
       */
    public void addNode(String path, String nodeName) throws JRESBaseException {
        try {
            XmlParser parser = new XmlParser();
            // The new element is made by parsing an empty open/close pair, so nodeName must be a
            // valid tag name; for "item" the parsed text is "<item></item>".
            Tag _tag = parser.parseString("<" + nodeName + "></" + nodeName + ">");
            // Both "" and "/" mean the root; any other path must resolve to an existing node,
            // otherwise the failure is wrapped with code 519.
            if (path.equals("") || path.equals("/")) {
                rootTag.addTag(_tag);
            } else {
                rootTag.getTagByPath(path).addTag(_tag);
            }
        } catch (Exception e) {
            throw new JRESBaseException("519", e, new Object[] { path, nodeName });
        }
    }

    /**
       * 方法说明：删除指定的节点
       * 
       * @param path
       *            指定路径
       * @exception JRESBaseException
       */
    public void remove(String path) throws JRESBaseException {
        try {
            // 通过路径去掉最后的结尾一个节点
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.indexOf("/") != -1) {
                rootTag.getTagByPath(path.substring(0, path.lastIndexOf("/"))).removeTagByName(path.substring(path.lastIndexOf("/") + 1));
            } else {
                rootTag.removeTagByName(path);
            }
        } catch (Exception e) {
            throw new JRESBaseException("520", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述：返回当前节点名字
	 * * *
	 * @return String
	 */
    public String getNodeName() {
        return tag.getTagName();
    }

    public String getProperty(String name) {
        return tag.getProperty(name);
    }

    public void setProperty(String name, String value) {
        tag.setProperty(name, value);
    }

    public void setContent(String content) throws JRESBaseException {
        tag.setContent(content);
    }

    /**
	 * 方法描述(返回指定路径的节点个数)
	 * * *
	 * @param path
	 *            指定路径
	 * @return int
	 */
    public int getNodeSize(String path) throws JRESBaseException {
        try {
            ArrayList<Tag> xmlList = new ArrayList();
            // Returns the size of the list the path resolves to; errors are wrapped with code 521.
            xmlList = this.rootTag.getTagListByPath(path);
            return xmlList.size();
        } catch (Exception e) {
            throw new JRESBaseException("521", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述(设置指定节点的内容)
	 * * *
	 * @param path
	 *            指定路径
	 * @param content
	 *            设定的内容
	 * @param content_mode
	 *            内容的表现形式
	 */
    public void setContent(String path, String content, int content_mode) throws JRESBaseException {
        try {
            // Only unchecked exceptions are caught and wrapped here, with code 522.
            this.rootTag.getTagByPath(path).setContent(content);
        } catch (RuntimeException e) {
            throw new JRESBaseException("522", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述(返回指定节点的内容)
	 * * *
	 * @param path
	 *            指定路径
	 * @param content_mode
	 *            内容的表现形式
	 * @return
	 */
    public String getContent(String path, int content_mode) throws JRESBaseException {
        try {
            return this.rootTag.getTagByPath(path).getContent();
        } catch (Exception e) {
            throw new JRESBaseException("523", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述(返回当前节点的内容)
	 * * *
	 * @return String
	 */
    public String getContent() throws JRESBaseException {
        try {
            return this.tag.getContent();
        } catch (Exception e) {
            throw new JRESBaseException("524", e, new Object[] {});
        }
    }

    /**
	 * 方法描述(返回指定节点的内容)
	 * * *
	 * @param path
	 *            指定路径
	 * @return String
	 */
    public String getContent(String path) throws JRESBaseException {
        try {
            return this.rootTag.getTagByPath(path).getContent();
        } catch (Exception e) {
            throw new JRESBaseException("525", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述(设置指定节点的内容)
	 * * *
	 * @param path
	 * @param content
	 */
    public void setContent(String path, String content) throws JRESBaseException {
        try {
            this.rootTag.getTagByPath(path).setContent(content);
        } catch (Exception e) {
            throw new JRESBaseException("526", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述(设置指定节点的名字)
	 * * *
	 * @param path
	 *            指定路径
	 * @param name
	 *            设定节点名字
	 */
    public void setNodeName(String path, String name) throws JRESBaseException {
        try {
            // Renames the node in place, so later lookups must use the new name in the path.
            this.rootTag.getTagByPath(path).setTagName(name);
        } catch (Exception e) {
            throw new JRESBaseException("527", e, new Object[] { path });
        }
    }

    /**
	 * 方法描述(返回指定节点的名字)
	 * * *
	 * @param path
	 *            指定路径
	 * @return String
	 */
    public String getNodeName(String path) throws JRESBaseException {
        try {
            return this.rootTag.getTagByPath(path).getTagName();
        } catch (Exception e) {
            throw new JRESBaseException("528", e, new Object[] { path });
        }
    }

    /**
     * Created on the first IManageable query and reused by this instance after that.
     */
    private Manager manager;

    /**
     * Lifecycle handler returned by queryService; init, start, stop and destory only log at debug
     * level, and the command, event and query methods return null.
     */
    static class Manager implements IManageable {

        /**
		 * <p>方法名称: destory|描述: 服务停止时的回收操作</p>
		 */
        public void destory() {
            getLog().debug("jres.xmlComponent has destory");
        }

        /**
		 * <p>方法名称: init|描述: 插件初始化操作</p>
		 * * @param context 插件上下文
		 */
        public void init(IPluginContext context) {
            getLog().debug("jres.xmlComponent has init!");
        }

        /**
		 * <p>方法名称: processManageCommand|描述: 处理管理命令</p>
		 * * @param command 控制命令
		 * * @return 返回命令执行完毕后的结果
		 */
        public IDatasets processManageCommand(ICommand command) {
            return null;
        }

        /**
		 * <p>方法名称: processSysEvent|描述: 处理事件</p>
		 * * @param event 系统事件
		 * * @param timeout 处理时间
		 * * @return 返回事件处理结果
		 */
        public String processSysEvent(ISysEvent event, long timeout) {
            return null;
        }

        /**
		 * <p>方法名称: start|描述: 服务启动时的操作</p>
		 */
        public void start() {
            getLog().debug("jres.xmlComponent has start!");
        }

        /**
		 * <p>方法名称: stop|描述: 服务停止时的操作</p>
		 */
        public void stop() {
            getLog().debug("jres.xmlComponent has stop");
        }

        /**
		 * <p>方法名称: queryService|描述: </p>
		 * * @param serviceId
		 * * @return
		 */
        public IPluginService queryService(String serviceId) {
            return null;
        }
    }

    public IPluginService queryService(String serviceId) {
        IPluginService result = null;
        // Compares against the fully qualified IManageable interface name; any other service id
        // returns null.
        if (IManageable.class.getName().equals(serviceId)) {
            if (manager == null) {
                manager = new Manager();
            }
            result = manager;
        }
        return result;
    }
}
