// Stand-in for the host platform: a context handed along one computation.
package com.intellij.util;

public class ProcessingContext {
}
