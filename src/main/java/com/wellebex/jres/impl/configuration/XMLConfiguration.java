/*
 * Holds one XML configuration document after expanding it. buildConfiguration serialises the dom4j
 * document, splices in the root markup of each _CONFIGURATION_INJECTION{...} file, replaces each
 * _ENCRYPT{...} token with its escaped decryption, resolves ${...} placeholders and reparses the
 * text. Every constructor except the element-wrapping one runs that expansion first. It then
 * stores the rebuilt document and an XMLElement wrapper of its root, or of the first namespaced
 * param element. Callers read the result through getRoot and the XML accessors, and saveToFile
 * writes the stored document back out.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.common.encrypt.EncryptFactoryImpl;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.encrypt.Encrypt;
import com.wellebex.jres.interfaces.encrypt.EncryptFactory;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.PropertyResolver;
import org.springframework.core.env.StandardEnvironment;

public class XMLConfiguration implements IConfiguration {

	private static Logger logger = LoggerFactory.getLogger(XMLConfiguration.class);
	/**
	 * Token opener for an included configuration; the text up to the next "}" is the file handed
	 * to DefaultConfigurationHelper.
	 */
	private static final String CONFIGURATION_INJECTION_PREFIX = "_CONFIGURATION_INJECTION{";
	private static final String DEFAULT_ENCRYPT_TYPE = "Des";
	/**
	 * Token opener for an encrypted value; the text up to the next "}" is decrypted with the Des
	 * cipher obtained from encryptFactory.
	 */
	private static final String ENCRYPT_PREFIX = "_ENCRYPT{";
	private URL url;
	private XMLElement root;
	private Document doc;
	private static EncryptFactory encryptFactory = new EncryptFactoryImpl();
	/**
	 * Resolves ${name:default} placeholders; the program's settings once set, system properties
	 * and environment variables before.
	 */
	private static PropertyResolver placeholderResolver = new StandardEnvironment();

	/**
	 * Replaces the shared resolver for every later build in this JVM, so it must be set before the
	 * configurations that need it are constructed; documents already built keep their resolved
	 * text.
	 */
	public static void setPlaceholderResolver(PropertyResolver resolver) {
		placeholderResolver = resolver;
	}

	/**
	 * When expansion fails inside buildConfiguration, the unexpanded input document is stored
	 * instead, so a bad token does not make construction throw.
	 */
	public XMLConfiguration(URL url, Document documnet) {
		documnet = buildConfiguration(documnet, url, null);
		this.url = url;
		root = new XMLElement(documnet.getRootElement(), null);
		doc = documnet;
	}
	
	/**
	 * fileSet carries the URLs already on the include chain, so a nested file can detect a loop
	 * back to one of its ancestors.
	 */
	public XMLConfiguration(URL url, Document documnet, HashSet<String> fileSet) {
		documnet = buildConfiguration(documnet, url, fileSet);
		this.url = url;
		root = new XMLElement(documnet.getRootElement(), null);
		doc = documnet;
	}
	
	/**
	 * The XPath runs on the expanded document, so the root element belongs to the rebuilt one
	 * stored in doc. Throws if no namespaced param element exists.
	 */
	public XMLConfiguration(String namespace, URL url, Document document, HashSet<String> fileSet) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("space", namespace);
		document = buildConfiguration(document, url, fileSet);
		XPath x = document.createXPath("//space:param");
		x.setNamespaceURIs(map);
		List nodelist = x.selectNodes(document);
		this.url = url;
		root = new XMLElement((Element)nodelist.get(0), null);
		doc = document;
	}
	
	/**
	 * Wraps an element that is already built: no expansion runs, and doc is left unassigned by
	 * this constructor.
	 */
	public XMLConfiguration(URL url,XMLElement element){
		this.url=url;
		this.root=element;
	}
	
	/**
	 * 配置文件 注入前缀标记声明
	 */
	class Prefix {
		
		/**
		 * The complete token text, e.g. _ENCRYPT{abc}, which is the exact text replaced in the
		 * document.
		 */
		private String prefix;
		
		/**
		 * The text between the opener and the first closing brace, e.g. abc.
		 */
		private String value;
	
		public String getPrefix() {
			return prefix;
		}

		public String getValue() {
			return value;
		}

		public Prefix(String prefix, String value) {
			this.prefix = prefix;
			this.value = value;
		}
	}
	
	/**
	 * 配置文件 注入前缀
	 * @param doc
	 * @param url
	 * @param fileSet
	 * @return 新的XML文档（防止配置中出现了配置）
	 */
	private Document buildConfiguration(Document doc, URL url, HashSet<String> fileSet) {

		// Any exception while loading, decrypting, resolving or reparsing is logged with code 653,
		// and the input document is returned unchanged.
		try {
			Encrypt enc = encryptFactory.getEncrypt(DEFAULT_ENCRYPT_TYPE);
			DefaultConfigurationHelper configHelp = new DefaultConfigurationHelper();
			// Tokens are replaced in the serialised text, so they are found whether they sit in
			// attributes or in text, and an included root can be inserted as raw markup.
			String documentContent = doc.asXML();
			List<Prefix> configPrefixList = parsePrefixToList(documentContent, CONFIGURATION_INJECTION_PREFIX);
			// Each included file gets its own copy of the set, so only a file reached twice through
			// the same chain is treated as a cycle.
			if(null == fileSet) {
				fileSet = new HashSet<String>();
			}
			
			// A null url is never recorded, so a document without a resource location takes no
			// part in the loop check.
			if(null != url) {
				if(fileSet.contains(url.toString())) {
					logger.error("{} 存在循环依赖,已经有的集合内容为{}", url.toString(), fileSet);
					throw new JRESBaseRuntimeException();
				}
				fileSet.add(url.toString());
			}
			
			for(Prefix configPrefix : configPrefixList) {
				IConfiguration cfg = configHelp.loadFileToConfiguration(configPrefix.getValue(), new HashSet<String>(fileSet));
				// A null result means the file produced no configuration; its token is then left
				// in the text as is.
				if(cfg == null) {
					continue;
				}
				documentContent = StringUtils.replace(documentContent, configPrefix.getPrefix(),
						cfg.getRootElementAsXml());
			}
			
			// Encrypted tokens are scanned only after inclusion, so tokens that arrive with
			// spliced content are found as well.
			List<Prefix> encryptPrefixList = parsePrefixToList(documentContent,ENCRYPT_PREFIX);
			for(Prefix encryptPrefix : encryptPrefixList){
				// The plaintext is escaped so that characters such as < or & in a decrypted value
				// keep the text well formed for the reparse below.
				documentContent = StringUtils.replace(documentContent, encryptPrefix.getPrefix(), escapeXml(enc.getDecryptStr(encryptPrefix.getValue())));
			}
			// ${name:default} placeholders (e.g. ports) take their values from the settings
			documentContent = placeholderResolver.resolvePlaceholders(documentContent);
			
			// Reparsing yields a fresh document; the input doc is not modified.
			return DocumentHelper.parseText(documentContent);

		} catch (Exception e) {
			logger.error(new JRESBaseException("653",e).getMessage(),new JRESBaseException("653",e));
		}

		return doc;
	}

	/**
	 * Escapes the five XML special characters. & is replaced first so the ampersands introduced by
	 * the later entities are not escaped a second time; null passes through.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * 分析配置中的内容
	 * @param content
	 * @param prefix
	 * @return
	 */
	private List parsePrefixToList(String  content,String prefix){
		// Entries come back in order of appearance; e.g. content a_ENCRYPT{x}b_ENCRYPT{y} with
		// prefix _ENCRYPT{ gives (_ENCRYPT{x}, x) then (_ENCRYPT{y}, y).
		List<Prefix> resultList = new ArrayList<Prefix>();
		StringBuffer _content = new StringBuffer(content);
		int prefixLen = prefix.length();
		String tmp = "";

		try {
			while (_content.indexOf(prefix) != -1) {
				// The buffer is cut past each opener, so the search only moves forward and the
				// loop ends once no opener remains.
				_content = new StringBuffer(_content.substring(_content.indexOf(prefix) + prefixLen,_content.length()));
				// An opener with no closing brace after it ends the scan; entries found so far are
				// still returned.
				if (_content.indexOf("}") == -1) {
					logger.error("没有companyId");
					return resultList;
				}
				// The value stops at the first closing brace, so a value cannot itself contain }.
				tmp = _content.substring(0, _content.indexOf("}"));
				try {
					resultList.add(new Prefix(prefix + tmp + "}",tmp));
				} catch (Exception e) {
					logger.error(new JRESBaseException("654",e).getMessage(),new JRESBaseException("654",e));
					return resultList;
				}
				_content = new StringBuffer(_content.substring(_content.indexOf("}") + 1, _content.length()));
			}

		} catch (Exception e1) {
			logger.error(new JRESBaseException("654",e1).getMessage(),new JRESBaseException("654",e1));
		}
		
		return resultList;
	}
	

	@Override
	public String getRootElementAsXml() {
		// Gives only the root element's markup, without the XML declaration, which is the form a
		// parent document splices in for an include token.
		return doc.getRootElement().asXML();
	}

	@Override
	public String getFormatType() {
		return "xml";
	}

	@Override
	public URL getResource() {
		return url;
	}
	
	@Override
	public IElement getRoot(){
		return root;
	}

	public String getDocumentAsXml() {
		return doc.asXML();
	}

	/**
	 * Pretty-prints the stored document in the given encoding. It polls tryLock every 100 ms until
	 * an exclusive lock on the file is obtained, then writes and closes. An interrupt during the
	 * wait is logged and polling continues, and IO errors are logged with code 649 rather than
	 * thrown.
	 */
	public void saveToFile(String path, String encoding) {
		try {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(encoding);
			FileOutputStream fos = new FileOutputStream(path);
			FileChannel fcout = fos.getChannel();
			FileLock flout = null;
			while (true) {
				flout = fcout.tryLock();
				if (flout != null) {
					XMLWriter writer = new XMLWriter(fos, format);
					writer.write(doc);
					writer.close();
					fos.close();
					fcout.close();
					break;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					logger.error(new JRESBaseException("646", e).getMessage(),new JRESBaseException("646", e));
				}
			} 
		} catch (IOException e) {
			logger.error(new JRESBaseException("649", e, path).getMessage(), new JRESBaseException("649", e, path));
		}
	}
}
