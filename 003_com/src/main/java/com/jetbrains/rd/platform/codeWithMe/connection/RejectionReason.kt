package com.jetbrains.rd.platform.codeWithMe.connection

/** Why a host turned a guest away. */
enum class RejectionReason { UserDeclined, GuestLimitReached, OtherControllerLaunched }
