/*
 * Declares a remote contract for sub-transaction records, their related URL entries and role
 * rights built from them, and holds no logic of its own. Every method carries @CloudFunction with
 * a string function id and an apiUrl that spells the method name exactly, so a rename must touch
 * both. Thirteen of the sixteen methods take one bean.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * The ids below run from 110601 to 110616 and none repeats, so 110617 is the next unused number in
 * this range.
 */
@CloudService
public interface ISubTransService {

    @CloudFunction(functionId = "110601", apiUrl = "saveSubTrans")
    public ReturnDto saveSubTrans(TSysSubTrans sysSubTrans);

    @CloudFunction(functionId = "110602", apiUrl = "updateSubTrans")
    public ReturnDto updateSubTrans(TSysSubTrans sysSubTrans);

    @CloudFunction(functionId = "110603", apiUrl = "deleteSubTransById")
    public ReturnDto deleteSubTransById(TSysSubTransBean sysSubTransBean);

    @CloudFunction(functionId = "110604", apiUrl = "getSubTransById")
    public TSysSubTrans getSubTransById(TSysSubTransBean sysSubTrans);

    /**
     * This method is numbered 110610 but is declared before 110605. Ids here follow no declaration
     * order, so look an id up by its value and not by its place in the file.
     */
    @CloudFunction(functionId = "110610", apiUrl = "getSubTransByIds")
    public List<TSysSubTrans> getSubTransByIds(TSysSubTransBean sysSubTransBean);

    @CloudFunction(functionId = "110605", apiUrl = "getSubTransListByPage")
    public DataSet<TSysSubTrans> getSubTransListByPage(TSysSubTransBean sysSubTransBean);

    @CloudFunction(functionId = "110607", apiUrl = "getSubTransList")
    public List<TSysSubTrans> getSubTransList(TSysSubTransBean sysSubTransBean);

    /**
     * This method is numbered 110606 yet sits after 110607, another place where position and id
     * disagree.
     */
    @CloudFunction(functionId = "110606", apiUrl = "deleteSubTransBatchByIds")
    public ReturnDto deleteSubTransBatchByIds(TSysSubTransBean sysSubTransBean);

    /**
     * This method takes no argument and returns a String-keyed map instead of a typed bean, so the
     * keys it fills are not fixed by this signature.
     */
    @CloudFunction(functionId = "110608", apiUrl = "downloadSubTransExcelTemplate")
    public Map<String, Object> downloadSubTransExcelTemplate();

    @CloudFunction(functionId = "110609", apiUrl = "batchSaveSubTrans")
    public ReturnDto batchSaveSubTrans(TSysSubTransBean sysSubTransBean);

    @CloudFunction(functionId = "110611", apiUrl = "getApiList")
    public List<TSysSubtransRelurl> getApiList(TSysSubtransRelurl sysSubTransRelurl);

    @CloudFunction(functionId = "110612", apiUrl = "batchSaveRelurl")
    public ReturnDto batchSaveRelurl(TSysSubTransBean sysSubTransBean);

    @CloudFunction(functionId = "110613", apiUrl = "batchInsertRoleRightBySubTransList")
    public ResultDto batchInsertRoleRightBySubTransList(@CloudFunctionParam("role_code") String roleCode, @CloudFunctionParam("sub_trans_list") List<TSysSubTrans> subTransList, @CloudFunctionParam("operator_code") String operatorCode, @CloudFunctionParam("tenant_id") String tenantId);

    @CloudFunction(functionId = "110614", apiUrl = "getUserPermissionBySubtransCodes")
    public List<TSysSubTrans> getUserPermissionBySubtransCodes(TSysMenuSubTransBean subTransBean);

    /**
     * This follows the same pattern as above, with two named arguments and a ResultDto result. The
     * list holds TSysSubtransRelurl items, the type that getApiList returns.
     */
    @CloudFunction(functionId = "110615", apiUrl = "insertRelurlForBatch")
    public ResultDto insertRelurlForBatch(@CloudFunctionParam("api_list") List<TSysSubtransRelurl> apiList, @CloudFunctionParam("operator_code") String operatorCode);

    @CloudFunction(functionId = "110616", apiUrl = "batchSaveRelurlForeach")
    public ReturnDto batchSaveRelurlForeach(TSysSubTransBean sysSubTransBean);
}
