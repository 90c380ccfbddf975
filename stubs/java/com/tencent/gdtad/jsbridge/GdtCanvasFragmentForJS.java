package com.tencent.gdtad.jsbridge;

import android.app.Fragment;

/**
 * Stands in for the host app's ad landing page screen.
 */
public class GdtCanvasFragmentForJS extends Fragment {
}
