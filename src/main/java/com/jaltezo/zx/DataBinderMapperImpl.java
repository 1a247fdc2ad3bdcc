/*
 * Lets the data-binding runtime turn a layout id and root tag into a binding object, for four
 * layouts. A binding is created only when both the layout id and the "layout/<name>_0" tag match.
 * getLayoutId goes the other way, from a tag to a layout id, and returns 0 for unknown tags.
 * convertBrIdToString maps the BR variable ids to their names, and collectDependencies adds the
 * library's own mapper so its layouts resolve too.
 */
package com.jaltezo.zx;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltezo.zx.databinding.ActivityShareRecordBindingImpl;
import com.jaltezo.zx.databinding.ActivityZhiyangBindingImpl;
import com.jaltezo.zx.databinding.ActivityZhiyangSettingBindingImpl;
import com.jaltezo.zx.databinding.ActivityZhiyangWaijiBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this app's data-binding layouts (root tag "layout/<name>_0") to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The root tag is needed to check that the view really was inflated from the layout being
        // bound.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The id and the tag must both match. A view inflated from another layout, or tagged for
        // another one, falls through to the exception below.
        if (layoutId == R.layout.activity_zhiyang && "layout/activity_zhiyang_0".equals(tag)) {
            return new ActivityZhiyangBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_zhiyang_setting && "layout/activity_zhiyang_setting_0".equals(tag)) {
            return new ActivityZhiyangSettingBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_zhiyang_waiji && "layout/activity_zhiyang_waiji_0".equals(tag)) {
            return new ActivityZhiyangWaijiBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_share_record && "layout/activity_share_record_0".equals(tag)) {
            return new ActivityShareRecordBindingImpl(component, view);
        }
        // This is reached for any layout id not handled above, or when the tag does not fit the
        // id.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts has a multi-root form, so this overload always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag is treated like an unknown tag, returning 0 for "no layout".
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_zhiyang_0":
                return R.layout.activity_zhiyang;
            case "layout/activity_zhiyang_setting_0":
                return R.layout.activity_zhiyang_setting;
            case "layout/activity_zhiyang_waiji_0":
                return R.layout.activity_zhiyang_waiji;
            case "layout/activity_share_record_0":
                return R.layout.activity_share_record;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // The map is rebuilt on every call. An id outside 0 to 2 yields null from SparseArray.get.
        SparseArray<String> keys = new SparseArray<>();
        keys.put(BR._all, "_all");
        keys.put(BR.df, "df");
        keys.put(BR.vm, "vm");
        return keys.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        // The library mapper handles binding layouts outside this app's four.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
