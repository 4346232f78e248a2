/*
 * Describes a folder by name, item count and creation time, plus a selection flag, and sorts
 * folder lists in place either by locale-aware name or by creation time.
 */
package com.music.hero.free.music.bean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class FolderBean {
    public long createTime;
    public boolean checked;
    public String name;
    public long itemCount;

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public FolderBean(String name, long itemCount, long createTime) {
        this.name = name;
        this.itemCount = itemCount;
        this.createTime = createTime;
    }

    public static void orderListByName(ArrayList<FolderBean> arrayList) {
        Collections.sort(arrayList, new Comparator<FolderBean>() {
            @Override
            public int compare(FolderBean lhs, FolderBean rhs) {
                // A Collator for the current default locale is fetched on every comparison, so the
                // order follows that locale's rules rather than raw character codes.
                return Collator.getInstance(Locale.getDefault()).compare(lhs.name, rhs.name);
            }
        });
    }

    public static void orderListByCreateTime(ArrayList<FolderBean> arrayList) {
        // Newest first
        Collections.sort(arrayList, new Comparator<FolderBean>() {
            @Override
            public int compare(FolderBean lhs, FolderBean rhs) {
                long lhsTime = lhs.createTime;
                long rhsTime = rhs.createTime;
                // Explicit comparisons avoid subtracting longs. Equal times return 0, and
                // Collections.sort is stable, so such folders keep their prior relative order.
                if (lhsTime > rhsTime) {
                    return -1;
                }
                return lhsTime < rhsTime ? 1 : 0;
            }
        });
    }
}
