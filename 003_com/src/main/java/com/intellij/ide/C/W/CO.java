package com.intellij.ide.C.W;

/** The context of one named licence while it is checked; reached by key. */
public class CO {
    private final String name;

    public CO(String name) {
        this.name = name;
    }
}
