package com.intellij.ide.licensing;

import com.intellij.ide.remote.Marker;

import java.util.Date;

/** What the licensing core asks of the application: licence records, a licence validator and the build's dates. */
public interface Action2 {
    Marker createRecord(String productCode, long buildNumber, String productName, String licensee, int licenseType,
                        String rights, char daysDiff, char patchMajor, String rights2, int pMajor, String param);

    LicenseValidator createValidator();

    Date getMajorReleaseDate(long key);

    Date getBuildTime(long key);
}
