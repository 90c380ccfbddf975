/*
 * Holds named int identifiers as compile-time constants. Every value starts with 0x7D08, and the
 * low 16 bits run from 0x0000 to 0x0014 with no gap or repeat. javac copies such values into each
 * class that reads them, so a renumbered field reaches callers only after they are recompiled.
 */
package com.veltadex;

public final class R$array {

    public static final int fileEnding = 0x7D080001;
    public static final int fileEndingExArchive = 0x7D080002;
    /**
     * Fields are sorted by text, not by value. The numbers follow the suffix: intersend1 is 0x09,
     * intersend9 is 0x11 and intersend10 is 0x12.
     */
    public static final int intersend1 = 0x7D080009;
    public static final int intersend10 = 0x7D080012;
    public static final int intersend11 = 0x7D080013;
    public static final int intersend12 = 0x7D080014;
    public static final int intersend2 = 0x7D08000A;
    public static final int intersend3 = 0x7D08000B;
    public static final int intersend4 = 0x7D08000C;
    public static final int intersend5 = 0x7D08000D;
    public static final int intersend6 = 0x7D08000E;
    public static final int intersend7 = 0x7D08000F;
    public static final int intersend8 = 0x7D080010;
    public static final int intersend9 = 0x7D080011;
    public static final int preAuthor = 0x7D080005;
    public static final int preBooks = 0x7D080003;
    public static final int preContent = 0x7D080006;
    public static final int preImage = 0x7D080004;
    public static final int preInternal = 0x7D080007;
    public static final int preInternalold = 0x7D080008;
    public static final int title_size_array = 0x7D080000;
}
