/*
 * Checks which built-in layout strings FlexTemplateSource returns for each kind and index, parsing
 * them leniently with Gson, and what VideoEngineHelper leaves in TTVideoEngine's static
 * configuration after initialisation, engine creation and log switches. Small helpers fetch a
 * template by index with a fresh AdData and kind 0, then read its template_info version or its
 * main_template object.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.layout.template

import com.bykv.vk.component.ttvideo.TTVideoEngine
import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLLog
import com.bykv.vk.component.ttvideo.utils.TTVideoEngineLog
import com.bytedance.sdk.component.video.VideoEngineHelper
import com.bytedance.sdk.openadsdk.core.model.AdData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.StringReader

/**
 * J17: the ad SDK pieces the app carries: FlexTemplateSource's built-in templates and
 * VideoEngineHelper on the video engine stand-in. (In FlexTemplateSource's package, as
 * getTemplate is protected.)
 */
@RunWith(RobolectricTestRunner::class)
class AdSdkTest {
    /**
     * A new instance per test, as JUnit builds the class anew for each test method.
     */
    private val source = FlexTemplateSource()
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Passes a fresh AdData and kind 0 every time, so only the index varies between calls.
     */
    private fun template(index: Int) = source.getTemplate(AdData(), 0, index)

    /** The template as the UGen parser reads it: bare keys allowed. */
    private fun parse(text: String): JsonObject =
        JsonParser.parseReader(JsonReader(StringReader(text)).apply { isLenient = true }).asJsonObject

    /**
     * A missing template_info or sdk_version makes the chained calls throw, failing the test
     * rather than yielding null.
     */
    private fun version(index: Int) = parse(template(index))["template_info"].asJsonObject["sdk_version"].asString

    private fun root(index: Int) = parse(template(index))["main_template"].asJsonObject

    @Test
    fun eachKnownIndexHasItsTemplateAndOthersTheDefault() {
        // Ids 3, 5 and 16 share the older column template.
        assertEquals(template(3), template(5))
        assertEquals(template(3), template(16))
        assertEquals("1.0.0", version(3))
        assertEquals("column", root(3)["flexDirection"].asString)
        // 4 and 2 are the two horizontal cards; 4 alone quotes its keys and puts the media first.
        assertTrue(template(4).contains("\"template_info\""))
        assertEquals("row", root(4)["flexDirection"].asString)
        assertEquals("row", root(2)["flexDirection"].asString)
        assertEquals("2.0.0", version(4))
        assertEquals("2.0.0", version(2))
        // 15 is the full-width video card with the mute switch.
        assertTrue(template(15).contains("voice_control"))
        assertEquals("2.0.0", version(15))
        // Four distinct strings show 2, 3, 4 and 15 are separate templates, with 5 and 16 already
        // shown equal to 3.
        assertEquals(4, setOf(template(2), template(3), template(4), template(15)).size)
        // Any other id gives the default, which equals 2; no ad is read, nor a kind outside the groups.
        for (other in listOf(0, 1, 6, 17, -1)) assertEquals(template(2), template(other))
        assertEquals(template(4), source.getTemplate(null, 7, 4))
    }

    @Test
    fun eachGroupKindGivesItsOwnTemplates() {
        // Collects the templates for indices 0 to count - 1 within one kind.
        fun group(kind: Int, count: Int) = (0 until count).map { source.getTemplate(AdData(), kind, it) }
        val main = group(FlexTemplateSource.KIND_MAIN, 6)
        val banner = group(FlexTemplateSource.KIND_BANNER, 2)
        val row = group(FlexTemplateSource.KIND_ROW, 3)
        val live = group(FlexTemplateSource.KIND_LIVE, 2)
        // 6 + 2 + 3 + 2 = 13, so no template repeats within or across the four groups.
        assertEquals(13, (main + banner + row + live).toSet().size)
        assertEquals("1.0.0", parse(main[0])["template_info"].asJsonObject["sdk_version"].asString)
        // asString turns a JSON number 6 into "6" as well, so either a number or a string passes.
        for (t in banner) assertEquals("6", parse(t)["main_template"].asJsonObject["borderRadius"].asString)
        for (t in row) assertTrue(t.contains("138"))
        for (t in live) assertTrue(t.contains("live_ad.live_feed_url"))
    }

    @Test
    fun initEngineConfiguresOnlyOnce() {
        val first = object : VideoEventEngineUploader {}
        val keys = arrayOf("video_cache")
        val sizes = longArrayOf(100L)
        VideoEngineHelper.initEngine(context, "/cache/first", 300, keys, sizes, first)
        // Every value here differs from the first call, and all assertions below match the first
        // call, so this call changes nothing.
        VideoEngineHelper.initEngine(context, "/cache/second", 50, arrayOf("other"), longArrayOf(1L), object : VideoEventEngineUploader {})

        // Option 0 carries the cache directory and option 1 the value 300, both from the first
        // call.
        assertEquals("/cache/first", TTVideoEngine.getStringValue(0))
        assertEquals(300, TTVideoEngine.getIntValue(1))
        // None of these four values is among either call's arguments, so initEngine sets them
        // itself.
        assertEquals(listOf(5, 10, 10, 3), listOf(11, 2, 3, 4).map { TTVideoEngine.getIntValue(it) })
        assertArrayEquals(keys, TTVideoEngine.getCacheInfoKeys())
        assertArrayEquals(sizes, TTVideoEngine.getCacheInfoSizes())
        assertSame(first, TTVideoEngine.getVideoEventUploader())
    }

    @Test
    fun createEngineStartsTheLoaderOnceAndGivesConfiguredEngines() {
        val engines = listOf(VideoEngineHelper.createEngine(context), VideoEngineHelper.createEngine(context))

        assertEquals(1, TTVideoEngine.getDataLoaderStartCount())
        // Each call still builds its own engine, and both must carry the same options below.
        assertNotSame(engines[0], engines[1])
        for (engine in engines) {
            assertEquals(listOf(1, 10, 10), listOf(160, 11, 12).map { engine.getIntOption(it) })
            assertEquals(2, engine.maxRetryCount)
            assertTrue(engine.isScreenOnWhilePlaying)
            assertEquals(0, engine.type)
        }
    }

    @Test
    fun turningLogsOffLeavesTheLoaderLogOn() {
        VideoEngineHelper.setLogEnabled(true)
        VideoEngineHelper.setLogEnabled(false)

        // Disabling after enabling sets the engine log level to 0, while the loader log keeps
        // level 1.
        assertEquals(0, TTVideoEngineLog.getLevel())
        assertEquals(1, AVMDLLog.getLevel())
    }
}
