/*
 * Stand-in for the platform's RPC client (the platform is not to be had here).
 * No remote system is reached: a call resolves to the bean of this program that serves the
 * named @CloudService interface's function (by functionId or method name); a service this
 * program does not hold belongs to another system and the call fails.
 */
package com.wellebex.jrescloud.rpc.local;

import java.lang.reflect.Method;

import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jrescloud.common.t2.dataset.IDataset;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.jrescloud.rpc.http.CloudFunctionEndpoints;

@Component
public class LocalRpcProxyFactory implements IRpcProxyFactory {

    private final CloudFunctionEndpoints endpoints;

    public LocalRpcProxyFactory(CloudFunctionEndpoints endpoints) {
        this.endpoints = endpoints;
    }

    private CloudFunctionEndpoints.Function find(String serviceName, String functionName) {
        CloudFunctionEndpoints.Function f = endpoints.find(serviceName, functionName);
        if (f == null) {
            throw new IllegalStateException("service " + serviceName + " (function " + functionName
                    + ") is not held by this program: it belongs to another system, which is not reached from here");
        }
        return f;
    }

    @Override
    public String genericInvokeJresT3(String serviceName, String group, String version, String functionName, String jsonParam) {
        CloudFunctionEndpoints.Function f = find(serviceName, functionName);
        Object whole = jsonParam == null || jsonParam.trim().isEmpty() ? new JSONObject() : JSON.parse(jsonParam);
        JSONObject named = whole instanceof JSONObject ? (JSONObject) whole : new JSONObject();
        try {
            return JSON.toJSONString(endpoints.invoke(f, named, whole, null));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(serviceName + "." + functionName + " failed: " + e.getMessage(), e);
        }
    }

    @Override
    public IDataset genericInvokeT2(String serviceName, String group, String version, String functionName, IDataset param) {
        CloudFunctionEndpoints.Function f = find(serviceName, functionName);
        Method m = f.getMethod();
        if (m.getParameterCount() != 1 || !m.getParameterTypes()[0].isAssignableFrom(IDataset.class)
                || !IDataset.class.isAssignableFrom(m.getReturnType())) {
            throw new IllegalStateException(serviceName + "." + functionName + " does not take and answer a dataset");
        }
        try {
            return (IDataset) endpoints.invoke(f, new JSONObject(), param, null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(serviceName + "." + functionName + " failed: " + e.getMessage(), e);
        }
    }
}
