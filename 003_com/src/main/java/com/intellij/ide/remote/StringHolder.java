package com.intellij.ide.remote;

/** Holds a string read from a packed table, with the key and key source it was read under. */
final class StringHolder {
  final String value;
  final long key;
  final KeyProvider keys;

  StringHolder(String value, long key, KeyProvider keys) {
    this.value = value;
    this.key = key;
    this.keys = keys;
  }
}
