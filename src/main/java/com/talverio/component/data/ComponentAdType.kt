package com.talverio.component.data

/**
 * The ad kinds the component asks the host's ad loader for; type is what loadAd receives.
 */
enum class ComponentAdType(val type: Int) {
    SPLASH(1),
    INTERACTION(2),
}
