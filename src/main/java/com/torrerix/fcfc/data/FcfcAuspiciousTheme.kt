/*
 * Enumerates auspicious themes, each with a display label and a short usage note.
 */
package com.torrerix.fcfc.data

/** 吉祥寓意主题。 */
enum class FcfcAuspiciousTheme(val label: String, val note: String) {
    FORTUNE_WEALTH("招财进宝", "吊坠为主"),
    GOLD_JADE("金玉满堂", "节庆常用"),
    PEACE_WISH("平安如意", "日常佩戴"),
    BLESSING("福禄双全", "收藏备选"),
    FESTIVAL("节庆佩戴", "场合搭配")
    ;

    companion object {
        /**
         * Accepts either the constant name or the label, so "金玉满堂" gives GOLD_JADE; any other text
         * falls back to FORTUNE_WEALTH.
         */
        fun fromRaw(raw: String): FcfcAuspiciousTheme =
            entries.firstOrNull { it.name == raw || it.label == raw } ?: FORTUNE_WEALTH
    }
}
