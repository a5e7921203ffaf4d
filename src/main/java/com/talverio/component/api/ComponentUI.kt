package com.talverio.component.api

import android.widget.RemoteViews

/**
 * Views built by the host for the SERVICE notification type: notification one and two each
 * alternate between their style1 and style2 when both are given.
 */
data class ComponentUI(
    val notificationOneStyle1: RemoteViews? = null,
    val notificationOneStyle2: RemoteViews? = null,
    val notificationTwoStyle1: RemoteViews? = null,
    val notificationTwoStyle2: RemoteViews? = null,
)
