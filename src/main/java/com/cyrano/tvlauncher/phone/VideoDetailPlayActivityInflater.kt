/*
 * A singleton function that inflates PhoneActivityVideoDetailPlayBinding from a LayoutInflater by
 * delegating to the binding's inflate.
 */
package com.cyrano.tvlauncher.phone

import android.view.LayoutInflater
import com.obvivex.app.databinding.PhoneActivityVideoDetailPlayBinding

internal object VideoDetailPlayActivityInflater : Function1<LayoutInflater, PhoneActivityVideoDetailPlayBinding> by(PhoneActivityVideoDetailPlayBinding::inflate)
