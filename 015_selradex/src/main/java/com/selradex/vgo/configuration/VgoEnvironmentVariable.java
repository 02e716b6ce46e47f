package com.selradex.vgo.configuration;

/** Environment variables of the go tool that the plug-in sets itself. */
public enum VgoEnvironmentVariable {
  GOMODCACHE, GOPROXY;

  public String getName() {
    return name();
  }
}
