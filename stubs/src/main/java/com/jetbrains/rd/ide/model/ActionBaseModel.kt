// Stand-in for the host platform: the protocol model of a plain action (not a group) registered with the other side.
package com.jetbrains.rd.ide.model

open class ActionBaseModel : ActionRegistrationModel()
