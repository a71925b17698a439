/*
 * Maps a ThemeMode to AppCompat's process-wide default night mode, where LIGHT_MODE forces
 * no-night mode, DARK_MODE forces night mode and FOLLOW_SYSTEM follows the system setting.
 */
package com.lantezo.harborsdk.internal.ui.theme

import androidx.appcompat.app.AppCompatDelegate
import com.lantezo.harborsdk.api.model.ThemeMode

object AppTheme {

    fun setupTheme(theme: ThemeMode) {
        when (theme) {
            // Clears a forced light or dark mode set earlier.
            ThemeMode.FOLLOW_SYSTEM -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            ThemeMode.LIGHT_MODE -> {
                setDarkMode(false)
            }
            ThemeMode.DARK_MODE -> {
                setDarkMode(true)
            }

        }
    }

    private fun setDarkMode(isDark: Boolean) {
        if (isDark) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }


}
