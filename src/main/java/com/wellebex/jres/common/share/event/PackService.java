/*
 * Chooses between pack formats 1 and 2, either from a requested version number when building a
 * packer, or from the first byte of packed data when parsing one.
 */
package com.wellebex.jres.common.share.event;

import com.wellebex.jres.common.share.event.pack.PackV1;
import com.wellebex.jres.common.share.event.pack.PackV2;
import com.wellebex.jres.interfaces.share.event.IPack;

public class PackService {

    /**
     * 根据版本获取打包器
     * 
     * @param version
     * @param charset
     * @return
     */
    public static IPack getPacker(int version, String charset) {
        if (version == 1) {
            return new PackV1(charset);
        }
        // Any version other than 1 falls through to version 2.
        return new PackV2(charset);
    }
    /**
     * 根据数据包内容获取解包器，失败返回null
     * @param data
     * @param charset
     * @return
     */
    public static IPack getPacker(byte[] data, String charset) {
        try {
            if (getVersion(data) == 1) {
                return new PackV1(data, charset);
            }
            return new PackV2(data, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取包的版本
     * @param data
     * @return
     */
    public static int getVersion(byte[] data) {
    	// Only the first byte decides: below 48 and not 32 gives version 2, so 0x01 gives 2 while
    	// 48 or 32 gives 1.
    	if(data[0] < 48 && data[0] != 32){
    		return 2;
    	}
    	return 1;
    }
}
