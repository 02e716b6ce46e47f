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
 * A licensing session of a product and its plugins, licensed through the account. The account holds no licence, so
 * making it fails with the licence exception.
 */
public final class Ww extends W6 {
  public Ww(T product, String productCode, char keyHigh, String licensedProductCode, char keyMid, String build, String productName,
            List<i> plugins, a accountManager, String licenseServerUrl, CompletableFuture<Project> project, int keyLow,
            BiConsumer<Object, Boolean> onLicense, BiConsumer<Object, Object> onLicenseUpdate, File configDir) throws P {
    throw new P(keyHigh, keyMid, "", keyLow);
  }
}
