/*
 * Holds typed references to four views of the activity_zhiyang_waiji layout and the vm variable,
 * and offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Each factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_zhiyang_waiji. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The subclass supplies setVm and the logic that writes
 * data into the views.
 */
package com.jaltezo.zx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.ilop.demo.ZhiyangViewModel;
import com.jaltezo.zx.R;

public abstract class ActivityZhiyangWaijiBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final TextView location;
    @NonNull
    public final ImageView setting;
    /**
     * Written by the subclass's setVm and returned by getVm; it stays null until a view model is
     * assigned.
     */
    @Bindable
    public ZhiyangViewModel mVm;

    /**
     * The views arrive already located by the subclass constructor. _localFieldCount is the number
     * of observable slots the base class keeps listeners for.
     */
    public ActivityZhiyangWaijiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView back, ImageView bg, TextView location, ImageView setting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.bg = bg;
        this.location = location;
        this.setting = setting;
    }

    /**
     * An implementation has to store vm in mVm and schedule a rebind; otherwise the views keep
     * showing data from the previous model.
     */
    public abstract void setVm(@Nullable ZhiyangViewModel vm);

    @Nullable
    public ZhiyangViewModel getVm() {
        return mVm;
    }

    /**
     * attachToRoot follows LayoutInflater rules: when it is true and root is non-null, the
     * inflated tree is added to root.
     */
    @NonNull
    public static ActivityZhiyangWaijiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityZhiyangWaijiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityZhiyangWaijiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityZhiyangWaijiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityZhiyangWaijiBinding>inflateInternal(inflater, R.layout.activity_zhiyang_waiji, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityZhiyangWaijiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityZhiyangWaijiBinding>inflateInternal(inflater, R.layout.activity_zhiyang_waiji, null, false, component);
    }

    @Deprecated
    public static ActivityZhiyangWaijiBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityZhiyangWaijiBinding)bind(component, view, R.layout.activity_zhiyang_waiji);
    }
}
