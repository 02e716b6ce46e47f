// Stand-in for the host platform: the protocol model of an action registered with the other side.
package com.jetbrains.rd.ide.model

open class ActionRegistrationModel
