package com.wellebex.jres.common.share.event;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.util.ByteArrayStream;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.common.share.util.StringUtil;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.event.IPack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.syrebex.lzo.MiniLZO;
import org.syrebex.util.MInt;

/**
 * 通用事件实现类（通用事件的内部表示为Map，map的key为tag号，value为tag的值）
 */
public class CommonEvent_1 implements IEvent {
	/** tag 43 的值等于此值时表示报文体压缩 */
	private String IS_COMPRESS = "1";
	/** 字符串值属性tag的值存放在stringTag里 */
	private Map<String, String> stringTag = new HashMap<String, String>();
	/** 字符串数组属性tag的值存放在arrayTag里 */
	private Map<String, String[]> arrayTag = new HashMap<String, String[]>();
	/** 二进制属性tag的值存放在rawDataTag里 */
	private Map<String, byte[]> rawDataTag = new HashMap<String, byte[]>();
	/** 自定属性tag的值存放在userDefineTag里 */
	private Map<String, Object> userDefineTag = new HashMap<String, Object>();
	/** 属性tag到属性类型（字符型）的映射，map的key为tag号，value为属性类型的char值 */
	private IndexMap<Character> map2Type = new IndexMap<Character>();

	/**
	 * vector<string> 用来分隔具体的string 格式 "hello\0world"
	 */
	private static final char SPLIT = '\u0000';

	private static final char EQUAL = '=';

	/**
	 * 报文体被修改后置为true，打包时重新打包报文体
	 */
	private boolean needPackEventBody = false;
	
	private boolean needUnpackEventBody = true;

	private String charset = "utf-8";
	
	private int packVersion = 2;
	/**
	 * 用来存放事件的报文体的内容
	 */
	private CommonDatasets eventBody;

	public void clear() {
		this.stringTag.clear();
		this.arrayTag.clear();
		this.rawDataTag.clear();
		this.userDefineTag.clear();
		this.map2Type.clear();
		if (eventBody != null)
			this.eventBody.clear();
	}

	public CommonEvent_1() {
		// 添加数组大小与版本属性
		setIntegerAttributeValue("13", 8);
		setIntegerAttributeValue("14", 16);
		
		needUnpackEventBody = false;
		needPackEventBody = true;
	}

	/**
	 * 通过字节数组恢复该事件
	 * 
	 * @throws Exception
	 */

	public CommonEvent_1(byte[] byterray, String mycharset) throws Exception {
		this();
		needPackEventBody = false;
		needUnpackEventBody = true;
		this.charset = mycharset;
		this.unpackAllTags(byterray, mycharset);
		// 字符集非utf-8时立即解包报文体
		if (!"utf-8".equalsIgnoreCase(mycharset)) {
			needPackEventBody = true;
			this.getEventDatas();
		}
	}

	/**
	 * 从字节数组解包所有属性tag，恢复消息时使用
	 * 
	 * @param data
	 * @param myCharset
	 * @throws UnsupportedEncodingException
	 */
	protected boolean unpackAllTags(byte[] data, String myCharset)
			throws UnsupportedEncodingException {
		if (data == null)
			return false;
		int index = 0;
		while (true) {
			if (index >= data.length)
				return true;
			index = this.findEquIndex(data, index);
			if (index == -1)
				break;
			String tagName_0 = this.findTagName(data, index, myCharset);
			if (StringUtil.equals("1", tagName_0)) { // 表示是字节数组
				int len = this.findStrLen(data, index);
				int byteLength = Integer.parseInt(new String(findStrData(data,
						index, len)));
				index += len + 1;
				index = findEquIndex(data, index);
				if (index < 0 || byteLength < 0
						|| byteLength > data.length - index - 1) {
					throw new IndexOutOfBoundsException(
							"byte array length out of range: " + byteLength);
				}
				String byteTagName = this.findTagName(data, index, myCharset);

				byte[] tmp = new byte[byteLength];
				System.arraycopy(data, index + 1, tmp, 0, byteLength);
				this.setByteArrayAttributeValue(byteTagName, tmp);
				index += byteLength + 2;
			} else if (StringUtil.equals("2", tagName_0)) {
				int len = this.findStrLen(data, index);
				int arrayLength = Integer.parseInt(new String(findStrData(data,
						index, len)));
				index += len + 1;
				index = findEquIndex(data, index);
				if (index < 0 || arrayLength < 0
						|| arrayLength > data.length - index - 1) {
					throw new IndexOutOfBoundsException(
							"string array length out of range: " + arrayLength);
				}
				String arrayTagName = this.findTagName(data, index, myCharset);
				byte[] tmp = this.getArrayByte(data, index, arrayLength);
				String data1 = new String(tmp, myCharset);
				String[] array = arrayLength == 0 ? new String[0] : data1.split(SPLIT + "");
				if (array.length != arrayLength) {
					String[] newArray = new String[Math.max(arrayLength, array.length + 1)];
					for (int i = 0; i < array.length; i++) {
						newArray[i] = array[i];
					}
					array = newArray;
					newArray = null;
				}
				this.setStringArrayAttributeValue(arrayTagName, array);
				index += tmp.length + 1;
			} else {
				int len = this.findStrLen(data, index);
				String value = new String(findStrData(data, index, len),
						myCharset);
				this.setStringAttributeValue(tagName_0, value);
				index += len + 1;
			}

		}
		return true;
	}

