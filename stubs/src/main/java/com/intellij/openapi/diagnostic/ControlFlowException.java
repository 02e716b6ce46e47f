// Stand-in for the host platform: marks an exception that steers control and is not an error to report.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
