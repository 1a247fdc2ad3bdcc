/*
 * Applies a status-bar style to an activity or fragment through ImmersionBar, chosen by an integer
 * code. Both overloads give a transparent bar for the same two codes and differ only in light or
 * dark font. Each call ends with init() to apply the style.
 */
package com.aliyun.iot.ilop.demo.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/**
 *
 * 设置当前界面的状态栏样式
 */
object StatusBarUtil {
    /**
     * Only DARK_WHITE_UNBAR (light font) and DARK_BLACK_UNBAR (dark font) are handled below; any
     * other code, such as 1000, changes nothing.
     */
    const val WHITE_BAR = 1000
    const val THEME_BAR = 1001
    const val DARK_WHITE_UNBAR = 1002
    const val DARK_BLACK_UNBAR = 1003
    const val EA_BAR = 1005

    /**
     *
     * @param state  状态栏状态
     */
    fun setStatusBar(activity: Activity, state: Int) {
        when (state) {
            DARK_WHITE_UNBAR -> {
                ImmersionBar.with(activity)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init()
            }
            DARK_BLACK_UNBAR -> {
                ImmersionBar.with(activity)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .init();

            }
        }
    }

    /**
     * Mirrors the activity overload but binds ImmersionBar to the fragment.
     */
    fun setStatusBar(fragment: Fragment, state: Int){
        when(state){
            DARK_WHITE_UNBAR ->{
                ImmersionBar.with(fragment)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init()
            }
            DARK_BLACK_UNBAR -> {
                ImmersionBar.with(fragment)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .init();
            }
        }
    }

}
