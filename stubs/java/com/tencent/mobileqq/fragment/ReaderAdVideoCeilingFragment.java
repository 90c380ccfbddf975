package com.tencent.mobileqq.fragment;

import android.app.Fragment;

/**
 * Stands in for the host app's ad video page of the reader.
 */
public class ReaderAdVideoCeilingFragment extends Fragment {
}
