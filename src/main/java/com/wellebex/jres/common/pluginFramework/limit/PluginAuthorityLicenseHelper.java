/*
 * Reads and writes a license file that loads a PluginAuthService. The file is two version bytes
 * followed by pairs of zero-terminated plugin name and authority text; parse rebuilds the service
 * from it and save writes the service's current contents.
 */
package com.wellebex.jres.common.pluginFramework.limit;

import com.wellebex.jres.common.util.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;

public class PluginAuthorityLicenseHelper {

	private PluginAuthService pluginAuthService;

	public PluginAuthorityLicenseHelper(PluginAuthService pluginAuthService) {
		this.pluginAuthService = pluginAuthService;
	}

	public void parse(String licenseFile) throws Exception {
		// The service is emptied before the file is opened, so a parse that fails leaves it with
		// no authorities.
		pluginAuthService.clear();
		File file = ResourceUtils.getFile(licenseFile);
		FileInputStream iStream = new FileInputStream(file);
		int afValue = iStream.available();
		byte data[] = new byte[afValue];
		iStream.read(data);

		// For a file written by save with version 1, data[0] is 1 and data[1] is 0, giving (0 <<
		// 1) + 1 = 1; a file shorter than two bytes throws ArrayIndexOutOfBoundsException here.
		int version = ((((int)data[1]) << 1) + data[0]) & 0xFF;
		pluginAuthService.setVersion(version);

		// entries follow the two version bytes as zero-terminated name/authority pairs
		int len =data.length;
		int pos = 2;
		int index;
		while (pos < len ) {
			index = find(data, pos);
			if(index == -1)
				break;
			
			String pluginName = new String(data, pos, index - pos);
			pos = index + 1;
			
			// find returns the array length when no zero follows, so a final authority without a
			// trailing zero is still read to the end of the data.
			index = find(data, pos);
			String auth = new String(data, pos, index-pos);
			
			byte[] authBuff = auth.getBytes();
			PluginAuthority authority = new PluginAuthority(pluginName);
			authority.setAuthorityData(authBuff);
			
			pluginAuthService.addPluginAuthority(authority);
			
			if(index == len)
				break;
			
			pos = index + 1;
		}
	}

	/**
	 * Returns the index of the first zero byte at or after pos, or data.length when there is none.
	 */
	private int find(byte data[], int pos){
		int len = data.length;
		while (pos<len && data[pos] != 0){
			pos++;
		}
		return pos;
	}
	
	public void save(String licenseFile) throws Exception {
		File file = new File(licenseFile);
		FileOutputStream fOutputStream = new FileOutputStream(file);
		ByteArrayOutputStream bas = new ByteArrayOutputStream();

		byte[] verData = new byte[2];
		int version =pluginAuthService.getVersion() & 0xFF;
		verData[0] = (byte)(version & 0xF);
		verData[1] = (byte)((version >> 1) & 0xF);
		bas.write(verData);

		try {
			Collection<PluginAuthority> autorities = pluginAuthService.getPluginAuthorities();
			for(PluginAuthority auth : autorities){
				bas.write(auth.getPluginName().getBytes());
				bas.write(new byte[]{0});
				bas.write(auth.getAuthorityData());
				bas.write(new byte[]{0});
			}
			// Entries are buffered and written in one call; the finally block closes the file
			// stream even when a write fails and ignores errors from close.
			fOutputStream.write(bas.toByteArray());
		} finally {
			try {
				fOutputStream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes a license with version 1 and no authorities, reads it back and prints each entry;
	 * only the two version bytes are written, so nothing is printed.
	 */
	public static void main(String[] args) {
		PluginAuthService pluginAuthService  = new PluginAuthService();
		pluginAuthService.setVersion(1);
		
		PluginAuthorityLicenseHelper helper = new PluginAuthorityLicenseHelper(pluginAuthService);

		try {
			helper.save("c:/pluginLicencse.dat");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			helper.parse("c:/pluginLicencse.dat");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Collection<PluginAuthority> autorities = pluginAuthService.getPluginAuthorities();
		for(PluginAuthority auth : autorities){
			System.out.println(auth.getPluginName());
			System.out.println(new String(auth.getAuthorityData()));
		}
	}

}
