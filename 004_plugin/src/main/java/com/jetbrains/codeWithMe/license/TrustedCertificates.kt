package com.jetbrains.codeWithMe.license

/** The certificates a licence's certificate chain must lead to, as their encoded bytes; the chain is built by key lookup. */
class TrustedCertificates(val certificates: List<ByteArray>)
