package com.intellij.httpClient.http.request.run;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestExecutionHelperService {
  /**
   * The service, or null when there is no application or the service is not registered.
   */
  public static @Nullable HttpRequestExecutionHelperService getInstance() {
    Application application = ApplicationManager.getApplication();
    return application != null ? application.getService(HttpRequestExecutionHelperService.class) : null;
  }

  /**
   * The key of a project among all open ones: its name and, where it has one, its folder, so two projects of one name
   * in different folders get different keys.
   */
  public @NotNull String getProjectNameKey(@NotNull Project project) {
    String basePath = project.getBasePath();
    return basePath != null ? project.getName() + "@" + basePath : project.getName();
  }
}
