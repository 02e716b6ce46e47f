package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.util.Processor;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.ide.model.uiautomation.DialogResult;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.util.lifetime.Lifetime;
import kotlin.Unit;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a popup shown to a client's session is like (title, placement, size, behaviour), collected from the popup's
 * builder and the popup itself, and made into the popup's model for the client.
 */
public class BePopupSettings {
  public final ClientAppSession session;
  public final List<JBPopupListener> popupListeners = new CopyOnWriteArrayList<>();
  public final TitleIcon titleIcon = new TitleIcon(null, null);
  public boolean modal;
  public boolean focusable;
  /** Whether the popup ended with a choice made (OK). */
  public boolean ok;
  public boolean resizable;
  public boolean movable;
  public boolean useKeyForXYLocation;
  public boolean cancelKeyEnabled = true;
  public boolean cancelOnClickOutside = true;
  public boolean cancelOnOtherWindowOpen;
  public boolean cancelOnWindowDeactivation = true;
  public JComponent footer;
  public Processor<? super JBPopup> pinCallback;
  public String dimensionServiceKey;
  public ActiveComponent rightToolbarComponent;
  public Component leftToolbarComponent;
  public Computable<Boolean> cancelCallback;
  private String title;
  private String adText;
  private boolean requestFocus;
  private Dimension minimumSize;
  private Dimension size;
  private BePopupPositionContext context;
  private Component owner;

  public BePopupSettings(ClientAppSession session) {
    this.session = session;
  }

  /** The model of the popup for the client: its title, content and placement; its result ends the content's work. */
  public BeAbstractPopup getBeModel(Lifetime lifetime, JBPopup popup, BePopupContentProvider contentProvider) {
    BeControl content = contentProvider.createContentModel(this, lifetime);
    BeAbstractPopup model = new BeAbstractPopup(title, content, context);
    model.getResult().advise(lifetime, result -> {
      if (result != null) {
        ok = result == DialogResult.OK;
        contentProvider.onResult(result);
      }
      return Unit.INSTANCE;
    });
    return model;
  }

  public boolean isModal() {
    return modal;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getAdText() {
    return adText;
  }

  public void setAdText(String adText) {
    this.adText = adText;
  }

  public boolean getRequestFocus() {
    return requestFocus;
  }

  public void setRequestFocus(boolean requestFocus) {
    this.requestFocus = requestFocus;
  }

  public Dimension getMinimumSize() {
    return minimumSize;
  }

  public void setMinimumSize(Dimension minimumSize) {
    this.minimumSize = minimumSize;
  }

  public Dimension getSize() {
    return size;
  }

  public void setSize(Dimension size) {
    this.size = size;
  }

  public BePopupPositionContext getContext() {
    return context;
  }

  public void setContext(BePopupPositionContext context) {
    this.context = context;
  }

  public Component getOwner() {
    return owner;
  }

  public void setOwner(Component owner) {
    this.owner = owner;
  }

  /** The title's icon, and its form for an inactive popup. */
  public static final class TitleIcon {
    public final Icon regular;
    public final Icon inactive;

    public TitleIcon(Icon regular, Icon inactive) {
      this.regular = regular;
      this.inactive = inactive;
    }
  }
}
