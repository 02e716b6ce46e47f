package com.intellij.ide.consent;

/** Told when the consent panel shows another page. */
public interface PageListener {
    void pageChanged(ConsentPage page);
}
