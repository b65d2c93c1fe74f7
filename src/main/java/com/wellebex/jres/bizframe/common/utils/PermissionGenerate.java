/*
 * Flattens two XML configurations into lists of permission rows, built once when the class is
 * initialized and then handed out by the two getters. generateModuleService walks ModuleConf.xml's
 * subsystems, then each subsystem file's modules, their actions and each action's APIs, and emits
 * one ModuleServiceBO per API. generateFuncsetModule walks FuncSetConf.xml's groups, function
 * sets, modules and action codes, and emits one FuncsetModuleBO per action. Both skip null or
 * empty lists at every level. On an exception they print it and keep the rows gathered so far.
 */
package com.wellebex.jres.bizframe.common.utils;

import com.wellebex.jres.bizframe.common.permission.module.FuncsetModuleBO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleServiceBO;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseAction;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseApi;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseModule;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseSubSystem;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSet;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSetList;
import com.wellebex.jres.bizframe.common.xmlutils.module.Group;
import com.wellebex.jres.bizframe.common.xmlutils.module.Module;
import com.wellebex.jres.bizframe.common.xmlutils.module.ModuleConf;
import com.wellebex.jres.bizframe.common.xmlutils.module.SubSystem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：构造方法方案和模块
 */
public class PermissionGenerate {
	
	/**
	 * Static initializers run in textual order, so module-service rows are built before funcset
	 * rows, and each list only once per class loading; later edits to the XML files are not seen.
	 */
	private static final  List<ModuleServiceBO> moduleServiceList = generateModuleService();
    private static final  List<FuncsetModuleBO> funsetModuleList = generateFuncsetModule();
    
    /**
     * Returns the shared list itself, not a copy, so every caller sees and can change the same
     * ArrayList.
     */
    public static List<ModuleServiceBO> getModuleservicelist() {
		return moduleServiceList;
	}	
	public static List<FuncsetModuleBO> getFunsetmodulelist() {
		return funsetModuleList;
	}
    
    private static List<ModuleServiceBO> generateModuleService(){
    	List<ModuleServiceBO> moduleServiceList = new ArrayList<ModuleServiceBO>();
    	
    	try{
    		ModuleConf moduleConf = AllXmlUtils.getModuleConfXmlList();
    		String prefixFilePath = AllXmlUtils.getPrefixFilePath();
    		List<SubSystem> subSystemList = moduleConf.getSubSystemList();
    		if(subSystemList != null && subSystemList.size()>0){
    			for(SubSystem ss : subSystemList){
    				String fileName = ss.getFileName();
    				// The path is built with the prefix from getPrefixFilePath; a path that is no
    				// file is looked up under the classpath folder config/, as in getAllModule.
    				String filePath = prefixFilePath + fileName;
    				// The path is built before this check, but a blank name skips the subsystem
    				// entirely, so the bare prefix is never looked up.
    				if(StringUtils.isNotBlank(fileName)){
    					BaseSubSystem bsy = AllXmlUtils.getBasedataModuleXmlList(filePath);
    					if(bsy != null){
    						List<BaseModule> moduleList = bsy.getModuleList();
    						if(moduleList != null && moduleList.size()>0){
    							for(BaseModule bm : moduleList){
    								List<BaseAction> actionList = bm.getActionList();
    								if(actionList != null && actionList.size() > 0){
    									for(BaseAction ba : actionList){
    										List<BaseApi> apiList = ba.getApiList();
    										if(apiList != null && apiList.size() > 0){
    											for(BaseApi api : apiList){
    												// Example: a subsystem file with one module whose
    												// two actions list three and one APIs yields four
    												// rows, each repeating the module code and type and
    												// its action code.
    												ModuleServiceBO moduleService = new ModuleServiceBO();
													moduleService.setModuleCode(bm.getCode());
													moduleService.setModuleType(bm.getType());
													moduleService.setActionCode(ba.getCode());
													moduleService.setFunctionId(api.getFuncID());
													moduleService.setServiceName(api.getServiceName());
													moduleServiceList.add(moduleService);
    											}
    										}
    									}
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    	}catch(Exception e){
    		// An exception anywhere ends the whole walk, not just the current subsystem; rows
    		// added before it remain in the returned list.
    		e.printStackTrace();
    	}    
    	
    	return moduleServiceList;
    }
    
    private static List<FuncsetModuleBO> generateFuncsetModule(){
    	List<FuncsetModuleBO> funsetModuleList = new ArrayList<FuncsetModuleBO>();
    	try{		
		FunctionSetList fsl = AllXmlUtils.getFunctionSetListXmlList();
		List<Group> groupList = fsl.getGroupList();
		if(groupList != null && groupList.size() > 0){
			for(Group group : groupList){
				List<FunctionSet> funsetList = group.getFunctionSetList();
				if(funsetList != null && funsetList.size() > 0){
					for(FunctionSet fs : funsetList){
						List<Module> moduleList = fs.getModuleList();
						if(moduleList != null && moduleList.size() > 0){
							for(Module module : moduleList){
								List<String> actionList = module.getActions();
								if(actionList != null && actionList.size() > 0){
									for(String action : actionList){					
										// Example: a group with two function sets, each holding
										// one module with two action codes, yields four rows;
										// repeated codes are kept as separate rows.
										FuncsetModuleBO fm = new FuncsetModuleBO();
										// The group's caption, not a code, is stored as the group
										// name and repeated on every row of that group.
										fm.setGroupName(group.getCaption());
										fm.setFunsetCode(fs.getCode());
										fm.setModuleCode(module.getCode());
										fm.setActionCode(action);
										funsetModuleList.add(fm);
									}
								}
							}
						}
					}
				}
			}
		}		
    	}catch(Exception e){
    		// As above, a failure stops all further groups, and the partly filled list is what the
    		// static field keeps.
    		e.printStackTrace();
    	}
    	
    	return funsetModuleList;
    }
}
