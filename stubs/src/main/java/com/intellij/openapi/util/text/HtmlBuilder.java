// Stand-in for the host platform: builds HTML text chunk by chunk.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
  private final StringBuilder html = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) {
    html.append(chunk);
    return this;
  }

  /** What was built, inside the element. */
  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) {
    return element.addRaw(html.toString());
  }

  @Override
  public String toString() {
    return html.toString();
  }
}
