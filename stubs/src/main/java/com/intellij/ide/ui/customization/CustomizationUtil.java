// Stand-in for the host platform: toolbar customisation helpers.
package com.intellij.ide.ui.customization;

import com.intellij.openapi.util.Key;

public final class CustomizationUtil {
  /** Client property: true keeps the customisation popup off the component. */
  public static final Key<Boolean> DISABLE_CUSTOMIZE_POPUP_KEY = Key.create("CustomizationUtil.DISABLE_CUSTOMIZE_POPUP_KEY");
}
