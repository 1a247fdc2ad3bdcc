/*
 * Drives a device settings screen from the same view model's live properties. setVm, or
 * setVariable with id 2, stores the model, sets a dirty bit and requests a rebind. executeBindings
 * then reads power state, anion, dispersivity-O2, individual-O2 and O2 values from vm →
 * propertiesBean → value → data, and turns each integer state into a boolean by comparing it with
 * 1. Power state picks the switch image, shows or hides the O2 text and makes six checkboxes
 * clickable or not. The other three states check their checkbox and colour one TextView blue or
 * gray. Dirty bits guarded by this object's lock record what changed, and onFieldChange sets them
 * again when the LiveData changes.
 */
package com.jaltezo.zx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.aep.sdk.login.R;

public class ActivityZhiyangSettingBindingImpl extends ActivityZhiyangSettingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These eight views are found by id and carry no binding tag. They take slots 12 to 19;
        // slots 0 to 11 are tagged views with bindings.
        sViewsWithIds.put(R.id.back, 12);
        sViewsWithIds.put(com.jaltezo.zx.R.id.setting, 13);
        sViewsWithIds.put(com.jaltezo.zx.R.id.img, 14);
        sViewsWithIds.put(com.jaltezo.zx.R.id.target, 15);
        sViewsWithIds.put(com.jaltezo.zx.R.id.ll_time, 16);
        sViewsWithIds.put(com.jaltezo.zx.R.id.time_add, 17);
        sViewsWithIds.put(com.jaltezo.zx.R.id.time_minus, 18);
        sViewsWithIds.put(com.jaltezo.zx.R.id.time, 19);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView1 shows the O2 value and is hidden while power is off. mboundView4, 6 and 9 only
     * have their text colour bound.
     */
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView9;

    /**
     * 20 slots: the highest slot used is 19.
     */
    public ActivityZhiyangSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public ActivityZhiyangSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass's parameter order, so the slot numbers jump around.
        // The tagged views among them (slots 2, 3, 5, 7, 8, 10, 11) get their tags cleared just
        // below.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            );
        // Only views that carried a binding tag have it cleared here; the id-only views in slots
        // 12 to 19 are left as they are.
        this.anionOnOff.setTag(null);
        this.dispersivityO2.setTag(null);
        this.flowAdd.setTag(null);
        this.flowMinus.setTag(null);
        this.imgSwitch.setTag(null);
        this.individualO2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.targetHumidity.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 is this layout's full-invalidation bit. It lies inside the 0xb mask, so the next pass
     * recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set; executeBindings clears the word at its start.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPropertiesBean((androidx.lifecycle.MutableLiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean>) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPropertiesBean(androidx.lifecycle.MutableLiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean> VmPropertiesBean, int fieldId) {
        // Field id 0 means the whole value changed. Bit 0x1 makes the next executeBindings pass
        // recompute every view.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 2 is vm, 1 is df
        if (2 == variableId) {
            setVm((com.aliyun.iot.ilop.demo.ZhiyangViewModel) variable);
        }
        else if (1 == variableId) {
            setDf((java.text.DecimalFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.aliyun.iot.ilop.demo.ZhiyangViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setDf(@Nullable java.text.DecimalFormat Df) {
        this.mDf = Df;
    }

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
        boolean vmPropertiesBeanDataAnionOnOffValueInt1 = false;
        double vmPropertiesBeanDataO2Value = 0.0;
        // Reading mVm once keeps the pass on one view model even if setVm runs meanwhile.
        com.aliyun.iot.ilop.demo.ZhiyangViewModel vm = mVm;
        boolean vmPropertiesBeanDataPowerstateValueInt1 = false;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.DispersivityO2 vmPropertiesBeanDataDispersivityO2 = null;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean vmPropertiesBeanValue = null;
        int vmPropertiesBeanDataAnionOnOffValue = 0;
        boolean vmPropertiesBeanDataDispersivityO2ValueInt1 = false;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.IndividualO2 vmPropertiesBeanDataIndividualO2 = null;
        int vmPropertiesBeanDataPowerstateValue = 0;
        boolean vmPropertiesBeanDataIndividualO2ValueInt1 = false;
        android.graphics.drawable.Drawable imgSwitchAndroidDrawableSwitchOffImgSwitchAndroidDrawableSwitchOn = null;
        int mboundView6AndroidColorColorTextBlueMboundView6AndroidColorColorTextGray = 0;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Data vmPropertiesBeanData = null;
        int mboundView4AndroidColorColorTextBlueMboundView4AndroidColorColorTextGray = 0;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.AnionOnOff vmPropertiesBeanDataAnionOnOff = null;
        int mboundView1AndroidVisibilityVISIBLEMboundView1AndroidVisibilityGONE = 0;
        int vmPropertiesBeanDataDispersivityO2Value = 0;
        com.aliyun.iot.ilop.demo.page.bean.zhiyang.Powerstate vmPropertiesBeanDataPowerstate = null;
        java.lang.String vmPropertiesBeanDataO2ValueJavaLangStringValueOf = null;
        int vmPropertiesBeanDataIndividualO2Value = 0;
        int mboundView9AndroidColorColorTextBlueMboundView9AndroidColorColorTextGray = 0;

        // 0xb is 0x1 | 0x2 | 0x8. A LiveData change, a new view model or a full invalidation each
        // recompute every view.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.getPropertiesBean()
                    vmPropertiesBean = vm.getPropertiesBean();
                }
            // Runs even with a null LiveData, which drops the earlier registration; a non-null one
            // becomes local field 0 and reports changes to onFieldChange.
            updateLiveDataRegistration(0, vmPropertiesBean);


            // Each level is null-checked. A null stops the chain, and the states below keep their
            // default of 0, which the comparisons further down treat as off.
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
                // read vm.getPropertiesBean().getValue().getData().getPowerstate()
                vmPropertiesBeanDataPowerstate = vmPropertiesBeanData.getPowerstate();
                // read vm.getPropertiesBean().getValue().getData().getAnionOnOff()
                vmPropertiesBeanDataAnionOnOff = vmPropertiesBeanData.getAnionOnOff();
                // read vm.getPropertiesBean().getValue().getData().getDispersivityO2()
                vmPropertiesBeanDataDispersivityO2 = vmPropertiesBeanData.getDispersivityO2();
                // read vm.getPropertiesBean().getValue().getData().getIndividualO2()
                vmPropertiesBeanDataIndividualO2 = vmPropertiesBeanData.getIndividualO2();
            }


            if (vmPropertiesBeanDataO2 != null) {
                // read vm.getPropertiesBean().getValue().getData().getO2().getValue()
                vmPropertiesBeanDataO2Value = vmPropertiesBeanDataO2.getValue();
            }
            if (vmPropertiesBeanDataPowerstate != null) {
                // read vm.getPropertiesBean().getValue().getData().getPowerstate().getValue()
                vmPropertiesBeanDataPowerstateValue = vmPropertiesBeanDataPowerstate.getValue();
            }
            if (vmPropertiesBeanDataAnionOnOff != null) {
                // read vm.getPropertiesBean().getValue().getData().getAnionOnOff().getValue()
                vmPropertiesBeanDataAnionOnOffValue = vmPropertiesBeanDataAnionOnOff.getValue();
            }
            if (vmPropertiesBeanDataDispersivityO2 != null) {
                // read vm.getPropertiesBean().getValue().getData().getDispersivityO2().getValue()
                vmPropertiesBeanDataDispersivityO2Value = vmPropertiesBeanDataDispersivityO2.getValue();
            }
            if (vmPropertiesBeanDataIndividualO2 != null) {
                // read vm.getPropertiesBean().getValue().getData().getIndividualO2().getValue()
                vmPropertiesBeanDataIndividualO2Value = vmPropertiesBeanDataIndividualO2.getValue();
            }

            // read String.format("%.1f", vm.getPropertiesBean().getValue().getData().getO2().getValue())
            vmPropertiesBeanDataO2ValueJavaLangStringValueOf = String.format("%.1f", vmPropertiesBeanDataO2Value);
            // a value of 1 means on
            vmPropertiesBeanDataPowerstateValueInt1 = (vmPropertiesBeanDataPowerstateValue) == (1);
            // Only exactly 1 counts as on. For example, anion value 1 gives true, while 0 or 2
            // give false.
            vmPropertiesBeanDataAnionOnOffValueInt1 = (vmPropertiesBeanDataAnionOnOffValue) == (1);
            vmPropertiesBeanDataDispersivityO2ValueInt1 = (vmPropertiesBeanDataDispersivityO2Value) == (1);
            vmPropertiesBeanDataIndividualO2ValueInt1 = (vmPropertiesBeanDataIndividualO2Value) == (1);

                if(vmPropertiesBeanDataPowerstateValueInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmPropertiesBeanDataAnionOnOffValueInt1) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmPropertiesBeanDataDispersivityO2ValueInt1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmPropertiesBeanDataIndividualO2ValueInt1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // read vm.propertiesBean.data.powerstate.value == 1 ? View.VISIBLE : View.GONE
            mboundView1AndroidVisibilityVISIBLEMboundView1AndroidVisibilityGONE = vmPropertiesBeanDataPowerstateValueInt1 ? View.VISIBLE : View.GONE;

            // With power state 1 the switch image is the switch_off drawable; otherwise it is
            // switch_on. Both are loaded through the image view's own context.
            if(vmPropertiesBeanDataPowerstateValueInt1) {
                imgSwitchAndroidDrawableSwitchOffImgSwitchAndroidDrawableSwitchOn = getDrawableFromResource(imgSwitch, com.jaltezo.zx.R.drawable.switch_off);
            }
            else {
                imgSwitchAndroidDrawableSwitchOffImgSwitchAndroidDrawableSwitchOn = getDrawableFromResource(imgSwitch, com.jaltezo.zx.R.drawable.switch_on);
            }
            // Each colour is resolved through the view it is applied to. For example, anion state
            // 1 colours mboundView6 with color_text_blue, and any other value with
            // color_text_gray.
            mboundView6AndroidColorColorTextBlueMboundView6AndroidColorColorTextGray = vmPropertiesBeanDataAnionOnOffValueInt1 ? getColorFromResource(mboundView6, com.jaltezo.zx.R.color.color_text_blue) : getColorFromResource(mboundView6, com.jaltezo.zx.R.color.color_text_gray);
            mboundView9AndroidColorColorTextBlueMboundView9AndroidColorColorTextGray = vmPropertiesBeanDataDispersivityO2ValueInt1 ? getColorFromResource(mboundView9, com.jaltezo.zx.R.color.color_text_blue) : getColorFromResource(mboundView9, com.jaltezo.zx.R.color.color_text_gray);
            mboundView4AndroidColorColorTextBlueMboundView4AndroidColorColorTextGray = vmPropertiesBeanDataIndividualO2ValueInt1 ? getColorFromResource(mboundView4, com.jaltezo.zx.R.color.color_text_blue) : getColorFromResource(mboundView4, com.jaltezo.zx.R.color.color_text_gray);
        }
        // Same mask as the compute block, so every view is written on any dirty pass, including
        // the first one after invalidateAll.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.anionOnOff, vmPropertiesBeanDataAnionOnOffValueInt1);
            // setClickable(false) only blocks taps. setChecked above still applies the device's
            // values, so the boxes keep showing the device state while power is off.
            this.anionOnOff.setClickable(vmPropertiesBeanDataPowerstateValueInt1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.dispersivityO2, vmPropertiesBeanDataDispersivityO2ValueInt1);
            this.dispersivityO2.setClickable(vmPropertiesBeanDataPowerstateValueInt1);
            this.flowAdd.setClickable(vmPropertiesBeanDataPowerstateValueInt1);
            this.flowMinus.setClickable(vmPropertiesBeanDataPowerstateValueInt1);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgSwitch, imgSwitchAndroidDrawableSwitchOffImgSwitchAndroidDrawableSwitchOn);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.individualO2, vmPropertiesBeanDataIndividualO2ValueInt1);
            this.individualO2.setClickable(vmPropertiesBeanDataPowerstateValueInt1);
            // The O2 text uses one decimal in the default locale, for example 20.96 as "21.0".
            // GONE also frees its layout space while power is off.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmPropertiesBeanDataO2ValueJavaLangStringValueOf);
            this.mboundView1.setVisibility(mboundView1AndroidVisibilityVISIBLEMboundView1AndroidVisibilityGONE);
            this.mboundView4.setTextColor(mboundView4AndroidColorColorTextBlueMboundView4AndroidColorColorTextGray);
            this.mboundView6.setTextColor(mboundView6AndroidColorColorTextBlueMboundView6AndroidColorColorTextGray);
            this.mboundView9.setTextColor(mboundView9AndroidColorColorTextBlueMboundView9AndroidColorColorTextGray);
            // targetHumidity has no checked binding here; only its clickability follows the power
            // state.
            this.targetHumidity.setClickable(vmPropertiesBeanDataPowerstateValueInt1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: vm.propertiesBean
        0x2L: vm
        0x8L: invalidateAll
        0x10L to 0x2000L: branches of the powerstate, anionOnOff, dispersivityO2 and individualO2 checks
    flag mapping end*/
}
