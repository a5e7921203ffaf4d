package com.relax.audit.api

/**
 * Stand-in for the host app's page-action API (com.relax.audit.api.PageHandler), which no registry
 * serves. Only the members the fcfc settings screen calls: the host sets a listener, the screen
 * asks it for the channel, the default reminder time page and the welcome page. With no listener
 * set, [getPageActionListener] answers null.
 */
object PageHandler {

    /** Page actions the host app carries out for the module. */
    interface PageActionListener {
        /** The host's distribution channel, or null when it has none. */
        val apkChannel: String?

        /** Lets the user pick the default reminder time; answers "HH:mm", or null when nothing was chosen. */
        fun startDefaultReminderSettings(callback: (String?) -> Unit)

        /** Opens the host's welcome page. */
        fun openWelcome()
    }

    private var listener: PageActionListener? = null

    fun getPageActionListener(): PageActionListener? = listener

    fun setPageActionListener(value: PageActionListener?) {
        listener = value
    }
}
