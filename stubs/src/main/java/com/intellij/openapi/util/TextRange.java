// Stand-in for the host platform: a range of offsets in a text, start inclusive, end exclusive.
package com.intellij.openapi.util;

import java.util.Objects;

public class TextRange {
  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    assert startOffset <= endOffset : "Invalid range [" + startOffset + "," + endOffset + ")";
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public final int getStartOffset() {
    return myStartOffset;
  }

  public final int getEndOffset() {
    return myEndOffset;
  }

  public final int getLength() {
    return myEndOffset - myStartOffset;
  }

  /** Whether the offset lies in the range; the end is not in it. */
  public boolean contains(int offset) {
    return myStartOffset <= offset && offset < myEndOffset;
  }

  public boolean contains(TextRange range) {
    return myStartOffset <= range.getStartOffset() && range.getEndOffset() <= myEndOffset;
  }

  /** The part of the text that the range covers. */
  public String substring(String text) {
    return text.substring(myStartOffset, myEndOffset);
  }

  /** The text with the range's part replaced. */
  public String replace(String text, String replacement) {
    return text.substring(0, myStartOffset) + replacement + text.substring(myEndOffset);
  }

  public TextRange shiftRight(int delta) {
    return delta == 0 ? this : new TextRange(myStartOffset + delta, myEndOffset + delta);
  }

  public TextRange shiftLeft(int delta) {
    return shiftRight(-delta);
  }

  public boolean equals(Object o) {
    return o instanceof TextRange range && range.myStartOffset == myStartOffset && range.myEndOffset == myEndOffset;
  }

  public int hashCode() {
    return Objects.hash(myStartOffset, myEndOffset);
  }

  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
