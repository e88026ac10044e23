/*
 * Holds process-wide mutable state shared across screens; baseUrl2 reads a system property, else a
 * fixed default.
 */
package com.cyrano.tvlauncher.phone

import com.cyrano.tvlauncher.entity.AdEntity
import com.cyrano.tvlauncher.entity.ServerEntity

object GlobalVar {
    var serverEntity: ServerEntity? = null
    var adEntity: AdEntity? = null
    var baseUrl = ""
    var baseUrl2: String = System.getProperty("obvivex.baseUrl2", "http://203.0.113.10:6688")
}
