/*
 * Pages a list of BaseFragment through a FragmentManager, batching the attach, add and detach
 * calls between startUpdate and finishUpdate into one transaction that finishUpdate commits.
 * Fragments are tagged by container id and position. A page destroyed by detaching therefore keeps
 * its fragment in the manager and is re-attached under the same tag later. Only the primary page
 * has its menu visibility and user-visible hint turned on.
 */
package com.music.hero.free.music;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class FragmentPagerAdapterImpl extends PagerAdapter {
    public FragmentTransaction curTransaction = null;
    public ArrayList<BaseFragment> fragments;
    public final FragmentManager fragmentManager;
    public BaseFragment currentPrimaryItem = null;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        if (this.curTransaction != null) {
            // Commits the pending transaction right away, allowing state loss.
            this.curTransaction.commitNowAllowingStateLoss();
            // Cleared so the first instantiateItem or destroyItem of the next update begins a new
            // transaction.
            this.curTransaction = null;
        }
    }

    /**
     * The container id goes into every fragment tag and is the target of add, so it must be set
     * before any page is created.
     */
    @Override
    public void startUpdate(ViewGroup viewGroup) {
        // A ViewPager without a view id is rejected.
        if (viewGroup.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public FragmentPagerAdapterImpl(FragmentManager fragmentManager,ArrayList<BaseFragment> list) {
        this.fragmentManager = fragmentManager;
        fragments = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = (BaseFragment) object;
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        // Detach, not remove: the fragment's view is torn down, but the fragment stays in the
        // manager under its tag for instantiateItem to find.
        this.curTransaction.detach(fragment);
    }

    /**
     * Re-attaches the page's fragment when the manager still has it under its tag, else adds the
     * list's fragment. Pages other than the current one are told they are not visible.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            this.curTransaction.attach(fragment);
        } else {
            // The list entry is used only when the manager holds no fragment under this position's
            // tag.
            fragment = fragments.get(position);
            this.curTransaction.add(container.getId(), fragment, name);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * The page the pager shows gets setUserVisibleHint(true); the one it leaves gets false.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = (BaseFragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            // Remembered so that instantiateItem leaves this fragment's menu and hint on when it
            // is re-attached.
            currentPrimaryItem = fragment;
        }
    }

    public static String makeFragmentName(int viewId, long id) {
        // Example: container id 100 and position 2 give the tag android:switcher:100:2.
        return "android:switcher:" + viewId + ":" + id;
    }
}
