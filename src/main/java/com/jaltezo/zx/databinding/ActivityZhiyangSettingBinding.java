/*
 * Declares the binding for the activity_zhiyang_setting layout. It holds final references to
 * fifteen views, all supplied once through the constructor, plus two bindable variables: a view
 * model and a DecimalFormat. The variable setters are abstract and left to a subclass. The static
 * inflate and bind methods create an instance, or attach one to an existing view, through the
 * data-binding library with the layout resource fixed. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.jaltezo.zx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.ilop.demo.ZhiyangViewModel;
import com.jaltezo.zx.R;

import java.text.DecimalFormat;

public abstract class ActivityZhiyangSettingBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox anionOnOff;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CheckBox dispersivityO2;

  @NonNull
  public final CheckBox flowAdd;

  @NonNull
  public final CheckBox flowMinus;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgSwitch;

  @NonNull
  public final CheckBox individualO2;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final LinearLayout target;

  @NonNull
  public final CheckBox targetHumidity;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView timeAdd;

  @NonNull
  public final ImageView timeMinus;

  /**
   * Written by the subclass's setVm; getVm returns it as stored.
   */
  @Bindable
  public ZhiyangViewModel mVm;

  /**
   * Written by the subclass's setDf; getDf returns it as stored.
   */
  @Bindable
  public DecimalFormat mDf;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register,
   * so it can size its listener slots.
   */
  public ActivityZhiyangSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox anionOnOff, ImageView back, CheckBox dispersivityO2,
      CheckBox flowAdd, CheckBox flowMinus, ImageView img, ImageView imgSwitch,
      CheckBox individualO2, LinearLayout llTime, ImageView setting, LinearLayout target,
      CheckBox targetHumidity, TextView time, ImageView timeAdd, ImageView timeMinus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anionOnOff = anionOnOff;
    this.back = back;
    this.dispersivityO2 = dispersivityO2;
    this.flowAdd = flowAdd;
    this.flowMinus = flowMinus;
    this.img = img;
    this.imgSwitch = imgSwitch;
    this.individualO2 = individualO2;
    this.llTime = llTime;
    this.setting = setting;
    this.target = target;
    this.targetHumidity = targetHumidity;
    this.time = time;
    this.timeAdd = timeAdd;
    this.timeMinus = timeMinus;
  }

  public abstract void setVm(@Nullable ZhiyangViewModel vm);

  @Nullable
  public ZhiyangViewModel getVm() {
    return mVm;
  }

  public abstract void setDf(@Nullable DecimalFormat df);

  @Nullable
  public DecimalFormat getDf() {
    return mDf;
  }

  /**
   * root supplies layout parameters for the inflated view, and attachToRoot decides whether the
   * view is also added to it.
   */
  @NonNull
  public static ActivityZhiyangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the library returning the binding class generated for
   * activity_zhiyang_setting.
   */
  @Deprecated
  @NonNull
  public static ActivityZhiyangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityZhiyangSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_zhiyang_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so the caller must add the root view somewhere
   * itself.
   */
  @NonNull
  public static ActivityZhiyangSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityZhiyangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityZhiyangSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_zhiyang_setting, null, false, component);
  }

  /**
   * For a view that was already inflated from activity_zhiyang_setting; it binds to that view
   * instead of inflating a new one.
   */
  public static ActivityZhiyangSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZhiyangSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZhiyangSettingBinding)ViewDataBinding.bind(component, view, R.layout.activity_zhiyang_setting);
  }
}
