package com.talverio.component.consts

/**
 * Intent extras the component puts on the intents that open the host app.
 */
object ComponentConsts {
    /** Which component entry opened the app, e.g. "scene_notification_one". */
    const val LAUNCH_FROM = "component_launch_from"

    /** The notification or widget style that was shown. */
    const val STYLE_NAME = "component_style_name"
}
