/*
 * Converts between the key=value byte format and IEvent objects: convert2Event walks the bytes
 * field by field, and convert2Data writes each numbered attribute back in the same layout. Every
 * field is a tag, an '=' and a value that ends in a NUL byte, and tag names and text are read and
 * written with remoteCharSet. Fields tagged 1 and 2 are headers whose value is a length or a
 * count, and the field after them holds raw bytes or a run of NUL-ended strings. findStrLen,
 * findStrData and getArrayByte measure forward from the index of an '=', and findTagName measures
 * back from it.
 */
package com.wellebex.jres.common.share.event.protocol;

import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.event.PackService;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.event.IPack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 新型t2协议解析器，将标准数据包解析到事件或将事件转成标准字节流
 * 
 */
public class T2EventConvertor {

	/**
	 * Charset for tag names, string values and array elements in both directions, and for the
	 * dataset packer; header digits and the literal tags 1 and 2 use the platform default.
	 */
	private String remoteCharSet = "utf-8";

	/**
	 * The NUL byte ends every field and every array element.
	 */
	private static final char SPLIT = (char) 0;// 分隔符

	private static final char EQUAL = (char) 61;// =

	/**
	 * Scans left to right, and each branch leaves index on the first byte of the next field, so
	 * the loop ends once the last NUL has been passed. A non-numeric length in a header field
	 * makes Integer.parseInt throw out of this method.
	 */
	public IEvent convert2Event(byte[] data) throws Exception {
		if (data == null) {
			return null;
		}

		// 1=6 4 2=19 2 0 172 joke=123 hello=321
		IEvent event = new CommonEvent_1();
		int index = 0;// 当前扫描的索引
		while (index < data.length) {// 只要没有越界，继续扫描
			index = findEquIndex(data, index);// 找到=号的位置
			String tagName = findTagName(data, index);// 得到字段名
			// Any field named 1 is taken as a byte-array header. Example: 1=3\0pic=abc\0 gives
			// attribute pic with bytes a, b and c, which may themselves contain '=' or NUL because
			// only the length bounds them.
			if ("1".equals(tagName)) { // 二进制文件
				int len = findStrLen(data, index);// 得到头数据的长度
				int byteLength = Integer.parseInt(new String(findStrData(data, index, len)));
				// Steps past the header's NUL: for 1=6\0 the '=' is at 1 and len is 2, so index
				// becomes 4, the start of the data field.
				index = index + len + 1;
				index = findEquIndex(data, index);
				tagName = findTagName(data, index);// 字段名
				// The length must fit in the bytes after the data field's '=', so a negative or
				// too large header is rejected before any copy.
				if (byteLength < 0 || byteLength > data.length - index - 1) {
					throw new IOException("invalid byte array length: " + byteLength);
				}
				byte[] tmp = new byte[byteLength];
				System.arraycopy(data, index+1, tmp, 0, byteLength);
				event.setByteArrayAttributeValue(tagName, tmp);
				// Skips the '=', the byteLength data bytes and the closing NUL.
				index += (byteLength+2);// 移动到下一个字段开头
			} else if ("2".equals(tagName)) {// 数组
				int len = findStrLen(data, index);// 得到头数据的长度
				// An array header gives the element count, and the elements follow the named
				// field's '=' as NUL-ended strings.
				int arrayLength = Integer.parseInt(new String(findStrData(data, index, len)));
				index = index + len + 1;
				index = findEquIndex(data, index);
				tagName = findTagName(data, index);// 字段名
				if (arrayLength < 0 || arrayLength > data.length - index - 1) {
					throw new IOException("invalid array length: " + arrayLength);
				}
				// Takes the bytes from after the '=' through the NUL that ends the arrayLength-th
				// element, so tmp ends with a NUL.
				byte[] tmp = getArrayByte(data, index, arrayLength);
				String data1 = new String(tmp, remoteCharSet);
				// String.split drops trailing empty strings, so tmp's final NUL adds no element; a
				// count of 0 goes straight to an empty array because splitting the empty tmp would
				// give one empty element.
				String[] array = arrayLength == 0 ? new String[0] : data1.split(SPLIT + "");
				// When the counts differ, null slots are appended up to arrayLength.
				if (array.length != arrayLength) {// 元素数不符时在末尾补一个空位
					// Example: a declared count of 3 with bytes a\0\0\0 splits to just a, so the
					// new array has length 3 and ends in two nulls; if split found more elements
					// than declared, the array grows by one null instead.
					String[] newArray = new String[Math.max(arrayLength, array.length + 1)];
					for (int i = 0; i < array.length; i++) {
						newArray[i] = array[i];
					}
					array = newArray;
					newArray = null;
				}
				event.setStringArrayAttributeValue(tagName, array);
				// tmp already holds the last NUL, so one more byte for the '=' reaches the next
				// field; with a count of 0 this lands right after the '='.
				index += tmp.length + 1;// 移动到下一个字段开头
			} else {
				int len = findStrLen(data, index);// 得到头数据的长度
				// An empty value, as in name=\0, decodes to an empty string.
				String value = new String(findStrData(data, index, len), remoteCharSet);
				event.setStringAttributeValue(tagName, value);
				index += len + 1;// 移动到下一个字段开头
			}
		}
		return event;
	}

