/*
 * Extensions that let any fragment nested under a FcfcHostFragment find that host through its
 * parentFragment chain and drive the host's child fragment manager. They push pages wrapped in
 * FcfcSubpageShellFragment, pop pages, and send or listen for a refresh signal through fragment
 * results. A Material 3 top bar with a back button is also provided for subpages.
 */
package com.torrerix.fcfc.ui.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.torrerix.fcfc.R

/** 刷新信号：通过 [setFragmentResult] 跨 fragment 广播 */
const val FCFC_REFRESH_KEY = "fcfc_refresh"

/**
 * 为 fcfc 模块内通过 [navigateFcfc] 推入的二级页面统一挂上左右推入的共享转场动画。
 */
fun FragmentTransaction.applyFcfcSubpageAnimations(): FragmentTransaction = setCustomAnimations(
    R.anim.fcfc_slide_in_right,
    R.anim.fcfc_fade_out,
    R.anim.fcfc_fade_in,
    R.anim.fcfc_slide_out_right,
)

/**
 * Checks the receiver first, so a host calling this gets itself; returns null when no ancestor is
 * a host.
 */
fun Fragment.findFcfcHost(): FcfcHostFragment? {
    var current: Fragment? = this
    while (current != null) {
        if (current is FcfcHostFragment) return current
        current = current.parentFragment
    }
    return null
}

/** 在 [FcfcHostFragment] 内部 push 二级页面 */
fun Fragment.navigateFcfc(fragment: Fragment, backStackName: String? = null, title: String? = null) {
    // Throws IllegalStateException rather than silently dropping the navigation when no host
    // encloses the caller.
    val host = findFcfcHost()
        ?: error("navigateFcfc must be called from inside FcfcHostFragment")
    // The previous page's view is replaced, not covered, and it comes back when this back stack
    // entry is popped; the new entry also re-enables the host's back callback.
    host.childFragmentManager.beginTransaction()
        .applyFcfcSubpageAnimations()
        .replace(R.id.layout_fcfc_host_content, FcfcSubpageShellFragment.newInstance(fragment, title))
        .addToBackStack(backStackName)
        .commit()
}

/** 发送跨页面刷新信号 */
fun Fragment.notifyFcfcRefresh() {
    // Does nothing outside a host; the empty bundle only marks the event, and a result nobody
    // listens to stays stored until a listener for the key is set.
    findFcfcHost()?.childFragmentManager?.setFragmentResult(FCFC_REFRESH_KEY, bundleOf())
}

/** 从 [FcfcHostFragment] 的 child fragment manager 中回退一页；若没有可回退页面则返回 false */
fun Fragment.popBackFcfc(): Boolean {
    val host = findFcfcHost() ?: return false
    if (host.childFragmentManager.backStackEntryCount == 0) {
        return false
    }
    // The pop is scheduled asynchronously, so true means a pop was requested, not that it
    // finished.
    host.childFragmentManager.popBackStack()
    return true
}

/**
 * 监听跨页面刷新信号，绑定到当前 fragment 的 viewLifecycleOwner。
 */
fun Fragment.registerFcfcRefresh(onRefresh: () -> Unit) {
    val host = findFcfcHost() ?: return
    // viewLifecycleOwner throws when no view exists; the manager keeps one listener per key, so a
    // later registration replaces an earlier one.
    host.childFragmentManager.setFragmentResultListener(FCFC_REFRESH_KEY, viewLifecycleOwner) { _, _ ->
        onRefresh()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FcfcSubpageTopBar(
    title: String,
    onBack: () -> Unit,
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    painter = painterResource(R.drawable.fcfc_ic_arrow_back),
                    contentDescription = "返回",
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            titleContentColor = MaterialTheme.colorScheme.onBackground,
        ),
    )
}
