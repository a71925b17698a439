/*
 * Base of the SDK's full-screen ad fragments.
 */
package com.lantezo.harborsdk.internal.ui.presentation.nativead

import androidx.fragment.app.Fragment

abstract class HarborBaseFragment : Fragment()