	private int findEquIndex(byte[] data, int offset) {
		// Returns the first '=' at or after offset, or -1 if none is left.
		for (int index = offset; index < data.length; index++) {
			if (data[index] == EQUAL) {
				return index;
			}
		}
		return -1;
	}

	private int findStrLen(byte[] data, int offset) {
		// Returns the distance from offset to the next NUL, or to the end of data if there is
		// none: for =ab\0 that is 3, one more than the value's byte count.
		int index = offset + 1;
		while (index < data.length && data[index] != SPLIT) {
			index++;
		}
		return index - offset;
	}

	private byte[] findStrData(byte[] data, int offset, int length) {
		// length comes from findStrLen, so when a NUL sits at offset+length the value is the
		// length-1 bytes between the '=' and that NUL.
		if (data[offset + length] == SPLIT) {// 最常规情况
			byte[] tmp = new byte[length - 1];
			System.arraycopy(data, offset + 1, tmp, 0, length-1);
            return tmp;
		}
        // 其他情况, 包括传进来的数据无SPLIT或传入数据不干净 offset + length处有其它数据类型
        byte[] tmp = new byte[length];
        System.arraycopy(data, offset + 1, tmp, 0, length);
        return tmp;
	}

	private String findTagName(byte[] data, int offset) {
		// Walks back from the '=' at offset to the previous NUL, or to the start of data, and
		// decodes the bytes in between as the tag name; at the start index stops at -1, so the
		// copy begins at byte 0.
		int index = offset - 1;
		while (index >= 0 && data[index] != SPLIT) {
			index--;
		}
		if (index != 0) {
			byte[] tmp = new byte[offset - index - 1];
			System.arraycopy(data, index + 1, tmp, 0, offset - index - 1);
			try {
				return new String(tmp, remoteCharSet);
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform charset if remoteCharSet is not a supported name.
				e.printStackTrace();
				return new String(tmp);
			}
		}
		byte[] tmp = new byte[offset];
		System.arraycopy(data, 0, tmp, 0, offset);
		try {
			return new String(tmp, remoteCharSet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new String(tmp);
		}
	}

	/**
	 * 得到数组字段的字节数据
	 */
	private byte[] getArrayByte(byte[] data, int offset, int count) {
		// Adds up count findStrLen distances, each starting from the NUL the previous one reached:
		// for =a\0bc\0 and a count of 2 that is 2 + 3 = 5 bytes.
		int length = 0;
		int i = 0;
		int tmpOffset = offset;
		for (; i < count; i++) {
			length = length + findStrLen(data, tmpOffset);
			tmpOffset = offset + length;
		}
		byte[] tmp = new byte[length];
		// Copies from the byte after the '=', so the result holds the elements and their NULs but
		// not the '='.
		System.arraycopy(data, offset + 1, tmp, 0, length);
		return tmp;
	}
	
    /**
     * Datasets are packed first, and then only attributes whose names DataGetter.getInt turns into
     * 0 through 99 are written, in the event's attribute index order.
     */
    public byte[] convert2Data(IEvent event) {
        IDatasets dss = event.getEventDatas();
        if (dss != null) {
        	int dssCount=dss.getDatasetCount();
        	IPack packer=PackService.getPacker(2,remoteCharSet);
        	for(int i=0;i<dssCount;i++){
        		packer.addDataset(dss.getDataset(i));
        	}
        	// Stores the packed datasets under attribute name 8, which lies in the 0 to 99 range
        	// the loop below writes.
        	event.setByteArrayAttributeValue("8", packer.Pack());
        }
        int iMax=Integer.parseInt("100");
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(100);
        int attrCount = event.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = event.getAttributeName(i);
            
            int attr=DataGetter.getInt(attrName,-1);
            if(attr<0||attr>=iMax){
            	continue;
            }

            char type = event.getAttributeType(attrName);
            if (type == 'R') {
                byte[] data = event.getByteArrayAttributeValue(attrName);
                packByteArrayAttr(outStream, attrName, data);
            } else if (type == 'A') {
                String[] data = event.getStringArrayAttributeValue(attrName);
                packStringArrayAttr(outStream, attrName, data);
            } else if (type == 'I' || type == 'S') {
                String data = event.getStringAttributeValue(attrName);
                packStringAttr(outStream, attrName, data);
            }
        }
        return outStream.toByteArray();
    }
	
