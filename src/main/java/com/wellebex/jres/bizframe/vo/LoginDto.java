/*
 * Holds login data as one mutable bean: operator identity, organisation, tenant and environment
 * fields, session and token values, client machine details, status and error codes, and lists of
 * TokenObj and OptAuth entries. Each field is reached only through its own getter and setter, with
 * no validation, copying or derived values, so whatever one caller stores is exactly what the next
 * reads. Many Strings start at "" or "0" and a few flags at fixed values, while the remaining
 * fields start null; the class is Serializable with a fixed version id.
 */
package com.wellebex.jres.bizframe.vo;

import com.wellebex.jres.bizframe.bean.OptAuth;
import com.wellebex.jres.bizframe.bean.TokenObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginDto implements Serializable {


    /**
     * Kept fixed because Java deserialization rejects a stream whose stored version id differs
     * from this value.
     */
    private static final long serialVersionUID = 3318149240699398920L;

    /**
     * The only list that starts non-null: getAuthorization returns an empty ArrayList until
     * setAuthorization replaces it, possibly with null.
     */
    private List<TokenObj> authorization = new ArrayList<TokenObj>(); // 权限列表
    /**
     * operator_code through session_timeout start null; operator_no and session_timeout are
     * wrappers, so unboxing them before they are set throws NullPointerException.
     */
    private String operator_code;
    private String operator_name;
    private Integer operator_no;
    private Long session_timeout;
    /**
     * 角色类型
     */
    private String op_user_type;
    private String org_code = ""; // 用户业务部门 | ""
    /**
     * Unlike org_code and org_name around it, sso_org_code has no initial value and reads as null
     * until set.
     */
    private String sso_org_code;
    private String org_name = ""; // 用户业务部门名称 | ""
    /**
     * A new instance carries return_code "0" and empty return_info, error_no and error_info, so a
     * caller that never sets them reads exactly that status.
     */
    private String return_code = "0";
    private String return_info = "";
    private String error_no = "";
    private String error_info = "";
    private String nick_name = "";
    private String user_token = "";
    /**
     * user_type starts as "1" and istemporary as "0"; both are Strings, so callers compare them as
     * text, not as numbers.
     */
    private String user_type = "1"; // 用户类型
    private String istemporary = "0"; // 是否临时
    private String wan_ip = "";
    private String lan_ip = "";
    private String mac = "";
    /**
     * inst_id and customer_id start at "0", as does realInst_id below; the fields after
     * realInst_id, up to operator_auth, start null.
     */
    private String inst_id = "0";
    private String certificate_type = "";
    private String customer_id = "0";

    private String realInst_id = "0";
    private String tenant_id;
    private String tenant_name;
    private String redirect_uri;
    private String env_id;
    /**
     * Unlike authorization, optAuths starts null, so getOptAuths returns null until setOptAuths is
     * called.
     */
    private List<OptAuth> optAuths;//操作权限
    private String sessionId;
    private String system_no;
    private String kind_name;
    /**
     * Kept as a String, so whatever date format the setter receives is stored unchanged and no
     * parsing happens here.
     */
    private String last_login_date_time;//上次登录时间
    private String ipAddr;//登录者IP
    private String env_name;
    /**
     * A flag stored as the String "true", not a Boolean, so callers test it by string comparison
     * or parsing; operator_auth_uri below starts null.
     */
    private String operator_auth = "true";
    private String operator_auth_uri;

    /**
     * 操作员的所属机构
     */
    private String op_org_id;

    /**
     * csrfcheck, ip, rs_manager_id, rs_network_id and index_url all start null, as does op_org_id
     * above.
     */
    private String csrfcheck;

    private String ip;

    /**
     * A Boolean wrapper defaulting to false, so reads before any set do not unbox to a
     * NullPointerException; setIsUserLoginFirst can still store null.
     */
    private Boolean isUserLoginFirst = false;//是否第一次登录
    private String rs_manager_id;
    private String rs_network_id;
    private String index_url;

    public String getOp_user_type() {
        return op_user_type;
    }

    public void setOp_user_type(String op_user_type) {
        this.op_user_type = op_user_type;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it are seen by every
     * later reader of this object.
     */
    public List<OptAuth> getOptAuths() {
        return optAuths;
    }

    public void setOptAuths(List<OptAuth> optAuths) {
        this.optAuths = optAuths;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * tenant_id and tenant_name are set independently; nothing here keeps them consistent with
     * each other.
     */
    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReturn_info() {
        return return_info;
    }

    public void setReturn_info(String return_info) {
        this.return_info = return_info;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getSso_org_code() {
        return sso_org_code;
    }

    public void setSso_org_code(String sso_org_code) {
        this.sso_org_code = sso_org_code;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public void setOperator_code(String operator_code) {
        this.operator_code = operator_code;
    }

    public Integer getOperator_no() {
        return operator_no;
    }

    public void setOperator_no(Integer operator_no) {
        this.operator_no = operator_no;
    }

    public Long getSession_timeout() {
        return session_timeout;
    }

    public void setSession_timeout(Long session_timeout) {
        this.session_timeout = session_timeout;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    /**
     * Hands out the live list, so adding to it changes this object's authorization without calling
     * the setter.
     */
    public List<TokenObj> getAuthorization() {
        return authorization;
    }

    /**
     * Stores the reference as given; passing null replaces the initial empty list, and
     * getAuthorization then returns null.
     */
    public void setAuthorization(List<TokenObj> authorization) {
        this.authorization = authorization;
    }

    public String getIstemporary() {
        return istemporary;
    }

    public void setIstemporary(String istemporary) {
        this.istemporary = istemporary;
    }

    public String getWan_ip() {
        return wan_ip;
    }

    public void setWan_ip(String wan_ip) {
        this.wan_ip = wan_ip;
    }

    public String getLan_ip() {
        return lan_ip;
    }

    public void setLan_ip(String lan_ip) {
        this.lan_ip = lan_ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getCertificate_type() {
        return certificate_type;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getRealInst_id() {
        return realInst_id;
    }

    public void setRealInst_id(String realInst_id) {
        this.realInst_id = realInst_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getEnv_id() {
        return env_id;
    }

    public void setEnv_id(String env_id) {
        this.env_id = env_id;
    }

    public String getSystem_no() {
        return system_no;
    }

    public void setSystem_no(String system_no) {
        this.system_no = system_no;
    }

    public String getLast_login_date_time() {
        return last_login_date_time;
    }

    public void setLast_login_date_time(String last_login_date_time) {
        this.last_login_date_time = last_login_date_time;
    }

    public String getTenant_name() {
        return tenant_name;
    }

    public void setTenant_name(String tenant_name) {
        this.tenant_name = tenant_name;
    }

    public String getKind_name() {
        return kind_name;
    }

    public void setKind_name(String kind_name) {
        this.kind_name = kind_name;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getEnv_name() {
        return env_name;
    }

    public void setEnv_name(String env_name) {
        this.env_name = env_name;
    }

    public String getOperator_auth() {
        return operator_auth;
    }

    public void setOperator_auth(String operator_auth) {
        this.operator_auth = operator_auth;
    }

    public String getOperator_auth_uri() {
        return operator_auth_uri;
    }

    public void setOperator_auth_uri(String operator_auth_uri) {
        this.operator_auth_uri = operator_auth_uri;
    }

    public String getOp_org_id() {
        return op_org_id;
    }

    public void setOp_org_id(String op_org_id) {
        this.op_org_id = op_org_id;
    }

    public String getCsrfcheck() {
        return csrfcheck;
    }

    public void setCsrfcheck(String csrfcheck) {
        this.csrfcheck = csrfcheck;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Named getIsUserLoginFirst, so bean introspection derives the property name isUserLoginFirst,
     * matching the field.
     */
    public Boolean getIsUserLoginFirst() {
        return isUserLoginFirst;
    }

    /**
     * The parameter name drops the is prefix, so the bare assignment reaches the field without a
     * this qualifier.
     */
    public void setIsUserLoginFirst(Boolean userLoginFirst) {
        isUserLoginFirst = userLoginFirst;
    }

    public String getRs_manager_id() {
        return rs_manager_id;
    }

    public void setRs_manager_id(String rs_manager_id) {
        this.rs_manager_id = rs_manager_id;
    }

    public String getRs_network_id() {
        return rs_network_id;
    }

    public void setRs_network_id(String rs_network_id) {
        this.rs_network_id = rs_network_id;
    }

    public String getIndex_url() {
        return index_url;
    }

    public void setIndex_url(String index_url) {
        this.index_url = index_url;
    }

    /**
     * computer_name, cpu, curr_volserial_no and curr_mac start null; they are declared after the
     * accessors above but serialize like every other field.
     */
    private String computer_name;
    private String cpu;
    private String curr_volserial_no;
    private String curr_mac;
    /**
     * Holds the String "false" by default, the counterpart of operator_auth's "true"; any text, or
     * null, can replace it.
     */
    private String function_auth = "false";

    public String getComputer_name() {
        return computer_name;
    }

    public void setComputer_name(String computer_name) {
        this.computer_name = computer_name;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getCurr_volserial_no() {
        return curr_volserial_no;
    }

    public void setCurr_volserial_no(String curr_volserial_no) {
        this.curr_volserial_no = curr_volserial_no;
    }

    public String getCurr_mac() {
        return curr_mac;
    }

    public void setCurr_mac(String curr_mac) {
        this.curr_mac = curr_mac;
    }

    public String getFunction_auth() {
        return function_auth;
    }

    /**
     * Stores whatever text is passed, with no check that it is "true" or "false".
     */
    public void setFunction_auth(String function_auth) {
        this.function_auth = function_auth;
    }
}
