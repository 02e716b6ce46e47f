// Stand-in for the host platform: the protocol model of a tree's or table's selection mode.
package com.jetbrains.ide.model.uiautomation

enum class BeTreeSelection { Single, Multi }
