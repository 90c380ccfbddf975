/*
 * Classifies raw file bytes into one of the FILETYPE_ codes. Byte-order marks are checked first;
 * other input goes to one shared SinoDetect, whose result codes are mapped onto these constants.
 * The detector is static and created lazily by the constructor or init(), so every instance uses
 * the same one.
 */
package com.veltadex.encode;

/**
 * 描述： 文本文件编码检测
 */
public class CharsetDecoder {
    private static String LOG = "Charset_decoder";

    /**
     * Shared by all instances and created at most once, by whichever of the constructor or init()
     * runs first.
     */
    private static SinoDetect sinodetector = null;
    private static CharsetDecoder instance = null;

    public final static String ENCODE_GBK = "GBK";
    public final static String ENCODE_GB2312 = "GB2312";
    public final static String ENCODE_UTF8 = "UTF-8";
    public final static String ENCODE_UTF16BE = "UTF-16BE";
    public final static String ENCODE_UTF16LE = "UTF-16LE";
    public final static String ENCODE_UMD = "UMD";

    /** 未初始化的标记 */
    public final static int FILETYPE_UNDECODE = -1;
    public final static int FILETYPE_UNKOWN = 0;
    /** 小端 */
    public final static int FILETYPE_UNICODE = 1;
    /** Ansi */
    public final static int FILETYPE_ANSI = 2;

    /** 大端 */
    public final static int FILETYPE_UNICODE_BIG_ENDIAN = 8;

    /** UTF8 */
    public final static int FILETYPE_UTF8 = 4;

    /** 带有FLAG的UTF8 */
    public final static int FILETYPE_UTF8_HASFLAG = 10;

    /** GB2312 */
    public final static int FILETYPE_GB2312 = 12;

    /** GBK */
    public final static int FILETYPE_GBK = 14;

    public final static int FILETYPE_EPUB = 101;

    public final static int FILETYPE_PDF = 102;

    public final static int FILETYPE_UMD = 100;

    public CharsetDecoder() {
        if (sinodetector == null) {
            sinodetector = new SinoDetect();
        }
        if(instance == null)
        {
            instance = this;
        }        
    }

    /**
     * 得到一个文件的编码
     */
    public int getCharset(byte bData[]) throws Exception {
        // bData must hold at least two bytes or indexing throws; a third byte is read only when
        // the first two are 239 and 187.
        int result = FILETYPE_UNICODE;
        /*编码检测*/

        if (((int) bData[0] & 0xff) == 255
                && ((int) bData[1] & 0xff) == 254) {

            // FF FE marks UTF-16 little-endian.
            result = FILETYPE_UNICODE;
        } else if (((int) bData[0] & 0xff) == 254
                && ((int) bData[1] & 0xff) == 255) {

            // FE FF marks UTF-16 big-endian.
            result = FILETYPE_UNICODE_BIG_ENDIAN;
        } else if (((int) bData[0] & 0xff) == 239
                && ((int) bData[1] & 0xff) == 187
                && ((int) bData[2] & 0xff) == 191) {

            // EF BB BF is the UTF-8 byte-order mark, kept apart from plain UTF-8.
            result = FILETYPE_UTF8_HASFLAG;
        } else {
            // 将SinoDetect的检测结果映射为文件类型
            result = sinodetector.detectEncoding(bData);
            // Detector codes 0 and 8 both map to GB2312 (12); for example, code 6 becomes
            // FILETYPE_UTF8 (4), and any unlisted code becomes FILETYPE_UNKOWN (0).
            switch (result) {
            case 0:
            case 8:
                result = FILETYPE_GB2312;
                break;
            case 1:
                result = FILETYPE_GBK;
                break;
            case 6:
                result = FILETYPE_UTF8;
                break;
            case 7:
                result = FILETYPE_UNICODE;
                break;
            default:
                result = FILETYPE_UNKOWN;
                break;
            }
        }
        return result;
    }

    /**
     * Creates the shared detector without building an instance; it does nothing if one already
     * exists.
     */
    public static void init() {
        if (sinodetector == null) {
            sinodetector = new SinoDetect();
        }
    }
}
