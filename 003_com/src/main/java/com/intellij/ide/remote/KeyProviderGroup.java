package com.intellij.ide.remote;

/** A key source together with further key sources, under one key. */
final class KeyProviderGroup {
  final long key;
  final KeyProvider[] extra;
  final KeyProvider keys;

  KeyProviderGroup(long key, KeyProvider[] extra, KeyProvider keys) {
    this.key = key;
    this.extra = extra;
    this.keys = keys;
  }
}
