/*
 * Holds the latest properties bean as observable LiveData for a screen's UI.
 */
package com.aliyun.iot.ilop.demo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean

class ZhiyangViewModel : ViewModel() {
    val propertiesBean = MutableLiveData<ZhiyangResponsePropertiesBean>()

}
