/*
 * Maps message-center error codes to Simplified Chinese or English text. Load clears the table and
 * fills it from a built-in array for the chosen language, assigning codes -101, -102 and so on in
 * array order, then sorts the entries ascending with Compare. GetErrorMsg binary-searches that
 * sorted table. When the code is absent it falls back to a generic unknown-error text in the
 * current language. Lookups need the sorted order, and entries are added only through
 * InternalLoad, which sorts after adding.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 错误信息加载类。
 * 
 */
public class MCErrorMsg {

    /**
     * 简体中文。
     */
    public static final int SIMPLIFIED_CHINESE = 0;

    /**
     * 英文。
     */
    public static final int ENGLISH = 1;

    /**
     * Language of the loaded table; it also picks the fallback text, and any value other than 0
     * gets the English text.
     */
    private int m_iLang; // 语言。

    /**
     * Kept sorted by ascending error code after each load, as BinarySearch requires.
     */
    private Vector<ErrorMsg> m_vErrorMsg; // 错误信息。

    /**
     * 构造函数。默认语言为简体中文，错误信息需调用Load加载。
     */
    public MCErrorMsg() {
        m_iLang = 0;
        m_vErrorMsg = new Vector<ErrorMsg>();
    }

    /**
     * 获取错误信息。
     * 
     * @param argErrorCode
     *            错误号。
     * @return 错误信息。
     */
    public final String GetErrorMsg(int argErrorCode) {
        String szErrorMsg = null;

        int nIndex;
        if ((nIndex = BinarySearch(argErrorCode)) >= 0) {
            szErrorMsg = m_vErrorMsg.get(nIndex).getErrorMsg();
        }
        else {
            // Before any Load the table is empty and the language is 0, so every code yields the
            // Chinese unknown-error text.
            switch (m_iLang) {
            case SIMPLIFIED_CHINESE:
                szErrorMsg = "未知错误。";
                break;
            default:
                szErrorMsg = "Unknown error.";
                break;
            }
        }
        return szErrorMsg;
    }

    /**
     * 加载错误信息。
     * 
     * @param argLang
     *            语言。 <br>
     *            0: 简体中文。 <br>
     *            1: 英文。
     */
    public void Load(int argLang) {
        // Each call clears the previous entries before loading the requested language.
        m_vErrorMsg.clear();
        InternalLoad(argLang);
    }

    /**
     * 二分算法。
     * 
     * @param argErrorCode
     *            错误号。
     * @return 小于0：失败。 大于等于0：成功。
     */
    private int BinarySearch(int argErrorCode) {
        int low = 0;
        // An empty table gives high = -1, so the loop is skipped and -1 is returned.
        int high = m_vErrorMsg.size() - 1;

        while (low <= high) {
            // Example: after an English load the table runs from -147 at index 0 to -101 at index
            // 46, so searching -103 ends at index 44, "Response Event Parse Failed".
            int mid = (low + high) >> 1;

            if (argErrorCode > m_vErrorMsg.get(mid).getErrorCode()) {
                low = mid + 1;
            }
            else if (argErrorCode < m_vErrorMsg.get(mid).getErrorCode()) {
                high = mid - 1;
            }
            else {
                return mid; // key found
            }
        }
        return -1; // key not found.
    }

    /**
     * 加载错误信息。
     * 
     * @param argLang
     *            语言。 <br>
     *            0: 简体中文。 <br>
     *            1: 英文。
     */
    private void InternalLoad(int argLang) {
        // The language is recorded even when unsupported; then no array is chosen, the table stays
        // empty, and lookups return the English unknown-error text.
        m_iLang = argLang;

        // Both arrays have 47 entries in the same order, so a given code means the same error in
        // either language.
        String[] simplifiedChineseErrorMsgs = { "没有主题", "构造消息失败", "应答消息解析失败", "转发错误", "没有该订阅项",
                "订阅项标识不存在", "超时错误号", "服务端没有这个主题", "订阅过滤条件非法", "申请打包器失败",
                "发布时没有指定发布主题", "发布指定的主题不存在", "发布信息初始化失败", "申请消息失败", "发布过滤条件非法",
                "入发送队列失败", "写文件失败", "发布内容为空", "目录创建失败", "内存不足",
                "发布操作列表校验失败", "订阅操作列表校验失败", "业务权限校验失败", "没有令牌", "令牌校验失败",
                "服务端暂时不可用", "服务端不存在此主题", "服务端主题被禁用", "取消订阅，没有对应的订阅项", "取消订阅，必须有主题和过滤条件",
                "收到订阅应答，但是没有对应的订阅请求", "取消订阅，先天订阅者不可以取消", "订阅没有回调接口", "申请不到会话", "连接状态非法",
                "会话号超出上限", "没有对应的会话信息", "SYN|ACK超时", "心跳超时", "重传次数超出限制",
                "序号错误", "t2sdk 连接断开", "此主题有踢人策略，有相同订阅已经存在", "会话管理类申请内存失败", "同名的订阅者已经存在",
                "没有订阅者名字", "未获取主题" };

        String[] englishErrorMsgs = { "No Topic Name", "New Event Failed", "Response Event Parse Failed", "Transfer Error", "No Subscribe Item",
                "Subscribe Index Not Exist", "Timeout Error", "Not Have Topic In Server", "Filter Conditions Illegal", "New Packer Failed",
                "Pub NO Topic Name", "Pub Topic Not Exist", "Pub Info Init Failed", "New EsbMessage Failed", "Filter Value Error",
                "In Send Queue Failed", "Write File Failed", "Pub Content Is Empty", "Creat MC Dir Error", "No Enough Mem",
                "Publish Permissions calibration failure", "Subscribe Permissions calibration failure", "Business Permissions calibration failure", "No Token", "Token Checked Failed",
                "Service Not Init", "Service Topic Not Exist", "Service Topic Is Forbidden", "Cancel Subscribe No Subscribe Index", "Cancel Subscribe Must Have Topic And Filter",
                "Recv Subscribe Ans Not Have This Request", "Cancel Subscribe Born Subscribe Can Not Cancel", "Subscribe No Callback Interface", "New Session Failed", "Connect Stutas Error",
                "Session Count Overtop", "No Session Info", "SYN|ACK Time Out", "Heart Beat Time Out", "ReSend Count OverTop",
                "Sequeue No Error", "T2Sdk Connection Close", "The Topic Hava TickStrategy,Have The Same Subscribe", "SubscrbeMgr new mem failed", "Have The Same Subscribe Name",
                "No Subscribe Name", "No Topic" };

        String[] errorMsgs = null;
        if (SIMPLIFIED_CHINESE == m_iLang) {
            errorMsgs = simplifiedChineseErrorMsgs;
        }
        else if (ENGLISH == m_iLang) {
            errorMsgs = englishErrorMsgs;
        }

        if (errorMsgs != null) {
            int count = errorMsgs.length;
            for (int i = 0; i < count; i++) {
                // 错误号从-101开始依次递减
                int iErrorNo = 0 - i - 101;
                // Index 0 becomes -101 and the last of the 47 entries becomes -147, so the codes
                // run from -101 down to -147.
                m_vErrorMsg.add(new ErrorMsg(iErrorNo, errorMsgs[i]));
            }

            // 按升序排序
            Comparator<ErrorMsg> comp = new Compare();
            // The generated codes descend, so sorting reverses them into the ascending order
            // BinarySearch needs.
            Collections.sort(m_vErrorMsg, comp);
        }
    }
}
