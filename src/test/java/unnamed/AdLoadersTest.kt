/*
 * Exercises the ad-loading layer: AdCacheEntry expiry and pool ordering built from configured
 * SdkAdLoader instances, the AdPoolConfigParser result, the splash and full-video loaders' load,
 * show and close callbacks, and a native style holder's views. Time-based checks advance
 * Robolectric's paused main looper with idleFor instead of sleeping, so expiry is measured against
 * that advanced clock. AdManager's bidding flag and RemoteConfig are process-wide, so tests that
 * change them rely on tearDown to restore both. Loader tests observe behaviour only through the
 * Recorder event list and the loaders' own error fields.
 */
package unnamed

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.yao.guang.adcore.ad.data.BottomAdPoolConfig
import com.yao.guang.adcore.ad.data.PositionConfigBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import com.yao.guang.adcore.ad.loader.AdLoader as SdkAdLoader

/** Ad loaders (on the SDK stand-ins), ad cache entries and the pool config. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdLoadersTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs after every test, even a failing one, so a bidding flag or remote config set in one
     * test cannot change the expiry minutes another test sees.
     */
    @After
    fun tearDown() {
        AdManager.getInstance().biddingCacheEnabled = false
        RemoteConfig.setConfig(null)
    }

    /**
     * Advancing the main looper also advances the clock Robolectric reports, which is the time the
     * cache entries compare against; no real waiting happens.
     */
    private fun advance(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    /**
     * Builds a loader with only the fields that ordering and expiry read: level, the expiry
     * minutes and fixed position names.
     */
    private fun sdkLoader(level: Int, minutes: Int) = SdkAdLoader().apply {
        this.level = level
        cacheExpireMinutes = minutes
        adPosName = "pos"
        positionId = "p1"
    }

    /**
     * Minimal AdSession where only the disabled and holding answers vary; every other state check
     * reports false so it cannot influence expiry.
     */
    private class Session(private val active: Boolean, private val held: Boolean) : AdSession {
        override fun isDisabled() = !active
        override fun isBlocked() = false
        override fun isPaused() = false
        override fun isFrozen() = false
        override fun isLimited() = false
        override fun isClosed() = false
        override fun isHolding(loader: SdkAdLoader) = held
        override fun getLabel() = "session"
    }

    @Test
    fun cacheEntryExpiresAfterItsMinutes() {
        val loader = sdkLoader(level = 1, minutes = 30)
        val entry = AdCacheEntry.createNow(loader)
        // createNow stamps the entry and writes the same instant back to the loader's cacheTime,
        // which isCacheExpired(loader) reads later.
        assertEquals(entry.timestamp, loader.cacheTime)
        advance(29)
        assertFalse(entry.isExpired)
        // With 30 minutes allowed and 29 elapsed, 1 800 000 − 1 740 000 = 60 000 ms remain.
        assertEquals(60_000L, entry.remainingMillis)
        advance(1)
        assertTrue(entry.isExpired)
        assertTrue(AdCacheEntry.isCacheExpired(loader))
        // At exactly 30 minutes the entry counts as expired and reports 0 ms left.
        assertEquals(0L, entry.remainingMillis)
        // a loader never pooled is not expired
        assertFalse(AdCacheEntry.isCacheExpired(sdkLoader(1, 0)))
    }

    @Test
    fun biddingEntryUsesRemoteMinutes_andAHeldAdIsJudgedAgainOnItsOwn() {
        // With bidding caching on, a level-0 entry takes its lifetime from RemoteConfig (5
        // minutes) rather than from the loader's 30.
        AdManager.getInstance().biddingCacheEnabled = true
        RemoteConfig.setConfig(RemoteConfig().apply { cacheExpireMinutes = 5 })
        val held = sdkLoader(level = 0, minutes = 30).apply { adSession = Session(active = true, held = true) }
        val loose = sdkLoader(level = 0, minutes = 30).apply { adSession = Session(active = true, held = false) }
        val cachedOnly = sdkLoader(level = 0, minutes = 30).apply {
            adSession = Session(active = false, held = true)
            cacheSession = Session(active = true, held = false)
        }
        val entries = listOf(held, loose, cachedOnly).map { AdCacheEntry.createNow(it) }
        advance(10)
        // After 10 minutes against a 5-minute limit, only the loader whose active session holds it
        // survives; the loose one expires, and so does the one whose only active session is a
        // cache session that does not hold it.
        assertEquals(listOf(false, true, true), entries.map { it.isExpired })
        // without a remote config the loader's own minutes count
        RemoteConfig.setConfig(null)
        // Back on the loader's 30 minutes, 10 elapsed is not enough to expire the loose entry.
        assertFalse(entries[1].isExpired)
    }

    @Test
    fun poolOrder_higherEcpmFirstForBidding_levelThenIndexOtherwise() {
        val cheap = sdkLoader(0, 30).apply { biddingType = true; ecpm = 10.0 }
        val dear = sdkLoader(0, 30).apply { biddingType = true; ecpm = 90.0 }
        val level2 = sdkLoader(2, 30)
        val level1index1 = sdkLoader(1, 30).apply { index = 1 }
        val level1index0 = sdkLoader(1, 30).apply { index = 0 }
        val sorted = listOf(cheap, level2, level1index1, dear, level1index0)
            .map { AdCacheEntry.create(it, 1000L) }.sorted().map { it.loader }
        assertSame(dear, sorted[0])
        assertSame(cheap, sorted[1])
        // Bidding entries come first, ecpm 90 before 10; the rest follow by level, and within
        // level 1 by index, 0 before 1.
        assertEquals(listOf(level1index0, level1index1, level2), sorted.subList(2, 5))
        // equal ecpm gives opposite answers both ways: level 0 against level 1, and two bids pooled at once
        val twin = sdkLoader(0, 30).apply { biddingType = true; ecpm = 10.0 }
        for ((x, y) in listOf(sdkLoader(0, 30) to sdkLoader(1, 30), cheap to twin)) {
            val (a, b) = AdCacheEntry.create(x, 1000L) to AdCacheEntry.create(y, 1000L)
            // sorted() depends on a consistent compareTo, so each pair is compared both ways and
            // one result must be the exact negation of the other.
            assertEquals(-a.compareTo(b), b.compareTo(a))
        }
    }

    @Test
    fun poolConfigParsesIntoThreePools() {
        var config: BottomAdPoolConfig? = null
        // The result arrives only through the callback; config!! below works because the parser
        // calls it before returning.
        AdPoolConfigParser().parsePoolConfig { config = it }
        val pools = config!!.poolConfigs
        assertEquals(3, pools.size)
        assertEquals("C1810620242", pools[0].cpAdPosId)
        assertTrue(pools[0].bidConfigs.isEmpty())
        assertEquals("949953569", pools[0].configs[0].adId)
        assertEquals("baidu", pools[2].bidConfigs[0].adPlatform)
        // a null callback still parses
        AdPoolConfigParser().parsePoolConfig(null)
    }

    /**
     * Records each listener callback as a short string in call order; the AdError overload appends
     * the error's text so failure messages can be matched exactly.
     */
    private class Recorder : ExtendedAdListener {
        val events = ArrayList<String>()
        override fun onAdLoaded() { events.add("loaded") }
        override fun onAdShowed() { events.add("showed") }
        override fun onAdShowFailed() { events.add("showFailed") }
        override fun onAdShowFailed(error: AdError) { events.add("showFailed $error") }
        override fun onAdClicked() { events.add("clicked") }
        override fun onVideoFinish() { events.add("videoFinish") }
        override fun onSkippedVideo() { events.add("skipped") }
        override fun onAdClosed() { events.add("closed") }
    }

    /**
     * Position config item with only the ad id and the icon-style flag, the two fields these
     * loaders read.
     */
    private fun item(adId: String, useIcon: Boolean = false) =
        PositionConfigBean.PositionConfigItem().apply { this.adId = adId; this.useIcon = useIcon }

    @Test
    fun csjSplashLoadsShowsAndCloses() {
        val listener = Recorder()
        val container = FrameLayout(app)
        // The container comes from a lambda so each test chooses whether show finds a view; the
        // last argument is a per-loader id.
        val loader = CsjSplashLoader(app, AdManager(), item("887001"), listener, { container }, "uuid-1")
        loader.load()
        assertNotNull(loader.ad)
        // Load copies the code id into both the media extras map and the extra-info bundle.
        assertEquals("887001", loader.mediaExtra["codeId"])
        assertEquals("887001", loader.extraInfo.getString("codeId"))
        loader.show(null)
        loader.handleSplashClose(loader.splashAd, 2)
        loader.handleSplashClose(loader.splashAd, 9)
        // A close of type 2 reports videoFinish before closed, while type 9 reports only closed,
        // so the listener ends with two closes.
        assertEquals(listOf("loaded", "showed", "videoFinish", "closed", "closed"), listener.events)
    }

    @Test
    fun csjSplash_withoutContainerFailsWith507_andEmptyCodeIdFailsToLoad() {
        val listener = Recorder()
        val loader = CsjSplashLoader(app, AdManager(), item("887001"), listener, { null }, "uuid-2")
        loader.load()
        // With the container supplier returning null, show cannot place the ad and reports error
        // 507 through the AdError callback instead of showed.
        loader.show(null)
        assertEquals(listOf("loaded", "showFailed 507-csjSplashAd 引用为空 || 广告容器为空"), listener.events)
        assertEquals("507-csjSplashAd 引用为空 || 广告容器为空", loader.showError)

        val failing = CsjSplashLoader(app, AdManager(), item(""), Recorder(), { null }, "uuid-3")
        failing.load()
        // An empty code id fails the load with 40006, leaves no splash ad and drops the listener
        // reference.
        assertEquals("40006-code id is empty", failing.loadError)
        assertNull(failing.splashAd)
        assertNull(failing.listener)
        // a show on the loader left without a listener still reports 507
        failing.show(null)
        // The 507 message is still stored on the loader even when there is no listener to tell.
        assertEquals("507-csjSplashAd 引用为空 || 广告容器为空", failing.showError)
    }

    @Test
    fun csjIconStyleSlotUsesTheLaidOutContainerOrTheScreen_andTheBid() {
        val container = FrameLayout(app)
        val loader = CsjSplashLoader(app, AdManager(), item("887002", useIcon = true), Recorder(), { container }, "uuid-4")
        val screen = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth().toString() + "x" +
            com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight()
        // The token joins code id, 3, slot size and an optional bid with colons; an icon-style
        // slot whose container has no size yet falls back to the app screen size.
        assertEquals("887002:3:$screen", loader.biddingToken)
        container.layout(0, 0, 300, 500)
        loader.bid = "bid-1"
        // Once laid out at 300×500, the container's size is used and the bid set on the loader is
        // appended.
        assertEquals("887002:3:300x500:bid-1", loader.biddingToken)
        // without the icon style the default slot keeps 1080x1920
        val plain = CsjSplashLoader(app, AdManager(), item("887003"), Recorder(), { container }, "uuid-5")
        assertEquals("887003:3:1080x1920", plain.biddingToken)
    }

    @Test
    fun baiduFullVideoReportsEcpmAndLoadsAfterTheVideoDownload() {
        // The second argument to AppConfig.init becomes the middle part of adProduct checked
        // below.
        AppConfig.init(app, "sid-9", false, null)
        val listener = Recorder()
        val loader = BaiduFullVideoLoader(app, AdManager(), item("7647610"), listener, { null }, "7647610")
        loader.load()
        assertEquals(listOf("loaded"), listener.events)
        assertEquals("0", loader.ecpm)
        assertEquals("baidu:sid-9:7647610", loader.adProduct)
        loader.show(null)
        assertEquals(listOf("loaded", "showed"), listener.events)

        val failing = BaiduFullVideoLoader(app, AdManager(), item(""), Recorder(), { null }, "")
        failing.load()
        assertEquals("ad place id is empty", failing.failureMessage)
        // A load with an empty place id stores the failure message and marks the loader released.
        assertTrue(failing.released)
    }

    @Test
    fun nativeStyle25InflatesItsViewsAndRoundsTheBanner() {
        // The holder finds its title, icon button and tag views but leaves the icon and
        // description views null.
        val holder = NewsNativeAdStyle25Holder(app, FrameLayout(app))
        assertNotNull(holder.titleView)
        assertNotNull(holder.iconButton)
        assertNotNull(holder.adTagView)
        assertNull(holder.iconView)
        assertNull(holder.descriptionView)
        val banner = holder.bannerContainer
        assertTrue(banner.clipToOutline)
        val rounding = banner.outlineProvider as RoundedCornersTransform
        // The banner's outline provider rounds its corners by the dimension resource's pixel size,
        // and clipping to the outline makes that rounding take effect.
        assertEquals(app.resources.getDimensionPixelSize(com.yao.guang.R.dimen.yg_sdk_ad_style_15_corner), rounding.radiusPx)
        assertTrue(rounding.radiusPx > 0)
    }
}
