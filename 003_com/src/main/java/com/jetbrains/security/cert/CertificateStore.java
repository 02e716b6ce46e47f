package com.jetbrains.security.cert;

/** The store of trusted certificates that a licence token's certificate is loaded and checked against. */
public class CertificateStore {
}
