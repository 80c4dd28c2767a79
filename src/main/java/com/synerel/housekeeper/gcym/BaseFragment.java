/*
 * Base for tab pages, holding two flags that subclasses set and read.
 */
package com.synerel.housekeeper.gcym;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected boolean mHasLoadedOnce;
    protected boolean mIsVisible;
}
