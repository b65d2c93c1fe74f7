/*
 * Checks whether a named T2 connection pool group can currently supply a connection, using the
 * pool groups held by the shared T2Environment; it offers no sub-services.
 */
package com.wellebex.jres.impl.t2channel;

import com.wellebex.jres.impl.t2channel.comm.NamedConnPoolGroups;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

/**
 * 获取T2连接池状态
 */
public class ConnectionPoolStatus implements IPluginService {
    
    public static String SERVICE_CONN_POOL_STATUS = ConnectionPoolStatus.class.getName();
    
    private T2Environment environment;
    
    public ConnectionPoolStatus(T2Environment environment) {
        this.environment = environment;
    }
    
    /**
     * Borrows a connection from the group named parentName and hands it straight back, so the
     * check leaves the pool's size unchanged; returns true only if a connection was obtained.
     */
    public boolean isConnectionAvailable(String parentName){
        NamedConnPoolGroups poolGroup = environment.getNamedConnPoolGroups();
        T2Connection connection = poolGroup.getConnection(parentName);
        
        if(connection != null){
            poolGroup.returnConnection(connection);
            return true;
        }
        else
            return false;
        
        
    }
    public IPluginService queryService(String serviceId) {
        return null;
    }

}
