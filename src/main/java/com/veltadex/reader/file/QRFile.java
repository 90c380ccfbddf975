/*
 * Abstract file keyed by a path string, with existence, size, parent and stream access left to
 * subclasses; the factory always builds a QRDiskFile for any path.
 */
package com.veltadex.reader.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文件抽象类
 * 
 */
public abstract class QRFile {
	protected String mFilePath;

	public QRFile(String xPath) {
		mFilePath = xPath;
	}

	public static QRFile createFileByPath(String xFilePath) {
		return new QRDiskFile(xFilePath);
	}

	public abstract boolean exists();

	public abstract boolean isDirectory();

	public abstract QRFile getParent();

	public abstract long size();

	public String getPath() {
		return mFilePath;
	}

	public abstract InputStream getInputStream() throws IOException;
}
