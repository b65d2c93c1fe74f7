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



    /**
     * Appends an Oracle script that recreates the menu together with its kind,
     * transaction, URL relation, sub-transaction and admin role right rows.
     */
    private StringBuffer createMenusOracleSql(StringBuffer sb, TSysMenu menu) {
		// Each table gets its own anonymous PL/SQL block that inserts only when a COUNT on the key
		// columns finds no row. This lets the script be run again against a database that already
		// holds the menu without duplicating rows.
		if (menu != null) {
			// A kind row is scripted only for menus hanging directly under "bizroot". The kind is
			// looked up by the menu's own code, so such a menu shares its code with its kind.
			if (menu.getParentCode().equals("bizroot")) {
				// kind
				TSysKind kind = tSysKindMapper.selectByPrimaryKey(menu.getMenuCode());
				if (kind != null) {
					sb.append("DECLARE\r\n");
					sb.append(" V_COUNT INT;\r\n");
					sb.append(" BEGIN\r\n");
					// Inside WHERE the value is escaped by doubling quotes, so O'Brien becomes
					// 'O''Brien'. This must name the same key that the INSERT below writes.
					sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_kind WHERE kind_code = '"+StringUtils.replace(kind.getKindCode(), "'", "''")+"' ;\r\n");
					sb.append(" IF V_COUNT = 0 THEN \r\n");
					// The column list and the sequence of appended values must stay in step.
					// Adding or moving a column means moving its value block to the same position.
					sb.append(" INSERT INTO tsys_kind(kind_code,kind_type,kind_name,parent_code,mnemonic,tree_idx,remark,lifecycle,platform,ext_flag,tenant_id,system_code,home_url,system_url,order_index,lang_kind_name,hk_kind_name,is_all_auth,status) ");
					sb.append(" values( ");
					// Blank strings, including whitespace-only ones, are written as SQL null
					// rather than as an empty literal.
					if (StringUtils.isBlank(kind.getKindCode())) {
						sb.append(" null,");
					} else {
						// In the VALUES part a quote is escaped by closing the literal and
						// concatenating. O'Brien becomes 'O'''||'Brien', which Oracle reads as
						// 'O''' || 'Brien' and so as O'Brien.
						sb.append(" '" + kind.getKindCode().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getKindType())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getKindType().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getKindName())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getKindName().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getParentCode())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getParentCode().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getMnemonic())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getMnemonic().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getTreeIdx())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getTreeIdx().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getRemark())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getRemark().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getLifecycle())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getLifecycle().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getPlatform())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getPlatform().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getExtFlag())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getExtFlag().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getTenantId())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getTenantId().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getSystemCode())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getSystemCode().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getHomeUrl())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getHomeUrl().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getSystemUrl())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getSystemUrl().replace("'", "'''||'") +"',");
					}

					if (kind.getOrderIndex() == null) {
						sb.append(" null,");
					} else {
						// Numeric values are emitted as quoted literals. Oracle converts them
						// implicitly to the column type.
						sb.append(" '" + kind.getOrderIndex() +"',");
					}

					if (StringUtils.isBlank(kind.getLangKindName())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getLangKindName().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getHkKindName())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getHkKindName().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getIsAllAuth())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getIsAllAuth().replace("'", "'''||'") +"',");
					}

					// The last value has no trailing comma, so that the closing parenthesis
					// follows directly.
					if (StringUtils.isBlank(kind.getStatus())) {
						sb.append(" null");
					} else {
						sb.append(" '" + kind.getStatus().replace("'", "'''||'") +"'");
					}
					sb.append(" );\r\n");
					sb.append("END IF;\r\n");
					sb.append("END;\r\n");
					// The slash on its own line ends the PL/SQL block for script runners such as
					// SQL*Plus. A commit follows each block, so every insert is committed
					// separately.
					sb.append("/\r\n");
					sb.append("commit;\r\n\r\n");
				}
			}

			// tsys_menu
			sb.append("DECLARE\r\n");
			sb.append(" V_COUNT INT;\r\n");
			sb.append(" BEGIN\r\n");
			sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_menu WHERE menu_code = '"+StringUtils.replace(menu.getMenuCode(), "'", "''")+"' ;\r\n");
			sb.append(" IF V_COUNT = 0 THEN \r\n");
			sb.append(" INSERT INTO tsys_menu(trans_code,menu_icon,menu_plugin_dll,menu_type,menu_url,is_hidden,kind_code,sub_trans_code,remark,font_name,menu_arg,module_id,is_keep_alivea,menu_plugin_name,menu_name,tree_idx,parent_code,menu_code,app_code,order_no,lang_menu_name,hk_menu_name) ");
			sb.append(" values( ");
			if (StringUtils.isBlank(menu.getTransCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getTransCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuIcon())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuIcon().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuPluginDll())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuPluginDll().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuType())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuType().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuUrl())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuUrl().replace("'", "'''||'") +"',");
			}

			// Boolean flags are stored as '0' or '1'. A null Boolean stays null instead of
			// defaulting to '0'.
			if (menu.getIsHidden() == null) {
				sb.append(" null,");
			} else {
				if(!menu.getIsHidden()){
					sb.append(" '0',");
				}else{
					sb.append(" '1',");
				}
			}

			if (StringUtils.isBlank(menu.getKindCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getKindCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getSubTransCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getSubTransCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getRemark())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getRemark().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getFontName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getFontName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuArg())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuArg().replace("'", "'''||'") +"',");
			}

			if (menu.getModuleId() == null) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getModuleId() +"',");
			}

			// This is handled the same way as is_hidden: a null flag is null, false is '0' and
			// true is '1'.
			if (menu.getIsKeepAlivea() == null) {
				sb.append(" null,");
			} else {
				if(!menu.getIsKeepAlivea()){
					sb.append(" '0',");
				}else{
					sb.append(" '1',");
				}
			}

			if (StringUtils.isBlank(menu.getMenuPluginName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuPluginName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getTreeIdx())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getTreeIdx().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getParentCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getParentCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getAppCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getAppCode().replace("'", "'''||'") +"',");
			}

			if (menu.getOrderNo() == null) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getOrderNo() +"',");
			}

			if (StringUtils.isBlank(menu.getLangMenuName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getLangMenuName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getHkMenuName())) {
				sb.append(" null");
			} else {
				sb.append(" '" + menu.getHkMenuName().replace("'", "'''||'") +"'");
			}
			sb.append(" );\r\n");
			sb.append("END IF;\r\n");
			sb.append("END;\r\n");
			sb.append("/\r\n");
			sb.append("commit;\r\n\r\n");
		}else{
			// In the alternative branches a single space is appended, so the buffer gets no SQL
			// statement there.
			sb.append(" ");
		}

		// tsys_trans
		TSysTrans trans =transMapper.selectByPrimaryKey(menu.getMenuCode());
		if(trans != null){
			sb.append("DECLARE\r\n");
			sb.append(" V_COUNT INT;\r\n");
			sb.append(" BEGIN\r\n");
			sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_trans  WHERE trans_code = '"+StringUtils.replace(trans.getTransCode(), "'", "''")+"' ;\r\n");
			sb.append(" IF V_COUNT = 0 THEN \r\n");
			sb.append(" INSERT INTO tsys_trans(trans_code,model_code,trans_order,trans_name,kind_code)  ");
			sb.append(" values( ");
			if (StringUtils.isBlank(trans.getTransCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getTransCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(trans.getModelCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getModelCode().replace("'", "'''||'") +"',");
			}

			if (trans.getTransOrder() == null) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getTransOrder() +"',");
			}

			if (StringUtils.isBlank(trans.getTransName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getTransName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(trans.getKindCode())) {
				sb.append(" null");
			} else {
				sb.append(" '" + trans.getKindCode().replace("'", "'''||'") +"'");
			}
			sb.append(" );\r\n");
			sb.append("END IF;\r\n");
			sb.append("END;\r\n");
			sb.append("/\r\n");
			sb.append("commit;\r\n\r\n");
		}else{
			sb.append(" ");
		}

		// tsys_subtrans_relurl
		List<TSysSubtransRelurl> subtransRelurlList =  relurlMapper.getTSysSubtransRelurlByTransCode(menu.getMenuCode());
		// A null list produces no blocks. An empty list simply loops zero times.
		if(subtransRelurlList != null){
			for(TSysSubtransRelurl subTransRelurl : subtransRelurlList){
				sb.append("DECLARE\r\n");
				sb.append(" V_COUNT INT;\r\n");
				sb.append(" BEGIN\r\n");
				sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_subtrans_relurl WHERE trans_code = '"+StringUtils.replace(subTransRelurl.getTransCode(), "'", "''")+"' and url = '"+StringUtils.replace(subTransRelurl.getUrl(), "'", "''")+"' and sub_trans_code = '"+StringUtils.replace(subTransRelurl.getSubTransCode(), "'", "''")+"' ;\r\n");
				sb.append(" IF V_COUNT = 0 THEN \r\n");
				sb.append(" INSERT INTO tsys_subtrans_relurl(url,url_name,trans_code,sub_trans_code,url_param,remark) ");
				sb.append(" values( ");
				if (StringUtils.isBlank(subTransRelurl.getUrl())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getUrl().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getUrlName())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getUrlName().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getSubTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getSubTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getUrlParam())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getUrlParam().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getRemark())) {
					sb.append(" null");
				} else {
					sb.append(" '" + subTransRelurl.getRemark().replace("'", "'''||'") +"'");
				}
				sb.append(" );\r\n");
				sb.append("END IF;\r\n");
				sb.append("END;\r\n");
				sb.append("/\r\n");
				sb.append("commit;\r\n\r\n");
			}
		}else {
			sb.append(" ");
		}

		// tsys_subtrans
		List<TSysSubTrans> subList = subTransMapper.getSubTransListByIds(menu.getMenuCode().split(","));
		if (subList != null && subList.size() >0) {
			for (TSysSubTrans subTrans : subList) {
				sb.append("DECLARE\r\n");
				sb.append(" V_COUNT INT;\r\n");
				sb.append(" BEGIN\r\n");
				// The existence check uses the pair trans_code and sub_trans_code, so each
				// sub-transaction is inserted at most once per transaction.
				sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_subtrans WHERE trans_code = '"+StringUtils.replace(subTrans.getTransCode(), "'", "''")+"' and sub_trans_code = '"+StringUtils.replace(subTrans.getSubTransCode(), "'", "''")+"' ;\r\n");
				sb.append(" IF V_COUNT = 0 THEN \r\n");
				sb.append(" INSERT INTO tsys_subtrans(trans_code,subtrans_order,sub_trans_code,remark,rel_serv,sub_trans_name)  ");
				sb.append(" values( ");
				if (StringUtils.isBlank(subTrans.getTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getTransCode().replace("'", "'''||'") +"',");
				}

				if (subTrans.getSubtransOrder() == null) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getSubtransOrder() +"',");
				}

				if (StringUtils.isBlank(subTrans.getSubTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getSubTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTrans.getRemark())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getRemark().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTrans.getRelServ())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getRelServ().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTrans.getSubTransName())) {
					sb.append(" null");
				} else {
					sb.append(" '" + subTrans.getSubTransName().replace("'", "'''||'") +"'");
				}

				sb.append(" );\r\n");
				sb.append("END IF;\r\n");
				sb.append("END;\r\n");
				sb.append("/\r\n");
				sb.append("commit;\r\n\r\n");
			}
		}else {
			sb.append(" ");
		}

		// tsys_role_right
		TSysRoleRight roleRight = new TSysRoleRight();
		// Only rights granted to the fixed role "admin" are exported. The lookup is keyed by the
		// menu code as the transaction code, and the tenant is left null in the query object.
		roleRight.setRoleCode("admin");
		roleRight.setTransCode(menu.getMenuCode());
		roleRight.setTenantUuid(null);
		List<TSysRoleRight> roleRightList = roleRightMapper.selectRoleRight(roleRight);
		if (roleRightList != null && roleRightList.size() > 0) {
			for(TSysRoleRight rr : roleRightList){
				sb.append("DECLARE\r\n");
				sb.append(" V_COUNT INT;\r\n");
				sb.append(" BEGIN\r\n");
				// The duplicate check includes right_flag, sub_trans_code and both dates alongside
				// role and transaction. Rows that differ only in their date range are scripted
				// separately. The dates are written through their string form, so the INSERT below
				// must render them identically.
				sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_role_right WHERE trans_code ='"+StringUtils.replace(rr.getTransCode(), "'", "''")+"'and role_code = 'admin' and right_flag='"+StringUtils.replace(rr.getRightFlag(), "'", "''") +"' and sub_trans_code = '"+StringUtils.replace(rr.getSubTransCode(), "'", "''")+"' and begin_date = '"+rr.getBeginDate()+"'and end_date = '"+rr.getEndDate()+"' ;\r\n");
				sb.append(" IF V_COUNT = 0 THEN \r\n");
				sb.append(" INSERT INTO tsys_role_right(create_by,end_date,trans_code,tenant_uuid,begin_date,role_code,sub_trans_code,create_date,right_flag) ");
				sb.append(" values( ");
				if (StringUtils.isBlank(rr.getCreateBy())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getCreateBy().replace("'", "'''||'") +"',");
				}

				// end_date and begin_date are always written as quoted literals, with no null
				// branch. Their string form has to be one the target column accepts.
				sb.append(" '" + rr.getEndDate() +"',");

				if (StringUtils.isBlank(rr.getTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank( rr.getTenantUuid())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getTenantUuid().replace("'", "'''||'") +"',");
				}

				sb.append(" '" + rr.getBeginDate()+"',");

				if (StringUtils.isBlank( rr.getRoleCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getRoleCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank( rr.getSubTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getSubTransCode().replace("'", "'''||'") +"',");
				}

				if ( rr.getCreateDate() == null) {
					sb.append(" null,");
				} else {
					sb.append(" '" +  rr.getCreateDate() +"',");
				}

				// right_flag is written without a blank check, so every exported role right is
				// expected to carry a flag.
				sb.append(" '" + rr.getRightFlag().replace("'", "'''||'") +"'");
				sb.append(" );\r\n");
				sb.append("END IF;\r\n");
				sb.append("END;\r\n");
				sb.append("/\r\n");
				sb.append("commit;\r\n\r\n");
			}
		}else {
			sb.append(" ");
		}
		// The same buffer passed in is returned, so calls can be chained to build one script for
		// several menus.
		return sb;


    }

}
