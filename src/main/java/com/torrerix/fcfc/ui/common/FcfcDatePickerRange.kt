package com.torrerix.fcfc.ui.common

/** Which days [pickFcfcDate] offers. */
enum class FcfcDatePickerRange {
    PAST_TO_TODAY,
    FUTURE_FROM_NOW,
}
