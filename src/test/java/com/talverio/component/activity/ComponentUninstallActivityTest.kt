/*
 * Drives the uninstall activity through Robolectric while a scripted host ad loader fails,
 * succeeds or stays silent. Each test moves the main looper clock forward in steps and checks
 * which ad types have been requested and which view is showing. The sequence under test is a
 * splash request after about a second, then an interaction request once the splash fails or times
 * out, then the finish view. The tests also check that destroying the screen stops any further
 * requests.
 */
package com.talverio.component.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.R
import com.talverio.component.RecordingTracker
import com.talverio.component.api.ComponentHelper
import com.talverio.component.api.IComponentAdLoader
import com.talverio.component.consts.ComponentConsts
import com.talverio.component.data.ComponentAdType
import com.talverio.component.initComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class ComponentUninstallActivityTest {

    /** A host ad loader: answers each ad type as told (null = never answers). */
    private class HostAdLoader(val answer: (type: Int, IComponentAdLoader.Callback) -> Unit) : IComponentAdLoader {
        /**
         * Ad types are recorded before answering and in call order, so tests can assert the exact
         * request sequence.
         */
        val requested = mutableListOf<Int>()
        override fun loadAd(activity: Activity, container: ViewGroup, type: Int, callback: IComponentAdLoader.Callback) {
            requested += type
            // The answer may call back at once inside loadAd, or never call back, which simulates
            // a silent ad network.
            answer(type, callback)
        }
    }

    /**
     * setup() takes the activity through create, start and resume; the style extra later shows up
     * as style_name in tracked events.
     */
    private fun open(): Activity = Robolectric.buildActivity(
        ComponentUninstallActivity::class.java,
        Intent().putExtra(ComponentConsts.STYLE_NAME, "widget_2x2"),
    ).setup().get()

    private fun Activity.visibility(id: Int) = findViewById<View>(id)!!.visibility

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due; two
     * idle(1) calls bring the clock to 2 s with tasks run in between.
     */
    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

    // with a host ad loader that fails, the screen ends on the finish view; its button goes home
    @Test
    fun failingAdsLeadToTheFinishViewAndTheButtonGoesHome() {
        val tracker = RecordingTracker()
        initComponent(tracker)
        val loader = HostAdLoader { _, callback -> callback.onFail() }
        ComponentHelper.setAdLoader(loader)

        val activity = open()
        assertEquals("版本：1.0", activity.findViewById<TextView>(R.id.tv_app_version)!!.text.toString())
        assertEquals(View.VISIBLE, activity.visibility(R.id.uninstall_view))
        assertEquals(View.GONE, activity.visibility(R.id.finish_view))

        // By 2 s the splash has failed and the interaction ad has been asked for, and it failed as
        // well.
        idle(1)
        idle(1)

        assertEquals(listOf(ComponentAdType.SPLASH.type, ComponentAdType.INTERACTION.type), loader.requested)
        assertEquals(View.GONE, activity.visibility(R.id.uninstall_view))
        assertEquals(View.VISIBLE, activity.visibility(R.id.finish_view))

        activity.findViewById<View>(R.id.btn_confirm)!!.performClick()

        // nextStartedActivity pops the intent the confirm button started, which here is the home
        // screen.
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(activity.isFinishing)
        // Exactly two events, display then click; index 1 is the click, which carries the style
        // extra.
        assertEquals(listOf("卸载完成界面展示", "卸载完成界面点击返回桌面"), tracker.names())
        assertEquals("widget_2x2", tracker.events[1].second.getString("style_name"))
    }

    // a splash ad that never answers times out after 5 s; the interaction ad is then asked for
    @Test
    fun silentSplashAdTimesOut() {
        initComponent()
        val loader = HostAdLoader { type, callback ->
            if (type == ComponentAdType.INTERACTION.type) callback.onSuccess(0, false, type, null)
        }
        ComponentHelper.setAdLoader(loader)
        val activity = open()

        // At 5 s only the splash has been requested: the interaction request waits for the splash
        // to answer or time out.
        idle(1)
        idle(4)
        assertEquals(listOf(ComponentAdType.SPLASH.type), loader.requested)
        assertEquals(View.GONE, activity.visibility(R.id.finish_view))

        // By 7 s the splash has timed out and the interaction ad has answered onSuccess, which
        // also leads to the finish view.
        idle(1)
        idle(1)
        assertEquals(listOf(ComponentAdType.SPLASH.type, ComponentAdType.INTERACTION.type), loader.requested)
        assertEquals(View.VISIBLE, activity.visibility(R.id.finish_view))
    }

    // a screen closed in its first second, or while the icon effect plays, asks for no more ads
    @Test
    fun closingTheScreenStopsItsAdRequests() {
        ShadowChoreographer.setPaused(true) // the effect's frames then don't move the clock on
        initComponent()
        val loader = HostAdLoader { _, callback -> callback.onFail() }
        ComponentHelper.setAdLoader(loader)
        // The activity is destroyed before its first second is up, so nothing is requested within
        // the next 2 s.
        Robolectric.buildActivity(ComponentUninstallActivity::class.java, Intent()).setup().destroy()
        idle(2)
        assertEquals(emptyList<Int>(), loader.requested)

        val screen = Robolectric.buildActivity(ComponentUninstallActivity::class.java, Intent()).setup()
        // After one second the splash request is out. Destroying the screen then stops the
        // interaction request that the failure would otherwise trigger.
        idle(1)
        screen.destroy()
        idle(2)
        assertEquals(listOf(ComponentAdType.SPLASH.type), loader.requested)
    }

    @Test
    fun withoutAnAdLoaderTheFinishViewFollows() {
        // initComponent clears the ad loader, so this runs with none, and the finish view still
        // appears by 2 s.
        initComponent()
        val activity = open()
        idle(1)
        idle(1)
        assertEquals(View.VISIBLE, activity.visibility(R.id.finish_view))
    }
}
