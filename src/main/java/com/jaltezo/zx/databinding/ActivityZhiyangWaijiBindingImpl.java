/*
 * Copies device readings from vm.getPropertiesBean() into twenty-one text views of the layout.
 * Three dirty bits are set under the object lock: 0x1 by onFieldChange when the LiveData value
 * changes, 0x2 by setVm, and 0x4 by invalidateAll. executeBindings takes and clears those bits and
 * re-registers the LiveData observer. It then walks the bean's Data object with a null check at
 * each level, formats each reading into a string and writes every text view. Any set bit leads to
 * a full recompute, with no per-field partial update. The three ImageViews carry no expressions
 * and are only located, through sViewsWithIds.
 */
package com.jaltezo.zx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.aliyun.iot.aep.sdk.login.R;
import com.aliyun.iot.ilop.demo.ZhiyangViewModel;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.CurrentPower;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.CurrentVoltage;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Data;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Electricity;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.EnvTemperature;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modfive;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modfou;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modone;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modsix;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modthr;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtimefiv;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtimefou;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtimeone;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtimesix;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtimethr;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtimetwo;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Modtwo;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.SerialNo;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.VentGasPressure;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.VentO2;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.VentO2Pressure;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean;

/**
 * Adds the twenty views that are reached only by index to the inherited fields, which hold
 * location and the three images. It also holds the dirty-bit word that all the update methods
 * share.
 */
