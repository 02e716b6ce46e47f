// Stand-in for the host platform: the protocol model through which the two sides keep their settings in step.
package com.jetbrains.rd.ide.model

class SettingsModel
