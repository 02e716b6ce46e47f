/*
 * Builds a Swing panel with two opt-in checkboxes, a row holding a toggle link beside a small-font
 * text pane, and a hidden HTML pane that the toggle can show or hide. Its user-facing strings come
 * from an 11-entry table that the static initializer fills once; decrypt decodes an entry on first
 * use and caches it. Most fields and methods are reached by reflection through MemberLookup, using
 * a long key that packs two chars and an int. The constructor and both option getters build that
 * key the same way, and collectSelectedTips splits it apart again. Callers read the checkbox state
 * through the two getters and collectSelectedTips, and can register callbacks that run at the end
 * of the toggle callback.
 */
package com.intellij.ide.licensing.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.ide.C.Connection;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A GridBagLayout panel in which each added row spans the full width, so the rows stack from top
 * to bottom in the order they are added.
 */
class SubscriptionPanel extends JPanel {

  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Boolean state. The constructor and the getters touch boolean fields only through MemberLookup,
   * so no field name appears where they are read or written.
   */
  private boolean subscriptionAdded;
  private boolean tipsShown;
  private boolean layoutDone;
  /**
   * Created empty in the constructor and never replaced, since it is final.
   */
  private final List<Runnable> listeners;
  /**
   * Coded strings filled by the static initializer. decrypt reads an entry by index and copies its
   * chars before decoding, so the entries themselves are never changed.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with the same 11 slots as the coded table. decrypt stores each decoded string here on
   * first use, and a null slot means that string has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Eleven slots, the same number as the cache allocated when the walk finishes.
    String[] strings = new String[11];
    int count = 0;
    // The data is a run of chunks, each followed by a char that gives the length of the next
    // chunk. The length of the first chunk is the initial chunkLength.
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk of the first data string. Every later length is read from the data
    // itself.
    char chunkLength = '\u0015';
    int pos = -1;
    outer:
    while (true) {
      // XOR key for chunks of the first data string. The second pass switches to 39.
      int xorKey = 41;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      // stage is -1 for chunks of the first data string and 0 for chunks of the second. The switch
      // below uses it to decide, at the end of the data, whether to load more data or to finish.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        int key = xorKey;
        // For a one-char chunk, that char is transformed before the end test runs. Longer chunks
        // test first. Either way, each character is transformed exactly once.
        int checkLimit = charCount <= 1 ? 0 : 1;
        while (true) {
          if (checkLimit != 0) {
            if (limit <= charIndex) {
              String decoded = new String(chars).intern();
              // When a chunk is done, stage 0 stores it and then either moves on or, at the end of
              // the data, publishes the table and leaves. Any other stage stores it and, at the
              // end, loads the second data string and starts the walk again with chunk length 22
              // and key 39.
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  // The table is published and the cache allocated only after every chunk is
                  // stored.
                  encryptedStrings = strings;
                  decryptedStrings = new String[11];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0016';
                  pos = -1;
                  break;
              }
              xorKey = 39;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int xorValue = key;
          char[] target = chars;
          int targetIndex = charIndex;
          while (true) {
            char ch = target[targetIndex];
            int mask;
            // The mask repeats every seven character indexes, so index 0 and index 7 both use 26.
            // It is XORed with the chunk key: at index 2 with key 41, the char is XORed with 41 ^
            // 123 = 82.
            switch (charIndex % 7) {
              case 0:
                mask = 26;
                break;

              case 1:
                mask = 45;
                break;

              case 2:
                mask = 123;
                break;

              case 3:
                mask = 36;
                break;

              case 4:
                mask = 44;
                break;

              case 5:
                mask = 36;
                break;

              default:
                mask = 104;
                break;
            }
            target[targetIndex] = (char)(ch ^ (xorValue ^ mask));
            charIndex++;
            // Because the key is 41 or 39, this always leaves after one character and hands
            // control back to the end test.
            if (key != 0) {
              checkLimit = 1;
              break;
            }
            xorValue = key;
            target = chars;
            targetIndex = key;
          }
        }
      }
    }
  }

  /**
   * Looks up the themed link colour by a name decoded from the table. The fallback is a pair whose
   * light variant is a packed RGB int and whose dark variant is DarculaColors.BLUE.
   */
  @NotNull
  private static JBColor getLinkColor(long key) {
    try {
      JBColor color = JBColor.namedColor(decrypt(439739850 + 21425, 439739850 + 15441, (int)key),
                                         new JBColor(new Color(2388147), DarculaColors.BLUE));
      // If the key is non-negative and no colour came back, a static method found by MemberLookup
      // is invoked with no arguments. Any exception it throws is unwrapped and passed on.
      if (key >= 0L && color == null) {
        Object[] errorArgs = MemberLookup.args(0);
        Method errorMethod = MemberLookup.getMethod(-8331871509905360123L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping the InvocationTargetException passes up the callee's own exception, so
          // callers see it just as they would after a direct call.
          throw e.getTargetException();
        }
      }
      return color;
    }
    catch (Throwable thrown) {
      // rethrow passes on the caught throwable unchanged, whether it is checked or not, so nothing
      // is wrapped here.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds both checkboxes, decides which of them to show, and then adds the toggle row and the
   * hidden HTML pane. Either early return leaves the panel with no children, even though both
   * checkboxes already exist.
   */
  SubscriptionPanel(ClientSession2 clientSession,
                    Connection connection,
                    char actual,
                    char sibling,
                    int agentStatus) {
    super(new GridBagLayout());
    try {
      // Packs actual into bits 48-63, sibling into bits 32-47, and agentStatus, zero-extended,
      // into bits 0-31. For actual 1, sibling 2 and agentStatus -1, the result is
      // 0x00010002FFFFFFFF.
      long d = (long)actual << 48 | (long)sibling << 48 >>> 16 | (long)agentStatus << 32 >>> 32;
      // Each XOR with a fixed constant derives its own key from d. These keys are passed as
      // leading arguments to later reflective calls, and jbui goes to the toggle factory.
      long session2 = d ^ 0x731702302292L;
      long s = d ^ 0x1693fa7bf948L;
      long c = d ^ 0x78e181634070L;

      long icons = d ^ 0x1d432b070e48L;
      long widgets = d ^ 0xf5f361614aeL;
      long acc = d ^ 0x191a980063e8L;

      long jbui = d ^ 0xfc7d890f68dL;
      int flag = CodeWithMeFlags.nextFlags();

      // Three boolean fields are reset to false before any layout decision. Each of them is set
      // back to true on some branch below.
      MemberLookup.getField(783971558602782218L, d).setBoolean(this, false);
      MemberLookup.getField(784015224963041005L, d).setBoolean(this, false);
      MemberLookup.getField(784424642258762723L, d).setBoolean(this, false);

      listeners = new ArrayList<>();

      // Message key for the first checkbox. Its single parameter is a name that clientSession
      // returns for the given connection.
      String textKey = decrypt(146929470 - 14196, -146929470 - 1003, (int)d);
      Object[] messageParams = new Object[1];
      Object[] nameArgs = MemberLookup.args(session2, connection);
      Method nameMethod = MemberLookup.getMethod(735467494990549802L, d);
      String name;
      try {
        name = (String)nameMethod.invoke(clientSession, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageParams[0] = name;
      // One looked-up static method formats all four texts: the two checkbox labels, the details
      // text and the privacy text. It takes a key derived from d, a message key and an argument
      // array.
      Object[] subscriptionArgs = MemberLookup.args(s, textKey, messageParams);
      Method subscriptionMessage = MemberLookup.getMethod(748425982636799546L, d);
      String subscriptionText;
      try {
        subscriptionText = (String)subscriptionMessage.invoke(null, subscriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);
      Object[] tipsArgs = MemberLookup.args(s, decrypt(146929470 - 14197, -146929470 - -12168, (int)d), new Object[0]);
      Method tipsMessage = MemberLookup.getMethod(748425982636799546L, d);
      String tipsText;
      try {
        tipsText = (String)tipsMessage.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Stays true unless agentStatus is negative. In that case it takes the value from the
      // application info.
      boolean showTips = true;
      Object[] currentArgs = MemberLookup.args(c);
      Method currentMethod = MemberLookup.getMethod(731541301345437516L, d);
      Connection current;
      try {
        current = (Connection)currentMethod.invoke(clientSession, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on connection, so a null connection fails here with a
      // NullPointerException, which rethrow passes on.
      boolean sameConnection = connection.equals(current);
      // When the flags are nonzero and the connections match, the application info decides what
      // happens. A negative agentStatus with no subscription form id ends construction, and a
      // status of zero or less sets the third boolean field to true.
      if (flag != 0 && sameConnection) {
        Object[] infoArgs = MemberLookup.args(icons);
        Method infoMethod = MemberLookup.getMethod(784092276006514220L, d);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx)infoMethod.invoke(null, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (agentStatus < 0) {
          if (info.getSubscriptionFormId() == null) {
            return;
          }
          showTips = info.areSubscriptionTipsAvailable();
        }
        if (agentStatus <= 0) {
          MemberLookup.getField(784424642258762723L, d).setBoolean(this, true);
        }
      }
      else {
        // Otherwise, with nonzero flags, a second reflective check on clientSession replaces the
        // equality result. With zero flags, the equality result stands.
        if (flag != 0) {
          Object[] compareArgs = MemberLookup.args(connection, widgets);
          Method compareMethod = MemberLookup.getMethod(782275954541367255L, d);
          try {
            sameConnection = (Boolean)compareMethod.invoke(clientSession, compareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // If the connections do not match, construction ends with nothing added to the panel.
        if (!sameConnection) {
          return;
        }
        MemberLookup.getField(784424642258762723L, d).setBoolean(this, true);
      }

      // Shared constraints: each row is anchored at the top left, takes all extra width and
      // stretches horizontally.
      GridBag gbc = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      // The checkbox rows are added only when this condition holds. Inside it, the first row
      // depends on showTips when actual is at least '\0', and on the flags otherwise.
      if (actual < '\0' || flag != 0) {
        boolean addTips = actual >= '\0' ? showTips : flag != 0;
        if (addTips) {
          // A checkbox fetched by field lookup is added with a 15-unit gap below it, and then a
          // boolean field is set to true to record that the row is present.
          add((JCheckBox)MemberLookup.getField(784149701300756442L, d).get(this), gbc.nextLine().insetBottom(15));
          MemberLookup.getField(783971558602782218L, d).setBoolean(this, true);
        }
        // The other checkbox goes on the next row, and its boolean field is set to true in the
        // same way.
        add((JCheckBox)MemberLookup.getField(783654256148739651L, d).get(this), gbc.nextLine());
        MemberLookup.getField(784015224963041005L, d).setBoolean(this, true);
      }

      // The details text becomes the body of an HTML pane made by a looked-up static factory.
      // Links in it open through BrowserHyperlinkListener, and the pane starts hidden.
      Object[] detailsArgs = MemberLookup.args(s, decrypt(146929470 - 14198, 146929470 + 2188, (int)d), new Object[0]);
      Method detailsMessage = MemberLookup.getMethod(748425982636799546L, d);
      Object detailsText;
      try {
        detailsText = detailsMessage.invoke(null, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] htmlPaneArgs = MemberLookup.args(acc, detailsText);
      Method htmlPaneMethod = MemberLookup.getMethod(783719093810884999L, d);
      JEditorPane htmlPane;
      try {
        htmlPane = (JEditorPane)htmlPaneMethod.invoke(null, htmlPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlPane.addHyperlinkListener(new BrowserHyperlinkListener());
      htmlPane.setVisible(false);

      // Passed both to the DetailsLinkListener on the privacy pane and to the toggle callback, so
      // both work on the same flag.
      final AtomicBoolean showDetails = new AtomicBoolean(false);
      Object[] privacyArgs = MemberLookup.args(s, decrypt(146929470 - 14191, 146929470 - 17086, (int)d), new Object[0]);
      Method privacyMessage = MemberLookup.getMethod(748425982636799546L, d);
      Object privacyText;
      try {
        privacyText = privacyMessage.invoke(null, privacyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] privacyPaneArgs = MemberLookup.args(acc, privacyText);
      Method privacyPaneMethod = MemberLookup.getMethod(783719093810884999L, d);
      JEditorPane privacyPane;
      try {
        privacyPane = (JEditorPane)privacyPaneMethod.invoke(null, privacyPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      privacyPane.addHyperlinkListener(new DetailsLinkListener(this, showDetails, htmlPane));

      privacyPane.setFont(JBUI.Fonts.smallFont());

      // The toggle factory gets a null first argument, the jbui key, the down-arrow icon, and the
      // callback defined here.
      Object[] toggleArgs = MemberLookup.args(null, jbui, AllIcons.General.ArrowDown, (Runnable)() -> {
        try {
          // Fixed key for the lookups inside the callback. It does not depend on the constructor's
          // arguments.
          long methods = 28270895510379L;
          int extractedFlags = CodeWithMeFlags.currentFlags();
          boolean shouldShow;
          Object[] getArgs = MemberLookup.noArgs();
          Method getter = MemberLookup.getMethod(3660565909565924143L, methods);
          try {
            shouldShow = (Boolean)getter.invoke(showDetails, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state is inverted only when the current flags are zero. Otherwise it is written
          // back unchanged.
          if (extractedFlags == 0) {
            shouldShow = !shouldShow;
          }

          Object[] setArgs = MemberLookup.args(shouldShow);
          Method setter = MemberLookup.getMethod(3614116971518610220L, methods);
          try {
            setter.invoke(showDetails, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reads the flag back instead of reusing shouldShow, so the pane follows whatever the
          // AtomicBoolean holds after the write.
          Object[] visibleArgs = MemberLookup.noArgs();
          Method visibleGetter = MemberLookup.getMethod(3660565909565924143L, methods);
          boolean visible;
          try {
            visible = (Boolean)visibleGetter.invoke(showDetails, visibleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After visibility is updated, each Runnable in the list field found by lookup is run in
          // order. A listener that throws stops the rest, and its exception is passed on through
          // rethrow.
          htmlPane.setVisible(visible);

          ((List)MemberLookup.getField(3661008590179703167L, methods).get(this))
            .forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method toggleMethod = MemberLookup.getMethod(783828251891948737L, d);
      ToggleLink toggle;
      try {
        toggle = (ToggleLink)toggleMethod.invoke(null, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The toggle and the privacy text share one horizontal row, 15 units below the previous row.
      // The details pane gets its own row 10 units further down.
      Box box = JBBox.createHorizontalBox();
      box.add(toggle);
      box.add(privacyPane);
      add(box, gbc.nextLine().insetTop(15));
      add(htmlPane, gbc.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      // Any failure during construction, including reflective ones, is passed on unchanged.
      throw rethrow(thrown);
    }
  }


  /**
   * Rebuilds the packed key from its arguments the same way the constructor does, then reads a
   * boolean field. With zero flags that field alone is the answer; otherwise a checkbox found by
   * lookup must also be selected.
   */
  boolean isFirstOptionSelected(char actual, char sibling, int agentStatus) {
    try {
      long key = (long)actual << 48 | (long)sibling << 48 >>> 16 | (long)agentStatus << 32 >>> 32;
      int flag = CodeWithMeFlags.nextFlags();
      boolean selected = MemberLookup.getField(4556831809462141910L, key).getBoolean(this);
      if (flag == 0) {
        return selected;
      }
      // The && short-circuits, so the checkbox is fetched only when the field is true.
      return selected && ((JCheckBox)MemberLookup.getField(4557075913194646022L, key).get(this)).isSelected();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Uses the same rule as isFirstOptionSelected, with its own lookup ids for the boolean field and
   * the checkbox.
   */
  boolean isSecondOptionSelected(char actual, char sibling, int agentStatus) {
    try {
      long key = (long)actual << 48 | (long)sibling << 48 >>> 16 | (long)agentStatus << 32 >>> 32;
      int flag = CodeWithMeFlags.nextFlags();
      boolean selected = MemberLookup.getField(7069651273024728592L, key).getBoolean(this);
      if (flag == 0) {
        return selected;
      }
      return selected && ((JCheckBox)MemberLookup.getField(7069818766382243518L, key).get(this)).isSelected();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds the runnable to a list fetched by field lookup, calling that list's add method through
   * reflection. methods5 is the key for both lookups.
   */
  void addListener(Runnable runnable, long methods5) {
    try {
      Object list = MemberLookup.getField(-4448713827544897037L, methods5).get(this);
      Object[] addArgs = MemberLookup.args(runnable);
      Method addMethod = MemberLookup.getMethod(-4398934750170568343L, methods5);
      try {
        addMethod.invoke(list, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns null when a boolean field found by lookup is false. Otherwise it returns a new list
   * that holds up to two decoded strings, one for each selected option.
   */
  @Nullable
  List collectSelectedTips(long methods) {
    try {
      // Reverses the packing used elsewhere: after the XOR, bits 48-63 give the first char, bits
      // 32-47 the second and bits 0-31 the int. For 0x00010002FFFFFFFF that gives 1, 2 and -1.
      long methods1 = methods ^ 0x78a0cd7170e1L;
      char actual = (char)(methods1 >>> 48);
      char sibling = (char)(methods1 << 16 >>> 48);
      int agentStatus = (int)(methods1 << 32 >>> 32);
      // A second triple is derived the same way from a different constant and passed to the second
      // option check.
      long widgets = methods ^ 0x4ce8552a2dc0L;
      char widgetsKey = (char)(widgets >>> 48);
      char widgetsSibling = (char)(widgets << 16 >>> 48);
      int session2 = (int)(widgets << 32 >>> 32);
      int extractedFlags = CodeWithMeFlags.nextFlags();
      if (!MemberLookup.getField(5755469719043981022L, methods).getBoolean(this)) {
        return null;
      }
      ArrayList tips = new ArrayList<>();
      Object[] firstArgs = MemberLookup.args(actual, sibling, agentStatus);
      Method firstMethod = MemberLookup.getMethod(5759283658347189653L, methods);
      boolean selected;
      try {
        selected = (Boolean)firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-negative key and nonzero flags, the first string is added if the first option
      // is selected, and selected is then overwritten by the second check. Otherwise selected
      // still holds the first check's result for the test below.
      if (methods >= 0L && extractedFlags != 0) {
        if (selected) {
          Object[] addArgs = MemberLookup.args(decrypt(1694997240 - (char)-24571,
                                                       -1694997240 - -(char)-6179, (int)methods));
          Method addMethod = MemberLookup.getMethod(5723742962595243252L, methods);
          try {
            addMethod.invoke(tips, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArgs = MemberLookup.args(widgetsKey, widgetsSibling, session2);
        Method secondMethod = MemberLookup.getMethod(5759521104283191675L, methods);
        try {
          selected = (Boolean)secondMethod.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The second string is added only when the flags are nonzero and the latest check is true.
      // The boolean returned by add is unboxed and then ignored.
      if (extractedFlags == 0 || !selected) {
        return tips;
      }
      Object[] addArgs = MemberLookup.args(decrypt(1694997240 - (char)-24568,
                                                   -1694997240 - -(char)-12610, (int)methods));
      Method addMethod = MemberLookup.getMethod(5723742962595243252L, methods);
      try {
        ((Boolean)addMethod.invoke(tips, addArgs)).booleanValue();
        return tips;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds an HTML viewer whose markup starts with a tag, named by a decoded string, that carries
   * a CSS font declaration, followed by tips wrapped in a body. tips is inserted raw, so any
   * markup in it is not escaped.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long methods, @NlsContexts.DetailedDescription String tips) {
    try {
      // Key passed to the link colour lookup, derived from methods.
      long methods5 = methods ^ 0x29d48af7e558L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element tag = HtmlChunk.tag(decrypt(-1866305730 + -(char)-27878, 1866305730 + (char)-29399,
                                                    (int)methods));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = MemberLookup.args(methods5);
      Method colorMethod = MemberLookup.getMethod(7568097399958712945L, methods);
      JBColor hyperlinkColor;
      try {
        hyperlinkColor = (JBColor)colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CSS uses the small font, the disabled label foreground as the text colour and the
      // themed link colour. The last argument is null.
      HtmlChunk style = tag.addRaw(UIUtil.getCssFontDeclaration(font, foreground, hyperlinkColor, null));
      builder.append(style);
      builder.append(HtmlChunk.raw(tips).wrapWith(HtmlChunk.body()));
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the live application info when an application exists. Otherwise, only when the current
   * flags are zero, it falls back to the shadow instance; in the remaining case it returns null.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    int flag = CodeWithMeFlags.currentFlags();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (flag == 0 && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)info;
  }

  /**
   * Formats a message using the first of three decoded strings as the pattern and the other two as
   * arguments, then always throws IllegalStateException with it.
   */
  private static void throwError(int errorCodeShift) {
    long key = 81509474061344L;
    String message = String.format(decrypt(415360830 - (char)-4454, -415229760 + -(char)-8575, (int)key),
                                   decrypt(415360830 - (char)-4455, -415229760 + -(char)-15173, (int)key),
                                   decrypt(415360830 - (char)-4456, 415229760 + (char)-6745, (int)key)
    );
    throw new IllegalStateException(message);
  }

  /**
   * Maps id and key to a table slot, decodes that slot's string the first time it is asked for,
   * and returns the cached result after that.
   */
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits choose the slot, so the result must lie within the 11 entries. Any
    // other value throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffffb48c) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first coded char chooses a shift from this 256-case table. Values
      // above 254 fall to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 177;
          break;
        case 1:
          shift = 113;
          break;
        case 2:
          shift = 27;
          break;
        case 3:
          shift = 204;
          break;
        case 4:
          shift = 49;
          break;
        case 5:
          shift = 211;
          break;
        case 6:
          shift = 72;
          break;
        case 7:
          shift = 21;
          break;
        case 8:
          shift = 172;
          break;
        case 9:
          shift = 190;
          break;
        case 10:
          shift = 6;
          break;
        case 11:
          shift = 95;
          break;
        case 12:
          shift = 158;
          break;
        case 13:
          shift = 229;
          break;
        case 14:
          shift = 149;
          break;
        case 15:
          shift = 161;
          break;
        case 16:
          shift = 242;
          break;
        case 17:
          shift = 11;
          break;
        case 18:
          shift = 63;
          break;
        case 19:
          shift = 147;
          break;
        case 20:
          shift = 17;
          break;
        case 21:
          shift = 37;
          break;
        case 22:
          shift = 61;
          break;
        case 23:
          shift = 33;
          break;
        case 24:
          shift = 28;
          break;
        case 25:
          shift = 0;
          break;
        case 26:
          shift = 157;
          break;
        case 27:
          shift = 71;
          break;
        case 28:
          shift = 54;
          break;
        case 29:
          shift = 135;
          break;
        case 30:
          shift = 100;
          break;
        case 31:
          shift = 169;
          break;
        case 32:
          shift = 205;
          break;
        case 33:
          shift = 199;
          break;
        case 34:
          shift = 41;
          break;
        case 35:
          shift = 114;
          break;
        case 36:
          shift = 20;
          break;
        case 37:
          shift = 238;
          break;
        case 38:
          shift = 39;
          break;
        case 39:
          shift = 123;
          break;
        case 40:
          shift = 212;
          break;
        case 41:
          shift = 168;
          break;
        case 42:
          shift = 234;
          break;
        case 43:
          shift = 126;
          break;
        case 44:
          shift = 247;
          break;
        case 45:
          shift = 14;
          break;
        case 46:
          shift = 200;
          break;
        case 47:
          shift = 217;
          break;
        case 48:
          shift = 228;
          break;
        case 49:
          shift = 115;
          break;
        case 50:
          shift = 8;
          break;
        case 51:
          shift = 194;
          break;
        case 52:
          shift = 145;
          break;
        case 53:
          shift = 18;
          break;
        case 54:
          shift = 159;
          break;
        case 55:
          shift = 22;
          break;
        case 56:
          shift = 146;
          break;
        case 57:
          shift = 19;
          break;
        case 58:
          shift = 91;
          break;
        case 59:
          shift = 4;
          break;
        case 60:
          shift = 251;
          break;
        case 61:
          shift = 163;
          break;
        case 62:
          shift = 218;
          break;
        case 63:
          shift = 210;
          break;
        case 64:
          shift = 179;
          break;
        case 65:
          shift = 117;
          break;
        case 66:
          shift = 36;
          break;
        case 67:
          shift = 249;
          break;
        case 68:
          shift = 154;
          break;
        case 69:
          shift = 132;
          break;
        case 70:
          shift = 125;
          break;
        case 71:
          shift = 83;
          break;
        case 72:
          shift = 69;
          break;
        case 73:
          shift = 116;
          break;
        case 74:
          shift = 103;
          break;
        case 75:
          shift = 86;
          break;
        case 76:
          shift = 23;
          break;
        case 77:
          shift = 142;
          break;
        case 78:
          shift = 121;
          break;
        case 79:
          shift = 221;
          break;
        case 80:
          shift = 97;
          break;
        case 81:
          shift = 53;
          break;
        case 82:
          shift = 93;
          break;
        case 83:
          shift = 246;
          break;
        case 84:
          shift = 108;
          break;
        case 85:
          shift = 138;
          break;
        case 86:
          shift = 241;
          break;
        case 87:
          shift = 130;
          break;
        case 88:
          shift = 111;
          break;
        case 89:
          shift = 186;
          break;
        case 90:
          shift = 213;
          break;
        case 91:
          shift = 201;
          break;
        case 92:
          shift = 60;
          break;
        case 93:
          shift = 183;
          break;
        case 94:
          shift = 104;
          break;
        case 95:
          shift = 82;
          break;
        case 96:
          shift = 225;
          break;
        case 97:
          shift = 188;
          break;
        case 98:
          shift = 164;
          break;
        case 99:
          shift = 230;
          break;
        case 100:
          shift = 153;
          break;
        case 101:
          shift = 13;
          break;
        case 102:
          shift = 124;
          break;
        case 103:
          shift = 187;
          break;
        case 104:
          shift = 66;
          break;
        case 105:
          shift = 88;
          break;
        case 106:
          shift = 26;
          break;
        case 107:
          shift = 197;
          break;
        case 108:
          shift = 224;
          break;
        case 109:
          shift = 223;
          break;
        case 110:
          shift = 94;
          break;
        case 111:
          shift = 165;
          break;
        case 112:
          shift = 167;
          break;
        case 113:
          shift = 202;
          break;
        case 114:
          shift = 15;
          break;
        case 115:
          shift = 144;
          break;
        case 116:
          shift = 170;
          break;
        case 117:
          shift = 185;
          break;
        case 118:
          shift = 191;
          break;
        case 119:
          shift = 180;
          break;
        case 120:
          shift = 240;
          break;
        case 121:
          shift = 90;
          break;
        case 122:
          shift = 140;
          break;
        case 123:
          shift = 254;
          break;
        case 124:
          shift = 120;
          break;
        case 125:
          shift = 48;
          break;
        case 126:
          shift = 160;
          break;
        case 127:
          shift = 107;
          break;
        case 128:
          shift = 101;
          break;
        case 129:
          shift = 155;
          break;
        case 130:
          shift = 231;
          break;
        case 131:
          shift = 175;
          break;
        case 132:
          shift = 78;
          break;
        case 133:
          shift = 59;
          break;
        case 134:
          shift = 237;
          break;
        case 135:
          shift = 62;
          break;
        case 136:
          shift = 184;
          break;
        case 137:
          shift = 208;
          break;
        case 138:
          shift = 171;
          break;
        case 139:
          shift = 79;
          break;
        case 140:
          shift = 226;
          break;
        case 141:
          shift = 129;
          break;
        case 142:
          shift = 29;
          break;
        case 143:
          shift = 73;
          break;
        case 144:
          shift = 52;
          break;
        case 145:
          shift = 24;
          break;
        case 146:
          shift = 150;
          break;
        case 147:
          shift = 133;
          break;
        case 148:
          shift = 47;
          break;
        case 149:
          shift = 141;
          break;
        case 150:
          shift = 102;
          break;
        case 151:
          shift = 122;
          break;
        case 152:
          shift = 68;
          break;
        case 153:
          shift = 189;
          break;
        case 154:
          shift = 32;
          break;
        case 155:
          shift = 12;
          break;
        case 156:
          shift = 192;
          break;
        case 157:
          shift = 43;
          break;
        case 158:
          shift = 5;
          break;
        case 159:
          shift = 58;
          break;
        case 160:
          shift = 151;
          break;
        case 161:
          shift = 181;
          break;
        case 162:
          shift = 196;
          break;
        case 163:
          shift = 92;
          break;
        case 164:
          shift = 203;
          break;
        case 165:
          shift = 173;
          break;
        case 166:
          shift = 118;
          break;
        case 167:
          shift = 166;
          break;
        case 168:
          shift = 206;
          break;
        case 169:
          shift = 243;
          break;
        case 170:
          shift = 152;
          break;
        case 171:
          shift = 1;
          break;
        case 172:
          shift = 81;
          break;
        case 173:
          shift = 30;
          break;
        case 174:
          shift = 74;
          break;
        case 175:
          shift = 85;
          break;
        case 176:
          shift = 84;
          break;
        case 177:
          shift = 25;
          break;
        case 178:
          shift = 227;
          break;
        case 179:
          shift = 44;
          break;
        case 180:
          shift = 245;
          break;
        case 181:
          shift = 134;
          break;
        case 182:
          shift = 16;
          break;
        case 183:
          shift = 207;
          break;
        case 184:
          shift = 76;
          break;
        case 185:
          shift = 156;
          break;
        case 186:
          shift = 198;
          break;
        case 187:
          shift = 176;
          break;
        case 188:
          shift = 55;
          break;
        case 189:
          shift = 236;
          break;
        case 190:
          shift = 137;
          break;
        case 191:
          shift = 35;
          break;
        case 192:
          shift = 162;
          break;
        case 193:
          shift = 148;
          break;
        case 194:
          shift = 244;
          break;
        case 195:
          shift = 219;
          break;
        case 196:
          shift = 139;
          break;
        case 197:
          shift = 45;
          break;
        case 198:
          shift = 143;
          break;
        case 199:
          shift = 214;
          break;
        case 200:
          shift = 7;
          break;
        case 201:
          shift = 255;
          break;
        case 202:
          shift = 248;
          break;
        case 203:
          shift = 195;
          break;
        case 204:
          shift = 178;
          break;
        case 205:
          shift = 232;
          break;
        case 206:
          shift = 87;
          break;
        case 207:
          shift = 250;
          break;
        case 208:
          shift = 75;
          break;
        case 209:
          shift = 253;
          break;
        case 210:
          shift = 42;
          break;
        case 211:
          shift = 193;
          break;
        case 212:
          shift = 65;
          break;
        case 213:
          shift = 57;
          break;
        case 214:
          shift = 252;
          break;
        case 215:
          shift = 220;
          break;
        case 216:
          shift = 98;
          break;
        case 217:
          shift = 64;
          break;
        case 218:
          shift = 38;
          break;
        case 219:
          shift = 2;
          break;
        case 220:
          shift = 216;
          break;
        case 221:
          shift = 9;
          break;
        case 222:
          shift = 128;
          break;
        case 223:
          shift = 127;
          break;
        case 224:
          shift = 209;
          break;
        case 225:
          shift = 233;
          break;
        case 226:
          shift = 46;
          break;
        case 227:
          shift = 106;
          break;
        case 228:
          shift = 77;
          break;
        case 229:
          shift = 215;
          break;
        case 230:
          shift = 136;
          break;
        case 231:
          shift = 50;
          break;
        case 232:
          shift = 3;
          break;
        case 233:
          shift = 109;
          break;
        case 234:
          shift = 31;
          break;
        case 235:
          shift = 40;
          break;
        case 236:
          shift = 119;
          break;
        case 237:
          shift = 235;
          break;
        case 238:
          shift = 70;
          break;
        case 239:
          shift = 80;
          break;
        case 240:
          shift = 239;
          break;
        case 241:
          shift = 174;
          break;
        case 242:
          shift = 96;
          break;
        case 243:
          shift = 105;
          break;
        case 244:
          shift = 182;
          break;
        case 245:
          shift = 34;
          break;
        case 246:
          shift = 112;
          break;
        case 247:
          shift = 10;
          break;
        case 248:
          shift = 56;
          break;
        case 249:
          shift = 51;
          break;
        case 250:
          shift = 110;
          break;
        case 251:
          shift = 222;
          break;
        case 252:
          shift = 89;
          break;
        case 253:
          shift = 67;
          break;
        case 254:
          shift = 131;
          break;
        default:
          shift = 99;
          break;
      }
      int mixed;
      // The even key starts from the low byte of seed ^ key, and the odd key from the next byte
      // up. Each has the shift subtracted and is wrapped into 0..255, so a low byte of 16 with
      // shift 20 gives 16 - 20 + 256 = 252.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are decoded with separate running keys. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so 252 rotates to 159
      // before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes repeated calls for the same slot return the identical String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked exception leave a method that does not declare it.
    // The RuntimeException return type lets callers write throw rethrow(e), so the compiler sees
    // that branch end.
    throw (T)thrown;
  }
}
