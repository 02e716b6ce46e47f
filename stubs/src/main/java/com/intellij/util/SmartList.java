// Stand-in for the host platform: a list that is small when it holds few items (here a plain list).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
