package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
	//处理MySQL
    private StringBuffer createMenusMySql( StringBuffer sb, TSysMenu menu){
        if(menu!=null){
            if("bizroot".equals(menu.getParentCode())){
                TSysKind kind=tSysKindMapper.selectByPrimaryKey(menu.getMenuCode());
                if(kind!=null){
                    sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                    sb.append("select 'INSERT INTO tsys_kind(kind_code,kind_type,kind_name,parent_code,mnemonic,tree_idx,remark,lifecycle,platform,ext_flag,tenant_id,system_code,home_url,system_url,order_index,lang_kind_name,hk_kind_name,is_all_auth,status)");
                    sb.append(" values(");
                    if(StringUtils.isBlank(kind.getKindCode())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getKindCode().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getKindType())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getKindType().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getKindName())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getKindName().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getParentCode())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getParentCode().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getMnemonic())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getMnemonic().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getTreeIdx())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getTreeIdx().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getRemark())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getRemark().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getLifecycle())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getLifecycle().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getPlatform())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getPlatform().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getExtFlag())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getExtFlag().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getTenantId())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getTenantId().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getSystemCode())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getSystemCode().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getHomeUrl())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getHomeUrl().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getSystemUrl())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getSystemUrl().replace("'","\\'")+"'',");
                    }
                    if(kind.getOrderIndex()==null){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getOrderIndex()+"'',");
                    }
                    if(StringUtils.isBlank(kind.getLangKindName())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getLangKindName().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getHkKindName())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getHkKindName().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getIsAllAuth())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getIsAllAuth().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getStatus())){
                        sb.append(" null");
                    }else{
                        sb.append(" ''"+kind.getStatus().replace("'","\\'")+"''");
                    }
                    sb.append(" );'");


                    sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_kind where kind_code ='"+kind.getKindCode()+"')=0");
                    sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_kind' and TABLE_SCHEMA=database())>0;\r\n");
                    sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                    sb.append("EXECUTE hs_stmt;\r\n");
                    sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                    sb.append("commit;\r\n\r\n");
                }
            }
            sb.append("set @hs_sql = 'select 1 from dual';\r\n");
            sb.append("select 'INSERT INTO tsys_menu(trans_code,menu_icon,menu_plugin_dll,menu_type,menu_url,is_hidden,kind_code,sub_trans_code,remark,font_name,menu_arg,module_id,is_keep_alivea,menu_plugin_name,menu_name,tree_idx,parent_code,menu_code,app_code,order_no,lang_menu_name,hk_menu_name)");
            sb.append(" values(");
            if(StringUtils.isBlank(menu.getTransCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getTransCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuIcon())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuIcon().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuPluginDll())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuPluginDll().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuType())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuType().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuUrl())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuUrl().replace("'","\\'")+"'',");
            }
            if(menu.getIsHidden()==null){
                sb.append(" null,");
            }else{if(menu.getIsHidden()==false){
                sb.append(" ''0'',");
            }
            else{
                sb.append(" ''1'',");}
            }
            if(StringUtils.isBlank(menu.getKindCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getKindCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getSubTransCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getSubTransCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getRemark())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getRemark().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getFontName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getFontName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuArg())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuArg().replace("'","\\'")+"'',");
            }
            if(menu.getModuleId()==null){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getModuleId()+"'',");
            }
            if(menu.getIsKeepAlivea()==null){
                sb.append(" null,");
            }else{if(menu.getIsKeepAlivea()==false){
                sb.append(" ''0'',");
            }
            else{
                sb.append(" ''1'',");}
            }
            if(StringUtils.isBlank(menu.getMenuPluginName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuPluginName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getTreeIdx())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getTreeIdx().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getParentCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getParentCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getAppCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getAppCode().replace("'","\\'")+"'',");
            }
            if(menu.getOrderNo()==null){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getOrderNo()+"'',");
            }
            if(StringUtils.isBlank(menu.getLangMenuName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getLangMenuName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getHkMenuName())){
                sb.append(" null");
            }else{
                sb.append(" ''"+menu.getHkMenuName().replace("'","\\'")+"''");
            }
            sb.append(" );'");

            sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_menu where menu_code ='"+menu.getMenuCode()+"')=0");
            sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_menu' and TABLE_SCHEMA=database())>0;\r\n");
            sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
            sb.append("EXECUTE hs_stmt;\r\n");
            sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

            sb.append("commit;\r\n\r\n");
        }else{
            sb.append(" ");
        }

        TSysTrans trans=transMapper.selectByPrimaryKey(menu.getMenuCode());
        if(trans!=null){
            sb.append("set @hs_sql = 'select 1 from dual';\r\n");
            sb.append("select 'INSERT INTO tsys_trans(trans_code,model_code,trans_order,trans_name,kind_code)");
            sb.append(" values(");
            if(StringUtils.isBlank(trans.getTransCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getTransCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(trans.getModelCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getModelCode().replace("'","\\'")+"'',");
            }
            if(trans.getTransOrder()==null){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getTransOrder()+"'',");
            }
            if(StringUtils.isBlank(trans.getTransName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getTransName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(trans.getKindCode())){
                sb.append(" null");
            }else{
                sb.append(" ''"+trans.getKindCode().replace("'","\\'")+"''");
            }
            sb.append(" );'");

            sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_trans where trans_code ='"+trans.getTransCode()+"')=0");
            sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_trans' and TABLE_SCHEMA=database())>0;\r\n");
            sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
            sb.append("EXECUTE hs_stmt;\r\n");
            sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

            sb.append("commit;\r\n\r\n");
        }else{
            sb.append(" ");
        }

        //TSysSubtransRelurl数据
        List<TSysSubtransRelurl> subtransRelurlList = relurlMapper.getTSysSubtransRelurlByTransCode(menu.getMenuCode());//获取subtrans_relurl
        if(subtransRelurlList!=null){
            for(TSysSubtransRelurl subTransRelurl:subtransRelurlList){
                sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                sb.append("select 'INSERT INTO tsys_subtrans_relurl(url,url_name,trans_code,sub_trans_code,url_param,remark)");
                sb.append(" values(");
                if(StringUtils.isBlank(subTransRelurl.getUrl())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getUrl().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getUrlName())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getUrlName().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getTransCode().replace("'","\\'")+"'',");
                }

                if(StringUtils.isBlank(subTransRelurl.getSubTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getSubTransCode().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getUrlParam())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getUrlParam().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getRemark())){
                    sb.append(" null");
                }else{
                    sb.append(" ''"+subTransRelurl.getRemark().replace("'","\\'")+"''");
                }
                sb.append(" );'");

                sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_subtrans_relurl where trans_code ='"+subTransRelurl.getTransCode()+"' and url = '"+subTransRelurl.getUrl()+"' and sub_trans_code = '"+subTransRelurl.getSubTransCode()+"')=0");
                sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_subtrans_relurl' and TABLE_SCHEMA=database())>0;\r\n");
                sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                sb.append("EXECUTE hs_stmt;\r\n");
                sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                sb.append("commit;\r\n\r\n");
            }
        }else{
            sb.append(" ");
        }

        //TSysSubTrans
        List<TSysSubTrans> subList = subTransMapper.getSubTransListByIds(menu.getMenuCode().split(","));
        if(subList!=null&&subList.size()>0){
            for(TSysSubTrans subTrans:subList){
                sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                sb.append("select 'INSERT INTO tsys_subtrans(trans_code,subtrans_order,sub_trans_code,remark,rel_serv,sub_trans_name)");
                sb.append(" values(");
                if(StringUtils.isBlank(subTrans.getTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getTransCode().replace("'","\\'")+"'',");
                }
                if(subTrans.getSubtransOrder()==null){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getSubtransOrder()+"'',");
                }
                if(StringUtils.isBlank(subTrans.getSubTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getSubTransCode().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTrans.getRemark())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getRemark().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTrans.getRelServ())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getRelServ().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTrans.getSubTransName())){
                    sb.append(" null");
                }else{
                    sb.append(" ''"+subTrans.getSubTransName().replace("'","\\'")+"''");
                }
                sb.append(" );'");

                sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_subtrans where trans_code ='"+subTrans.getTransCode()+"' and sub_trans_code ='"+subTrans.getSubTransCode()+"')=0");
                sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_subtrans' and TABLE_SCHEMA=database())>0;\r\n");
                sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                sb.append("EXECUTE hs_stmt;\r\n");
                sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                sb.append("commit;\r\n\r\n");
            }
        }else{
            sb.append(" ");
        }

        //TSysRoleRight
        TSysRoleRight roleRightRequest=new TSysRoleRight();
        roleRightRequest.setRoleCode("admin");
        roleRightRequest.setTransCode(menu.getMenuCode());
        roleRightRequest.setTenantUuid(null);
        List<TSysRoleRight> roleRightList=roleRightMapper.selectRoleRight(roleRightRequest);
        if(roleRightList!=null&&roleRightList.size()>0){
            for(TSysRoleRight rr:roleRightList){
                sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                sb.append("select 'INSERT INTO tsys_role_right(create_by,end_date,trans_code,tenant_uuid,begin_date,role_code,sub_trans_code,create_date,right_flag) ");
                sb.append(" values(");
                if(StringUtils.isBlank(rr.getCreateBy())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+rr.getCreateBy().replace("'","\\'")+"'',");
                }
                sb.append(" ''"+rr.getEndDate()+"'',");

                if (StringUtils.isBlank(rr.getTransCode())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getTransCode().replace("'", "\\'") + "'',");
                }

                if (StringUtils.isBlank(rr.getTenantUuid())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getTenantUuid().replace("'", "\\'") + "'',");
                }


                //开始时间
                sb.append(" ''"+rr.getBeginDate()+"'',");


                if (StringUtils.isBlank(rr.getRoleCode())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getRoleCode().replace("'", "\\'") + "'',");
                }

                if (StringUtils.isBlank(rr.getSubTransCode())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getSubTransCode().replace("'", "\\'") + "'',");
                }

                if (rr.getCreateDate() == null) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getCreateDate() + "'',");
                }
                if (StringUtils.isBlank(rr.getRightFlag())) {
                    sb.append(" null");
                } else {
                    sb.append(" ''" + rr.getRightFlag().replace("'", "\\'") + "''");
                }
                sb.append(" );'");

                sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_role_right where trans_code ='"+rr.getTransCode()+"'and role_code = 'admin' and right_flag='"+rr.getRightFlag()+"' and sub_trans_code = '"+rr.getSubTransCode()+"' and begin_date = '"+rr.getBeginDate()+"'and end_date = '"+rr.getEndDate()+"')=0");
                sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_role_right' and TABLE_SCHEMA=database())>0;\r\n");
                sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                sb.append("EXECUTE hs_stmt;\r\n");
                sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                sb.append("commit;\r\n\r\n");

            }
        }else{
            sb.append(" ");
        }
        return sb;
    }

	@Autowired
	private TSysTransMapper transMapper;
	@Autowired
	private TSysSubTransMapper subTransMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysKindMapper tSysKindMapper;
	@Autowired
	private TSysSubtransRelurlMapper relurlMapper;

	
}
