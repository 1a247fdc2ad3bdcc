/*
 * Declares the typed view fields and the bindable vm variable of the activity_zhiyang binding,
 * plus static helpers to inflate or bind it. Both helpers go through ViewDataBinding with the
 * default component, so the registered mapper picks the concrete class by layout id and root tag.
 * setVm is left abstract for the concrete binding, which stores the model in mVm.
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

/**
 * Base binding for the activity_zhiyang layout: the views with ids and the vm variable.
 */
public abstract class ActivityZhiyangBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final ImageView deviceSettings;
    @NonNull
    public final ImageView ivO2;
    @NonNull
    public final TextView setting;
    @NonNull
    public final TextView waijiStatus;
    /**
     * getVm returns this field, so it reads null until a setVm implementation stores a model.
     */
    @Bindable
    protected ZhiyangViewModel mVm;

    public ActivityZhiyangBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back,
                                  ImageView bg, ImageView deviceSettings, ImageView ivO2, TextView setting,
                                  TextView waijiStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.bg = bg;
        this.deviceSettings = deviceSettings;
        this.ivO2 = ivO2;
        this.setting = setting;
        this.waijiStatus = waijiStatus;
    }

    /**
     * The concrete binding implements this and owns writing mVm.
     */
    public abstract void setVm(@Nullable ZhiyangViewModel vm);

    @Nullable
    public ZhiyangViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityZhiyangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflation goes through the mapper, which creates the concrete binding class for
        // R.layout.activity_zhiyang.
        return (ActivityZhiyangBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zhiyang, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityZhiyangBinding bind(@NonNull View view) {
        // The view's root tag must be "layout/activity_zhiyang_0", or the mapper throws.
        return (ActivityZhiyangBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_zhiyang);
    }
}
