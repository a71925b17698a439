/*
 * Onboarding screen of the example. It supplies three pages that share one image but have their
 * own title and subtitle. When the flow is done it opens home and finishes itself, so back does
 * not return here.
 */
package com.lantezo.harborsdk.example

import android.content.Intent
import com.lantezo.harborsdk.api.model.ObPage
import com.lantezo.harborsdk.api.ui.HarborOnboardingActivity

class ExampleOnboardingActivity : HarborOnboardingActivity() {
    override fun getOnboardingList() = listOf(
        ObPage(R.drawable.img_harbor_default, "Welcome", "A short tour of the app"),
        ObPage(R.drawable.img_harbor_default, "Organise", "Keep your things in one place"),
        ObPage(R.drawable.img_harbor_default, "Share", "Send them to your friends")
    )

    override fun toNextScreen() {
        startActivity(Intent(this, ExampleHomeActivity::class.java))
        finish()
    }
}
