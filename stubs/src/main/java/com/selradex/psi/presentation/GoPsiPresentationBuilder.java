// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.presentation;

import com.selradex.psi.GoType;

import java.util.function.Function;

public final class GoPsiPresentationBuilder {
  private boolean myHtml;
  private Function<GoType, String> myFunction = GoType::getText;

  public static GoPsiPresentationBuilder create() {
    return new GoPsiPresentationBuilder();
  }

  public GoPsiPresentationBuilder html() {
    myHtml = true;
    return this;
  }

  public GoPsiPresentationBuilder withPresentationFunction(Function<GoType, String> function) {
    myFunction = function;
    return this;
  }

  public String build(GoType type) {
    String text = String.valueOf(myFunction.apply(type));
    return myHtml ? text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") : text;
  }
}
