package com.intellij.ide.C.W;

/** The account manager through which licences are obtained. */
public interface a {
}
