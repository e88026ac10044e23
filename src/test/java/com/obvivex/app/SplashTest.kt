package com.obvivex.app

import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashTest : AppTest() {

    @Test
    fun launcherLoadsSettingsAndOpensMain() {
        val main = launchMain()
        assertEquals(server.baseUrl2(), GlobalVar.baseUrl2)
        assertEquals("1", GlobalVar.adEntity?.sfkq)
        assertEquals(MainActivity::class.java, main.javaClass)
    }
}
