/*
 * Symmetric DES encryption helper whose key is read once from a classpath resource, deserialized
 * as a SecretKey and held in a static field shared by every instance. Strings are encrypted to
 * Base64 text and decrypted back, and createKey can generate a fresh key and serialize it to a
 * file. getDecodeFile reads a text file, decrypts each span enclosed by a chosen begin and end
 * character, and appends the result to another file. Key and file failures are wrapped in
 * JRESBaseException with a numeric code and only printed, while encrypt and decrypt failures are
 * rethrown as IllegalStateException.
 */
package com.wellebex.jres.common.encrypt;

import com.wellebex.jres.interfaces.encrypt.Encrypt;
import com.wellebex.jres.interfaces.exception.JRESBaseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;

public class DesEncrypt implements Encrypt {
 
	private final static String ALGORITHM = "DES";
	
	private static final String DES_KEY_PATH = "deskey";
	     
    private static final String ENCRYPT_SYMBOL_BEGIN = "{"; 
    
    private static final String ENCRYPT_SYMBOL_END = "}";
      
    /**
     * Static, so the first successful readKey serves every instance, and later readKey calls skip
     * loading once it is set.
     */
    private static SecretKey deskey = null;
     
    public DesEncrypt(){
    	readKey(DES_KEY_PATH);
    }
    
    /**
     * Writes the new key to a file path, but the constructor reads only the classpath resource
     * named by DES_KEY_PATH.
     */
    public void createKey(String path){
    	try {
    		KeyGenerator keygen = KeyGenerator.getInstance(ALGORITHM);
			SecretKey newKey = keygen.generateKey();
			this.saveKey(newKey, path);
        }catch (Exception e) {
        	new JRESBaseException("620", e ).printStackTrace();
        }
    }
    
    public String getEncryptStr(String strMing){
    	String strMi = "";
        try{ 
        	Cipher cipher=Cipher.getInstance(ALGORITHM);  
            cipher.init(Cipher.ENCRYPT_MODE, deskey); 
            // getBytes uses the platform default charset, and getDecryptStr decodes with the same
            // default, so both ends need matching charsets for text to survive the round trip.
            byte[] cipherByte = cipher.doFinal(strMing.getBytes());  
            strMi =  Base64.encodeBase64String(cipherByte);
        }catch (Exception e) {
        	throw new IllegalStateException(new JRESBaseException("621", e ));
        }
        return strMi;
    }
    
    public String getDecryptStr(String strMi) {
    	String strMing = "";
    	byte[] byteMi = null;
        try { 
        	byteMi = Base64.decodeBase64(strMi);
            Cipher cipher=Cipher.getInstance(ALGORITHM);  
            cipher.init(Cipher.DECRYPT_MODE, deskey); 
            byte[] clearByte = cipher.doFinal(byteMi);  
            strMing = new String(clearByte);
        } catch (Exception e) {
        	throw new IllegalStateException(new JRESBaseException("622", e ));
        } finally {
        	byteMi = null; 
        }return strMing;
    }
    
    /**
     * Formats bytes as upper-case two-digit hex pairs joined by colons; {0x0A, 0xFF} becomes
     * "0A:FF" and an empty array gives "".
     */
    public static String byte2hex(byte[] b){
        String hs="";
        String stmp="";
        for (int n=0;n<b.length;n++){
            stmp=(java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length()==1){
            	hs=hs+"0"+stmp;
            } else {
            	hs=hs+stmp;
            }
            if (n<b.length-1) {
            	hs=hs+":";
            }
        } return hs.toUpperCase();
    }
    
    private void saveKey(SecretKey newKey,String keyPath) {
    	if(newKey!=null){
    		try{
    			FileOutputStream fos = new FileOutputStream(keyPath);
    			ObjectOutputStream oos = new ObjectOutputStream(fos); 
    			oos.writeObject(newKey);
    			oos.close();
            }catch(IOException e){
            	new JRESBaseException("623", e ).printStackTrace();
            }
    	}else{
    		new JRESBaseException("624", new Exception() ).printStackTrace();
    	}
    }
    
    public void readKey(String filePath){
    	if(deskey == null){
    		try{
    				// When the resource is absent, getResource returns null, and the resulting
    				// exception is caught by the last, general handler.
    				URL url =  DesEncrypt.class.getClassLoader().getResource(filePath);    
	            	URLConnection uc = url.openConnection();     
	            	InputStream is = uc.getInputStream();  
	            	ObjectInputStream ois = new ObjectInputStream(is);  
	    			deskey = (SecretKey)ois.readObject();
	    			ois.close();
	    			is.close();
            }catch(FileNotFoundException e){
            	new JRESBaseException("625", e ).printStackTrace();
            }catch(IOException e){
            	new JRESBaseException("626", e ).printStackTrace();
            }catch(Exception e){
            	new JRESBaseException("627", e ).printStackTrace();
            }
    	}        
    }
    
    public void getDecodeFile(String encodeFileName,String decodeFileName,char beginChacter,char endChacter){
    	StringBuffer enCode = new StringBuffer("");
    	enCode = getFileContent(encodeFileName);
    	String deCode = getDeCode(enCode,beginChacter,endChacter);
    	setFileContent(deCode,decodeFileName);
    }
    
    private StringBuffer getFileContent(String fileName){
    	StringBuffer _str = new StringBuffer("");
    	 try {  
             FileReader fr = new FileReader(fileName);  
             BufferedReader br = new BufferedReader(fr);  
             String str;  
             while ((str  = br.readLine()) != null) {  
                 _str.append(str);
                 // readLine strips line terminators, so each line is re-ended with a carriage
                 // return only.
                 _str.append('\r');
             } fr.close();  
             br.close(); 
         } catch (IOException e) {  
         	new JRESBaseException("623", e ).printStackTrace();
         } return _str;
    }
    
    private void setFileContent(String fileContent,String fileName){
    	try {
	    	File file = new File(fileName);
			// The second argument opens the file in append mode, so existing content is kept and
			// the decoded text is added after it.
			FileWriter filewriter = new FileWriter(file,true);
			filewriter.write(fileContent);
			filewriter.close();
    	}catch (IOException e) {
    		new JRESBaseException("628", e ).printStackTrace();
    	}
    }
    
    /**
     * Copies characters outside the markers and replaces each marked span with its decryption,
     * dropping the markers themselves. With '{' and '}', "a{XYZ}b" gives "a" +
     * getDecryptStr("XYZ") + "b".
     */
    private String getDeCode(StringBuffer encode,char beginChacter,char endChacter){
    	char[] str = encode.toString().toCharArray();
    	StringBuffer temp = new StringBuffer("");
    	StringBuffer _temp = new StringBuffer("");
    	int isbeginOrend = 0;
    	for(int i=0;i<str.length;i++){         		
    		// The end check runs before the append, so the closing character is not added to the
    		// span being collected.
    		if(str[i]==endChacter){
    			isbeginOrend = 0;
    			temp.append(getDecryptStr(_temp.toString()));
    			_temp = new StringBuffer("");
    		}
    		if(isbeginOrend==1){
    			_temp.append(str[i]);			    				
    		} else if(!(str[i] == beginChacter || str[i] == endChacter)){
    			temp.append(str[i]);
    		}    			    			
    		// The begin check runs after the append, so the opening character itself stays out of
    		// the span.
    		if(str[i]==beginChacter){
    			isbeginOrend = 1;
    		}   		
    	}
    	return temp.toString();
    }
   
}
