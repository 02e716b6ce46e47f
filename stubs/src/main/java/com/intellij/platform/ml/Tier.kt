// Stand-in for the host platform: ML API, a tier, one kind of object that descriptors describe.
package com.intellij.platform.ml

abstract class Tier<T : Any>
