/*
 * Reads a byte window of a disk file by memory-mapping it: callers set offset and length, then
 * getInputStream maps exactly that range and wraps it in a stream. The handle opened at
 * construction is used by the first call only; later calls open their own.
 */
package com.veltadex.reader.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.ByteBuffer;

/**
 * uses to read file input stream
 * 
 * 
 */
public class QRRandomAccessFile extends QRDiskFile {

	private RandomAccessFile randomAccessFile;
	private long offset;
	private long length;

	public QRRandomAccessFile(String xPath) {
		super(xPath);
		// An open failure is only printed, which leaves randomAccessFile null, so getInputStream
		// retries the open and reports the failure then.
		try {
			this.randomAccessFile = new RandomAccessFile(this.mFile, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setOffset(long pOffset) {
		this.offset = pOffset;
	}

	public void setLength(long pLength) {
		this.length = pLength;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		RandomAccessFile raf = this.randomAccessFile;
		this.randomAccessFile = null;
		if (raf == null) {
			raf = new RandomAccessFile(this.mFile, "r");
		}
		MappedByteBuffer mapBuf;
		try {
			mapBuf = raf.getChannel().map(
					FileChannel.MapMode.READ_ONLY, this.offset, this.length);
		} finally {
			// The mapping stays valid after the channel closes, so the handle can be released at
			// once.
			raf.close();
		}
		return new QRRandomAccessFile.ByteBufferBackedInputStream(this, mapBuf);
	}

	public static class ByteBufferBackedInputStream extends InputStream {
		final QRRandomAccessFile file;
		ByteBuffer buf;

		ByteBufferBackedInputStream(QRRandomAccessFile file, 
				ByteBuffer buf) {
			this.file = file;
			this.buf = buf;
		}

		@Override
		public synchronized int read() {
			if (!buf.hasRemaining()) {
				return -1;
			}
			// Masking returns 0 to 255, keeping negative bytes apart from the -1 end marker.
			return buf.get() & 0xFF;
		}

		@Override
		public synchronized int read(byte[] bytes, int off, int len) {
			// signal end of stream once the mapped region is exhausted
			if (len > 0 && !buf.hasRemaining()) {
				return -1;
			}
			// Clamps to what is left, so a read near the end returns fewer bytes; a zero len
			// returns 0.
			len = Math.min(len, buf.remaining());
			buf.get(bytes, off, len);
			return len;
		}
	}
}
