package com.jetbrains.codewithme.crypto;

/** The component a sign-in or consent dialog is shown over. */
public class ComponentRef {
}
