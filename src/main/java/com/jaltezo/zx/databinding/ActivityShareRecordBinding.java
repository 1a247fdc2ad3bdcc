/*
 * Declares the typed view fields of the activity_share_record binding. The concrete subclass
 * passes the looked-up views into the constructor, which stores each in a final field. There are
 * no bindable variables.
 */
package com.jaltezo.zx.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Base binding for the activity_share_record layout: its views with ids, no variables.
 */
public abstract class ActivityShareRecordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ilopMainBackBtn;
    @NonNull
    public final TextView share;
    @NonNull
    public final View sharedFlag;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Each view argument is stored once here; the fields are final, so they never change after
     * construction.
     */
    public ActivityShareRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView ilopMainBackBtn, TextView share, View sharedFlag,
                                      SlidingTabLayout tabLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ilopMainBackBtn = ilopMainBackBtn;
        this.share = share;
        this.sharedFlag = sharedFlag;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
