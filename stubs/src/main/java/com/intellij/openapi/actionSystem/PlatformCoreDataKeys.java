// Stand-in for the host platform: data keys of the core platform.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.module.Module;

import java.awt.Component;

public class PlatformCoreDataKeys extends CommonDataKeys {
  public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
  public static final DataKey<DataProvider> BGT_DATA_PROVIDER = DataKey.create("bgtDataProvider");
  public static final DataKey<Module> MODULE = DataKey.create("module");
}
