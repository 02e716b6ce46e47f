package com.intellij.station.core

/** Holds the id under which this IDE is known to the station. */
object IdeServicesHostApplication {
    @Volatile
    lateinit var ideId: String
}
