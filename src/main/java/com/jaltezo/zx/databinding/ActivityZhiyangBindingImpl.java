/*
 * Shows eight live readings from a view model on a monitoring screen. The view model comes in
 * through setVm or setVariable. executeBindings then walks vm → propertiesBean LiveData → value →
 * data, reads eight numeric values, turns them into text and writes each into its own TextView. A
 * dirty-flag word, guarded by synchronizing on this object, records what has to be redone. Setting
 * the view model, a change in the observed LiveData and a full invalidation each set a bit and
 * request a rebind. executeBindings takes and clears that word before it recomputes anything. The
 * LiveData is registered as local field 0, so its later changes come back through onFieldChange
 * and mark the binding dirty again.
 */
package com.jaltezo.zx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.aep.sdk.login.R;

public class ActivityZhiyangBindingImpl extends ActivityZhiyangBinding  {

    /**
     * Stays null because this layout binds no included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for the views that are found by id and carry no
     * binding tag (slots 9 to 14). Slots 0 to 8 are the views with binding expressions.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // This id comes from the login SDK's R class, unlike the other ids, which come from
        // com.jaltezo.zx.R.
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(com.jaltezo.zx.R.id.device_settings, 10);
        sViewsWithIds.put(com.jaltezo.zx.R.id.iv_o2, 11);
        sViewsWithIds.put(com.jaltezo.zx.R.id.bg, 12);
        sViewsWithIds.put(com.jaltezo.zx.R.id.waiji_status, 13);
        sViewsWithIds.put(com.jaltezo.zx.R.id.setting, 14);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The eight reading views, in slot order: 1 O2 with one decimal, 2 SpO2, 3 pulse rate, 4 O2
     * flow, 5 temperature, 6 humidity, 7 atmosphere and 8 altitude.
     */
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;

