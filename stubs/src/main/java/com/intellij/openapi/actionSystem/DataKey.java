// Stand-in for the host platform: a typed key for a value of a data context.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  public static <T> DataKey<T> create(String name) {
    return new DataKey<>(name);
  }

  public String getName() {
    return myName;
  }

  /** Whether the data id is this key's name. */
  public boolean is(String dataId) {
    return myName.equals(dataId);
  }

  /** The value that the data context holds for this key. */
  public T getData(DataContext dataContext) {
    return dataContext.getData(this);
  }

  /** The value that the provider gives for this key. */
  @SuppressWarnings("unchecked")
  public T getData(DataProvider provider) {
    return (T)provider.getData(myName);
  }

  @Override
  public String toString() {
    return myName;
  }
}
