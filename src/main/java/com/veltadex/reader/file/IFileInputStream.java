/*
 * Source that opens an InputStream on request, possibly throwing IOException.
 */
package com.veltadex.reader.file;

import java.io.IOException;
import java.io.InputStream;

public interface IFileInputStream {
    public InputStream getInputStream() throws IOException;
}
