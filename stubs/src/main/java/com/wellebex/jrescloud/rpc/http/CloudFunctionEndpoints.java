/*
 * Stand-in for the platform's host of cloud functions (the platform is not to be had here).
 * At start, every @CloudFunction method of a @CloudService interface that a bean implements is
 * served over HTTP (GET and POST) at its apiUrl, or at /<functionId> where it has none and that
 * path is free. Arguments come by their @CloudFunctionParam names from the request parameters or
 * a JSON body (multipart for files); a single bean argument from the JSON body or from the
 * parameters by its field names. The answer is JSON; a failure answers 500 with a JSON message.
 * When an HTTP call ends, a page that it started (PageHelper) is cleared from the thread.
 */
package com.wellebex.jrescloud.rpc.http;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.Ordered;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerMapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.github.pagehelper.PageHelper;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@Component
public class CloudFunctionEndpoints implements HandlerMapping, HttpRequestHandler, Ordered, SmartInitializingSingleton {

    private static final Logger LOG = LoggerFactory.getLogger(CloudFunctionEndpoints.class);

    private static final ParameterNameDiscoverer NAMES = new DefaultParameterNameDiscoverer();

    /** A served function: the bean (by name) and the interface method. */
    public static final class Function {
        final String beanName;
        final Method method;

        Function(String beanName, Method method) {
            this.beanName = beanName;
            this.method = method;
        }

        public Method getMethod() {
            return method;
        }
    }

    private final ApplicationContext context;

    private final Map<String, Function> byPath = new LinkedHashMap<String, Function>();

    /** interface name + '#' + functionId or method name. */
    private final Map<String, Function> byService = new LinkedHashMap<String, Function>();

