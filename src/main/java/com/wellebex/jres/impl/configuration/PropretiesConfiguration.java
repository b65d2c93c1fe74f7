/*
 * Wraps a loaded Properties object as an IConfiguration. Its root is a PropertiesElement over the
 * same Properties instance, so edits made through the root are what saveToFile writes. url only
 * records where the data came from, and XML export throws.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

import org.dom4j.io.OutputFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropretiesConfiguration implements IConfiguration {
	
    private static Logger logger = LoggerFactory.getLogger(PropretiesConfiguration.class);
	
	private URL url;
	
	private PropertiesElement root;
	
	private Properties properties;
	
	public PropretiesConfiguration(URL url,Properties properties){
		this.url = url;
		this.properties = properties;
		// Builds the root over the same Properties stored in the field, so both share one
		// instance.
		this.init(properties);
	}
	private void init(Properties properties){
		this.root = new PropertiesElement(properties);
	}

	public String getFormatType() {
		return "properties";
	}

	public URL getResource() {
		return url;
	}

	public IElement getRoot() {
		return root;
	}
	/**
	 * 将更改内容覆盖保存至配置文件。调用此方法要保证IConfiguration所对应的资源是可写的

	 */
	public void saveToFile(String path,String encoding){
		
		
        try {

            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding(encoding);

            // FileOutputStream creates or truncates the file at path before the lock is taken.
            FileOutputStream fos = new FileOutputStream(path);
            FileChannel fcout = fos.getChannel();
            FileLock flout = null;

            // 等待获取文件锁
            while (true) {
                // tryLock returns null while another process holds an overlapping lock, so the
                // loop polls every 100 ms until it gets one. An interrupt is logged and polling
                // continues.
                flout = fcout.tryLock();
                if (flout != null) {
                    break;
                }
            
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                    	logger.error(new JRESBaseException("646", e1).getMessage(),
        						new JRESBaseException("646", e1));
                    }
               
            }

            // Properties.store writes ISO-8859-1 with escapes. With a null comment it writes only
            // the date comment line before the entries.
            this.properties.store(fos, null);
            // Closing the stream also closes its channel, which releases the file lock.
            fos.close();
            fcout.close();
        } catch (IOException e) {
        	// I/O failures are logged with code 647 and the path, and are not rethrown.
        	logger.error(new JRESBaseException("647", e, path).getMessage(),
					new JRESBaseException("647",e, path));
        } 
		
	}

	public String getRootElementAsXml() {
		throw new JRESBaseRuntimeException("334", new RuntimeException(), "getRootElementAsXml()");
	}
}
