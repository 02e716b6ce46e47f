// Stand-in for the host platform: the protocol model of a timestamp that is not kept beyond its session.
package com.jetbrains.rd.ide.model

open class TransientTimestampModel
