/*
 * Wraps a fixed value as a function that returns it on every call.
 */
package com.jetbrains.rdserver.ui.converters.utils

class LoadRowValueProvider(
    private val value: Any
) : () -> Any {

    override fun invoke(): Any {
        return value
    }
}
