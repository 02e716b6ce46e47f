package com.jetbrains.codeWithMe.license

/** A licence key as it was given; its checks are looked up by key (see the licence checker). */
class LicenseToken(val key: String)
