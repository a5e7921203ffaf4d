package com.talverio.component.widget

/** How a home-screen widget is drawn. */
enum class WidgetStyleType {
    LOCAL,
}
