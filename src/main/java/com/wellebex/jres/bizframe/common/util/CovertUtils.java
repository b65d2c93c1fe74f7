package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.domain.TSysUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 转换工具类
 */
public class CovertUtils {

    //日志记录类
    private static Logger log = LoggerFactory.getLogger(CovertUtils.class);
    //自定义过滤字段
    private static Map<String,String> filterMap = new HashMap<String,String>();

    /**
     * Description: 将集合中的对象逐个转换为map,key按下划线命名
     * 返回值:List<Map<String,Object>>
     */
    public static <E> List<Map<String,Object>> dataSet2ListByCamel(Collection<?> dataSet, Class<E> clazz) {
        if(null == dataSet) return new ArrayList<>();
        List<Map<String,Object>> mutiRows = new ArrayList<Map<String,Object>>();
        try {
            for(Object o: dataSet) {
                Map<String,Object> map = pojo2MapByCamel(o, true);
                mutiRows.add(map);
            }
            return mutiRows;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Description: 将对象转换为map,key按下划线命名
     * 返回值:Map<String,Object>
     */
    public static <E> Map<String,Object> dataSet2ObjectByCamel(Object o, Class<E> clazz) {
        if(null == o) return new HashMap<>();
        try {
            Map<String,Object> map = pojo2MapByCamel(o, true);
            return map;
        } catch (Exception ex) {
            return new HashMap<>();
        }
    }

    /** 列名转换成Java属性名 */
    public static String columnName2FieldName(String columnName){
        String result=columnName.toLowerCase();
        boolean upcaseFlag=false;
        char[] charArr =result.toCharArray();
        result="";
        for(char ch: charArr){
            if(ch=='_'){
                upcaseFlag=true;
            }else if(upcaseFlag){
                result+=(""+ch).toUpperCase();
                upcaseFlag=false;
            }else{
                result+=ch;
                upcaseFlag=false;
            }
        }
        return result;
    }

    /** 属性名转换成列名 */
    public static String fieldName2ColumnName(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return str;
        }
        StringBuffer buffer = new StringBuffer(strLen);
        char ch = '\u0000';
        for (int i = 0; i < strLen; i++) {
            ch = str.charAt(i);
            if (Character.isUpperCase(ch)) {
                ch = Character.toLowerCase(ch);
                buffer.append("_");
            }
            if(Character.isDigit(ch)){
                buffer.append("_");
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    /**
     * Title: pojo2MapByCamel 参数含义: 对象
     * Description: 将对象转换为map,key按下划线命名
     * 返回值:Map<String,Object>
     */
    public static Map<String,Object> pojo2MapByCamel(Object bean, boolean isPutNull) {
        Map<String,Object> resultMap = new HashMap<String,Object>();
        try {
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if(filterField(field)){
                    continue;
                }
                String fieldName = field.getName();
                String columnName = fieldName2ColumnName(fieldName);
                Object value = field.get(bean);
                if ((null != value && !"".equals(value.toString().trim())) || !isPutNull) {
                    resultMap.put(columnName, value);
                }else{
                    resultMap.put(columnName, value);
                }
                field.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * @param map
     * @param t
     * @return
     * @Description: map转对象
     */
    public static <T> T mapperObj(Map map, Class<T> t){
        try {
            if(map==null || map.size()==0){
                return t.newInstance();
            }
            Set<String> filterMap=new HashSet<String>();
            Field[] fields = t.getDeclaredFields();
            for(Field item :fields){
                filterMap.add(item.getName());
            }
            Object tobj=t.newInstance();
            for(Object key:map.keySet()){
                if (filterMap.contains(key+"")) {//过滤字段
                    Field field = t.getDeclaredField((String)key);
                    field.setAccessible(true);
                    field.set(tobj,map.get(key));
                }
            }
            return (T)tobj;
        }catch (Exception e){
            log.error("mapperObj失败:",e);
            return null;
        }
    }

    /**
     * @param isOpenTenant   是否开启租户
     * @param operatorCode   操作员
     * @param tenantId       操作员租户号
     * @param systemNo       系统号
     * @param obj
     * @Description 设置租户号和系统号等通用字段
     */
    public static void setCommonObj(boolean isOpenTenant, String operatorCode, String tenantId, String systemNo, Object obj) {
        if (isOpenTenant) {
            try {
                Field[] fields = obj.getClass().getDeclaredFields();
                for (Field item : fields) {
                    String fieldName = item.getName();
                    Field f = obj.getClass().getDeclaredField(fieldName);
                    f.setAccessible(true);
                    if (StringUtils.equals("tenantId", fieldName)) {
                        if (StringUtils.equals("admin", operatorCode)) {
                            f.set(obj, null);//admin放开所有权限
                        } else {
                            f.set(obj, tenantId);//非admin用户，添加租户号
                        }
                    }
                    if (StringUtils.equals("kindCode", fieldName)) {
                        if (StringUtils.equals("admin", operatorCode)) {
                            f.set(obj, null);//admin放开所有权限
                        } else {
                            f.set(obj, systemNo);
                        }
                    }
                }
            } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ignored) {
            }
        }
    }

    /**
     * @param isOpenTenant
     * @param operatorCode
     * @param tenantId
     * @param systemNo
     * @param tenantCode
     * @param obj
     * @Description 设置租户号和系统号等通用字段(新规则)
     */
    public static void setCommonObj(boolean isOpenTenant, String operatorCode, String tenantId, String systemNo,String tenantCode, Object obj) {
        if (isOpenTenant) {
            try {
                boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);//是否隐藏系统号参数
                Field[] fields = obj.getClass().getDeclaredFields();
                for (Field item : fields) {
                    String fieldName = item.getName();
                    Field f = obj.getClass().getDeclaredField(fieldName);
                    f.setAccessible(true);
                    if (StringUtils.equals("tenantId", fieldName)) {
                        if (StringUtils.equals("admin", operatorCode)) {
                            f.set(obj, null);//admin放开所有权限
                        } else {
                            f.set(obj, tenantId);//非admin用户，添加租户号
                        }
                        if(StringUtils.isNotBlank(tenantCode))
                            f.set(obj, tenantCode);
                    }
                    if (StringUtils.equals("kindCode", fieldName)) {
                        if (StringUtils.equals("admin", operatorCode) || isHideKindCode) {
                            f.set(obj, null);//admin放开所有权限
                        } else {
                            f.set(obj, systemNo);
                        }
                    }
                }
            } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ignored) {
            }
        }
    }

    /**
     * @Description 设置租户号和系统号等通用字段
     * @param isOpenTenant
     * @param operatorCode
     * @param tenantId
     * @param systemNo
     * @param tenantCode
     * @param obj
     */
    public static void setCommonObjByDictOrParams(boolean isOpenTenant, String operatorCode, String tenantId, String systemNo,String tenantCode, Object obj) {
        if (isOpenTenant) {
            try {
                Field[] fields = obj.getClass().getDeclaredFields();
                for (Field item : fields) {
                    String fieldName = item.getName();
                    Field f = obj.getClass().getDeclaredField(fieldName);
                    f.setAccessible(true);
                    if (StringUtils.equals("tenantId", fieldName)) {
                        if (StringUtils.equals("admin", operatorCode)) {
                            f.set(obj, null);//admin放开所有权限
                        } else {
                            f.set(obj, tenantId);//非admin用户，添加租户号
                        }
                        if(StringUtils.isNotBlank(tenantCode))
                            f.set(obj, tenantCode);
                    }
                    if (StringUtils.equals("systemCode", fieldName)) {
                        if (StringUtils.equals("admin", operatorCode)) {
                            f.set(obj, null);//admin放开所有权限
                        } else {
                            f.set(obj, systemNo);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Title: filterField 参数含义: 字段
     * Description: 过滤自定义字段
     * 返回值:boolean true:过滤 fasle:不过滤
     */
    public static boolean filterField (Field field){
        if(null == field) return true;
        String fieldName = field.getName();
        return filterMap.containsKey(fieldName);
    }

    /**
     * column字段转化为中文
     */
    public static  String columnSwitchZh(String column){
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        String zhHeader="";
        switch(column){
            case "tenant_id":
                zhHeader="租户号";
                break;
            case "kind_code":
                zhHeader="系统编号";
                break;
            case "org_id":
                zhHeader="组织机构标识";
                break;
            case "org_name":
                zhHeader="组织名称";
                break;
            case "parent_id":
                zhHeader="上级编号";
                break;
            case "org_code":
                zhHeader="组织机构编码";
                break;
            case "dimension":
                zhHeader="维度";
                break;
            case "status":
                zhHeader="状态";
                break;
            case "org_level":
                zhHeader="组织级别";
                break;
            case "org_cate":
                zhHeader="组织分类";
                break;
            case "org_type":
                zhHeader="组织类型(用于区分机构与分支机构)";
                break;
            case "org_path":
                zhHeader="组织索引";
                break;
            case "address":
                zhHeader="联系地址";
                break;
            case "heads":
                zhHeader="负责人";
                break;
            case "leader":
                zhHeader="主管领导";
                break;
            case "remark":
                zhHeader="备注";
                break;
            case "sso_org_code":
                zhHeader="SSO组织编码";
                break;
            case "branch_ctrlstr":
                zhHeader="营业部控制串";
                break;
            case "city_code":
                zhHeader="市级代码";
                break;
            case "province_code":
                zhHeader="省级代码";
                break;
            case "branch_zone":
                zhHeader="营业区域";
                break;
            case "branch_kind":
                zhHeader="分支机构种类";
                break;
            case "branch_type":
                zhHeader="营业部类别";
                break;
            case "contact":
                zhHeader="联系人";
                break;
            case "sso_parent_code":
                zhHeader="SSO上级组织编码";
                break;
            case "local_no":
                zhHeader="区域代码";
                break;
            case "telephone":
                zhHeader="联系电话";
                break;
            case "zipcode":
                zhHeader="邮政编码";
                break;
            case "org_order":
                zhHeader="组织序号";
                break;
            case "csrc_code":
                zhHeader="证监局代码";
                break;
            case "e_email":
                zhHeader="电子邮箱";
                break;
            case "company_no":
                zhHeader="券商编号";
                break;
            case "flag":
                zhHeader="标识(1:分配 0：取消)";
                break;
            case "is_branch":
                zhHeader="是否营业部";
                break;
            case "role_code":
                zhHeader="角色编号";
                break;
            case "role_name":
                zhHeader="角色名称";
                break;
            case "creator":
                zhHeader="创建者";
                break;
            case "role_type":
                zhHeader="角色类型";
                break;
            case "role_flag":
                zhHeader="角色类别";
                break;
            case "role_class":
                zhHeader="角色种类";
                break;
            case "role_flag_name":
                zhHeader="角色类别名称";
                break;
            case "begin_date":
                zhHeader="开始日期";
                break;
            case "end_date":
                zhHeader="结束日期";
                break;
            case "role_path":
                zhHeader="用户分组索引";
                break;
            case "user_id":
                zhHeader="用户代码";
                break;
            case "opt_type":
                zhHeader="操作类型";
                break;
            case "org_flag":
                zhHeader="当前组织机构是否为用户的可操作员营业部";
                break;
            case "handover_state":
                zhHeader="交接状态（0：开始日期小于今天表示'未开始',开始日期大于今天表示'进行中'， -1：撤销， 1：已完成）";
                break;
            case "dtime_operate":
                zhHeader="操作日期时间";
                break;
            case "user_operate":
                zhHeader="操作员ID";
                break;
            case "confirm_date":
                zhHeader="确认日期";
                break;
            case "handover_id":
                zhHeader="岗位交接主键ID";
                break;
            case "handover_user_id":
                zhHeader="接收人ID";
                break;
            case "role_org_id":
                zhHeader="角色所属组织";
                break;
            case "use_scope":
                zhHeader="使用范围";
                break;
            case "user_name":
                zhHeader="用户名称";
                break;
            case "lang_user_name":
                zhHeader="英文用户名称";
                break;
            case "user_status":
                zhHeader="用户状态";
                break;
            case "user_status_name":
                zhHeader="用户状态名称";
                break;
            case "old_user_status":
                zhHeader="旧用户状态";
                break;
            case "old_user_status_name":
                zhHeader="旧用户状态名称";
                break;
            case "user_type":
                zhHeader="用户类别";
                break;
            case "user_type_name":
                zhHeader="用户类别名称";
                break;
            case "mobile":
                zhHeader="手机号码";
                break;
            case "phone":
                zhHeader="固定电话";
                break;
            case "fax":
                zhHeader="传真";
                break;
            case "email":
                zhHeader="电子邮箱";
                break;
            case "c_identitytype":
                zhHeader="证件类型";
                break;
            case "c_identitytype_name":
                zhHeader="证件类型名称";
                break;
            case "c_identityno":
                zhHeader="证件号码";
                break;
            case "c_credentials":
                zhHeader="资格证书";
                break;
            case "work_status":
                zhHeader="工作状态";
                break;
            case "work_status_name":
                zhHeader="工作状态名称";
                break;
            case "superior_user_name":
                zhHeader="直接上级";
                break;
            case "create_date_time":
                zhHeader="创建时间";
                break;
            case "creator_name":
                zhHeader="创建者";
                break;
            case "modiy_date_time":
                zhHeader="修改时间";
                break;
            case "editor_name":
                zhHeader="修改者";
                break;
            case "last_login_time":
                zhHeader="最近登录时间";
                break;
            case "en_busi_line_txt":
                zhHeader="业务线";
                break;
            case "user_nickname":
                zhHeader="用户昵称";
                break;
            case "user_img_path":
                zhHeader="人员图片地址";
                break;
            case "operator_no":
                zhHeader="操作员编码";
                break;
            case "tenant_ids":
                zhHeader="租户编码集合";
                break;
            case "is_create_domain":
                zhHeader="是否创建域信息";
                break;
            case "user_ban":
                zhHeader="用户禁止字段";
                break;
            case "user_resource":
                zhHeader="用户来源";
                break;
            case "replace_id":
                zhHeader="顶岗编号";
                break;
            case "user_org_id":
                zhHeader="顶岗用户所属组织编号";
                break;
            case "user_sso_org_code":
                zhHeader="顶岗用户所属sso组织编号";
                break;
            case "user_org_name":
                zhHeader="顶岗用户所属组织名称";
                break;
            case "replace_user_id":
                zhHeader="被顶岗用户编号";
                break;
            case "replace_user_name":
                zhHeader="被顶岗用户名称";
                break;
            case "replace_user_org_id":
                zhHeader="被顶岗用户所属组织编号";
                break;
            case "replace_user_sso_org_code":
                zhHeader="被顶岗用户所属sso组织编号";
                break;
            case "replace_user_org_name":
                zhHeader="被顶岗用户所属组织名称";
                break;
            case "grant_id":
                zhHeader= isUF3?"兼岗主键ID":"替岗主键ID";
                break;
            case "grant_user_id":
                zhHeader= isUF3?"兼岗人ID":"替岗人ID";
                break;
            case "position_code":
                zhHeader="岗位编号";
                break;
            case "position_name":
                zhHeader="岗位名称";
                break;
            case "parent_code":
                zhHeader="上级编号";
                break;
            case "position_kind":
                zhHeader="岗位种类";
                break;
            case "position_kind_name":
                zhHeader="岗位种类名称";
                break;
            case "position_type":
                zhHeader="岗位类别";
                break;
            case "position_type_name":
                zhHeader="岗位类别名称";
                break;
            case "manage_id":
                zhHeader="管理组织";
                break;
            case "manage_org_name":
                zhHeader="管理组织名称";
                break;
            case "manage_sso_org_code":
                zhHeader="管理SSO组织编码";
                break;
            case "right_flag":
                zhHeader="授权标志";
                break;
            case "is_delete":
                zhHeader="是否是删除";
                break;
            case "role_codes":
                zhHeader="角色编号数组";
                break;
            case "trans_code":
                zhHeader="交易编号";
                break;
            case "trans_name":
                zhHeader="交易名称";
                break;
            case "sub_trans_code":
                zhHeader="子交易编号";
                break;
            case "sub_trans_name":
                zhHeader="子交易名称";
                break;
            case "create_code":
                zhHeader="分配人编号";
                break;
            case "create_date":
                zhHeader="创建日期";
                break;
            case "menu_org_id":
                zhHeader="菜单所属组织";
                break;
            case "menu_class":
                zhHeader="菜单类别";
                break;
            case "pos_org_id":
                zhHeader="岗位所属组织";
                break;
            case "is_open_tenant":
                zhHeader="是否开启多租户";
                break;
            case "target_user_kind_code":
                zhHeader = isUF3?"选中兼岗人系统号":"选中替岗人系统号";
                break;
            case "target_user_tenant_id":
                zhHeader = isUF3?"选中兼岗人租户号":"选中替岗人租户号";
                break;
            case "ip":
                zhHeader = "IP地址";
                break;
            case "system_no":
                zhHeader = "所属系统";
                break;
            case "user_token":
                zhHeader = "用户token";
                break;
            case "operator_code":
                zhHeader = "当前操作员";
                break;
            case "type":
                zhHeader = "类型";
                break;
            case "rights":
                zhHeader = "权限数据";
                break;
            case "tenant_uuid":
                zhHeader = "多租户ID";
                break;
            case "right_enable":
                zhHeader = "禁止标志";
                break;
            case "create_by":
                zhHeader = "分配人";
                break;
            case "change_type":
                zhHeader = "属性变更类型";
                break;
            case "change_type_name":
                zhHeader = "属性变更类型名称";
                break;
            case "new_position_type":
                zhHeader = "新的岗位类别";
                break;
            case "new_position_type_name":
                zhHeader = "新的岗位类别名称";
                break;
            case "use_scope_txt":
                zhHeader = "使用范围名称";
                break;
            case "move_type":
                zhHeader = "移动类型";
                break;
            case "move_type_name":
                zhHeader = "移动类型名称";
                break;
            case "right_status":
                zhHeader="权限状态";
                break;
            case "right_status_name":
                zhHeader="权限状态名称";
                break;
            case "file_paths":
                zhHeader="文件路径集合";
                break;
            case "curr_right_status":
                zhHeader="当前权限状态";
                break;
            case "curr_right_status_name":
                zhHeader="当前权限状态名称";
                break;
            case "is_menu":
                zhHeader="是否是菜单";
                break;
            case "user_pwd_db":
                zhHeader="用户密码";
                break;
            case "group_id":
                zhHeader="群组编码";
                break;
            case "oper_type":
                zhHeader="群组用途";
                break;
            case "group_type":
                zhHeader="群组类型";
                break;
            case "last_modify_date":
                zhHeader="最后修改日期";
                break;
            case "group_name":
                zhHeader="群组名称 ";
                break;
            default:
                break;
        }
        return zhHeader;
    }

    public static void main(String[] args) {
        TSysUser tSysUser = new TSysUser();
        tSysUser.setCurrUserId("aaa");
        tSysUser.setAuthOrgId("bbb");
        tSysUser.setTenantId("tenant01");
        setCommonObj(true,"1111","6666",null,tSysUser);
        System.out.println(tSysUser.getTenantId());
    }

}
