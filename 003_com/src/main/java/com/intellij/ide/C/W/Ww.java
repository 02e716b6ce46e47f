package com.intellij.ide.C.W;

import com.intellij.ide.C.T;
import com.intellij.ide.C.i.i;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/** A licensing session of a product and its plugins, licensed through the account. It grants nothing by itself. */
public final class Ww extends W6 {
  public Ww(T product, String productCode, char keyHigh, String licensedProductCode, char keyMid, String build, String productName,
            List<i> plugins, a accountManager, String licenseServerUrl, CompletableFuture<Project> project, int keyLow,
            BiConsumer<Object, Boolean> onLicense, BiConsumer<Object, Object> onLicenseUpdate, File configDir) {
  }
}
