/*
 * A vertical layout with a fragment area that takes the remaining height and a bottom bar whose
 * tabs share the width equally. Call init with a FragmentManager and setFragmentTabLayoutAdapter
 * first, then creat; creat builds one tab view per adapter position and selects tab 0. Selecting a
 * tab adds its fragment on first use under the tag "tab<position>". After that, the fragment is
 * shown or hidden in a single transaction, so each fragment keeps its state between switches.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A tab host: the selected tab's fragment above a bar of tab views. The tab views come from the
 * adapter; a tap selects the tab (its view is marked selected) and is reported to the adapter.
 */
public class MyFragmentTabLayout extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout bar;
    private FragmentManager fragmentManager;
    private DefaultFragmentTabAdapter adapter;
    /**
     * -1 means no tab is selected yet, so the first select(0) is not skipped as a repeat.
     */
    private int current = -1;

    public MyFragmentTabLayout(Context context) {
        this(context, null);
    }

    public MyFragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        // Fragment transactions need a container id, so one is generated for this view created in
        // code.
        content.setId(View.generateViewId());
        // Zero height with weight 1 lets the content take whatever height the bar leaves.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This must come before creat, because creat calls select, which uses the fragment manager.
     */
    public MyFragmentTabLayout init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public MyFragmentTabLayout setFragmentTabLayoutAdapter(DefaultFragmentTabAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Builds the tab bar and shows the first tab. */
    public MyFragmentTabLayout creat() {
        bar.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.createView(i);
            // A null view from the adapter falls back to a TextView with the position's text and
            // its icon drawn above the text.
            if (tab == null) {
                TextView text = new TextView(getContext());
                text.setText(adapter.getText(i));
                text.setCompoundDrawablesWithIntrinsicBounds(0, adapter.getIcon(i), 0, 0);
                tab = text;
            }
            // The tab is switched before the adapter is told of the tap, so onClick sees the new
            // tab already shown.
            tab.setOnClickListener(v -> {
                select(position);
                adapter.onClick(position);
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (adapter.getCount() > 0) {
            select(0);
        }
        return this;
    }

    /**
     * One transaction shows or adds the chosen fragment and hides every other fragment already
     * created. Fragments for tabs never chosen are not created.
     */
    private void select(int position) {
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Looking the fragment up by tag finds one the FragmentManager already holds, so the
            // tab reuses it instead of adding a duplicate.
            Fragment fragment = fragmentManager.findFragmentByTag(tag(i));
            if (i == position) {
                if (fragment == null) {
                    // The fragment is built through the FragmentFactory from the adapter's class
                    // name.
                    fragment = fragmentManager.getFragmentFactory().instantiate(getContext().getClassLoader(),
                            adapter.getFragmentClass(i).getName());
                    transaction.add(content.getId(), fragment, tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // This relies on bar child i being tab i, which holds because creat adds the tabs in
            // position order.
            bar.getChildAt(i).setSelected(i == position);
        }
        transaction.commit();
        // current is set after commit; commit only schedules the transaction to run.
        current = position;
    }

    private static String tag(int position) {
        return "tab" + position;
    }
}
