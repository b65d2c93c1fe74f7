/*
 * Stand-in for the platform's RPC client (the platform is not to be had here).
 * Generic calls of a named service's function, over T3 (JSON text) or T2 (a dataset).
 */
package com.wellebex.jrescloud.rpc.api;

import com.wellebex.jrescloud.common.t2.dataset.IDataset;

public interface IRpcProxyFactory {

    /** Calls the function with its arguments as JSON text and answers its result as JSON text. */
    String genericInvokeJresT3(String serviceName, String group, String version, String functionName, String jsonParam);

    /** Calls the function with a dataset and answers the dataset it returns. */
    IDataset genericInvokeT2(String serviceName, String group, String version, String functionName, IDataset param);
}
