/*
 * Marker IOException subtype with no state; callers tell it apart by type.
 */
package com.veltadex.net.http;

import java.io.IOException;

public class RangeException extends IOException {
    private static final long serialVersionUID = 1L;
}
