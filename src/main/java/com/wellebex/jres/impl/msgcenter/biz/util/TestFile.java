/*
 * Copies one file to another in 8192-byte chunks through RandomAccessFile and prints the time
 * taken in seconds.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TestFile {

    public static void main(String[] args) throws IOException {
        String srcFile = "E://workspace//JRES-PLUS//jresplus-demo//jresplus-demo-mcclient//resoures//mctest-CacheMesage-0.data";
        String destFile = "D://copy.data";
        RandomAccessFile rafi = new RandomAccessFile(srcFile,"r");
        RandomAccessFile rafo = new RandomAccessFile(destFile,"rw");
        byte[] buf = new byte[8192];
        long start = System.currentTimeMillis();
        int c = rafi.read(buf);
        // read returns -1 at end of file; a full buffer is written whole, and a shorter last chunk
        // only up to c bytes.
        while (c > 0){
            if(c == buf.length){
                rafo.write(buf);
            }else{
                rafo.write(buf,0,c);
            }
            c = rafi.read(buf);
        }
        rafi.close();
        rafo.close();
        // Dividing by 1000.0 keeps the fraction, e.g. 1534 ms prints 1.534s.
        System.out.println("Spend: " + ((System.currentTimeMillis() - start) / 1000.0) + "s");

    }
}
