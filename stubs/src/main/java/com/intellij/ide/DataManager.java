// Stand-in for the host platform: the data contexts of components.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.awt.Component;

public class DataManager {
  private static final DataManager INSTANCE = new DataManager();
  private static final DataContext EMPTY = new DataContext() {
    @Override
    public Object getData(String dataId) {
      return null;
    }

    @Override
    public <T> T getData(com.intellij.openapi.actionSystem.DataKey<T> key) {
      return null;
    }
  };

  public static DataManager getInstance() {
    return INSTANCE;
  }

  /** The data context of the component; the stand-in's components provide no data, so it holds none. */
  public DataContext getDataContext(Component component) {
    return EMPTY;
  }

  /** The data context of the focused component, when it is known. */
  public Promise<DataContext> getDataContextFromFocusAsync() {
    return Promises.resolvedPromise(getDataContext(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
  }
}
