package com.torrerix.fcfc.ui.common

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.theme.FcfcTheme

/** A fragment's whole view: a ComposeView in [FcfcTheme], disposed with the fragment's view tree. */
fun Fragment.fcfcComposeView(content: @Composable () -> Unit): ComposeView =
    ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { FcfcTheme { FcfcComposeViewContent(content) } }
    }

/** The same as [Fragment.fcfcComposeView], with the fragment passed in. */
@JvmName("fcfcComposeViewOf")
fun fcfcComposeView(fragment: Fragment, content: @Composable () -> Unit): ComposeView =
    fragment.fcfcComposeView(content)

/** The fcfc screen background (paper). */
fun Modifier.fcfcScreenBackground(): Modifier = this.background(FcfcColors.paper)

@JvmName("fcfcScreenBackgroundOf")
fun fcfcScreenBackground(modifier: Modifier): Modifier = modifier.fcfcScreenBackground()
