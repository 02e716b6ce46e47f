package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.licensing.dialogs.OptionPanel;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.codewithme.crypto.ComponentRef;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuestConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final GuestConsentPresenter presenter;
  private SyncNode syncNode;
  private ClientWrapper view;

  private final String title;
  private final Runnable onClose;
  private final @Nullable ConsentModel consentModel;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] STRING_CACHE;

  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int mask = 54;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int xorKey;
        switch (index % 7) {
          case 0: xorKey = 84; break;
          case 1: xorKey = 94; break;
          case 2: xorKey = 72; break;
          case 3: xorKey = 106; break;
          case 4: xorKey = 26; break;
          case 5: xorKey = 51; break;
          default: xorKey = 104; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ xorKey));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      mask = 119;
      lastBlock = true;
    }
    ENCRYPTED_STRINGS = strings;
    STRING_CACHE = new String[38];
    LOG = Logger.getInstance(GuestConsentPanel.class);
  }

  public GuestConsentPanel(@NotNull char keyHigh, @NotNull GuestConsentPresenter presenter, @NotNull Runnable onClose,
                           @NotNull @NlsSafe ConsentKind kind, char keyMid, int keyLow, @NotNull @NlsSafe String title) {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long consentKey = key ^ 0x76c910339b01L;
    long modelKey = key ^ 0x59e0f59fef7cL;
    int modelKeyHigh = (int) (modelKey >>> 48);
    int modelKeyMid = (int) (modelKey << 16 >>> 48);
    int modelKeyLow = (int) (modelKey << 32 >>> 32);
    long listenerKey = key ^ 0x26831192d3a9L;
    int listenerKeyHigh = (int) (listenerKey >>> 48);
    int listenerKeyMid = (int) (listenerKey << 16 >>> 48);
    int listenerKeyLow = (int) (listenerKey << 32 >>> 32);
    long layoutKey = key ^ 0x6e549f2f20cdL;
    int layoutKeyHigh = (int) (layoutKey >>> 48);
    int layoutKeyMid = (int) (layoutKey << 16 >>> 48);
    int layoutKeyLow = (int) (layoutKey << 32 >>> 32);
    ConsentPage.guardToken();
    this.title = title;
    this.presenter = presenter;
    this.onClose = onClose;

    try {
      Consent consent;
      if (keyMid > '\0' && kind == (ConsentKind) MemberLookup.field(-6982676643247719716L, key).get(null)) {
        consent = null;
      } else {
        Object value = keyMid > '\0' ? invoke(-6974415643179453230L, key, null, MemberLookup.args(consentKey)) : kind;
        consent = (Consent) value;
      }
      this.consentModel = consent != null ? new ConsentModel(consent, (char) modelKeyHigh, (char) modelKeyMid, modelKeyLow) : null;

      Object listenerOwner = MemberLookup.field(-6980865574500421896L, key).get(this);
      invoke(-7160456161232860633L, key, listenerOwner,
             MemberLookup.args(new ViewListener(this), (char) listenerKeyHigh, (char) listenerKeyMid, listenerKeyLow));

      initLayout((char) layoutKeyHigh, (char) layoutKeyMid, kind, layoutKeyLow);

      setBackground(JBColor.background());

      invoke(-7160456161232860633L, key, presenter,
             MemberLookup.args(new PresenterListener(this), (char) listenerKeyHigh, (char) listenerKeyMid, listenerKeyLow));

      if (keyMid > '\0' && CodeWithMeGuestBundle.flowState() != 0) {
        ConsentPage.log("");
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 6640388207442L;
      long checkKey = key ^ 0x26cc1457c693L;
      long stopKey = key ^ 0x5f9f39d5e51bL;
      long closeKey = key ^ 0x5f9f39d5e51bL;
      String guard = ConsentPage.guardToken();
      boolean accepted = isAccepted(checkKey, (BaseSyncNode) MemberLookup.field(-1051483524880097693L, key).get(this));
      if (guard == null) {
        if (accepted) {
          Object client = MemberLookup.field(-1051483524880097693L, key).get(this);
          invoke(-1051395118386652986L, key, client, MemberLookup.args(stopKey));
        }
        accepted = isAccepted(checkKey, this.syncNode);
      }
      if (!accepted) {
        return;
      }
      invoke(-1075660865425251338L, key, this.syncNode, MemberLookup.args(closeKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void initLayout(char keyHigh, char keyMid, ConsentKind kind, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long topKey = key ^ 0x216c3fb2d47cL;
      long textKey = key ^ 0x35d1db9eafc1L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMid = (int) (textKey << 16 >>> 48);
      int textKeyLow = (int) (textKey << 32 >>> 32);
      long listenerKey = key ^ 0x4df2fc5c0ef2L;
      long firstPageKey = key ^ 0x22cd877a39b6L;
      int firstPageKeyHigh = (int) (firstPageKey >>> 48);
      int firstPageKeyMid = (int) (firstPageKey << 16 >>> 48);
      int firstPageKeyLow = (int) (firstPageKey << 32 >>> 32);
      long secondPageKey = key ^ 0x23bed25f37dbL;
      long thirdPageKey = key ^ 0xac9318483b0L;
      long pageNameKey = key ^ 0x52a853504a49L;
      long switchKey = key ^ 0x48d78ebdf364L;
      int switchKeyHigh = (int) (switchKey >>> 48);
      int switchKeyMid = (int) (switchKey << 16 >>> 48);
      int switchKeyLow = (int) (switchKey << 32 >>> 32);
      setLayout(new GridBagLayout());
      String guard = ConsentPage.guardToken();

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1.0d;
      gbc.insets = JBInsets.emptyInsets();

      // Title panel
      gbc.fill = GridBagConstraints.HORIZONTAL;
      add((JComponent) invoke(-4625036000109853116L, key, this, MemberLookup.args(topKey)), gbc);
      gbc.fill = GridBagConstraints.NONE;

      Icon headerIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel headerIconLabel = new JLabel();
      String headerText = guard;
      if (keyMid >= '\0') {
        if (guard == null) {
          if (headerIcon != null) {
            gbc.gridy++;
            gbc.insets = JBUI.insetsBottom(24);
            headerIconLabel.setIcon(headerIcon);
            add(headerIconLabel, gbc);
          }
          gbc.gridy++;
          gbc.insets = JBInsets.emptyInsets();
        }
        headerText = (String) invoke(-4625104293885580336L, key, kind,
                                     MemberLookup.args((char) textKeyHigh, (char) textKeyMid, textKeyLow,
                                                       MemberLookup.field(-4624966100950508472L, key).get(this)));
      }
      String defaultText = headerText;
      JLabel headerLabel = new JLabel(defaultText);
      headerLabel.setFont(JBFont.h1());
      add(headerLabel, gbc);

      // Refresh header icon and text when the page changes
      Object pageOwner = MemberLookup.field(-4624187553278783947L, key).get(this);
      invoke(-4857132702042923342L, key, pageOwner, MemberLookup.args((PageListener) page -> {
        try {
          long lambdaKey = 20229804441779L;
          Icon icon = page == (ConsentPage) MemberLookup.field(-4524573533406240497L, lambdaKey).get(null)
                      ? successIcon : headerIcon;
          headerIconLabel.setIcon(icon);
          String text = page == (ConsentPage) MemberLookup.field(-4524573533406240497L, lambdaKey).get(null)
                        ? IdeBundle.message(encryptString(-508551600 - -(char) -5384, 508551600 - (char) -2819, (int) lambdaKey),
                                            new Object[]{this.title})
                        : defaultText;
          headerLabel.setText(text);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, listenerKey));

      JComponent firstPage = (JComponent) invoke(-4623220044770640035L, key, this,
                                                 MemberLookup.args((char) firstPageKeyHigh, (char) firstPageKeyMid, firstPageKeyLow));
      JComponent secondPage = (JComponent) invoke(-4623095908412044245L, key, this, MemberLookup.args(secondPageKey));
      JComponent thirdPage = (JComponent) invoke(-4623073752275703308L, key, this, MemberLookup.args(thirdPageKey));

      CardLayout cardLayout = new CardLayout();
      JPanel cardPanel = new JPanel(cardLayout);
      cardPanel.setOpaque(false);
      cardPanel.add(((ConsentPage) MemberLookup.field(-4869206344278020548L, key).get(null)).name(), firstPage);
      cardPanel.add(((ConsentPage) MemberLookup.field(-4869127490360206249L, key).get(null)).name(), secondPage);
      cardPanel.add(encryptString(1986234780 - 5524, 1986234780 - 18879, (int) key), thirdPage);
      String shownPage = (String) invoke(-4622975281394993217L, key, kind,
                                         MemberLookup.args(pageNameKey, MemberLookup.field(-4624187553278783947L, key).get(this)));
      cardLayout.show(cardPanel, shownPage);

      if (keyLow < 0 && guard == null && kind == (ConsentKind) MemberLookup.field(-4613889714799816481L, key).get(null)) {
        Object owner = MemberLookup.field(-4624187553278783947L, key).get(this);
        invoke(-4869062605788255510L, key, owner,
               MemberLookup.args(new PageChangeHandler(this), (char) switchKeyHigh, (char) switchKeyMid, switchKeyLow));
      } else if (keyLow < 0 || guard != null) {
        PanelSwitcher switcher = new PanelSwitcher(this, cardLayout, cardPanel);
        Object owner = MemberLookup.field(-4624187553278783947L, key).get(this);
        invoke(-4869062605788255510L, key, owner,
               MemberLookup.args(switcher, (char) switchKeyHigh, (char) switchKeyMid, switchKeyLow));
        Object listenerOwner = MemberLookup.field(-4624187553278783947L, key).get(this);
        invoke(-4857132702042923342L, key, listenerOwner, MemberLookup.args(switcher, listenerKey));
      }

      gbc.gridy++;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1.0;
      add(cardPanel, gbc);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinkPanel(long key) {
    try {
      long actionKey = key ^ 0x69bbb10f2718L;
      int actionKeyHigh = (int) (actionKey >>> 48);
      int actionKeyMid = (int) (actionKey << 16 >>> 48);
      int actionKeyLow = (int) (actionKey << 32 >>> 32);
      Box box = Box.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);
      ActionLink messageSubmitLink = new ActionLink(IdeBundle.message(encryptString(1238480430 - 5561, 1238480430 + 15709, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 73969610849383L;
          long checkKey = lambdaKey ^ 0x638065cdc9a6L;
          long callKey = lambdaKey ^ 0x1ad3484fea2eL;
          String guard = ConsentPage.guardToken();
          SyncNode node = this.syncNode;
          if (guard == null) {
            if (!isAccepted(checkKey, node)) {
              return;
            }
            node = this.syncNode;
          }
          invoke(-133074544472363837L, lambdaKey, node, MemberLookup.args(callKey));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      messageSubmitLink.setVisible(false);
      messageSubmitLink.setBorder(JBUI.Borders.empty(12));
      messageSubmitLink.setAlignmentX(0.0f);
      messageSubmitLink.setAlignmentY(0.0f);

      Object owner = MemberLookup.field(7759619177710344777L, key).get(this);
      invoke(7498981802169122454L, key, owner,
             MemberLookup.args(new LinkAction(this, messageSubmitLink), (char) actionKeyHigh, (char) actionKeyMid, actionKeyLow));

      box.add(messageSubmitLink);
      return box;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x64afbf4cc411L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long optionKey = key ^ 0x49b3b9367ff4L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      GridBagConstraints gbc = new GridBagConstraints();
      String guard = ConsentPage.guardToken();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1.0d;
      gbc.insets = JBUI.insetsTop(22);

      if (guard != null) {
        add(Box.createVerticalStrut(40), gbc);
      } else if (this.consentModel == null) {
        panel.add(Box.createVerticalStrut(40), gbc);
      } else {
        panel.add(this.consentModel, gbc);
      }

      JButton button = null;
      if (guard != null || this.consentModel == null || key >= 0L) {
        gbc.gridy++;
        gbc.insets = JBUI.insetsTop(26);

        button = (JButton) invoke(-8643210075556788469L, key, null, MemberLookup.args(
          IdeBundle.message(encryptString(-1539548220 - 6131, -1539548220 - 4950, (int) key), new Object[0]),
          (char) buttonKeyHigh, (ActionListener) event -> {
            try {
              long lambdaKey = 13081259724775L;
              invoke(-3628323557812352737L, lambdaKey, this, MemberLookup.args(lambdaKey ^ 0x24982e287dd3L));
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, (char) buttonKeyMid, buttonKeyLow));
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      panel.add(button, gbc);

      gbc.gridy++;
      gbc.weighty = 1.0d;
      gbc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gbc);

      // Add option panel.
      gbc.gridy++;
      gbc.weighty = 0.0d;
      gbc.anchor = 17;
      gbc.insets = JBUI.insets(0, 20, 20, 0);

      OptionPanel optionPanel = new OptionPanel(optionKey, this.presenter);
      optionPanel.setOpaque(false);
      panel.add(optionPanel, gbc);

      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void finish(long key) {
    try {
      long applyKey = key ^ 0x343887daf8fL;
      int applyKeyHigh = (int) (applyKey >>> 48);
      int applyKeyMid = (int) (applyKey << 16 >>> 48);
      int applyKeyLow = (int) (applyKey << 32 >>> 32);
      String guard = ConsentPage.guardToken();
      if (guard == null && this.consentModel != null) {
        invoke(-5761663003693939747L, key, this.consentModel,
               MemberLookup.args((char) applyKeyHigh, (char) applyKeyMid, applyKeyLow));
      }

      this.onClose.run();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createInputPanel(long key) {
    try {
      long buttonKey = key ^ 0x4dd85c97707aL;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long handlerKey = key ^ 0x421ebf3970d4L;
      int handlerKeyHigh = (int) (handlerKey >>> 48);
      int handlerKeyMid = (int) (handlerKey << 16 >>> 48);
      int handlerKeyLow = (int) (handlerKey << 32 >>> 32);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0D).setDefaultInsets(JBInsets.emptyInsets());

      // Header message
      JEditorPane header = new JEditorPane();
      header.setEditable(false);
      header.setContentType(encryptString(1206368280 + 16291, -1206368280 - -7836, (int) key));
      header.setOpaque(false);
      header.addHyperlinkListener(new HyperlinkHandler(this, header));
      header.setAlignmentX(JComponent.CENTER_ALIGNMENT);

      // Input token
      JBTextField inputToken = new JBTextField();
      invoke(4352319873606540531L, key, null, MemberLookup.args(inputToken));

      inputToken.setAlignmentX(JComponent.CENTER_ALIGNMENT);
      inputToken.getEmptyText().setText(IdeBundle.message(encryptString(1206368280 + 16292, -1206368280 - -5832, (int) key), new Object[0]));
      inputToken.setOpaque(false);
      inputToken.addKeyListener(new KeyHandler(this, inputToken));
      inputToken.getDocument().addDocumentListener(new DocumentHandler(this, inputToken));

      // Submit button
      JButton submitButton = (JButton) invoke(4352182914302604128L, key, null, MemberLookup.args(
        IdeBundle.message(encryptString(1206368280 + 16293, -1206368280 - 3641, (int) key), new Object[0]),
        (char) buttonKeyHigh, (ActionListener) event -> {
          long lambdaKey = 126872946994049L;
          submitText(lambdaKey ^ 0x72d9a687e311L, inputToken);
        }, (char) buttonKeyMid, buttonKeyLow));
      submitButton.setPreferredSize(new JBDimension(121, 38));
      submitButton.setMinimumSize(new JBDimension(121, 38));

      Object inputOwner = MemberLookup.field(4351496636192361861L, key).get(this);
      invoke(4602001050539321690L, key, inputOwner,
             MemberLookup.args(new InputHandler(this, header, inputToken, submitButton), (char) handlerKeyHigh, (char) handlerKeyMid, handlerKeyLow));
      Object fieldOwner = MemberLookup.field(4351496636192361861L, key).get(this);
      invoke(4602001050539321690L, key, fieldOwner,
             MemberLookup.args(new FieldHandler(this, inputToken), (char) handlerKeyHigh, (char) handlerKeyMid, handlerKeyLow));

      panel.add(header, gridBag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(inputToken, gridBag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(submitButton, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0D));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0D));

      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void submitText(long key, JTextComponent textComponent) {
    try {
      long checkKey = key ^ 0x217c4fc53d51L;
      long errorKey = key ^ 0x3c91fcf4349eL;
      int errorKeyHigh = (int) (errorKey >>> 48);
      int errorKeyMid = (int) (errorKey << 16 >>> 48);
      int errorKeyLow = (int) (errorKey << 32 >>> 32);
      long tokenKey = key ^ 0x3db15965bfdcL;
      int tokenKeyHigh = (int) (tokenKey >>> 48);
      int tokenKeyMid = (int) (tokenKey << 16 >>> 48);
      int tokenKeyLow = (int) (tokenKey << 32 >>> 32);
      long serviceKey = key ^ 0x691d273a2ad4L;
      long joinKey = key ^ 0x4f4e5901584eL;
      String guard = ConsentPage.guardToken();
      SyncNode node = this.syncNode;
      if (guard == null) {
        if (!isAccepted(checkKey, node)) {
          setComponentName((char) errorKeyHigh, (char) errorKeyMid, textComponent,
                           IdeBundle.message(encryptString(-1315418520 + -(char) -29453, 1315418520 + (char) -23690, (int) key), new Object[0]),
                           errorKeyLow);
          return;
        }
        node = this.syncNode;
      }
      invoke(768409965889247881L, key, node,
             MemberLookup.args((char) tokenKeyHigh, (char) tokenKeyMid, tokenKeyLow, textComponent.getText().trim()));

      Object service = invoke(650205173011086348L, key, null, MemberLookup.args(serviceKey));
      invoke(768483730685164768L, key, service, MemberLookup.args(joinKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void setComponentName(char keyHigh, @Nls @Nullable char keyMid, JComponent jComponent, @Nls @Nullable String str, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    String guard = ConsentPage.guardToken();
    String property = encryptString(1298379420 + 17230, -1298379420 - -1708, (int) key);
    String value = str;
    if (guard == null) {
      value = value != null ? encryptString(1298379420 + 17225, -1298379420 - 12484, (int) key) : null;
    }
    jComponent.putClientProperty(property, value);
    jComponent.putClientProperty(encryptString(1298379420 + 17224, 1298379420 + 6048, (int) key), str);
  }

  private JComponent createLinksPanel(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long headerKey = key ^ 0x1dd04f942729L;
      int headerKeyHigh = (int) (headerKey >>> 48);
      int headerKeyMid = (int) (headerKey << 16 >>> 48);
      int headerKeyLow = (int) (headerKey << 32 >>> 32);
      long toggleKey = key ^ 0x6a1a09c7cad2L;
      int toggleKeyHigh = (int) (toggleKey >>> 48);
      int toggleKeyMid = (int) (toggleKey << 16 >>> 48);
      int toggleKeyLow = (int) (toggleKey << 32 >>> 32);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0d).setDefaultWeightX(1, 0.0d).setDefaultWeightX(2, 1.0d).setDefaultWeightY(0.0d);

      JComponent header = (JComponent) invoke(-8762266841239933812L, key, this,
                                              MemberLookup.args((char) headerKeyHigh, (char) headerKeyMid, headerKeyLow));
      JLabel updateAvailableLabel = new JLabel(IdeBundle.message(encryptString(-249950490 + -(char) -16078, 249950490 + (char) -22429, (int) key), new Object[0]));
      updateAvailableLabel.setForeground((Color) MemberLookup.field(-8761814298013379272L, key).get(null));

      // Submit report link
      ActionLink reportLink = new ActionLink(IdeBundle.message(encryptString(-249950490 + -(char) -16079, -249950490 + -(char) -9155, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 114136088485733L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          invoke(-7050545354033171307L, lambdaKey, executor, MemberLookup.args((Runnable) () -> {
            try {
              long taskKey = 3168148328105L;
              long urlKey = taskKey ^ 0x7e74a976fd1aL;
              try {
                String url = (String) invoke(1094635930963552379L, taskKey, null, MemberLookup.args(urlKey));
                BrowserUtil.browse(url);
              } catch (IOException e) {
                LOG.error(encryptString(1537582170 - (char) -8963, -1537582170 - -(char) -11213, (int) taskKey), e);
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // Survey link
      ActionLink surveyLink = new ActionLink(IdeBundle.message(encryptString(-249950490 + -(char) -16076, 249950490 + (char) -21615, (int) key), new Object[0]),
                                             event -> BrowserUtil.browse(encryptString(1121303850 + 21454, -1121303850 + -(char) -26059, (int) 140036287355149L)));
      // Progress label
      JLabel nowUpdatingLabel = new JLabel(IdeBundle.message(encryptString(-249950490 + -(char) -16077, 249950490 + (char) -9615, (int) key), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink cancelLink = new ActionLink(IdeBundle.message(encryptString(-249950490 + -(char) -16074, 249950490 + (char) -13924, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 36821781829845L;
          long checkKey = lambdaKey ^ 0x1bb3c94ed14L;
          long stopKey = lambdaKey ^ 0x78e81116ce9cL;
          long serviceKey = lambdaKey ^ 0x49da546bfa91L;
          long resetKey = lambdaKey ^ 0x79605a456318L;
          long restartKey = lambdaKey ^ 0x5ff812e01e8dL;
          int restartKeyHigh = (int) (restartKey >>> 48);
          int restartKeyMid = (int) (restartKey << 16 >>> 48);
          int restartKeyLow = (int) (restartKey << 32 >>> 32);
          String guard = ConsentPage.guardToken();
          if (guard == null) {
            if (isAccepted(checkKey, (BaseSyncNode) MemberLookup.field(-2670838842497714716L, lambdaKey).get(this))) {
              Object client = MemberLookup.field(-2670838842497714716L, lambdaKey).get(this);
              invoke(-2670750289992551615L, lambdaKey, client, MemberLookup.args(stopKey));
            }
            Object service = invoke(-2791986648691004343L, lambdaKey, null, MemberLookup.args(serviceKey));
            invoke(-2788503128348904735L, lambdaKey, service, MemberLookup.args(resetKey));
          }
          Object owner = MemberLookup.field(-2671275597855167733L, lambdaKey).get(this);
          invoke(-2682379540074358514L, lambdaKey, owner,
                 MemberLookup.args((char) restartKeyHigh, true, null, (char) restartKeyMid, restartKeyLow));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      Box horizontalBox = Box.createHorizontalBox();
      horizontalBox.add(nowUpdatingLabel);
      horizontalBox.add(Box.createHorizontalStrut(5));
      horizontalBox.add(cancelLink);
      horizontalBox.setVisible(false);

      Object toggleOwner = MemberLookup.field(-8762396125615147133L, key).get(this);
      invoke(-8801230395671555236L, key, toggleOwner,
             MemberLookup.args(new PopupToggle(this, horizontalBox), (char) toggleKeyHigh, (char) toggleKeyMid, toggleKeyLow));

      Box updateAvailablePanel = Box.createHorizontalBox();
      updateAvailablePanel.add(updateAvailableLabel);
      updateAvailablePanel.add(Box.createHorizontalStrut(5));
      updateAvailablePanel.add(reportLink);
      updateAvailablePanel.setBorder(JBUI.Borders.empty());

      panel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      panel.add(header, gridBag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), gridBag.next());
      panel.add(updateAvailablePanel, gridBag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(horizontalBox, gridBag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0d));
      panel.add(surveyLink, gridBag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isAccepted(long key, BaseSyncNode baseSyncNode) {
    try {
      long checkKey = key ^ 0x460220675a5aL;
      String guard = ConsentPage.guardToken();
      if (guard == null && baseSyncNode == null) {
        return false;
      }
      boolean result = (Boolean) invoke(4027017120862871923L, key, baseSyncNode, MemberLookup.args(checkKey));
      if (guard != null) {
        return result;
      }
      return !result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createInfoPanel(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long buttonKey = key ^ 0x780ca5fded55L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long loadKey = key ^ 0x26fcef3b8f95L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());

      GridBag gridBag = new GridBag().setDefaultWeightX(1.0d).setDefaultFill(2).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());

      // Continue button
      JButton continueButton = (JButton) invoke(-6824859328178196913L, key, null, MemberLookup.args(
        IdeBundle.message(encryptString(-1097973390 + -(char) -10534, -1098104460 - -(char) -14632, (int) key), new Object[0]),
        (char) buttonKeyHigh, (ActionListener) event -> {
          long lambdaKey = 131217308269976L;
          reportClick(null, event, lambdaKey ^ 0x1fe917e73f4L);
        }, (char) buttonKeyMid, buttonKeyLow));
      continueButton.setPreferredSize(new JBDimension(230, 38));
      continueButton.setMinimumSize(new JBDimension(230, 38));
      panel.add(continueButton, gridBag.nextLine().next());

      // Icons of the loaded entries
      loadAsync((Consumer<List>) lst -> {
        try {
          long lambdaKey = 124586581782046L;
          long separatorKey = lambdaKey ^ 0x6a0caaf367afL;
          boolean empty = (Boolean) invoke(8008130667448725449L, lambdaKey, lst, MemberLookup.emptyArgs());
          if (!empty) {
            panel.add(createSeparator(separatorKey), gridBag.nextLine().next().insets(5, 0, 5, 0));
            Box statusPanel = Box.createHorizontalBox();
            lst.forEach((Consumer<Pair>) pair -> {
              long itemKey = 111715260268771L;
              long buttonItemKey = itemKey ^ 0x6b81254b63d0L;
              String guard = ConsentPage.guardToken();
              if (guard != null) {
                return;
              }
              if (statusPanel.getComponentCount() > 0) {
                statusPanel.add(Box.createHorizontalGlue());
              }
              statusPanel.add(createIconButton((ComponentRef) pair.first, buttonItemKey, (Image) pair.second));
            });
            panel.add(statusPanel, gridBag.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, loadKey);
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createIconButton(ComponentRef componentRef, long j, Image image) {
    JButton imageButton = new JButton();
    Icon icon;
    if (image != null) {
      icon = new ImageIcon(image);
    } else {
      icon = AllIcons.General.NotificationWarning;
    }
    imageButton.setIcon(icon);

    imageButton.setOpaque(false);
    imageButton.setCursor(Cursor.getPredefinedCursor(12));
    imageButton.setContentAreaFilled(false);
    imageButton.setBorderPainted(false);

    imageButton.addActionListener(event -> {
      long lambdaKey = 6607061287207L;
      reportClick(componentRef, event, lambdaKey ^ 0x70ababf8cf4bL);
    });
    Dimension preferredSize = imageButton.getPreferredSize();
    preferredSize.width = 30;
    imageButton.setPreferredSize(preferredSize);
    return imageButton;
  }

  private void loadAsync(Consumer consumer, long key) {
    try {
      long requestKey = key ^ 0x28d0886f808aL;
      Object source = MemberLookup.field(3375883373487365951L, key).get(this);
      Object request = invoke(3377214831953575160L, key, source, MemberLookup.args(requestKey));
      Object limited = invoke(3377281738522950506L, key, request, MemberLookup.args(5000L, TimeUnit.MILLISECONDS));
      Object recovered = invoke(3377352005192963256L, key, limited, MemberLookup.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 60669709874951L;
          return (List) invoke(8509777419376474678L, lambdaKey, null, MemberLookup.emptyArgs());
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }));
      Object mapped = invoke(3360032942511014530L, key, recovered, MemberLookup.args(
        (Function<List, List>) list -> ContainerUtil.map(list, item -> toIconPair((ComponentRef) item)),
        AppExecutorUtil.getAppExecutorService()));
      invoke(3386224094577267799L, key, mapped, MemberLookup.args(consumer, EdtExecutorService.getInstance()));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(char keyHigh, ComponentRef componentRef, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long darkKey = key ^ 0xddfa3f64503L;
      long lightKey = key ^ 0x4c2c47d9f703L;
      int lightKeyHigh = (int) (lightKey >>> 48);
      int lightKeyMid = (int) (lightKey << 16 >>> 48);
      int lightKeyLow = (int) (lightKey << 32 >>> 32);
      String guard = ConsentPage.guardToken();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String format;
      if (underDarcula) {
        format = (String) invoke(-383108813128478319L, key, componentRef, MemberLookup.args(darkKey));
      } else {
        format = (String) invoke(-383076904553265973L, key, componentRef,
                                 MemberLookup.args((char) lightKeyHigh, (char) lightKeyMid, lightKeyLow));
      }

      try {
        String content = format;
        String placeholder = guard;
        boolean inline = false;
        if (keyLow > 0) {
          if (placeholder != null) {
            inline = true;
          } else {
            placeholder = encryptString(-1425648390 - 9181, -1425648390 - -7239, (int) key);
          }
        }
        if (!inline && content.equals(placeholder)) {
          content = encryptString(-1425648390 - 9182, -1425648390 - -5406, (int) key);
          inline = true;
        }
        if (inline) {
          return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(format), 1.0F);
      } catch (IOException e1) {
        LOG.warn(encryptString(-1425648390 - 9179, 1425648390 + 18315, (int) key) + format, e1);
      } catch (Exception e2) {
        LOG.error(encryptString(-1425648390 - 9180, -1425648390 - -7386, (int) key), e2);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void reportClick(ComponentRef componentRef, ActionEvent event, long key) {
    try {
      long selectKey = key ^ 0xa55301f469eL;
      long nameKey = key ^ 0x526d691efcd0L;
      long loggerKey = key ^ 0x1e0e91206c28L;
      long logKey = key ^ 0x164729528312L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMid = (int) (logKey << 16 >>> 48);
      int logKeyLow = (int) (logKey << 32 >>> 32);
      String guard = ConsentPage.guardToken();
      Object owner = MemberLookup.field(5500284016813145522L, key).get(this);
      invoke(5763184501940186335L, key, owner, MemberLookup.args(selectKey, componentRef));

      String name;
      if (key <= 0L) {
        name = (String) (Object) componentRef;
      } else if (guard == null && componentRef == null) {
        name = encryptString(126744690 - 28887, -126744690 - -16295, (int) key);
      } else {
        name = (String) invoke(5739582269893522574L, key, componentRef, MemberLookup.args(nameKey));
      }

      Object usageLogger = invoke(5762788085874572016L, key, null, MemberLookup.args(loggerKey));
      invoke(5763108500691753885L, key, usageLogger, MemberLookup.args(
        (char) logKeyHigh, MemberLookup.field(5500186920259038669L, key).get(null), (char) logKeyMid, name, logKeyLow,
        FusInputEvent.from(event)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText dividerComponent = new SeparatorWithText();

    dividerComponent.setCaption(IdeBundle.message(encryptString(-939509760 - 30649, -939509760 + -(char) -19345, (int) key), new Object[0]));
    if (key < 0L) {
      return dividerComponent;
    }
    dividerComponent.setCaptionCentered(true);
    dividerComponent.setFont(JBFont.regular());
    return dividerComponent;
  }

  private void showPopup(@NotNull @Nls String str, @NotNull long j, @NotNull JComponent jComponent) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(str));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

    Popup popup = createPopup(jComponent, panel);
    popup.show();

    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent component, JComponent component2) {
    Dimension preferredSize = component2.getPreferredSize();
    int x = component.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, component2, point.x, point.y);
  }

  private static Pair toIconPair(ComponentRef componentRef) {
    long key = 137288788044106L;
    long iconKey = key ^ 0x69345d8891a4L;
    Image image = loadIcon((char) (int) (iconKey >>> 48), componentRef, (char) (int) (iconKey << 16 >>> 48), (int) (iconKey << 32 >>> 32));
    return new Pair(componentRef, image);
  }

  // Resolves the member by id and key, calls it and unwraps the exception thrown by the callee
  private static Object invoke(long id, long key, Object target, Object[] args) throws Throwable {
    Method method = MemberLookup.method(id, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table and caches the result
  private static String encryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffc9e3) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 208; break;
        case 1: offset = 125; break;
        case 2: offset = 102; break;
        case 3: offset = 168; break;
        case 4: offset = 145; break;
        case 5: offset = 156; break;
        case 6: offset = 217; break;
        case 7: offset = 210; break;
        case 8: offset = 191; break;
        case 9: offset = 222; break;
        case 10: offset = 80; break;
        case 11: offset = 61; break;
        case 12: offset = 249; break;
        case 13: offset = 242; break;
        case 14: offset = 98; break;
        case 15: offset = 189; break;
        case 16: offset = 37; break;
        case 17: offset = 60; break;
        case 18: offset = 206; break;
        case 19: offset = 117; break;
        case 20: offset = 74; break;
        case 21: offset = 44; break;
        case 22: offset = 111; break;
        case 23: offset = 254; break;
        case 24: offset = 185; break;
        case 25: offset = 178; break;
        case 26: offset = 233; break;
        case 27: offset = 112; break;
        case 28: offset = 214; break;
        case 29: offset = 41; break;
        case 30: offset = 115; break;
        case 31: offset = 190; break;
        case 32: offset = 246; break;
        case 33: offset = 224; break;
        case 34: offset = 64; break;
        case 35: offset = 81; break;
        case 36: offset = 75; break;
        case 37: offset = 174; break;
        case 38: offset = 209; break;
        case 39: offset = 237; break;
        case 40: offset = 1; break;
        case 41: offset = 133; break;
        case 42: offset = 72; break;
        case 43: offset = 187; break;
        case 44: offset = 183; break;
        case 45: offset = 55; break;
        case 46: offset = 59; break;
        case 47: offset = 196; break;
        case 48: offset = 33; break;
        case 49: offset = 65; break;
        case 50: offset = 66; break;
        case 51: offset = 104; break;
        case 52: offset = 108; break;
        case 53: offset = 149; break;
        case 54: offset = 119; break;
        case 55: offset = 218; break;
        case 56: offset = 212; break;
        case 57: offset = 68; break;
        case 58: offset = 220; break;
        case 59: offset = 146; break;
        case 60: offset = 138; break;
        case 61: offset = 231; break;
        case 62: offset = 197; break;
        case 63: offset = 21; break;
        case 64: offset = 20; break;
        case 65: offset = 245; break;
        case 66: offset = 247; break;
        case 67: offset = 205; break;
        case 68: offset = 13; break;
        case 69: offset = 175; break;
        case 70: offset = 157; break;
        case 71: offset = 8; break;
        case 72: offset = 144; break;
        case 73: offset = 47; break;
        case 74: offset = 11; break;
        case 75: offset = 57; break;
        case 76: offset = 137; break;
        case 77: offset = 86; break;
        case 78: offset = 28; break;
        case 79: offset = 147; break;
        case 80: offset = 49; break;
        case 81: offset = 173; break;
        case 82: offset = 17; break;
        case 83: offset = 124; break;
        case 84: offset = 91; break;
        case 85: offset = 234; break;
        case 86: offset = 230; break;
        case 87: offset = 227; break;
        case 88: offset = 78; break;
        case 89: offset = 3; break;
        case 90: offset = 223; break;
        case 91: offset = 110; break;
        case 92: offset = 101; break;
        case 93: offset = 38; break;
        case 94: offset = 103; break;
        case 95: offset = 153; break;
        case 96: offset = 248; break;
        case 97: offset = 9; break;
        case 98: offset = 53; break;
        case 99: offset = 199; break;
        case 100: offset = 87; break;
        case 101: offset = 7; break;
        case 102: offset = 232; break;
        case 103: offset = 151; break;
        case 104: offset = 250; break;
        case 105: offset = 58; break;
        case 106: offset = 130; break;
        case 107: offset = 171; break;
        case 108: offset = 213; break;
        case 109: offset = 93; break;
        case 110: offset = 186; break;
        case 111: offset = 25; break;
        case 112: offset = 121; break;
        case 113: offset = 48; break;
        case 114: offset = 83; break;
        case 115: offset = 165; break;
        case 116: offset = 116; break;
        case 117: offset = 236; break;
        case 118: offset = 94; break;
        case 119: offset = 89; break;
        case 120: offset = 241; break;
        case 121: offset = 255; break;
        case 122: offset = 239; break;
        case 123: offset = 76; break;
        case 124: offset = 148; break;
        case 125: offset = 158; break;
        case 126: offset = 204; break;
        case 127: offset = 167; break;
        case 128: offset = 2; break;
        case 129: offset = 63; break;
        case 130: offset = 200; break;
        case 131: offset = 192; break;
        case 132: offset = 84; break;
        case 133: offset = 163; break;
        case 134: offset = 45; break;
        case 135: offset = 14; break;
        case 136: offset = 194; break;
        case 137: offset = 123; break;
        case 138: offset = 127; break;
        case 139: offset = 243; break;
        case 140: offset = 177; break;
        case 141: offset = 15; break;
        case 142: offset = 0; break;
        case 143: offset = 118; break;
        case 144: offset = 126; break;
        case 145: offset = 238; break;
        case 146: offset = 12; break;
        case 147: offset = 50; break;
        case 148: offset = 73; break;
        case 149: offset = 207; break;
        case 150: offset = 6; break;
        case 151: offset = 252; break;
        case 152: offset = 85; break;
        case 153: offset = 150; break;
        case 154: offset = 228; break;
        case 155: offset = 155; break;
        case 156: offset = 109; break;
        case 157: offset = 32; break;
        case 158: offset = 181; break;
        case 159: offset = 221; break;
        case 160: offset = 229; break;
        case 161: offset = 160; break;
        case 162: offset = 225; break;
        case 163: offset = 143; break;
        case 164: offset = 172; break;
        case 165: offset = 128; break;
        case 166: offset = 141; break;
        case 167: offset = 92; break;
        case 168: offset = 30; break;
        case 169: offset = 166; break;
        case 170: offset = 39; break;
        case 171: offset = 40; break;
        case 172: offset = 4; break;
        case 173: offset = 99; break;
        case 174: offset = 51; break;
        case 175: offset = 67; break;
        case 176: offset = 27; break;
        case 177: offset = 182; break;
        case 178: offset = 215; break;
        case 179: offset = 69; break;
        case 180: offset = 34; break;
        case 181: offset = 19; break;
        case 182: offset = 5; break;
        case 183: offset = 88; break;
        case 184: offset = 235; break;
        case 185: offset = 95; break;
        case 186: offset = 31; break;
        case 187: offset = 23; break;
        case 188: offset = 79; break;
        case 189: offset = 140; break;
        case 190: offset = 219; break;
        case 191: offset = 180; break;
        case 192: offset = 201; break;
        case 193: offset = 97; break;
        case 194: offset = 114; break;
        case 195: offset = 203; break;
        case 196: offset = 56; break;
        case 197: offset = 253; break;
        case 198: offset = 43; break;
        case 199: offset = 52; break;
        case 200: offset = 152; break;
        case 201: offset = 193; break;
        case 202: offset = 10; break;
        case 203: offset = 113; break;
        case 204: offset = 139; break;
        case 205: offset = 161; break;
        case 206: offset = 24; break;
        case 207: offset = 62; break;
        case 208: offset = 131; break;
        case 209: offset = 240; break;
        case 210: offset = 54; break;
        case 211: offset = 142; break;
        case 212: offset = 179; break;
        case 213: offset = 16; break;
        case 214: offset = 198; break;
        case 215: offset = 170; break;
        case 216: offset = 36; break;
        case 217: offset = 132; break;
        case 218: offset = 26; break;
        case 219: offset = 216; break;
        case 220: offset = 195; break;
        case 221: offset = 162; break;
        case 222: offset = 159; break;
        case 223: offset = 154; break;
        case 224: offset = 106; break;
        case 225: offset = 82; break;
        case 226: offset = 135; break;
        case 227: offset = 176; break;
        case 228: offset = 35; break;
        case 229: offset = 164; break;
        case 230: offset = 107; break;
        case 231: offset = 211; break;
        case 232: offset = 29; break;
        case 233: offset = 169; break;
        case 234: offset = 184; break;
        case 235: offset = 22; break;
        case 236: offset = 134; break;
        case 237: offset = 71; break;
        case 238: offset = 226; break;
        case 239: offset = 18; break;
        case 240: offset = 244; break;
        case 241: offset = 77; break;
        case 242: offset = 122; break;
        case 243: offset = 42; break;
        case 244: offset = 129; break;
        case 245: offset = 188; break;
        case 246: offset = 46; break;
        case 247: offset = 136; break;
        case 248: offset = 251; break;
        case 249: offset = 105; break;
        case 250: offset = 202; break;
        case 251: offset = 120; break;
        case 252: offset = 70; break;
        case 253: offset = 90; break;
        case 254: offset = 96; break;
        default: offset = 100; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