public class ActivityZhiyangWaijiBindingImpl extends ActivityZhiyangWaijiBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for this table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views that have ids but no binding
        // expressions. Slots 0 to 21 hold the views that do have expressions.
        sViewsWithIds = new SparseIntArray();
        // This id is resolved from com.aliyun.iot.aep.sdk.login.R, which is the R imported in this
        // file. The other two ids are resolved from com.jaltezo.zx.R.
        sViewsWithIds.put(R.id.back, 22);
        sViewsWithIds.put(com.jaltezo.zx.R.id.setting, 23);
        sViewsWithIds.put(com.jaltezo.zx.R.id.bg, 24);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView11;
    @NonNull
    public final android.widget.TextView mboundView12;
    @NonNull
    public final android.widget.TextView mboundView13;
    @NonNull
    public final android.widget.TextView mboundView14;
    @NonNull
    public final android.widget.TextView mboundView15;
    @NonNull
    public final android.widget.TextView mboundView16;
    @NonNull
    public final android.widget.TextView mboundView17;
    @NonNull
    public final android.widget.TextView mboundView18;
    @NonNull
    public final android.widget.TextView mboundView19;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView20;
    @NonNull
    public final android.widget.TextView mboundView21;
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
    @NonNull
    public final android.widget.TextView mboundView9;

    /**
     * Walks root once and fills a 25-slot array, indices 0 to 24, which the second constructor
     * unpacks. The count must exceed the largest index used, 24, or slot 24 would have no place.
     */
    public ActivityZhiyangWaijiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public ActivityZhiyangWaijiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is declared. Slot 0 is the propertiesBean LiveData that
        // executeBindings registers and onFieldChange receives. Array slots 22, 24, 1 and 23
        // become back, bg, location and setting. The three image slots match the sViewsWithIds
        // entries.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[23]
            );
        // Each view with an expression has its tag reset to null once captured, and the same is
        // done for every view below.
        this.location.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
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
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // Forces a first pass that fills every text view even before a vm is set. With vm null,
        // every read stays at its default, so the views show texts such as the module prefix
        // followed by null, 0V or 0.00Mpa.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The word is assigned rather than ORed. 0x4 alone is enough because
                // executeBindings treats all three bits alike. This also replaces the all-ones
                // start value of mDirtyFlags.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings rather than running it here, so several changes in a row can
        // be applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding has no child bindings, so pending work means only a nonzero flag word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than vm, so callers can tell the variable is not part of
        // this layout. A non-null argument of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        // 2 is the generated id of the "vm" variable
        if (2 == variableId) {
            setVm((com.aliyun.iot.ilop.demo.ZhiyangViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.aliyun.iot.ilop.demo.ZhiyangViewModel Vm) {
        // mVm is written before the flag, so the scheduled pass reads the new model. The old
        // model's LiveData stays observed until executeBindings re-registers slot 0.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners watching property id 2 on this binding, matching the @Bindable mVm
        // field.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot. Any other id returns false, which reports the change as not
        // needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPropertiesBean((androidx.lifecycle.MutableLiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPropertiesBean(androidx.lifecycle.MutableLiveData<com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean> VmPropertiesBean, int fieldId) {
        // field id 0 stands for "all properties"
        if (fieldId == 0) {
            // Bit 0x1 is set under the same lock that executeBindings uses to read and clear the
            // flags. Returning true lets the base class schedule a rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed inside the lock. A change that arrives while the views
        // are being written then sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm is read once into a local, so a setVm during this pass cannot swap the model between
        // reads.
        ZhiyangViewModel vm = mVm;
        // Every intermediate starts as null, 0 or 0.0. When a level in the chain is missing, the
        // values below it keep these defaults, and the defaults flow into the texts.
        LiveData<ZhiyangResponsePropertiesBean> vmPropertiesBean = null;
        ZhiyangResponsePropertiesBean vmPropertiesBeanGetValue = null;
        Data vmPropertiesBeanGetValueData = null;
        Modone vmGetValueDataModone = null;
        EnvTemperature vmGetValueDataEnvTemperature = null;
        Modtimethr vmGetValueDataModtimethr = null;
        Modsix vmGetValueDataModsix = null;
        CurrentVoltage vmGetValueDataCurrentVoltage = null;
        Modtimesix vmGetValueDataModtimesix = null;
        Modtimefou vmGetValueDataModtimefou = null;
        CurrentPower vmGetValueDataCurrentPower = null;
        VentO2Pressure vmGetValueDataVentO2Pressure = null;
        Electricity vmGetValueDataElectricity = null;
        VentGasPressure vmGetValueDataVentGasPressure = null;
        Modtwo vmGetValueDataModtwo = null;
        Data.Location vmGetValueDataLocation = null;
        Modtimetwo vmGetValueDataModtimetwo = null;
        Modfou vmGetValueDataModfou = null;
        Modfive vmGetValueDataModfive = null;
        Modthr vmGetValueDataModthr = null;
        SerialNo vmGetValueDataSerialNo = null;
        Modtimefiv vmGetValueDataModtimefiv = null;
        VentO2 vmGetValueDataVentO2 = null;
        Modtimeone vmGetValueDataModtimeone = null;
        java.lang.String vmGetValueModoneGetValue = null;
        int vmGetValueDataEnvTemperatureEnvTemperatureValue = 0;
        int vmGetValueDataModtimethrGetValue = 0;
        java.lang.String vmGetValueModsixModValue = null;
        int vmGetValueDataCurrentVoltageCurrentVoltageValue = 0;
        int vmGetValueDataModtimesixModValue = 0;
        int vmGetValueDataModtimefouGetValue = 0;
        int vmGetValueDataCurrentPowerCurrentPowerValue = 0;
        double vmGetValueVentO2PressureVentO2PressureValue = 0;
        int vmGetValueDataElectricityElectricityValue = 0;
        double vmGetValueVentGasPressureVentGasPressureValue = 0;
        java.lang.String vmGetValueModtwoModValue = null;
        java.lang.String vmGetValueDataLocationValue = null;
        int vmGetValueDataModtimetwoModValue = 0;
        java.lang.String vmGetValueDataModfouGetValue = null;
        java.lang.String vmGetValueModfiveGetValue = null;
        java.lang.String vmGetValueModthrModValue = null;
        java.lang.String vmGetValueDataSerialNoValue = null;
        int vmGetValueDataModtimefivModValue = 0;
        double vmGetValueDataVentO2VentO2Value = 0;
        int vmGetValueDataModtimeoneModtimeoneValue = 0;
        java.lang.String modoneText = null;
        java.lang.String modtwoText = null;
        java.lang.String modthrText = null;
        java.lang.String modfouText = null;
        java.lang.String modfiveText = null;
        java.lang.String modsixText = null;
        java.lang.String modtimeoneText = null;
        java.lang.String modtimetwoText = null;
        java.lang.String modtimethrText = null;
        java.lang.String modtimefouText = null;
        java.lang.String modtimefivText = null;
        java.lang.String modtimesixText = null;
        java.lang.String envTemperatureText = null;
        java.lang.String currentVoltageText = null;
        java.lang.String currentPowerText = null;
        java.lang.String electricityText = null;
        java.lang.String ventO2PressureText = null;
        java.lang.String ventGasPressureText = null;
        java.lang.String ventO2Text = null;

        // 0x7 covers all three bits, so a LiveData change, a new vm and a full invalidation each
        // rebuild every text.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vm != null) {
                    // read vm.propertiesBean
                    vmPropertiesBean = vm.getPropertiesBean();
                }
                // This runs even when vm is null and then passes null. That moves the slot-0
                // observer off any previous model's LiveData, so only the current model's LiveData
                // can reach onFieldChange.
                updateLiveDataRegistration(0, vmPropertiesBean);


                // getValue() returns null while nothing has been set on the LiveData, and that
                // case falls through to the defaults.
                if (vmPropertiesBean != null) {
                    // read vm.propertiesBean.getValue()
                    vmPropertiesBeanGetValue = vmPropertiesBean.getValue();
                }


                // A bean without a Data object leaves all twenty-one readings at their defaults.
                if (vmPropertiesBeanGetValue != null) {
                    // read vm.propertiesBean.getValue().getData()
                    vmPropertiesBeanGetValueData = vmPropertiesBeanGetValue.getData();
                }


                // Each getter result is checked separately below, so one missing reading does not
                // blank the others.
                if (vmPropertiesBeanGetValueData != null) {
                    // read vm.propertiesBean.getValue().getData().getModone()
                    vmGetValueDataModone = vmPropertiesBeanGetValueData.getModone();
                    // read vm.propertiesBean.getValue().getData().getEnvTemperature()
                    vmGetValueDataEnvTemperature = vmPropertiesBeanGetValueData.getEnvTemperature();
                    // read vm.propertiesBean.getValue().getData().getModtimethr()
                    vmGetValueDataModtimethr = vmPropertiesBeanGetValueData.getModtimethr();
                    // read vm.propertiesBean.getValue().getData().getModsix()
                    vmGetValueDataModsix = vmPropertiesBeanGetValueData.getModsix();
                    // read vm.propertiesBean.getValue().getData().getCurrentVoltage()
                    vmGetValueDataCurrentVoltage = vmPropertiesBeanGetValueData.getCurrentVoltage();
                    // read vm.propertiesBean.getValue().getData().getModtimesix()
                    vmGetValueDataModtimesix = vmPropertiesBeanGetValueData.getModtimesix();
                    // read vm.propertiesBean.getValue().getData().getModtimefou()
                    vmGetValueDataModtimefou = vmPropertiesBeanGetValueData.getModtimefou();
                    // read vm.propertiesBean.getValue().getData().getCurrentPower()
                    vmGetValueDataCurrentPower = vmPropertiesBeanGetValueData.getCurrentPower();
                    // read vm.propertiesBean.getValue().getData().getVentO2Pressure()
                    vmGetValueDataVentO2Pressure = vmPropertiesBeanGetValueData.getVentO2Pressure();
                    // read vm.propertiesBean.getValue().getData().getElectricity()
                    vmGetValueDataElectricity = vmPropertiesBeanGetValueData.getElectricity();
                    // read vm.propertiesBean.getValue().getData().getVentGasPressure()
                    vmGetValueDataVentGasPressure = vmPropertiesBeanGetValueData.getVentGasPressure();
                    // read vm.propertiesBean.getValue().getData().getModtwo()
                    vmGetValueDataModtwo = vmPropertiesBeanGetValueData.getModtwo();
                    // read vm.propertiesBean.getValue().getData().getLocation()
                    vmGetValueDataLocation = vmPropertiesBeanGetValueData.getLocation();
                    // read vm.propertiesBean.getValue().getData().getModtimetwo()
                    vmGetValueDataModtimetwo = vmPropertiesBeanGetValueData.getModtimetwo();
                    // read vm.propertiesBean.getValue().getData().getModfou()
                    vmGetValueDataModfou = vmPropertiesBeanGetValueData.getModfou();
                    // read vm.propertiesBean.getValue().getData().getModfive()
                    vmGetValueDataModfive = vmPropertiesBeanGetValueData.getModfive();
                    // read vm.propertiesBean.getValue().getData().getModthr()
                    vmGetValueDataModthr = vmPropertiesBeanGetValueData.getModthr();
                    // read vm.propertiesBean.getValue().getData().getSerialNo()
                    vmGetValueDataSerialNo = vmPropertiesBeanGetValueData.getSerialNo();
                    // read vm.propertiesBean.getValue().getData().getModtimefiv()
                    vmGetValueDataModtimefiv = vmPropertiesBeanGetValueData.getModtimefiv();
                    // read vm.propertiesBean.getValue().getData().getVentO2()
                    vmGetValueDataVentO2 = vmPropertiesBeanGetValueData.getVentO2();
                    // read vm.propertiesBean.getValue().getData().getModtimeone()
                    vmGetValueDataModtimeone = vmPropertiesBeanGetValueData.getModtimeone();
                }


                if (vmGetValueDataModone != null) {
                    // read vm.propertiesBean.getValue().getData().getModone().getValue()
                    vmGetValueModoneGetValue = vmGetValueDataModone.getValue();
                }


                // A numeric reading whose wrapper object is missing stays 0, so the screen shows 0
                // and not an empty field. For example, a null EnvTemperature yields a temperature
                // text that starts with 0.
                if (vmGetValueDataEnvTemperature != null) {
                    // read vm.propertiesBean.getValue().getData().getEnvTemperature().getValue()
                    vmGetValueDataEnvTemperatureEnvTemperatureValue = vmGetValueDataEnvTemperature.getValue();
                }


                if (vmGetValueDataModtimethr != null) {
                    // read vm.propertiesBean.getValue().getData().getModtimethr().getValue()
                    vmGetValueDataModtimethrGetValue = vmGetValueDataModtimethr.getValue();
                }


                if (vmGetValueDataModsix != null) {
                    // read vm.propertiesBean.getValue().getData().getModsix().getValue()
                    vmGetValueModsixModValue = vmGetValueDataModsix.getValue();
                }


                if (vmGetValueDataCurrentVoltage != null) {
                    // read vm.propertiesBean.getValue().getData().getCurrentVoltage().getValue()
                    vmGetValueDataCurrentVoltageCurrentVoltageValue = vmGetValueDataCurrentVoltage.getValue();
                }


                if (vmGetValueDataModtimesix != null) {
                    // read vm.propertiesBean.getValue().getData().getModtimesix().getValue()
                    vmGetValueDataModtimesixModValue = vmGetValueDataModtimesix.getValue();
                }


                if (vmGetValueDataModtimefou != null) {
                    // read vm.propertiesBean.getValue().getData().getModtimefou().getValue()
                    vmGetValueDataModtimefouGetValue = vmGetValueDataModtimefou.getValue();
                }


                if (vmGetValueDataCurrentPower != null) {
                    // read vm.propertiesBean.getValue().getData().getCurrentPower().getValue()
                    vmGetValueDataCurrentPowerCurrentPowerValue = vmGetValueDataCurrentPower.getValue();
                }


                // Pressure and oxygen readings are doubles, and the later String.format calls need
                // them that way.
                if (vmGetValueDataVentO2Pressure != null) {
                    // read vm.propertiesBean.getValue().getData().getVentO2Pressure().getValue()
                    vmGetValueVentO2PressureVentO2PressureValue = vmGetValueDataVentO2Pressure.getValue();
                }


                if (vmGetValueDataElectricity != null) {
                    // read vm.propertiesBean.getValue().getData().getElectricity().getValue()
                    vmGetValueDataElectricityElectricityValue = vmGetValueDataElectricity.getValue();
                }


                if (vmGetValueDataVentGasPressure != null) {
                    // read vm.propertiesBean.getValue().getData().getVentGasPressure().getValue()
                    vmGetValueVentGasPressureVentGasPressureValue = vmGetValueDataVentGasPressure.getValue();
                }


                if (vmGetValueDataModtwo != null) {
                    // read vm.propertiesBean.getValue().getData().getModtwo().getValue()
                    vmGetValueModtwoModValue = vmGetValueDataModtwo.getValue();
                }


                // Location and SerialNo carry String values, which are passed to their views as
                // is.
                if (vmGetValueDataLocation != null) {
                    // read vm.propertiesBean.getValue().getData().getLocation().getValue()
                    vmGetValueDataLocationValue = vmGetValueDataLocation.getValue();
                }


                if (vmGetValueDataModtimetwo != null) {
                    // read vm.propertiesBean.getValue().getData().getModtimetwo().getValue()
                    vmGetValueDataModtimetwoModValue = vmGetValueDataModtimetwo.getValue();
                }


                if (vmGetValueDataModfou != null) {
                    // read vm.propertiesBean.getValue().getData().getModfou().getValue()
                    vmGetValueDataModfouGetValue = vmGetValueDataModfou.getValue();
                }


                if (vmGetValueDataModfive != null) {
                    // read vm.propertiesBean.getValue().getData().getModfive().getValue()
                    vmGetValueModfiveGetValue = vmGetValueDataModfive.getValue();
                }


                if (vmGetValueDataModthr != null) {
                    // read vm.propertiesBean.getValue().getData().getModthr().getValue()
                    vmGetValueModthrModValue = vmGetValueDataModthr.getValue();
                }


                if (vmGetValueDataSerialNo != null) {
                    // read vm.propertiesBean.getValue().getData().getSerialNo().getValue()
                    vmGetValueDataSerialNoValue = vmGetValueDataSerialNo.getValue();
                }


                if (vmGetValueDataModtimefiv != null) {
                    // read vm.propertiesBean.getValue().getData().getModtimefiv().getValue()
                    vmGetValueDataModtimefivModValue = vmGetValueDataModtimefiv.getValue();
                }


                if (vmGetValueDataVentO2 != null) {
                    // read vm.propertiesBean.getValue().getData().getVentO2().getValue()
                    vmGetValueDataVentO2VentO2Value = vmGetValueDataVentO2.getValue();
                }


                if (vmGetValueDataModtimeone != null) {
                    // read vm.propertiesBean.getValue().getData().getModtimeone().getValue()
                    vmGetValueDataModtimeoneModtimeoneValue = vmGetValueDataModtimeone.getValue();
                }

                // String concatenation turns a null String into the text null. With no Modone
                // object, modoneText becomes the prefix followed by null.
                modoneText = ("模组1:") + (vmGetValueModoneGetValue);
                modtwoText = ("模组2:") + (vmGetValueModtwoModValue);
                modthrText = ("模组3:") + (vmGetValueModthrModValue);
                modfouText = ("模组4:") + (vmGetValueDataModfouGetValue);
                modfiveText = ("模组5:") + (vmGetValueModfiveGetValue);
                modsixText = ("模组6:") + (vmGetValueModsixModValue);
                // The module time texts take int values and end with h. With a value of 12, the
                // text is the prefix followed by 12h; with a missing object, it is the prefix
                // followed by 0h.
                modtimeoneText = ("模组1：") + (vmGetValueDataModtimeoneModtimeoneValue) + ("h");
                modtimetwoText = ("模组2：") + (vmGetValueDataModtimetwoModValue) + ("h");
                modtimethrText = ("模组3：") + (vmGetValueDataModtimethrGetValue) + ("h");
                modtimefouText = ("模组4：") + (vmGetValueDataModtimefouGetValue) + ("h");
                modtimefivText = ("模组5：") + (vmGetValueDataModtimefivModValue) + ("h");
                modtimesixText = ("模组6：") + (vmGetValueDataModtimesixModValue) + ("h");
                // Integer readings get their unit suffix appended directly. A voltage of 220 gives
                // 220V, and a missing one gives 0V.
                envTemperatureText = (vmGetValueDataEnvTemperatureEnvTemperatureValue) + ("\u00b0C");
                currentVoltageText = (vmGetValueDataCurrentVoltageCurrentVoltageValue) + ("V");
                currentPowerText = (vmGetValueDataCurrentPowerCurrentPowerValue) + ("W");
                electricityText = (vmGetValueDataElectricityElectricityValue) + ("A");
                // %.2f rounds to two decimals using the default locale. A value of 0.5 shows as
                // 0.50Mpa, and in locales with a comma decimal separator as 0,50Mpa.
                ventO2PressureText = String.format("%.2f", vmGetValueVentO2PressureVentO2PressureValue) + ("Mpa");
                ventGasPressureText = String.format("%.2f", vmGetValueVentGasPressureVentGasPressureValue) + ("Mpa");
                // The oxygen reading is formatted the same way, so 20.9 becomes 20.90%.
                ventO2Text = String.format("%.2f", vmGetValueDataVentO2VentO2Value) + ("%");
        }
        // The mask is the same as above, so views are written only in the pass that computed their
        // texts. With flags at 0, neither block runs and the views keep their earlier content.
        if ((dirtyFlags & 0x7L) != 0) {

            // location receives the raw String, which may be null, unlike the other texts, which
            // always carry a prefix or suffix.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, vmGetValueDataLocationValue);
            // View numbering does not follow data order. mboundView2 to 7 hold the module times, 8
            // to 15 the electrical and gas readings plus the serial number, and 16 to 21 the
            // module values.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, currentPowerText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, vmGetValueDataSerialNoValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, ventO2Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, ventGasPressureText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, ventO2PressureText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, envTemperatureText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, modoneText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, modtwoText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, modthrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, modfouText);
            // mboundView2 receives the first module time, and the remaining times follow in views
            // 3 to 7.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modtimeoneText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, modfiveText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, modsixText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modtimetwoText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modtimethrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modtimefouText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modtimefivText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modtimesixText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, currentVoltageText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, electricityText);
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
