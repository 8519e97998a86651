package com.ss.arison.widget

class WidgetEntry(
        val index: Int,
        val titleRes: Int
)