	/**
	 * 解包报文体
	 * 
	 * @param myCharset
	 * @return
	 */
	protected CommonDatasets unpackEventBody(String myCharset) {

		CommonDatasets dss = eventBody;
		if (hasAttribute("8")) {
			byte[] dataMsgBody = getByteArrayAttributeValue("8");
			// 报文体压缩处理
			if ((hasAttribute("43")) && (IS_COMPRESS.equals(getStringAttributeValue("43")))) {
				byte[] tmp = new byte[dataMsgBody.length * 3];

				MInt out_len = new MInt();
				int stat = MiniLZO.lzo1x_decompress(dataMsgBody, dataMsgBody.length, tmp, out_len);
				if (out_len.v > dataMsgBody.length * 3) {
					tmp = new byte[out_len.v];
					stat = MiniLZO.lzo1x_decompress(dataMsgBody, dataMsgBody.length, tmp, out_len);
				}

				if (stat == 0) {
					dataMsgBody = new byte[out_len.v];
					System.arraycopy(tmp, 0, dataMsgBody, 0, dataMsgBody.length);
					tmp = null;
				}
			}
			if (dataMsgBody != null) {
				if (dss == null) {
					dss = new CommonDatasets();
				}

				IPack pack = PackService.getPacker(dataMsgBody, myCharset);
				packVersion = pack.getVersion();
				int datasetCount = pack.getDatasetCount();
				for (int i = 0; i < datasetCount; i++) {
					dss.putDataset(pack.getDataset(i));
				}

			}
		}

		return dss;
	}

	private int findEquIndex(byte[] data, int offset) {
		for (int index = offset; index < data.length; index++) {
			if (data[index] == '=') {
				return index;
			}
		}
		return -1;
	}

	private int findStrLen(byte[] data, int offset) {
		int index = offset + 1;
		for (; index < data.length; index++) {
			if (data[index] == 0) {
				break;
			}
		}
		return index - offset;
	}

	private byte[] findStrData(byte[] data, int offset, int length) {
		if (data[offset + length] == 0) {
			byte[] tmp = new byte[length - 1];
			System.arraycopy(data, offset + 1, tmp, 0, length - 1);
			return tmp;
		} else {
			byte[] tmp = new byte[length];
			System.arraycopy(data, offset + 1, tmp, 0, length);
			return tmp;
		}
	}

