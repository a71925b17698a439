/*
 * Enumerates the three theme choices: follow the system, or force light or dark.
 */
package com.lantezo.harborsdk.api.model

enum class ThemeMode {
    FOLLOW_SYSTEM, //Match with device theme mode (Light or Dark)
    LIGHT_MODE,
    DARK_MODE

}
