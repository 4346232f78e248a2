/*
 * Attaches a CoordinatorLayout child to an AppBarLayout sibling, so the child moves opposite to
 * the app bar. Each time the app bar changes, the child is offset by the negated top-and-bottom
 * offset of the app bar's behavior, so an app bar pushed up by 100 px moves the child down 100 px.
 * At layout, the child's top margin places it at the bottom of the parent.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.music.hero.free.music.ViewOffsetUtils;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {
	public BottomNavigationViewBehavior() {
		super();
	}

	public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return dependency instanceof AppBarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		// Offsets the child by the negated top-and-bottom offset of the app bar's behavior. The casts throw if that
		// sibling has no AppBarLayout.Behavior.
		ViewOffsetUtils.setOffset(child, -((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior()).getTopAndBottomOffset());
		return false;
	}

	/**
	 * The top margin is the parent height minus the child height, e.g. 1920 - 168 = 1752;
	 * returning false lets the coordinator lay the child out with that margin.
	 */
	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		// 设置BottomNavigationView位于底部
		((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
		return false;
	}
}
