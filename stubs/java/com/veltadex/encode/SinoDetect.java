package com.veltadex.encode;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Stands in for the outside SinoDetect encoding detector, which no registry serves. Only the member
 * CharsetDecoder calls; the codes are the ones CharsetDecoder maps: 0 GB2312, 1 GBK, 6 UTF-8,
 * 7 Unicode (UTF-16).
 */
public class SinoDetect {

    public int detectEncoding(byte[] data) {
        int zeros = 0;
        for (byte b : data) {
            if (b == 0) {
                zeros++;
            }
        }
        if (zeros * 4 > data.length) {
            return 7;
        }
        if (decodes(data, "UTF-8")) {
            return 6;
        }
        return decodes(data, "GB2312") ? 0 : 1;
    }

    /** Whether the bytes decode cleanly; a multi-byte character cut at the end of the sample is allowed. */
    private static boolean decodes(byte[] data, String charset) {
        for (int cut = 0; cut < 4 && cut < data.length; cut++) {
            try {
                Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(data, 0, data.length - cut));
                return true;
            } catch (CharacterCodingException e) {
                // try again without the last bytes
            }
        }
        return false;
    }
}
