/*
 * Stand-in for the operation center's module parse service, a service of another system that this
 * program does not hold. It answers from the module XML files that this program ships under the
 * classpath folder config/, parsed by AllXmlUtils with the module classes the callers read back.
 * Registered through META-INF/spring/...AutoConfiguration.imports, since it lies outside the
 * scanned packages.
 */
package hsfa6.operationcenter.moduleparse.api;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.utils.AllXmlUtils;
import com.wellebex.jrescloud.common.t2.dataset.IDataset;
import com.wellebex.jrescloud.common.t2.dataset.MapWriter;

public class XmlParseServiceStandIn implements XmlParseService {

    @Override
    public IDataset List_Module(IDataset param) throws Exception {
        return answer(AllXmlUtils.getAllModule());
    }

    @Override
    public IDataset List_DefaultMenu(IDataset param) throws Exception {
        return answer(AllXmlUtils.getDefaultMenuXmlList("menuConf/DefaultMenu.xml").getDefaultmenuList());
    }

    @Override
    public IDataset List_FunctionSet(IDataset param) throws Exception {
        return answer(AllXmlUtils.getFunctionSetListXmlList());
    }

    private static IDataset answer(Object data) {
        MapWriter mw = new MapWriter();
        mw.put("return_data", JSON.toJSONString(data));
        return mw.getDataset();
    }
}
