// Stand-in for the host platform: a piece of HTML text.
package com.intellij.openapi.util.text;

public class HtmlChunk {
  private final String html;

  HtmlChunk(String html) {
    this.html = html;
  }

  /** The text as it is, taken for HTML. */
  public static HtmlChunk raw(String html) {
    return new HtmlChunk(html);
  }

  public static Element tag(String name) {
    return new Element(name, "");
  }

  public static Element body() {
    return tag("body");
  }

  public static Element html() {
    return tag("html");
  }

  /** This chunk inside the element. */
  public Element wrapWith(Element element) {
    return element.addRaw(html);
  }

  @Override
  public String toString() {
    return html;
  }

  public static class Element extends HtmlChunk {
    private final String name;
    private final String content;

    Element(String name, String content) {
      super("<" + name + ">" + content + "</" + name + ">");
      this.name = name;
      this.content = content;
    }

    /** The element with the HTML added to its content. */
    public Element addRaw(String html) {
      return new Element(name, content + html);
    }
  }
}
