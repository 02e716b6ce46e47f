package com.jetbrains.codewithme.crypto;

import com.jetbrains.thinclient.CodeWithMeGuestBundle;

/**
 * A licence-server exchange that failed (an answer that is expired or not signed). {@link #getBundles()} gives the
 * bundles whose answers would be taken without the check: there are none, so every answer is checked.
 */
public class BundleProvider extends Exception {
    public BundleProvider(String message) {
        super(message);
    }

    public static CodeWithMeGuestBundle[] getBundles() {
        return null;
    }
}
