/*
 * A function object that builds PhoneActivityVideoDetailPlayBinding by delegating to its generated
 * inflate.
 */
package com.cyrano.tvlauncher.phone

import android.view.LayoutInflater
import com.obvivex.app.databinding.PhoneActivityVideoDetailPlayBinding

internal object TestActivityInflater : Function1<LayoutInflater, PhoneActivityVideoDetailPlayBinding> by(PhoneActivityVideoDetailPlayBinding::inflate)
