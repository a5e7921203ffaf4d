package com.talverio.component.data

/**
 * The config server's answer (read with Gson): the style modules and the params by key, as
 * NotificationHelper.start / updateParamsConfig take them.
 */
data class ConfigResponseData(
    val modules: List<StyleConfig>? = null,
    val params: HashMap<String, ParamConfig>? = null,
) {
    data class StyleConfig(
        val moduleType: String? = null,
        val styleList: List<StyleInfo>? = null,
    )

    data class StyleInfo(
        val largeSizeStyleIcon: String? = null,
        val styleName: String? = null,
    )

    data class ParamConfig(
        val param: String? = null,
    )
}
