/*
 * Stand-in for the operation center's module parse service, a service of another system that this
 * program does not hold (the platform's T2 client reaches it by this interface name). Only the
 * functions whose answers the callers read in a clear shape are served; each is called through
 * IRpcProxyFactory.genericInvokeT2 by its function name, and is not served over HTTP.
 */
package hsfa6.operationcenter.moduleparse.api;

import com.wellebex.jrescloud.common.t2.dataset.IDataset;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface XmlParseService {

    /** All modules of the subsystems named in ModuleConf.xml: return_data is a SubSystem as JSON. */
    @CloudFunction
    IDataset List_Module(IDataset param) throws Exception;

    /** The default menus: return_data is the JSON array of the menus with their modules. */
    @CloudFunction
    IDataset List_DefaultMenu(IDataset param) throws Exception;

    /** The function sets: return_data is the FunctionSetList as JSON. */
    @CloudFunction
    IDataset List_FunctionSet(IDataset param) throws Exception;
}
