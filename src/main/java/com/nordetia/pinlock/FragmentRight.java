package com.nordetia.pinlock;

import android.support.v4.app.Fragment;

/**
 * Fragment: the blank right page, which the activity snaps back to the centre.
 **/
public class FragmentRight extends Fragment
{
}
