/*
 * Queries an Active Directory style LDAP server for user accounts. getRemoteDomainUser binds as
 * the admin and asks getRemoteDomainGroup for the organizational units under the domain root. It
 * then searches each unit for User objects and, for each hit, builds a SID string with
 * getObjectSid and takes the account id attribute and the CN from the entry name. getFormatDoamin
 * supplies the DC=... base that both searches need. Results go into a map of SID to account id
 * and, when a list is passed in, into TSysLdapUser records.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.domain.TSysLdapUser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;

public class LDAPUtils {

	/**
	 * Splits a dotted domain into DC components, skipping blank parts: corp.example gives
	 * DC=corp,DC=example once the trailing comma is cut off.
	 */
	private String getFormatDoamin(String domainName) {
		/*DC=org = domain name*/
		String[] splt = domainName.split("\\.");
		 
		StringBuffer realFormat = new StringBuffer();
		String tmprealFormat = "";
		if(splt != null && splt.length>0) {
			for(String item:splt) {
				if(StringUtils.isNotBlank(item)) {
					realFormat.append("DC=").append(item).append(",");
				}
			}
			tmprealFormat = realFormat.substring(0, realFormat.length()-1);
		}
		return tmprealFormat;
	}

	//domainName 域名
	public Map<String,String> getRemoteDomainUser(String ip,String port,String domainName,String adminName,String adminPassword,
			String objectSid,String sAMAccountName ,String groupName,List<TSysLdapUser> ldapUserList) {
		// Failures are caught, not thrown: binding and lookup errors are logged, and an empty map
		// comes back when binding fails. The objectSid and sAMAccountName arguments name the
		// attributes to read, and groupName names the OU attribute whose value forms each OU=
		// part.
		Map<String,String> userMap = new HashMap<String,String>();
		Hashtable<String,String> HashEnv = new Hashtable<String,String>();
		String rport = port;
		if(port == null || "".equals(port)) {
			rport = "389";
		}
		String LDAP_URL = "ldap://"+ip+":"+rport;
		adminName = adminName+"@"+domainName;
		LdapContext ctx = null;
		try{
			HashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
			HashEnv.put(Context.SECURITY_PRINCIPAL, adminName);
			HashEnv.put(Context.SECURITY_CREDENTIALS, adminPassword);
			HashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"); 
			HashEnv.put(Context.PROVIDER_URL, LDAP_URL);
			// Declaring the SID attribute binary makes its value arrive as byte[], which is the
			// type getObjectSid casts to.
			HashEnv.put("java.naming.ldap.attributes.binary", objectSid);
        
         ctx = new InitialLdapContext(HashEnv, null);

        // 创建搜索控制器  
         SearchControls searchCtls = new SearchControls();  
         //设置搜索范围  
         searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);  
         
         String searchFilter = "objectClass=User"; 
         
         List<String> groupList = this.getRemoteDomainGroup(ctx, domainName, groupName);
         //获取所有组
         if(groupList != null && groupList.size()>0) {
	         //采用域名与所有组一个个循环查询
	         for(String ou:groupList){
		         // Errors inside one OU are swallowed so the remaining OUs are still searched, and
		         // users found there before the error stay in the results.
		         try {
		        	 
			         //指定要搜索的域节点
		        	 String searchBase = ou + "," + this.getFormatDoamin(domainName);
			          //定制返回属性  
			         String[] returnedAtts ={objectSid,sAMAccountName,"name", "displayName"};
			         searchCtls.setReturningAttributes(returnedAtts);
			         
			        NamingEnumeration answer = ctx.search(searchBase, searchFilter, searchCtls);  
			        while (answer.hasMoreElements()) {  
			             
			             SearchResult sr = (SearchResult) answer.next();  
			             Attributes attrs = sr.getAttributes();
			             //objectSid 取出sid值
			             String sid = getObjectSid(attrs,objectSid);
			             String userId = ""; 
			             String name = sr.getName();
			             String userName = "";
			             // The CN is taken from the relative entry name: for CN=Test User,OU=Dev,
			             // the first comma part containing cn gives test user, lowercased.
			             String[] tmp = StringUtils.isNotBlank(name)?name.split("\\,"):null;
			             if(tmp != null && tmp.length>0){
			            	 for(String obj:tmp) {
			            		 String val = obj.toLowerCase();
			            		 if(val.contains("cn")) {
			            			 String[] tmpVal = StringUtils.isNotBlank(val)?val.split("\\="):null;
			            			 if(tmpVal != null && tmpVal.length>1){
			            				 userName = tmpVal[1];
			            				 break;
			            			 }
			            		 }
			            	 }
			             }
			             try{
				             NamingEnumeration ne = attrs.getAll();
				             while (ne.hasMore()) {  
				                 Attribute Attr = (Attribute) ne.next();  
				                 // If the account attribute has several values, the last one wins.
				                 if(sAMAccountName.equals(Attr.getID())) {
				                	 Enumeration values = Attr.getAll();
							            if (values != null) {
							              while (values.hasMoreElements()) {
							                userId = values.nextElement() + "";
							              }
							            }
				                 }
				             }
			             }catch(NamingException e){
			             }
			             
			             if(ldapUserList != null) {
			            	 TSysLdapUser tSysLdapUser = new TSysLdapUser();
			            	 tSysLdapUser.setSid(sid);
			            	 tSysLdapUser.setLdapUserId(userId);
			            	 tSysLdapUser.setLdapUserName(userName);
			            	 ldapUserList.add(tSysLdapUser);
			             }
			             // Entries with the same SID overwrite each other, and an entry without
			             // the SID attribute is stored under a null key.
			             userMap.put(sid, userId);
			         }  
		         }catch (Exception e){
		        	 
		         }
	         }
         }
        /*认证异常 */
      }catch (AuthenticationException e) {
      	LoggerUtils.info(this.getClass(), "域认证失败"+e);
	  }catch (CommunicationException e) {         
		  LoggerUtils.info(this.getClass(), "域认证异常"+e);
      }catch (Exception e) {
    	  LoggerUtils.info(this.getClass(), "域认证异常"+e);
      }finally{
       // The context is closed whether or not the searches succeeded.
       if(null != ctx){
         try {
           ctx.close();
           ctx = null;
          }catch(Exception eclose){
        	  
          }
      }
     }
		return userMap;
	}

	/**
	 * 取objectSid 字段值
	 * @param attrs
	 * @return
	 * @throws NamingException
	 */
	 private String getObjectSid(Attributes attrs,String objectSid) throws NamingException {
		 // Converts the binary SID to S-revision-authority-subauthorities text and returns null
		 // when the attribute is absent.
		 if(attrs.get(objectSid)!=null){
		     Object object =  attrs.get(objectSid).get();
		     
		     byte[] SID = (byte[])object;
		     StringBuilder strSID = new StringBuilder("S-");
		  // add revision
		     strSID.append(SID[0]).append('-');
		  // bytes 2-7 are the identifier authority
		     StringBuilder tmpBuff = new StringBuilder();
		     for(int t = 2; t <= 7; t++) {
		       // Each authority byte is written as unpadded hex before parsing: bytes 0,0,0,0,0,5
		       // give 000005, which is authority 5.
		       String hexString = Integer.toHexString(SID[t] & 255);
		       tmpBuff.append(hexString);
		     }
		     strSID.append(Long.parseLong(tmpBuff.toString(), 16));
		     // byte 1 is the count of sub-authorities; iterate all of them
		     int count = SID[1];
		     for(int i = 0; i < count; i++) {
		       int currSubAuthOffset = i * 4;
		       tmpBuff.setLength(0);
		       // Sub-authorities are stored as 4-byte little-endian values, so the bytes are read
		       // from offset 11 down to 8. For example, 15 00 00 00 at bytes 8 to 11 gives
		       // 00000015, which is 21. Revision 1, authority 5 and sub-authorities 21 and 1000
		       // make S-1-5-21-1000.
		       tmpBuff.append(String.format("%02X%02X%02X%02X", new Object[] { Integer.valueOf(SID[(11 + currSubAuthOffset)] & 255), Integer.valueOf(SID[(10 + currSubAuthOffset)] & 255), Integer.valueOf(SID[(9 + currSubAuthOffset)] & 255), Integer.valueOf(SID[(8 + currSubAuthOffset)] & 255) }));
		       strSID.append('-').append(Long.parseLong(tmpBuff.toString(), 16));
		     }
		     return strSID.toString();
		 }
	     return null;
	 }

	/**
	 * Lists every organizational unit below the domain root as OU= plus the value of the named
	 * attribute. A naming error ends the scan and returns the units gathered so far.
	 */
	private List<String> getRemoteDomainGroup(LdapContext ctx,String domainName,String name) {
		 List<String> list = new ArrayList<String>();
        // 创建搜索控制器  
        SearchControls searchCtls = new SearchControls();  
        //设置搜索范围  
        searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);  
        //判断组织类型  
        String searchFilter = "objectClass=organizationalUnit";   
        //指定要搜索的域节点
        String searchBase = this.getFormatDoamin(domainName);
        
        String[] returnedAtts ={name};
        searchCtls.setReturningAttributes(returnedAtts);
        NamingEnumeration answer; 
		try {
			answer = ctx.search(searchBase, searchFilter, searchCtls);
			while (answer.hasMoreElements()) {  
			     SearchResult sr = (SearchResult) answer.next(); 
			     Attributes attrs = sr.getAttributes(); 
			     if(attrs != null && attrs.get(name)!=null) {
			    	Object obj =  attrs.get(name).get();
			    	if(obj != null) {
			    		list.add("OU=" + obj.toString());
			    	}
			     }
			     
			
			}
		} catch (NamingException e) {

		}  
		return list;
	}
	
	/**
	 * Sample run with no user list, so only the returned map is filled, and that map is discarded.
	 */
	public static void main(String[] args) {
		LDAPUtils ad = new LDAPUtils();
		ad.getRemoteDomainUser("192.168.60.11","389","corp.example","ldapadmin","<password>","objectSid","sAMAccountName","name",null);
	}
}
