package com.veltadex.reader.file;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class QRRandomAccessFile$ByteBufferBackedInputStream extends InputStream {
	final QRRandomAccessFile file;
	ByteBuffer buf;

	QRRandomAccessFile$ByteBufferBackedInputStream(QRRandomAccessFile file, 
			ByteBuffer buf) {
		this.file = file;
		this.buf = buf;
	}

	@Override
	public synchronized int read() {
		if (!buf.hasRemaining()) {
			return -1;
		}
		// Masking returns bytes 0x80 and above as 128–255 rather than negative, which keeps -1
		// meaning end of stream.
		return buf.get() & 0xFF;
	}

	@Override
	public synchronized int read(byte[] bytes, int off, int len) {
		// signal end of stream once the mapped region is exhausted
		if (len > 0 && !buf.hasRemaining()) {
			return -1;
		}
		// Clamps the read to what remains, so a zero len returns 0.
		len = Math.min(len, buf.remaining());
		buf.get(bytes, off, len);
		return len;
	}
}
