/*
 * Lazily builds the single ReaderHostBridge, choosing a class name by AppConfig.appType and
 * instantiating it by reflection. The lock keeps concurrent first calls to one instance. A failed
 * load prints the error and returns null, and the next call tries again.
 */
package com.veltadex.pluginterface;

import com.veltadex.AppConfig;

public class ReaderHostFactory {

	private static ReaderHostBridge instance;
	
	public synchronized static ReaderHostBridge getInstance() {
		if (instance == null) {
			String className = "";
			switch (AppConfig.appType) {
			case 1000:
				className = "com.veltadex.qq.ReaderQQHost";
				break;
			case 1001:
				className = "com.veltadex.appbox.ReaderAppBoxHost";
				break;
			}
			try{
				ClassLoader cl = ReaderHostFactory.class.getClassLoader();
				Class clazz = cl.loadClass(className);
				instance = (ReaderHostBridge)clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
}
