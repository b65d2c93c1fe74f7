/*
 * Constants for the message center: string keys used as event attribute tags, integer codes for
 * connection states, and positions within array-valued attributes, each group placed under the tag
 * it belongs to.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

public class MCTag {
	//消息中心属性定义
	public static final String TAG_MC_TOPICNO = "87";         //主题指令
	public static final String TAG_MC_TOPICNAME = "88";       //主题名
	public static final String TAG_MCSESSION_CONNECT = "89";  //连接管理
	
	//连接状态定义
	public static final int CONNECT_SYN = 1;        //连接请求：发送Connect
	public static final int CONNECT_SYN_ACK = 2;    //确认连接：回复Connect
	public static final int CONNECT_SYN_ACK_ACK = 3;//二次确认：发送WacContent(连接编号，消息号，结构)
	public static final int CONNECT_RESET = 4;      //重置连接：发送ResetContens
	public static final int CONNECT_PUREACK = 5;
	
	public static final String TAG_MCSESSION_INFO = "90";//连接详细信息，除上面提到的字段外，还增加了消息号、批次号及心跳
		//自身连接编号、对端连接编号、消息号、批次号、关注信息下标、心跳时间
	public static final int IDX_SELF_CONNECTNO = 0;
	public static final int IDX_OPPOSITE_CONNECTNO = 1;
	public static final int IDX_SEND_SEQUENO = 2;
	public static final int IDX_NEXTRECV_SEQUENO = 3;
    public static final int IDX_SUBCRIBE_INDEX = 4;
    public static final int IDX_HEART_TIME = 5;

	public static final String TAG_MCSUBCRIBE_INFO = "91";//保持对关注信息的存储以便重连后自动重建关注信息,或在重连时能保持离线消息补发的关注信息
		 /**
		  * Positions 0 to 5 in the array stored under tag "91".
		  */
		 public static final int IDX_MCSUBCRIBE_INDEX = 0;
		 public static final int IDX_SENDINTERVAL = 1;  		
		 public static final int IDX_RETURNFILEDS = 2;
		 public static final int IDX_REPLACE = 3;                  //是否取数据覆盖	
		 public static final int IDX_REBULID = 4;//是否是为重建关注存在，通过解决客户端断线重发重复包问题（出现于重连）	 
		 public static final int IDX_BORN_SUBSCRIBE = 5;//离线补发期间，客户端重连，该服务不能发:0可，1要暂停
	public static final String TAG_MCADDITION_DATA = "92"; //可能需要关注定义的多个字段，消息中心无法识别，建立该字段存储于此
	public static final String TAG_MCNOTIFY_STATUS = "93";   
	public static final String TAG_MCFILTER_INFO = "94";   
	  	 /**
	  	  * Filter slots are zero-based: IDX_FILTERINDEX_1 is position 0 and IDX_FILTERINDEX_6 is
	  	  * position 5.
	  	  */
	  	 public static final int IDX_FILTERINDEX_1 = 0;
	  	 public static final int IDX_FILTERINDEX_2 = 1;
	  	 public static final int IDX_FILTERINDEX_3 = 2;
	  	 public static final int IDX_FILTERINDEX_4 = 3;
	  	 public static final int IDX_FILTERINDEX_5 = 4;
	  	 public static final int IDX_FILTERINDEX_6 = 5;
	public static final String TAG_MCAPPLICATION_NAME = "95";    //应用全路径格式名称    
	public static final String TAG_MCMSG_ID = "96";    //应用的消息ID
	public static final String TAG_MCTOKEN_ID = "97";    //客户端应用的token标识
	public static final String TAG_MCRESET_MSGNO = "99";  //通用业务接口，用于批量更改订阅者的消息序列号
	
	public static final String TAG_MC_CLUSTER_FLAG = "68";         //集群标识 	
	/**
	 * The value for the tag "68" attribute that marks an event for routing to the cluster.
	 */
	public static final String VALUE_IS_CLUSTER_ = "1";   //需要路由到集群        
}
