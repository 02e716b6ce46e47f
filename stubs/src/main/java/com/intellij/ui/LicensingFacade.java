// Stand-in for the host platform: the IDE's licence data. The stand-in holds no licence, so it has no confirmation stamp for any product.
package com.intellij.ui;

public class LicensingFacade {
  private static final LicensingFacade ourInstance = new LicensingFacade();

  public static LicensingFacade getInstance() {
    return ourInstance;
  }

  /** The stamp that confirms a licence for the product, or null: the stand-in never has one. */
  public String getConfirmationStamp(String productCode) {
    return null;
  }
}
