/*
 * Shows, hides and styles the status and navigation bars of the current window. API 30 and newer
 * use the window's insets controller, while older versions write the decor view's
 * systemUiVisibility flags. Only setStatusBarVisible updates the shared isHideStatusBar flag. The
 * Fragment functions use requireActivity, so the fragment must be attached.
 */
package com.lantezo.harborsdk.internal.ui.system

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

object AppSystem {
    /**
     * Records the last setStatusBarVisible request, not the measured state of the bar.
     */
    var isHideStatusBar = false
    /**
     * 根据系统主题设置状态栏主题
     */
    fun Activity.setStatusBarStyle() {
        // A night-mode configuration makes isDarkTheme true and gives the bar light icons; any
        // other mode gives dark icons.
        val isDarkTheme = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = !isDarkTheme
        }
    }

    /**
     * 设置状态栏是否使用浅色外观
     */
    fun Fragment.setLightStatusBar(isLight: Boolean) {
        val lightStatusBarController = WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        val isAppearanceLightStatusBars = isLight
        lightStatusBarController.isAppearanceLightStatusBars = isAppearanceLightStatusBars
    }

    /**
     * 控制状态栏显示与隐藏
     */
    fun Activity.setStatusBarVisible(show: Boolean) {
        isHideStatusBar = !show
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A null controller changes nothing, but isHideStatusBar has already been updated.
            window.insetsController?.run {
                if (show) {
                    show(WindowInsets.Type.statusBars())
                } else {
                    hide(WindowInsets.Type.statusBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        } else {
            if (show){
                // The assignment replaces all earlier flags, including those set by
                // setNavigationBarVisible, so on this path each setter resets the other bar.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }else{
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN          // 隐藏状态栏
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 允许通过边缘手势临时显示
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE    // 布局稳定
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // 布局延伸到状态栏区域
                        )
            }
        }
    }

    /**
     * Works like setStatusBarVisible for the navigation bar, but leaves isHideStatusBar untouched.
     */
    fun Activity.setNavigationBarVisible(show: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.run {
                if (show) {
                    show(WindowInsets.Type.navigationBars())
                } else {
                    hide(WindowInsets.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        } else {
            if (show){
                // This also clears FULLSCREEN, so showing the navigation bar here shows the status
                // bar again.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }else{
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION      // 隐藏导航栏
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 布局延伸到导航栏区域
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE    // 布局稳定
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 允许通过边缘手势临时显示

                        )
            }
        }
    }

    fun Fragment.isStatusBarVisible(): Boolean {
        val decorView = requireActivity().window.decorView

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上
            val insets = decorView.rootWindowInsets
            // Null insets, as before the decor view is attached, count as visible.
            insets?.isVisible(WindowInsets.Type.statusBars()) ?: true
        } else {
            // 老版本优先用 WindowInsetsCompat，否则判断 systemUiVisibility 标志
            @Suppress("DEPRECATION")
            ViewCompat.getRootWindowInsets(decorView)?.isVisible(WindowInsetsCompat.Type.statusBars())
                ?: (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0)
        }
    }

}
