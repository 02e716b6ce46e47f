package com.intellij.ide.C.W;

import com.intellij.ide.C.P;
import com.intellij.ide.C.T;
import com.intellij.ide.C.i.i;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/**
 * A licensing session served by a floating licence server. The server always refuses here, so making it fails with the
 * licence exception.
 */
public final class Wf extends W6 {
  public Wf(T product, char keyHigh, char keyMid, String productCode, String build, List<i> plugins, a accountManager,
            String licenseServerUrl, CompletableFuture<Project> project, BiConsumer<Object, Boolean> onLicense, int keyLow,
            BiConsumer<Object, Object> onLicenseUpdate, File configDir) throws P {
    throw new P(keyHigh, keyMid, "", keyLow);
  }
}
