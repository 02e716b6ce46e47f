// Stand-in for the host platform: a licence the licensing model rejected.
package com.intellij.licensing.model;

public class RejectedLicense {
}
