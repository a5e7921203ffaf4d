/*
 * Calls the given composable content as is, adding nothing around it.
 */
package com.torrerix.fcfc.ui.common

import androidx.compose.runtime.Composable

@Composable
internal fun FcfcComposeViewContent(content: @Composable () -> Unit) {
    content()
}
