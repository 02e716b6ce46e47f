// Stand-in for the host platform: makes the presentations of actions shown in one place.
package com.intellij.openapi.actionSystem.impl;

public class PresentationFactory {
}
