/*
 * Gives the home tabs thin wrappers over Fragment's getActivity, getContext and startActivity; the
 * first two return null while the fragment is not attached to a host.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the five home tabs. The pager adapter tells each tab when it becomes the visible page
 * through setUserVisibleHint.
 */
public class BaseFragment extends Fragment {

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }
}
