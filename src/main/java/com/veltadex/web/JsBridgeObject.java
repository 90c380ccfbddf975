package com.veltadex.web;

import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 功能描述：页面调用的一个对象<br/>
 * 页面的参数都是文本, 所以只有参数全为String的公开方法可以被调用.
 */
public final class JsBridgeObject {
	private final Object target;

	public JsBridgeObject(Object target) {
		this.target = target;
	}

	/**
	 * 调用名为functionName、参数个数相同的方法, 返回值交给callback
	 * 
	 * @param parameters
	 *            url中编码过的参数
	 */
	public final void call(String functionName, List parameters, JsCallback callback) {
		Object[] args = new Object[parameters.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = Uri.decode((String) parameters.get(i));
		}
		Method method = findMethod(functionName, args.length);
		if (method == null) {
			callback.onMethodNotFound();
			return;
		}
		try {
			callback.apply(method.invoke(target, args));
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			callback.onError();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			callback.onError();
		}
	}

	private Method findMethod(String name, int count) {
		for (Method method : target.getClass().getMethods()) {
			if (!method.getName().equals(name) || method.getParameterTypes().length != count) {
				continue;
			}
			boolean textOnly = true;
			for (Class type : method.getParameterTypes()) {
				textOnly &= type == String.class;
			}
			if (textOnly) {
				return method;
			}
		}
		return null;
	}
}
