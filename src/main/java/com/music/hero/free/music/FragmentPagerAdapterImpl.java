package com.music.hero.free.music;

import android.view.ViewGroup;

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
            BackStackRecord record = (BackStackRecord) this.curTransaction;
            // A transaction marked for the back stack cannot be executed this way.
            if (record.mAddToBackStack) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            FragmentManagerImpl manager = record.mManager;
            // With no host, or with a destroyed manager, the ops are dropped but the transaction
            // is still cleared below.
            if (manager.mHost != null && !manager.mDestroyed) {
                manager.ensureExecReady(true);
                if (record.generateOps(manager.mTmpRecords, manager.mTmpIsPop)) {
                    manager.mExecutingActions = true;
                    // cleanupExec runs even if execution throws, so the manager is not left in the
                    // executing state.
                    try {
                        manager.removeRedundantOperationsAndExecute(manager.mTmpRecords, manager.mTmpIsPop);
                    } finally {
                        manager.cleanupExec();
                    }
                }
                manager.doPendingDeferredStart();
                manager.burpActive();
            }
            // Cleared so the next update batch starts a fresh transaction.
            this.curTransaction = null;
        }
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        // A ViewPager without a view id (-1) is rejected.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public FragmentPagerAdapterImpl(FragmentManager fragmentManager,ArrayList<BaseFragment> list) {
        this.fragmentManager = fragmentManager;
        fragments = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        BaseFragment fragment = (BaseFragment) obj;
        // Detach ops from all destroyItem calls in one update batch share one transaction, which
        // is executed in finishUpdate.
        if (this.curTransaction == null) {
            FragmentManagerImpl manager = (FragmentManagerImpl) this.fragmentManager;
            this.curTransaction = new BackStackRecord(manager);
        }
        // 6 is the detach operation
        ((BackStackRecord) this.curTransaction).addOp(new BackStackRecord.Op(6, fragment));
    }

    /**
     * Example: makeFragmentName(5, 2) gives "android:switcher:5:2".
     */
    public static String makeFragmentName(int i, long j) {
        return "android:switcher:" + i + ":" + j;
    }
}
