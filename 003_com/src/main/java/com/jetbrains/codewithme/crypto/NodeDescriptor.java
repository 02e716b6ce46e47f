package com.jetbrains.codewithme.crypto;

/** How one property of a bound class maps to an XML element: its tag, type and accessors. */
public class NodeDescriptor {
}
