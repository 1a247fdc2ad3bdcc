/*
 * Creates the activity_share_record binding by mapping the root's views into a 6-slot array
 * through sViewsWithIds and passing slots 1 to 5 to the base constructor. It declares no variables
 * and no observed fields, so setVariable, onFieldChange and executeBindings do no work.
 */
package com.jaltezo.zx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltezo.zx.R;

/**
 * Binding for activity_share_record: slot 0 is the root, 1 to 5 the views with ids.
 */
public class ActivityShareRecordBindingImpl extends ActivityShareRecordBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ilop_main_back_btn, 1);
        sViewsWithIds.put(R.id.share, 2);
        sViewsWithIds.put(R.id.shared_flag, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }

    public ActivityShareRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 slots are the root plus the 5 id'd views; the slot indices must match the casts in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityShareRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2],
                (View) bindings[3], (com.flyco.tablayout.SlidingTabLayout) bindings[4],
                (androidx.viewpager.widget.ViewPager) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so it can later be found from the view.
        setRootTag(root);
        // This requests one rebind. executeBindings is empty, so the pass does nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables there is never anything pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so this returns false for every id, including BR.vm.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are bound, so there is nothing to run.
     */
    @Override
    protected void executeBindings() {
    }
}
