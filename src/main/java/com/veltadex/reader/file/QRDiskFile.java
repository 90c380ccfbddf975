package com.veltadex.reader.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘上的文件
 */
public class QRDiskFile extends QRFile {
	protected final File mFile;

	public QRDiskFile(String xPath) {
		super(xPath);
		mFile = new File(xPath);
	}

	@Override
	public boolean exists() {
		return mFile.exists();
	}

	@Override
	public boolean isDirectory() {
		return mFile.isDirectory();
	}

	@Override
	public QRFile getParent() {
		String parent = mFile.getParent();
		return parent != null ? new QRDiskFile(parent) : null;
	}

	@Override
	public long size() {
		return mFile.length();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(mFile);
	}
}
