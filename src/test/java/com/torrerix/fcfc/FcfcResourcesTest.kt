/*
 * Resolves the app's format strings and inflates three view-binding layouts through R under
 * Robolectric. The string checks fix the argument order and types that callers pass. The layout
 * checks fix the view ids each binding exposes, which the fragments look up.
 */
package com.torrerix.fcfc

import android.content.Context
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.data.FcfcTodoKind
import com.torrerix.fcfc.databinding.FcfcFragmentEntryBinding
import com.torrerix.fcfc.databinding.FcfcFragmentHostBinding
import com.torrerix.fcfc.databinding.FcfcFragmentSubpageShellBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The app's own resources through its R, as the callers use them. */
@RunWith(AndroidJUnit4::class)
class FcfcResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun formatArgumentsAndTodayBadgeMatchTheirCallers() {
        // Two string arguments that already hold the currency sign and digit grouping; the
        // resource adds only the surrounding text.
        assertEquals("已用 ¥1,200 / 预算 ¥5,000", context.getString(R.string.fcfc_budget_ring_subtitle, "¥1,200", "¥5,000"))
        // An integer followed by two strings; the percent sign is literal text in the resource.
        assertEquals("预算匹配 80% · 高 · 计划 --", context.getString(R.string.fcfc_wish_detail_subtitle, 80, "高", "--"))
        // The care screen compares the data layer's badge with this text.
        assertEquals(FcfcTodoKind.TODAY.badgeLabel, context.getString(R.string.fcfc_badge_today))
    }

    @Test
    fun threeLayoutsInflateThroughTheirBindings() {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root view is the layout's top element and carries its
        // id.
        val entry = FcfcFragmentEntryBinding.inflate(inflater)
        assertEquals(R.id.layout_fcfc_fragment_root, entry.root.id)
        assertEquals(R.id.layout_fcfc_fragment_content, entry.layoutFcfcFragmentContent.id)
        assertEquals(R.id.compose_fcfc_bottom_nav, entry.composeFcfcBottomNav.id)
        assertEquals(R.id.layout_fcfc_host_content, FcfcFragmentHostBinding.inflate(inflater).layoutFcfcHostContent.id)
        val shell = FcfcFragmentSubpageShellBinding.inflate(inflater)
        assertEquals(R.id.compose_fcfc_subpage_topbar, shell.composeFcfcSubpageTopbar.id)
        assertEquals(R.id.layout_fcfc_subpage_content, shell.layoutFcfcSubpageContent.id)
    }
}
