package com.lantezo.harborsdk.internal.ui.autonext

/**
 * Receives the countdown stages from AutoNextController: a render on each tick with the remaining
 * milliseconds, one call when the countdown ends, and one call when the delayed auto-next fires.
 */
interface AutoNextUiDelegate {

    /**
     * Callback được gọi liên tục trong quá trình countdown (mỗi 1 giây).
     */
    fun renderUiOnTick(msUntilFinished : Long)

    /**
     * Callback được gọi khi cdTimer countdown kết thúc.
     *
     * Lúc này UI chuyển sang trạng thái chờ AutoNext.
     */

    fun renderUiFinished()

    /**
     * Callback được gọi khi AutoNext được kích hoạt.
     */

    fun onAutoNextEvent()
}
