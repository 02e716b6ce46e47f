// Stand-in for the host platform: one consent the user can give or refuse.
package com.intellij.ide.gdpr;

public class Consent {
}
