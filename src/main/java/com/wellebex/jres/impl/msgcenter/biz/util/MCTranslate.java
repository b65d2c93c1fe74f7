/*
 * Converts between objects and byte arrays with standard Java serialization. The two methods are
 * inverses, so input to ByteToObject must be a serialized object stream.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象与字节数组的转换（Java序列化），用于把发布文件的节点写入文件和从文件读出
 * 
 */
public final class MCTranslate {

	private MCTranslate() {
	}

	/**
	 * 对象序列化为字节数组
	 * 
	 * @param obj 可序列化的对象
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] ObjectToByte(Serializable obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		try {
			oos.writeObject(obj);
		} finally {
			// Closing before toByteArray flushes buffered block data, so the returned array is
			// complete.
			oos.close();
		}
		return bos.toByteArray();
	}

	/**
	 * 字节数组反序列化为对象
	 * 
	 * @param buff 字节数组
	 * @return Object
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object ByteToObject(byte[] buff) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buff));
		try {
			// Reads only the first object; its class must be loadable, or ClassNotFoundException
			// is thrown.
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