    public CloudFunctionEndpoints(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public int getOrder() {
        return 10; // after @RequestMapping handlers, before static resources
    }

    @Override
    public void afterSingletonsInstantiated() {
        if (!byService.isEmpty()) {
            return; // built already, by a call made while the program started
        }
        Map<String, Function> noUrl = new LinkedHashMap<String, Function>();
        for (String beanName : context.getBeanDefinitionNames()) {
            Class<?> type = context.getType(beanName, false);
            if (type == null) {
                continue;
            }
            for (Class<?> itf : ClassUtils.getAllInterfacesForClassAsSet(type)) {
                if (itf.getAnnotation(CloudService.class) == null) {
                    continue;
                }
                for (Method m : itf.getMethods()) {
                    CloudFunction cf = m.getAnnotation(CloudFunction.class);
                    if (cf == null) {
                        continue;
                    }
                    Function f = new Function(beanName, m);
                    String id = StringUtils.hasText(cf.functionId()) ? cf.functionId() : cf.value();
                    byService.putIfAbsent(itf.getName() + "#" + m.getName(), f);
                    if (StringUtils.hasText(id)) {
                        byService.putIfAbsent(itf.getName() + "#" + id, f);
                    }
                    if (StringUtils.hasText(cf.apiUrl())) {
                        String path = path(cf.apiUrl());
                        if (byPath.putIfAbsent(path, f) != null) {
                            LOG.warn("{} of {} is served already; {}.{} is not served there", path, byPath.get(path).method, itf.getName(), m.getName());
                        }
                    } else if (StringUtils.hasText(id)) {
                        String path = path(id);
                        noUrl.put(path, noUrl.containsKey(path) ? null : f);
                    }
                }
            }
        }
        for (Map.Entry<String, Function> e : noUrl.entrySet()) {
            if (e.getValue() != null && !byPath.containsKey(e.getKey())) {
                byPath.put(e.getKey(), e.getValue());
            }
        }
        LOG.info("{} cloud functions served over HTTP", byPath.size());
    }

    private static String path(String url) {
        String p = url.trim();
        return p.startsWith("/") ? p : "/" + p;
    }

    /** The served function of a service interface, by its functionId or method name, or null. */
    public Function find(String serviceName, String functionName) {
        if (byService.isEmpty()) {
            afterSingletonsInstantiated(); // a call from a bean's start-up (@PostConstruct) comes before all are made
        }
        return byService.get(serviceName + "#" + functionName);
    }

    /** Calls a function: named holds the arguments by name, whole the single bean argument. */
    public Object invoke(Function f, JSONObject named, Object whole, HttpServletRequest request) throws Exception {
        Object bean = context.getBean(f.beanName);
        Method m = f.method;
        Class<?>[] types = m.getParameterTypes();
        Type[] generic = m.getGenericParameterTypes();
        Annotation[][] annotations = m.getParameterAnnotations();
        String[] names = NAMES.getParameterNames(m);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof CloudFunctionParam) {
                    name = ((CloudFunctionParam) a).value();
                }
            }
            boolean single = name == null && !simple(types[i]);
            if (name == null && names != null) {
                name = names[i];
            }
            if (isFile(types[i], generic[i])) {
                args[i] = files(request, name, types[i]);
            } else if (single) {
                args[i] = convert(whole, generic[i], types[i]);
            } else {
                args[i] = convert(name == null ? null : named.get(name), generic[i], types[i]);
            }
        }
        try {
            return m.invoke(bean, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw t instanceof Exception ? (Exception) t : new IllegalStateException(t);
        }
    }

    private static boolean simple(Class<?> t) {
        return ClassUtils.isPrimitiveOrWrapper(t) || CharSequence.class.isAssignableFrom(t)
                || Number.class.isAssignableFrom(t) || Date.class.isAssignableFrom(t) || t.isEnum();
    }

    private static boolean isFile(Class<?> t, Type g) {
        return MultipartFile.class.isAssignableFrom(t) || MultipartFile[].class == t || File.class == t
                || (Collection.class.isAssignableFrom(t) && g.getTypeName().contains(MultipartFile.class.getName()));
    }

    private static Object files(HttpServletRequest request, String name, Class<?> type) throws IOException {
        if (!(request instanceof MultipartHttpServletRequest) || name == null) {
            return null;
        }
        MultipartHttpServletRequest mr = (MultipartHttpServletRequest) request;
        if (File.class == type) {
            // a java.io.File argument gets the upload as a temporary file with the upload's extension
            MultipartFile upload = mr.getFile(name);
            if (upload == null) {
                return null;
            }
            String original = StringUtils.hasText(upload.getOriginalFilename()) ? upload.getOriginalFilename() : "";
            File file = File.createTempFile("upload", original.contains(".") ? original.substring(original.lastIndexOf('.')) : null);
            file.deleteOnExit();
            upload.transferTo(file);
            return file;
        }
        if (MultipartFile.class.isAssignableFrom(type)) {
            return mr.getFile(name);
        }
        List<MultipartFile> list = mr.getFiles(name);
        return type.isArray() ? list.toArray(new MultipartFile[0]) : list;
    }

    private static Object convert(Object value, Type type, Class<?> raw) {
        if (value == null) {
            return raw.isPrimitive() ? Array.get(Array.newInstance(raw, 1), 0) : null;
        }
        if (raw.isInstance(value) && !(value instanceof JSON)) {
            return value;
        }
        if (value instanceof String && !simple(raw)) {
            String s = ((String) value).trim();
            if (s.isEmpty()) {
                return null;
            }
            if (!s.startsWith("{") && !s.startsWith("[") && (raw.isArray() || Collection.class.isAssignableFrom(raw))) {
                value = JSONArray.parseArray(JSON.toJSONString(s.split(",")));
            } else {
                return JSON.parseObject(s, type);
            }
        }
        if (value instanceof JSONArray && simple(raw)) {
            JSONArray a = (JSONArray) value;
            value = a.isEmpty() ? null : a.get(0);
        }
        return JSON.parseObject(JSON.toJSONString(value), type);
    }

    // ---- HTTP ----

    @Override
    public HandlerExecutionChain getHandler(HttpServletRequest request) {
        String method = request.getMethod();
        if (!"GET".equals(method) && !"POST".equals(method)) {
            return null;
        }
        return byPath.containsKey(lookupPath(request)) ? new HandlerExecutionChain(this) : null;
    }

    private static String lookupPath(HttpServletRequest request) {
        String p = request.getRequestURI().substring(request.getContextPath().length());
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Function f = byPath.get(lookupPath(request));
        response.setContentType("application/json;charset=UTF-8");
        String answer;
        try {
            JSONObject named = new JSONObject();
            for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
                String[] v = e.getValue();
                named.put(e.getKey(), v.length == 1 ? v[0] : JSONArray.parseArray(JSON.toJSONString(v)));
            }
            Object whole = named;
            String contentType = request.getContentType();
            if (contentType != null && contentType.toLowerCase().contains("json")) {
                String body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8).trim();
                if (!body.isEmpty()) {
                    whole = JSON.parse(body);
                    if (whole instanceof JSONObject) {
                        named.putAll((JSONObject) whole);
                    }
                }
            }
            // plain JSON: an object that occurs twice in the answer is written out each time, not as a $ref
            answer = JSON.toJSONString(invoke(f, named, whole, request), SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {
            LOG.error("{} {} failed", request.getMethod(), request.getRequestURI(), e);
            JSONObject error = new JSONObject();
            error.put("error", e.getClass().getSimpleName());
            error.put("message", e.getMessage());
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            answer = error.toJSONString();
        } finally {
            PageHelper.clearPage(); // a page that the call started and did not query stays not on the thread
        }
        response.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
    }
}
