/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. A TakePhoto call held back until a permission answer. */
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    /** @param proxy the real TakePhoto the call goes to (not the java.lang.reflect.Proxy) */
    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