    /**
     * 打包字节数组型域
     */
    private void packByteArrayAttr(ByteArrayOutputStream outStream, String attrName, byte[] data) {
        // A null array writes nothing, not even the header.
        if (data == null) {
            return;
        }
        try {// FIXME 检查正确性
            // 打域名="1"
        	outStream.write("1".getBytes());
        	outStream.write(EQUAL);
        	outStream.write(String.valueOf(data.length).getBytes());
            // 打分隔符
        	outStream.write((int) SPLIT);
            // 打域名
        	outStream.write(attrName.getBytes(remoteCharSet));
            // 打等号
        	outStream.write(EQUAL);
            // 打数据
        	outStream.write(data);
            // 打分隔符
        	outStream.write((int) SPLIT);
        } catch (IOException e) {
            // FIXME 异常处理
            e.printStackTrace();
        }

    }

    /**
     * 打包字符串数组型域
     */
    private void packStringArrayAttr(ByteArrayOutputStream outStream, String attrName, String[] data) {
        if (data == null) {
            return;
        }

        try {// FIXME 检查正确性
            // 打域名="2"
        	outStream.write("2".getBytes());
            // 打等号
        	outStream.write(EQUAL);
            // 打数据长度
        	outStream.write(String.valueOf(data.length).getBytes());
            // 打分隔符
        	outStream.write((int) SPLIT);
            // 打域名
        	outStream.write(attrName.getBytes(remoteCharSet));
            // 打等号
        	outStream.write(EQUAL);

            for (int i = 0; i < data.length; i++) {
                // Null and empty elements become one space so that each element keeps at least one
                // byte, since back-to-back NULs at the end would be dropped by the reader's split;
                // the reader gets back a space, not null.
                if (data[i] == null || "".equals(data[i])) {
                    // 空数据打成空格
                    outStream.write(" ".getBytes(remoteCharSet));
                } else {
                    outStream.write(data[i].getBytes(remoteCharSet));
                }
                // 打分隔符
                outStream.write((int) SPLIT);
            }
        } catch (IOException e) {
            // FIXME 异常处理
            e.printStackTrace();
        }
    }

    /**
     * 打包字符型域
     */
    private void packStringAttr(ByteArrayOutputStream outStream, String attrName, String data) {
        try {
            // 打域名
        	outStream.write(attrName.getBytes(remoteCharSet));
            // 打等号
        	outStream.write(EQUAL);
            // 打数据
            if (data != null) {
            	outStream.write(data.getBytes(remoteCharSet));
            }
            // 打分隔符
            outStream.write((int) SPLIT);
        } catch (IOException e) {
            // FIXME 异常处理
            e.printStackTrace();
        }
    }

	/**
	 * @return the remoteCharSet
	 */
	public String getRemoteCharSet() {
		return remoteCharSet;
	}

	/**
	 * @param remoteCharSet
	 *            the remoteCharSet to set
	 */
	public void setRemoteCharSet(String remoteCharSet) {
		// Applies to both encoding and decoding on this instance.
		this.remoteCharSet = remoteCharSet;
	}
}
