// Stand-in for the host platform: the splash screen shown while the IDE starts.
package com.intellij.platform.ide.bootstrap

/** Hides the splash screen; the stand-in shows none. */
fun hideSplash() {
}

/** Hides the splash screen before a window shows; the stand-in shows none. */
fun hideSplashBeforeShow(window: java.awt.Window) {
}
