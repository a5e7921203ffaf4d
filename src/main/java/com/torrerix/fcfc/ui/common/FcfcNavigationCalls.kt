package com.torrerix.fcfc.ui.common

import androidx.fragment.app.Fragment

// The call forms with the fragment passed first, as several pages call them; each does the same
// as the Fragment extension of the same name in FcfcNavigation.kt.

@JvmName("navigateFcfcFrom")
fun navigateFcfc(from: Fragment, fragment: Fragment, backStackName: String? = null, title: String? = null) =
    from.navigateFcfc(fragment, backStackName, title)

@JvmName("notifyFcfcRefreshFrom")
fun notifyFcfcRefresh(from: Fragment) = from.notifyFcfcRefresh()

@JvmName("popBackFcfcFrom")
fun popBackFcfc(from: Fragment): Boolean = from.popBackFcfc()

@JvmName("registerFcfcRefreshOn")
fun registerFcfcRefresh(on: Fragment, onRefresh: () -> Unit) = on.registerFcfcRefresh(onRefresh)