    /**
     * mapBindings walks the inflated view tree and fills an array of 15 slots. The count must be
     * at least the highest slot used (14) plus one, or that view would not be found.
     */
    public ActivityZhiyangBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to the superclass is the number of observable fields this binding tracks: only
     * the propertiesBean LiveData. The six id-only views are passed in the superclass's parameter
     * order, not in slot order.
     */
    public ActivityZhiyangBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // setTag(null) clears the layout tag the library used to locate each bound view, which
        // frees the tag for other use.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules the
        // first full pass, so the views show the current state even if no variable is ever set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 instead of OR-ing it in. Any pending 0x1 or 0x2 bit is dropped,
     * but 0x4 already passes the 0x7 test in executeBindings, so every view is still recomputed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set. executeBindings clears the word, so this turns
     * false once a pass has started.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0 is the slot filled by updateLiveDataRegistration(0, ...) in executeBindings.
     * Any other id returns false, which tells the library that no rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPropertiesBean((androidx.lifecycle.MutableLiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean>) variable, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the observed value as a whole changed. Setting bit 0x1 and returning true
     * makes the library schedule a rebind; other field ids are ignored.
     */
    private boolean onChangeVmPropertiesBean(androidx.lifecycle.MutableLiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean> VmPropertiesBean, int fieldId) {
        switch (fieldId) {
            // any property of the observed value
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id it does not own, so a caller can tell the variable did not belong
     * to this layout. A value of the wrong type for id 2 fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 2: vm
        if (2 == variableId) {
            setVm((com.aliyun.iot.ilop.demo.ZhiyangViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted. The next pass then finds no LiveData and shows every reading
     * as zero.
     */
    @Override
    public void setVm(@Nullable com.aliyun.iot.ilop.demo.ZhiyangViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Takes a snapshot of the flags and zeroes them under the lock. A change that arrives while
     * the pass runs sets fresh bits and schedules another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm.getPropertiesBean()
        androidx.lifecycle.LiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean> vmPropertiesBean = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.O2 vmPropertiesBeanDataO2 = null;
        double vmPropertiesBeanDataO2Value = 0.0;
        // Reading mVm once gives the whole pass one view model, even if setVm runs at the same
        // time.
        com.aliyun.iot.ilop.demo.ZhiyangViewModel vm = mVm;
        java.lang.String vmPropertiesBeanDataHumidityValueJavaLangString = null;
        java.lang.String vmPropertiesBeanDataO2FlowValueJavaLangString = null;
        java.lang.String vmPropertiesBeanDataTemperatureValueJavaLangString = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Data vmPropertiesBeanData = null;
        java.lang.String vmPropertiesBeanDataSpO2ValueJavaLangString = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Atmosphere vmPropertiesBeanDataAtmosphere = null;
        java.lang.String vmPropertiesBeanDataPulseRateValueJavaLangString = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.SpO2 vmPropertiesBeanDataSpO2 = null;
        int vmPropertiesBeanDataTemperatureValue = 0;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Temperature vmPropertiesBeanDataTemperature = null;
        int vmPropertiesBeanDataHumidityValue = 0;
        int vmPropertiesBeanDataSpO2Value = 0;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean vmPropertiesBeanValue = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.O2Flow vmPropertiesBeanDataO2Flow = null;
        int vmPropertiesBeanDataO2FlowValue = 0;
        java.lang.String vmPropertiesBeanDataAltitudeValueJavaLangString = null;
        int vmPropertiesBeanDataPulseRateValue = 0;
        int vmPropertiesBeanDataAltitudeValue = 0;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Altitude vmPropertiesBeanDataAltitude = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Humidity vmPropertiesBeanDataHumidity = null;
        java.lang.String vmPropertiesBeanDataAtmosphereValueJavaLangString = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.PulseRate vmPropertiesBeanDataPulseRate = null;
        java.lang.String vmPropertiesBeanDataO2ValueJavaLangStringValueOf = null;
        int vmPropertiesBeanDataAtmosphereValue = 0;

        // The mask 0x7 covers all three flag bits, so any change recomputes all eight readings;
        // there is no partial update.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.getPropertiesBean()
                    vmPropertiesBean = vm.getPropertiesBean();
                }
            // Runs even when vmPropertiesBean is null, which drops any LiveData registered before.
            // A non-null LiveData becomes local field 0, so its later changes reach onFieldChange.
            updateLiveDataRegistration(0, vmPropertiesBean);


            // Each level is null-checked in turn. A null anywhere in the chain leaves every
            // reading below it at its default of 0 or 0.0.
            if (vmPropertiesBean != null) {
                // read vm.getPropertiesBean().getValue()
                vmPropertiesBeanValue = vmPropertiesBean.getValue();
            }


            if (vmPropertiesBeanValue != null) {
                // read vm.getPropertiesBean().getValue().getData()
                vmPropertiesBeanData = vmPropertiesBeanValue.getData();
            }


            if (vmPropertiesBeanData != null) {
                // read vm.getPropertiesBean().getValue().getData().getO2()
                vmPropertiesBeanDataO2 = vmPropertiesBeanData.getO2();
                // read vm.getPropertiesBean().getValue().getData().getSpO2()
                vmPropertiesBeanDataSpO2 = vmPropertiesBeanData.getSpO2();
                // read vm.getPropertiesBean().getValue().getData().getHumidity()
                vmPropertiesBeanDataHumidity = vmPropertiesBeanData.getHumidity();
                // read vm.getPropertiesBean().getValue().getData().getO2Flow()
                vmPropertiesBeanDataO2Flow = vmPropertiesBeanData.getO2Flow();
                // read vm.getPropertiesBean().getValue().getData().getAtmosphere()
                vmPropertiesBeanDataAtmosphere = vmPropertiesBeanData.getAtmosphere();
                // read vm.getPropertiesBean().getValue().getData().getPulseRate()
                vmPropertiesBeanDataPulseRate = vmPropertiesBeanData.getPulseRate();
                // read vm.getPropertiesBean().getValue().getData().getTemperature()
                vmPropertiesBeanDataTemperature = vmPropertiesBeanData.getTemperature();
                // read vm.getPropertiesBean().getValue().getData().getAltitude()
                vmPropertiesBeanDataAltitude = vmPropertiesBeanData.getAltitude();
            }


            // O2 is read as a double; the other seven readings are ints.
            if (vmPropertiesBeanDataO2 != null) {
                // read vm.getPropertiesBean().getValue().getData().getO2().getValue()
                vmPropertiesBeanDataO2Value = vmPropertiesBeanDataO2.getValue();
            }
            if (vmPropertiesBeanDataSpO2 != null) {
                // read vm.getPropertiesBean().getValue().getData().getSpO2().getValue()
                vmPropertiesBeanDataSpO2Value = vmPropertiesBeanDataSpO2.getValue();
            }
            if (vmPropertiesBeanDataHumidity != null) {
                // read vm.getPropertiesBean().getValue().getData().getHumidity().getValue()
                vmPropertiesBeanDataHumidityValue = vmPropertiesBeanDataHumidity.getValue();
            }
            if (vmPropertiesBeanDataO2Flow != null) {
                // read vm.getPropertiesBean().getValue().getData().getO2Flow().getValue()
                vmPropertiesBeanDataO2FlowValue = vmPropertiesBeanDataO2Flow.getValue();
            }
            if (vmPropertiesBeanDataAtmosphere != null) {
                // read vm.getPropertiesBean().getValue().getData().getAtmosphere().getValue()
                vmPropertiesBeanDataAtmosphereValue = vmPropertiesBeanDataAtmosphere.getValue();
            }
            if (vmPropertiesBeanDataPulseRate != null) {
                // read vm.getPropertiesBean().getValue().getData().getPulseRate().getValue()
                vmPropertiesBeanDataPulseRateValue = vmPropertiesBeanDataPulseRate.getValue();
            }
            if (vmPropertiesBeanDataTemperature != null) {
                // read vm.getPropertiesBean().getValue().getData().getTemperature().getValue()
                vmPropertiesBeanDataTemperatureValue = vmPropertiesBeanDataTemperature.getValue();
            }
            if (vmPropertiesBeanDataAltitude != null) {
                // read vm.getPropertiesBean().getValue().getData().getAltitude().getValue()
                vmPropertiesBeanDataAltitudeValue = vmPropertiesBeanDataAltitude.getValue();
            }

            // missing values are shown as 0
            vmPropertiesBeanDataO2ValueJavaLangStringValueOf = String.format("%.1f", vmPropertiesBeanDataO2Value);
            // The O2 text above rounds to one decimal using the default locale: 20.96 becomes
            // "21.0", a missing value "0.0", and in a comma-decimal locale "21,0". The int
            // readings become plain decimal text; for example 98 gives "98" and -5 gives "-5".
            vmPropertiesBeanDataSpO2ValueJavaLangString = String.valueOf(vmPropertiesBeanDataSpO2Value);
            vmPropertiesBeanDataHumidityValueJavaLangString = "" + vmPropertiesBeanDataHumidityValue;
            vmPropertiesBeanDataO2FlowValueJavaLangString = "" + vmPropertiesBeanDataO2FlowValue;
            vmPropertiesBeanDataAtmosphereValueJavaLangString = "" + vmPropertiesBeanDataAtmosphereValue;
            vmPropertiesBeanDataPulseRateValueJavaLangString = "" + vmPropertiesBeanDataPulseRateValue;
            vmPropertiesBeanDataTemperatureValueJavaLangString = "" + vmPropertiesBeanDataTemperatureValue;
            vmPropertiesBeanDataAltitudeValueJavaLangString = "" + vmPropertiesBeanDataAltitudeValue;
        }
        // The same mask as the compute block, so views are written exactly when their text was
        // recomputed. The text adapter leaves a view alone when its text already matches.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmPropertiesBeanDataO2ValueJavaLangStringValueOf);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmPropertiesBeanDataSpO2ValueJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmPropertiesBeanDataPulseRateValueJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmPropertiesBeanDataO2FlowValueJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmPropertiesBeanDataTemperatureValueJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, vmPropertiesBeanDataHumidityValueJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, vmPropertiesBeanDataAtmosphereValueJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmPropertiesBeanDataAltitudeValueJavaLangString);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.propertiesBean
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
