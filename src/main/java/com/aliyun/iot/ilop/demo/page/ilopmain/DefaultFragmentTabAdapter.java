package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.view.View;

import java.util.List;

/**
 * The tabs of a MyFragmentTabLayout: for each position a fragment class, a text and an icon.
 * Subclasses draw the tab (createView) and hear taps (onClick).
 */
public class DefaultFragmentTabAdapter {
    private final List<Class> fragmentClasses;
    private final List<String> texts;
    private final List<Integer> icons;

    /**
     * The lists are kept as given, not copied, and read by position. getCount follows
     * fragmentClasses, so texts and icons need at least that many entries.
     */
    public DefaultFragmentTabAdapter(List<Class> fragmentClasses, List<String> texts, List<Integer> icons) {
        this.fragmentClasses = fragmentClasses;
        this.texts = texts;
        this.icons = icons;
    }

    public int getCount() {
        return fragmentClasses.size();
    }

    public Class getFragmentClass(int position) {
        return fragmentClasses.get(position);
    }

    public String getText(int position) {
        return texts.get(position);
    }

    public int getIcon(int position) {
        return icons.get(position);
    }

    /**
     * Returning null makes MyFragmentTabLayout build a tab of text with the icon above it.
     */
    public View createView(int position) {
        return null;
    }

    /**
     * Called after the tapped tab has been selected.
     */
    public void onClick(int position) {
    }
}