	private String findTagName(byte[] data, int offset, String myCharset) {
		int index = offset - 1;
		for (; index >= 0; index--) {
			if (data[index] == 0) {
				break;
			}
		}
		if (index != 0) {
			byte[] tmp = new byte[offset - index - 1];
			System.arraycopy(data, index + 1, tmp, 0, offset - index - 1);
			try {
				return new String(tmp, myCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return new String(tmp);
		} else {
			byte[] tmp = new byte[offset];
			System.arraycopy(data, 0, tmp, 0, offset);
			try {
				return new String(tmp, myCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return new String(tmp);
		}
	}

	private byte[] getArrayByte(byte[] data, int offset, int count) {
		int length = 0;
		int tmpOffset = offset;
		for (int i = 0; i < count; i++) {
			length += findStrLen(data, tmpOffset);
			tmpOffset = offset + length;
		}

		byte[] tmp = new byte[length];
		System.arraycopy(data, offset + 1, tmp, 0, length);
		return tmp;
	}

	/**
	 * 事件打包（1、将事件数据集打包到报文体，2、序列化属性到字节数组）
	 * 
	 * @param myCharset
	 *            事件打包字符集
	 * @return 事件字节数组
	 */
	public byte[] packAllAttributes(String myCharset) throws Exception {
		adaptationAjustionForPack();
		if (needPackEventBody) {
			packEventBody(myCharset);
		} else if (!"utf-8".equalsIgnoreCase(myCharset)) {
			byte[] dataMsgBody = getByteArrayAttributeValue("8");
			if (dataMsgBody != null) {
				eventBody = unpackEventBody("utf-8");
				packEventBody(myCharset);
			}
		}
		// 以下可作为写文件使用
		ByteArrayStream tagBuffer = new ByteArrayStream(200);
		this.packStringTags(tagBuffer, myCharset);
		this.packStringArrayTags(tagBuffer, myCharset);
		this.packByteArrayTags(tagBuffer, myCharset);
		byte[] buff = tagBuffer.toByteArray();
		return buff;
	}

	private void adaptationAjustionForPack() {
		// 针对com.wellebex.jres.interfaces.share.event.IEvent.getServiceAlias()
		getEventType();
		String serviceAlias = getServiceAlias();
		if (serviceAlias != null) {
			setStringAttributeValue("5", serviceAlias);
		}
	}

	/**
	 * 打包事件数据集到报文体
	 */
	protected void packEventBody(String myCharset) {
		IDatasets dss = this.eventBody;
		if ((dss == null) || (dss.getDatasetCount() == 0)) {
			removeAttribute("8");
			return;
		}
		int dssCount = dss.getDatasetCount();

		// 服务别名为"8"的请求事件：将pluginId、commandName分别写入第一个数据集的plugin_id、function_id字段

		IPack packer = null;
		packer = PackService.getPacker(packVersion,myCharset);
		for (int i = 0; i < dssCount; i++) {
			if (i == 0 && StringUtil.equals("8", this.getServiceAlias())
					&& this.getEventType() == 2) {
				IDataset ds = dss.getDataset(i);
				if ((ds != null) && (ds.getRowCount() > 0)) {
					ds.locateLine(1);
					if (ds.findColumn("pluginId") != 0) {
						ds.addColumn("plugin_id");
						ds.updateString("plugin_id", ds.getString("pluginId"));
					}
					if (ds.findColumn("commandName") != 0) {
						ds.addColumn("function_id");
						ds.updateString("function_id", ds
								.getString("commandName"));
					}
				}
			}
			packer.addDataset(dss.getDataset(i));
		}
		if (IS_COMPRESS.equals(getStringAttributeValue("43"))){
			int[] dict = new int[65536 * 2];
			Arrays.fill(dict, 0);
			// 将数据集序列化
			byte[] dataMsgBody = packer.Pack();

			// 报文压缩处理
			int outLen = (dataMsgBody.length + dataMsgBody.length / 16 + 64 + 3);
			byte[] tmp = new byte[outLen];
			MInt out_len = new MInt();
			int stat = MiniLZO.lzo1x_1_compress(dataMsgBody,
					dataMsgBody.length, tmp, out_len, dict);
			if (stat == 0) {
				dataMsgBody = new byte[out_len.v];
				System.arraycopy(tmp, 0, dataMsgBody, 0, dataMsgBody.length);
				tmp = null;
				setByteArrayAttributeValue("8", dataMsgBody);
			}
		}else{
			setByteArrayAttributeValue("8", packer.Pack());
		}
		

	}

	/**
	 * 事件字符串值属性打包
	 * 
	 * @param outStream
	 *            输出流（可以写入文件）
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	protected void packStringTags(ByteArrayStream outStream, String mycharset)
			throws UnsupportedEncodingException, IOException {
		/** 字符串属性tag的序列化 */
		String tagName = null;
		String value = null;
		int tag = -1;
		int inStart = 100;
		int inEnd = 199;
		// 需要排除101～198的自定义tag及非数字tag，防止与二进制|数组混淆
		Iterator<String> iter = this.stringTag.keySet().iterator();
		while (iter.hasNext()) {
			tagName = iter.next();
			tag = StringUtil.toInt(tagName, -1);
			if ((tag > inStart && tag < inEnd) || tag < 0) {
				// 是自定义属性tag,直接排除
				continue;
			}
			value = this.stringTag.get(tagName);
			outStream.write(tagName.getBytes(mycharset));
			outStream.write(EQUAL);
			if (value != null) {
				outStream.write(value.getBytes(mycharset));
			}
			outStream.write(SPLIT);
		}
	}

	/**
	 * 字符串数组的打包
	 * 
	 * @param outStream
	 * @throws Exception
	 */
	protected void packStringArrayTags(ByteArrayStream outStream,
			String mycharset) throws Exception {
		/** 字符串数组属性tag的序列化 */
		String tagName = null;
		String[] value = null;
		int tag = 0;
		int inStart = 100;
		int inEnd = 199;
		Iterator<String> iter = this.arrayTag.keySet().iterator();
		while (iter.hasNext()) {
			tagName = iter.next();
			tag = StringUtil.toInt(tagName, -1);
			if (tag > inStart && tag < inEnd || tag < 0) {
				// 是自定义属性tag,直接排除
				continue;
			}
			value = this.arrayTag.get(tagName);
			if (value == null)
				continue;

			// 写入类型标记2（字符串数组）及数组长度
			outStream.write("2".getBytes()); // 先写入2
			outStream.write(EQUAL);
			outStream.write(String.valueOf(value.length).getBytes());
			outStream.write(SPLIT);
			outStream.write(tagName.getBytes(mycharset));
			outStream.write(EQUAL);
			for (int i = 0; i < value.length; i++) {
				if (value[i] != null && value[i].length() != 0) {
					outStream.write(value[i].getBytes(mycharset));
				}
				outStream.write(SPLIT);
			}
		}
	}

	/**
	 * 字节数组的打包
	 * 
	 * @param outStream
	 * @throws Exception
	 */
	protected void packByteArrayTags(ByteArrayStream outStream,
			String myCharset) throws Exception {
		/** 二进制属性tag的序列化 */
		String tagName = null;
		byte[] value = null;
		int tag = 0;
		int inStart = 100;
		int inEnd = 199;
		// 需要排除101～198的自定义tag及非数字tag，防止与二进制|数组|字符串混淆
		Iterator<String> iter = this.rawDataTag.keySet().iterator();
		while (iter.hasNext()) {
			tagName = iter.next();
			tag = StringUtil.toInt(tagName, -1);
			if ((tag > inStart && tag < inEnd) || tag < 0) {
				// 是自定义属性tag,排除
				continue;
			}
			value = this.rawDataTag.get(tagName);
			outStream.write("1".getBytes());
			outStream.write(EQUAL);
			outStream.write(String.valueOf(value.length).getBytes());
			outStream.write(SPLIT);
			outStream.write(tagName.getBytes(myCharset));
			// 二进制的=、分割符
			outStream.write(EQUAL);
			outStream.write(value);
			outStream.write(SPLIT);
		}
	}

	/**
	 * 准备调用服务调用的目标STUB，同时指定事件类型
	 * 
	 * @param serviceId
	 *            服务号
	 * @param type
	 *            事件类型
	 */
	public void prepare(String serviceId, int type) {
		this.setStringAttributeValue("75", serviceId);
		this.setIntegerAttributeValue("3", type);
	}

	/**
	 * 准备调用服务调用的目标STUB，同时指定事件类型
	 * 
	 * @param alias
	 *            服务路由
	 * @param type
	 *            事件类型
	 */
	public void prepareByAlias(String alias, int type) {
		this.setStringAttributeValue("5", alias);
		this.setIntegerAttributeValue("3", type);
	}

	/**
	 * 添加时间戳记（用于性能调试），时间戳开启时才生效
	 * 
	 * @param time
	 *            时间
	 * @param timestampInfo
	 *            时间戳说明
	 */
	public void addTimestamp(long time, String timestampInfo) {
		if (isTimestampOn()) {
			String[] stamps = getStringArrayAttributeValue("52");
			if (stamps == null) {
				stamps = new String[0];
			}
			if (stamps != null) {
				// 增加stamps[]大小
				int length = stamps.length;
				String[] newStamps = new String[length + 1];
				System.arraycopy(stamps, 0, newStamps, 0, length);
				// 填充最后一个元素
				StringBuffer sb = new StringBuffer(512);
				sb.append(time);
				if (time != 0) {
					sb.append("  ");
					sb.append(timestampInfo);
				}
				newStamps[length] = sb.toString();
				setStringArrayAttributeValue("52", newStamps);
			}
		}
	}

	/**
	 * 将请求事件转为返回事件，重设EventType等属性
	 * 
	 * @return 0 成功；1 事件类型不支持转换
	 */
	public int changeToresponse() {
		long eventType = this.getIntegerAttributeValue("3") & ~0x40000000L;
		if (eventType == 2) {
			eventType++;
		} else if (eventType == 0) {
			eventType++;
		} else {
			return 1;
		}
		this.setIntegerAttributeValue("3", eventType);
		if (hasAttribute("14")){
			setIntegerAttributeValue("14", 16);
		}
		if (hasAttribute("15")){
			long iLiveTime = getIntegerAttributeValue("15");
			if (iLiveTime < 10)
				setIntegerAttributeValue("15", 10);
		}
		// sendPath 拷贝
		String[] sendpath = getStringArrayAttributeValue("73");
		setStringArrayAttributeValue("74", sendpath);
		removeAttribute("73");
		if (hasAttribute("10")) {
			String[] cresSenderPath = getStringArrayAttributeValue("10");
			setStringArrayAttributeValue("9", cresSenderPath);
			removeAttribute("10");
		}

		byte[] dataMsgBody = getByteArrayAttributeValue("8");
		if (dataMsgBody != null) {
			//获取请求包对应的打包版本
			packVersion = PackService.getVersion(dataMsgBody);
		}
		eventBody = null;
		needUnpackEventBody = false;
		needPackEventBody = true;
		return 0;
	}

	/**
	 * 获取此属性表中属性的数目
	 * 
	 * @return 此属性表中属性的数目
	 */
	public int getAttributeCount() {
		return map2Type.size();
	}

	/**
	 * 获取由此属性表中 index 指定的属性的名称
	 * 
	 * @param index
	 *            - 属性的索引（从 0 开始）
	 * @return 属性的名称，index 无效则返回 null
	 */
	public String getAttributeName(int index) {
		Set<Map.Entry<String, Integer>> entitySet = map2Type.getMapping()
				.entrySet();
		Iterator<Map.Entry<String, Integer>> it = entitySet.iterator();
		for (int i = 0; it.hasNext() && i <= index; i++) {
			Map.Entry<String, Integer> entry = it.next();
			if (i == index) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * 获取指定属性名对应的属性值类型
	 * 
	 * @param name
	 *            - 属性的名称
	 * @return char - 指定名称属性的类型，其中 'I'-> INT64 'S' ->
	 *         String(STRING和WIDESTR) 'R' -> 任意数据(即byte[]) 'A' -> 字符串数组
	 *         'U' ->自定义属性（对应的值不可转化为byte[]或序列化/反序列化，如IDataset等），
	 *         如果未找到指定属性名的数据，则返回 0
	 */
	public char getAttributeType(String name) {
		Character type = map2Type.get(name);
		if (type == null)
			return 0;
		return type.charValue();
	}

	/**
	 * 获取指定名称的属性的值（根据getAttributeType ，转换为该属性类型的相应Java类型）
	 * 
	 * @param attrName
	 *            - 需要获取的属性名
	 * @return 指定属性的值。如果未找到，则返回 null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttributeValue(String attrName) {
		Object result = null;
		char type = this.getAttributeType(attrName);
		switch (type) {
		case 'I':
			result = this.getIntegerAttributeValue(attrName);
			break;
		case 'S':
			result = this.getStringAttributeValue(attrName);
			break;
		case 'R':
			result = this.getByteArrayAttributeValue(attrName);
			break;
		case 'A':
			result = this.getStringArrayAttributeValue(attrName);
			break;
		case 'U':
			result = userDefineTag.get(attrName);
			break;
		}
		return (T) result;
	}

	/**
	 * 获取元素类型为 BYTE 的特定属性的值
	 * 
	 * @param attrName
	 *            - 要检索的属性名称
	 * @return byte[] - 与键 attrName 关联的值。如果未找到，则返回 null
	 */
	public byte[] getByteArrayAttributeValue(String attrName) {
		return rawDataTag.get(attrName);
	}

	/**
	 * 获取错误描述 , 对应tag号"20"
	 * 
	 * @return 错误描述
	 */
	public String getErrorInfo() {
		return getStringAttributeValue("20");
	}

	/**
	 * 获取事件的错误号 , 对应tag号"19"
	 * 
	 * @return 错误号
	 */
	public String getErrorNo() {

		char type = getAttributeType("19");
		if ('I' == type)
			return "" + this.getIntegerAttributeValue("19");
		else if ('S' == type) {
			String errorNo = this.getStringAttributeValue("19");
			if (errorNo != null)
				return errorNo;
		}
		return "0";
	}

	/**
	 * 获取事件数据集
	 * 
	 * @return IDatasets 事件数据
	 */
	public IDatasets getEventDatas() {
		if (this.needUnpackEventBody){
			this.eventBody = unpackEventBody(charset);
			needUnpackEventBody = false;
		}
		if (eventBody == null) {
			eventBody = new CommonDatasets();
		}
		return eventBody;
	}

	/**
	 * 获取事件类型
	 * 
	 * @return 事件类型
	 */
	public int getEventType() {
		return (int) this.getIntegerAttributeValue("3");
	}

	/**
	 * 获取INT64 类型的特定属性 , 取不到返回 0
	 * 
	 * @param attrName
	 *            参数的 tag 包括在事件中或事件级（参见接口标记）
	 * @return long - 与键 attrName 关联的值。如果属性未找到，则返回 0
	 */
	public long getIntegerAttributeValue(String attrName) {
		String value = this.stringTag.get(attrName);
		if (value != null) {
			return Long.parseLong(value);
		}
		return 0;
	}

	/**
	 * 获取返回码
	 * 
	 * @return 返回码
	 */
	public int getReturnCode() {
		return (int) this.getIntegerAttributeValue("7");
	}

	/**
	 * 获取事件的服务方法名称 , 对应tag号"5"
	 * 
	 * @return 服务方法名称
	 */
	public String getServiceAlias() {
		return getStringAttributeValue("5");
	}

	/**
	 * 获取事件的服务号 , 对应tag号"75"
	 * 
	 * @return 服务号
	 */
	public String getServiceId() {
		return getStringAttributeValue("75");
	}

	/**
	 * 获取String类型的数组 
	 * 如果通过字符串tag号获取到的值是字符串，那么返回一个长度1的字符串数组。
	 * 
	 * @param attrName
	 * @return String[]
	 */
	public String[] getStringArrayAttributeValue(String attrName) {
		String[] strs = arrayTag.get(attrName);
		if (strs == null) {
			String str = stringTag.get(attrName);
			if (str != null) {
				if ("9".equals(attrName)) {
					// tag 9 返回长度为6的数组，值放在首位
					String[] routeInfo = new String[6];
					routeInfo[0] = str;
					return routeInfo;
				} else {
					return new String[] { str };
				}
			} else {
				return null;
			}
		} else {
			return strs;
		}
	}

	/**
	 * 获取STRING 或 WIDESTR 类型的特定属性。
	 * 
	 * @param attrName
	 *            参数的 tag 包括在事件中或事件级
	 * @return String - 与键 attrName 关联的值。如果属性未找到，则返回 null
	 */
	public String getStringAttributeValue(String attrName) {
		return this.stringTag.get(attrName);
	}

	/**
	 * 获取事件时间戳记
	 * 
	 * @return 时间戳数组，时间戳未开启时返回空数组
	 */
	public String[] getTimestamp() {
		if (isTimestampOn()) {
			return getStringArrayAttributeValue("52");
		} else {
			return new String[0];
		}
	}

	/**
	 * 返回にこの属性表に命名された属性が含まれているかどうかを示します。
	 * 
	 * @param attrName
	 *            - 属性名
	 * @return boolean - にこの属性表が命名された属性を含む場合はtrue、それ以外の場合はfalse
	 */
	public boolean hasAttribute(String attrName) {
		if (map2Type.get(attrName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * 检测时间戳记标记是否有效
	 * 
	 * @return boolean 时间戳记标记是否有效
	 */
	public boolean isTimestampOn() {
		return hasAttribute("52");
	}

	/**
	 * 通过设置为 true 或 false 来开启或关闭事件时间戳记
	 * 
	 * @param on
	 *            是否开启时间戳记
	 */
	public void markTimestamp(boolean on) {
		if (!isTimestampOn() && on) {
			setStringArrayAttributeValue("52", new String[0]);
		} else if (isTimestampOn() && !on) {
			this.removeAttribute("52");
		}
	}

	/**
	 * 添加事件数据
	 * 
	 * @param dataset
	 */
	public void putEventData(IDataset dataset) {
		eventBody = (CommonDatasets) getEventDatas();
		eventBody.putDataset(dataset);
		this.needPackEventBody = true;
	}

	/**
	 * 设置事件数据集
	 * 
	 * @param datasets
	 *            输入一个新建的事件数据集
	 */
	public void putEventDatas(IDatasets datasets) {
		eventBody = (CommonDatasets) getEventDatas();
		int size = datasets.getDatasetCount();
		for (int i = 0; i < size; i++) {
			eventBody.putDataset(datasets.getDataset(i));
		}
		this.needPackEventBody = true;
	}

	/**
	 * 删除指定名称的属性
	 * 
	 * @param name
	 *            - 参数的 tag 包括在事件中或事件级
	 */
	public void removeAttribute(String name) {
		Character cType = map2Type.remove(name);
		if (cType == null)
			return;
		char type = cType.charValue();
		switch (type) {
		case 'S':
		case 'I':
			stringTag.remove(name);
			break;
		case 'R':
			rawDataTag.remove(name);
			break;
		case 'A':
			arrayTag.remove(name);
			break;
		case 'U':
			userDefineTag.remove(name);
		}
	}

	/**
	 * 设置自定义属性。属性与eventbody类似，对应打包时会丢弃 注：不允许把此函数操作应用在14、15上，这两个属性为主体技术支持，
	 * 
	 * @param attrName
	 *            - 要设置的属性名称
	 * @param value
	 *            - 要设置的属性值
	 */
	public void setAttributeValue(String attrName, Object value) {
		// 不允许把此函数操作应用在14、15上，这两个属性为主体技术支持
		if (attrName != null) {
			Character cType = map2Type.putAndReturn(attrName, 'U');
			// 以前存在该名称值，则按原类型重新设置
			if (cType != null) {
				_setAttributeValue(attrName, cType.charValue(), value);
			}
			userDefineTag.put(attrName, value);
		}
	}

	/**
	 * 设置元素类型为 BYTE 的特定属性的值
	 * 
	 * @param attrName
	 *            - 参数的 tag 包括在事件中或事件级
	 * @param value
	 *            - 与属性 key 关联的值
	 */
	public void setByteArrayAttributeValue(String attrName, byte[] value) {
		if (attrName != null) {
			Character cType = map2Type.putAndReturn(attrName, 'R');
			// 以前存在该名称值，则把该名称之前值置空
			if (cType != null) {
				_removeAttribute(attrName, cType.charValue());
			}
			rawDataTag.put(attrName, value);
		}
	}

	/**
	 * 设置错误号和错误说明 , 对应tag号"19,20"
	 * 
	 * @param errNo
	 *            错误号
	 * @param info
	 *            错误说明
	 */
	public void setErrorCode(String errNo, String info) {
		// 返回码没有设置或为0时，将其设定为-1
		if (this.getIntegerAttributeValue("7") == 0) {
			this.setIntegerAttributeValue("7", -1);
		}
		this.setStringAttributeValue("19", errNo);
		this.setStringAttributeValue("20", info);
	}

	/**
	 * 设置事件类型 , 对应tag号"3"
	 * 
	 * @param type
	 *            - 包括在事件中的事件类型
	 */
	public void setEventType(int type) {
		this.setIntegerAttributeValue("3", type);
	}

	/**
	 * 设置INT64 类型的特定属性的值 , int 可转为 long
	 * 
	 * @param attrName
	 *            - 参数的 tag 包括在事件中或事件级
	 * @param value
	 *            - 与属性 key 关联的值
	 */
	public void setIntegerAttributeValue(String attrName, long value) {
		if (attrName != null) {
			Character cType = map2Type.putAndReturn(attrName, 'I');
			// 以前存在该名称值，则把该名称之前值置空
			if (cType != null) {
				_removeAttribute(attrName, cType.charValue());
			}
			stringTag.put(attrName, Long.toString(value));
		}
	}

	/**
	 * 按属性原有类型重新设置属性值
	 * 
	 * @param attrName
	 *            - 要设置的属性名称
	 * @param type
	 *            - 属性原有类型
	 * @param attrValue
	 *            - 要设置的属性值
	 */
	void _setAttributeValue(String attrName, char type, Object attrValue) {
		switch (type) {
		case 'S':
		case 'I':
			setStringAttributeValue(attrName, (String) attrValue);
			break;
		case 'R':
			setByteArrayAttributeValue(attrName, (byte[]) attrValue);
			break;
		case 'A':
			setStringArrayAttributeValue(attrName, (String[]) attrValue);
			break;
		case 'U':
			userDefineTag.remove(attrName);
			break;
		}
	}

	private void _removeAttribute(String name, char type) {
		switch (type) {
		case 'S':
		case 'I':
			stringTag.remove(name);
			break;
		case 'R':
			rawDataTag.remove(name);
			break;
		case 'A':
			arrayTag.remove(name);
			break;
		case 'U':
			userDefineTag.remove(name);
			break;
		}
	}

	/**
	 * 设置返回码
	 * 
	 * @param returnCode
	 *            返回码
	 */
	public void setReturnCode(int returnCode) {
		this.setIntegerAttributeValue("7", returnCode);
	}

	/**
	 * 设置事件的服务方法名称 , 对应tag号"5"
	 * 
	 * @param alias
	 *            服务方法名称
	 */
	public void setServiceAlias(String alias) {
		this.setStringAttributeValue("5", alias);
	}

	/**
	 * 设置事件的服务号
	 * 
	 * @param serviceId
	 *            服务号
	 */
	public void setServiceId(String serviceId) {
		this.setStringAttributeValue("75", serviceId);
	}

	/**
	 * 设置元素类型为字符串数组的特定属性的值
	 * 
	 * @param attrName
	 *            - 参数的 tag 包括在事件中或事件级
	 * @param value
	 *            - 与属性 key 关联的值
	 */
	public void setStringArrayAttributeValue(String attrName, String[] value) {
		if (attrName != null) {
			Character cType = map2Type.putAndReturn(attrName, 'A');
			// 以前存在该名称值，则把该名称之前值置空
			if (cType != null) {
				_removeAttribute(attrName, cType.charValue());
			}
			arrayTag.put(attrName, value);
		}
	}

	/**
	 * 设置元素类型为 String 或 WIDESTR 的特定属性的值
	 * 
	 * @param attrName
	 *            - 参数的 tag 包括在事件中或事件级
	 * @param value
	 *            - 与属性 key 关联的值
	 */
	public void setStringAttributeValue(String attrName, String value) {
		if (attrName != null) {
			Character cType = map2Type.putAndReturn(attrName, 'S');
			// 以前存在该名称值，则把该名称之前值置空
			if (cType != null) {
				_removeAttribute(attrName, cType.charValue());
			}
			stringTag.put(attrName, value);
		}
	}

	public String allTagToString() {
		StringBuffer sb = new StringBuffer("");
		for (Map.Entry<String, String> entry : stringTag.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + ",");
		}
		for (Map.Entry<String, String[]> entry : arrayTag.entrySet()) {

			sb.append(entry.getKey() + "=");
			String[] vals = entry.getValue();
			if (vals != null) {
				for (String val : vals) {
					sb.append(val + "|");
				}
				if (vals.length > 0) {
					sb.deleteCharAt(sb.length() - 1); // 删除最后一个多余的"|"
				}
			}
			sb.append(",");
		}
		for (Map.Entry<String, byte[]> entry : rawDataTag.entrySet()) {
			sb.append(entry.getKey() + "=" + new String(entry.getValue()) + ",");
		}
		for (Map.Entry<String, Object> entry : userDefineTag.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + ",");
		}
		return sb.toString();
	}
}
