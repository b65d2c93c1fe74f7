/*
 * Wraps one data file for the message center: Create or Open binds a File and a read-write
 * BufferedRandomAccessFile, after which Read, Write and Append seek to an offset and transfer
 * bytes. Positioned operations run under the private m_lock, so another thread cannot interleave
 * between a seek and its transfer. ReName moves this file's contents onto another MCFile's path by
 * copying, deleting the source and reopening at the new path. Delete closes the handle before
 * removing the file. Read, Append and Write return -1 or false until Create or Open has succeeded.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import com.wellebex.jres.common.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 消息中心所使用文件操作类
 * 
 */
public class MCFile {

    /**
     * Set by Create, Open and ReName; Delete and ReName act on this path.
     */
    private File m_file = null; // 文件指针

    private BufferedRandomAccessFile m_randFile = null; //文件的缓冲文件指针

    private final byte[] m_lock = new byte[0];//文件控制锁

    /**
     * 创建文件
     * 
     * @param mcdatadir 文件目录
     * @param fileName 文件名
     * @return boolean
     * @throws IOException
     */
    public boolean Create(String mcdatadir, String fileName) throws IOException {
        // The data directory is made on its own; fileName is used as given, so it must carry its
        // own directory part.
        if(!StringUtils.isEmpty(mcdatadir)){
            createFilePath(mcdatadir);
        }
        // 判断文件名
        if (fileName == null || fileName.length() <= 0 || fileName.equals("")) {
            return false;
        }
        m_file = new File(fileName);
        if (!m_file.exists()) {
            // mkdir creates only the immediate parent, so if higher directories are also missing
            // Create returns false.
            if (m_file.getParentFile() != null && !m_file.getParentFile().exists()) {
                if (!m_file.getParentFile().mkdir()) {
                    return false;
                }
                else {
                    m_file.createNewFile();
                }
            }
            else {
                //父目录存在
                m_file.createNewFile();
            }
        }

        m_randFile = new BufferedRandomAccessFile(m_file, "rw");

        return true;
    }
    
    
    private void createFilePath(String path) {
    	File file = new File(path);
    	if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}
	}

    /**
     * 打开文件
     * 
     * @param fileName 文件名
     * @return boolean
     * @throws IOException
     */
    public boolean Open(String fileName) throws IOException {
        if (fileName == null || fileName.length() <= 0 || fileName.equals("")) {
            return false;
        }
        m_file = new File(fileName);
        // Unlike Create, Open never creates anything: a missing path or a directory gives false.
        if (!m_file.exists() || !m_file.isFile()) {
            return false;
        }
        m_randFile = new BufferedRandomAccessFile(m_file, "rw");

        return true;
    }

    // 读写操作
    /**
     * 文件读
     * 
     * @param buff 输出参数，输出的数据
     * @param offset 文件偏移
     * @param length 要读取的长度
     * @return long
     */
    public long Read(byte[] buff, long offset, int length) throws IOException {
        if (m_randFile == null) {
            return -1;
        }
        long pos = -1;

        synchronized (m_lock) {
            // Seek and read must stay in one locked block, or another thread could move the shared
            // file pointer between them.
            m_randFile.seek(offset);
            m_randFile.read(buff, 0, length);
            // The result is the pointer position after the read, not a byte count; a caller can
            // continue reading from it.
            pos = m_randFile.getFilePointer();
        }

        return pos;
    }

    /**
     * 文件添加内容
     * 
     * @param buff 添加的文件内容
     * @return 这次添加前文件的大小
     * @throws IOException
     */
    public long Append(byte[] buff) throws IOException {
        if (m_randFile == null) {
            return -1;
        }
        long fileLength = -1;

        synchronized (m_lock) {
            // Returning the length taken before the write gives the offset of the appended bytes:
            // appending 20 bytes to a 100-byte file returns 100.
            fileLength = m_randFile.length();
            m_randFile.seek(fileLength);
            m_randFile.write(buff);
        }

        return fileLength;
    }

    /**
     * 文件写入
     * 
     * @param buff 输入数据
     * @param offset 文件偏移
     * @return boolean
     * @throws IOException
     */
    public boolean Write(byte[] buff, long offset) throws IOException {
        if (m_randFile == null) {
            return false;
        }

        synchronized (m_lock) {
            m_randFile.seek(offset);
            m_randFile.write(buff);
        }

        return true;
    }

    public void Close() throws IOException {
        if (m_randFile != null) {
            m_randFile.close();
        }
    }

    /**
     * 删除文件
     * 
     * @return boolean
     * @throws IOException
     */
    public boolean Delete() throws IOException {
        boolean bResult = false;

        synchronized (m_lock) {
            // The handle is closed before the delete, and only the delete's own result is
            // returned.
            Close();

            if (m_file != null) {
                bResult = m_file.delete();
            }
        }

        return bResult;
    }

    /**
     * 判断文件是否结尾
     * 
     * @return boolean
     * @throws IOException
     */
    public boolean IsFileEnd() throws IOException {
        boolean bResult = false;

        synchronized (m_lock) {
            if (m_randFile != null) {
                // Compares the current pointer with the length, so it reports the end only after
                // reads or writes have moved the pointer there.
                bResult = (m_randFile.getFilePointer() == m_randFile.length());
            }
        }

        return bResult;
    }

    /**
     * 返回文件指针的位置
     * 
     * @return 返回文件指针的位置
     * @throws IOException
     */
    public long getFilePointer() throws IOException {
        long pos = -1;
        synchronized (m_lock) {
            if (m_randFile != null) {
                pos = m_randFile.getFilePointer();
            }
        }
        return pos;
    }

    /**
     * 获取文件名
     * 
     * @return String
     */
    public String getFileName() {
        String name = null;
        name = m_file.getName();
        return name;
    }

    /**
     * 重命名文件
     * 
     * @param file
     * @return boolean
     * @throws IOException
     */
    public boolean ReName(MCFile file) throws IOException {
        // The target MCFile supplies only the destination path; its own file is deleted first if
        // present.
        if (file == null || file.getFile() == null) {
            return false;
        }
        boolean result = false;
        synchronized (m_lock) {
            String path = file.getFile().getPath();
            if (file.getFile().exists()) {
                // file.Delete takes the target's own lock, not this one.
                file.Delete();
            }
            File fl = new File(path);
            Close();
            copyFile(m_file, fl);
            // The returned result reports only whether the old source file was removed after the
            // copy.
            result = m_file.delete();
            m_file = fl;
            // This object now refers to the new path; the old random-access handle was closed
            // before the copy.
            m_randFile = new BufferedRandomAccessFile(m_file, "rw");
        }
        return result;
    }

    /**
     * 返回文件指针
     * 
     * @return File
     */
    private File getFile() {
        return m_file;
    }

    /**
     * 拷贝文件
     * 
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @throws IOException
     */

    private void copyFile(File sourceFile, File targetFile) throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            // Copies in 5 KB chunks until read returns -1 at end of stream.
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();
        }
        finally {
            // Both streams are closed in finally, even when the copy throws.
            if (inBuff != null) {
                inBuff.close();
            }
            if (outBuff != null) {
                outBuff.close();
            }
        }
    }
}
