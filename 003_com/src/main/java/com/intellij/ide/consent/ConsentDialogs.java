/*
 * Opens consent dialogs and builds the futures that carry their results, reaching most
 * collaborators through MemberLookup, which resolves a method or static field from a numeric id
 * and a long key at run time. Public entry points take either one long key or three parts (char,
 * char, int) packed into a long, derive per-call keys by XOR with constants, and pass those on;
 * several methods also split a derived key back into char, char and int for a callee. Dialog paths
 * end by obtaining a DialogWrapper from a lookup and calling show(), while the asynchronous paths
 * return a CompletableFuture filled on the application executor or the Swing event thread. Message
 * and title text comes from the string table built by the static initializer and unmasked lazily
 * by decodeString. Several methods read ConsentPage.getMarker() and, when it is non-null, skip
 * their null checks and some lookups.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.dialogs.RemoteResult;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.SyncContext;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentDialogs {
  /**
   * Masked table entries produced once by the static initializer; decodeString reads an entry by
   * index and never writes to this array.
   */
  private static final String[] strings;
  /**
   * Unmasked form of each table entry, filled lazily by decodeString; a null slot means that entry
   * has not been computed yet, and the length matches the table's 15 slots so indexes line up.
   */
  private static final String[] stringCache;

  // Decodes the encrypted string table chunk by chunk; the second source uses another key
  static {
    // Fixed at 15 slots; a source yielding more chunks than that would make the store at the end
    // of the loop throw ArrayIndexOutOfBoundsException.
    String[] table = new String[15];
    int index = 0;
    String s = "";
    // End position of the current source; after each chunk the cursor is compared with it to
    // decide whether another chunk follows.
    int count = "".length();
    // Length of the first chunk only; every later chunk length is read from the source itself.
    int shift = 18;
    // Starts at -1 because the loop increments before slicing, so the first chunk begins at
    // position 0; for later chunks the same increment steps over the length character.
    int cursor = -1;
    // Source-wide key combined with the position mask below; the second source replaces it.
    int key = 10;
    boolean second = false;

    while (true) {
      cursor++;
      String chunk = s.substring(cursor, cursor + shift);
      char[] array = chunk.toCharArray();
      int pos = 0;
      do {
        int mask;
        // Each character is XORed with key ^ mask, the mask cycling through seven values by
        // position; e.g. with key 10 the character at position 8 takes mask 118 (8 % 7 = 1), so it
        // is XORed with 10 ^ 118 = 124.
        switch (pos % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 39;
            break;
          case 3:
            mask = 13;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 89;
            break;
        }
        array[pos] = (char)(array[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < array.length);

      // Interning lets equal table entries share one String instance.
      table[index++] = new String(array).intern();

      // Moves the cursor onto the character right after the chunk; its char code becomes the next
      // chunk's length.
      cursor += shift;
      if (cursor < count) {
        shift = s.charAt(cursor);
        continue;
      }
      // Finishing the second source completes the table; finishing the first resets cursor, end
      // and key so the loop continues with the second source, whose first chunk is 20 long and
      // uses key 55.
      if (second) {
        break;
      }
      s = "";
      count = "".length();
      shift = 20;
      cursor = -1;
      key = 55;
      second = true;
    }
    strings = table;
    stringCache = new String[15];
  }

  /**
   * Packs the three key parts into one long, derives callbackKey, and invokes a looked-up static
   * method with the context, callbackKey, the value of a looked-up static field and consentText. A
   * null consentText first invokes a looked-up failure method with index 0; the main call runs
   * only if that one returns normally.
   */
  public static void invokeCallback(char keyHigh, @NotNull @NlsSafe char keyMid, int keyLow, SessionContext context,
                                    @NotNull @NlsSafe String consentText) {
    try {
      // Bits 63-48 come from keyHigh, 47-32 from keyMid and 31-0 from keyLow; the shift pair on
      // keyLow clears the sign extension a negative int would bring. E.g. keyHigh 0x0001, keyMid
      // 0x0002 and keyLow 3 give 0x0001000200000003.
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long callbackKey = key ^ 0x2a78625b21cL;
      if (consentText == null) {
        Object[] failArgs = MemberLookup.args(0);
        Method fail = MemberLookup.findMethod(-7594102115391035963L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the caller sees the invoked method's own exception
          // rather than InvocationTargetException; every lookup call in this class does the same.
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.args(context, callbackKey,
                                        MemberLookup.findField(-7593429425865706233L, key).get(null), consentText);
      Method method = MemberLookup.findMethod(-7593412853907497454L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // rethrow lets checked exceptions leave without a throws clause; writing it after throw only
      // tells the compiler the path ends here.
      throw rethrow(t);
    }
  }

  /**
   * Packs keyHigh, keyMid and keyLow as invokeCallback does, although keyLow comes last in the
   * parameter list. A first lookup yields a Consent; when keyLow is positive a null Consent ends
   * the call with nothing shown, and otherwise a second lookup builds the dialog from consentText,
   * dialogKey and that Consent. With keyLow zero or negative the first result is cast to
   * DialogWrapper as it stands.
   */
  public static void showConsentDialog(@NotNull @NlsSafe char keyHigh, char keyMid, @NotNull @NlsSafe String consentText, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long consentKey = key ^ 0x78027d6372afL;
      long dialogKey = key ^ 0x3264521c7178L;
      if (consentText == null) {
        Object[] failArgs = MemberLookup.args(1);
        Method fail = MemberLookup.findMethod(8545645953003472321L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.args(consentKey);
      Method method = MemberLookup.findMethod(8546683274310491516L, key);
      Consent consent;
      try {
        consent = (Consent)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // keyLow is also the low 32 bits of key, so its sign alone picks whether the second lookup
      // runs.
      if (keyLow > 0) {
        if (result == null) {
          return;
        }
        Object[] dialogArgs = MemberLookup.args(consentText, dialogKey, consent);
        Method dialogMethod = MemberLookup.findMethod(8546631277432662969L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper)result;
      // hideSplash is called before show() on this path and in showDialog, so the dialog is opened
      // only after that call returns.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes an already packed key. A no-argument lookup runs first and its result becomes the last
   * argument of a second static lookup, after the context, the derived mainKey and kind; the
   * method returns nothing.
   */
  public static void runAndReturn(SessionContext context, ConsentKind kind, long key) {
    try {
      long mainKey = key ^ 0x6fe2095f83d0L;
      Object[] versionArgs = MemberLookup.noArgs();
      Method version = MemberLookup.findMethod(-6389275684922270654L, key);
      Object versionName;
      try {
        versionName = version.invoke(null, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = MemberLookup.args(context, mainKey, kind, versionName);
      Method method = MemberLookup.findMethod(-6389857487862927394L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a DialogWrapper through a static lookup fed with the context, a derived dialogKey, kind
   * and consentText, calls hideSplash, then shows it. A null consentText invokes the failure
   * lookup with index 2 first.
   */
  public static void showDialog(SessionContext context, long key, @NotNull @NlsSafe ConsentKind kind, @NotNull @NlsSafe String consentText) {
    try {
      long dialogKey = key ^ 0x655060df0f28L;
      if (consentText == null) {
        Object[] failArgs = MemberLookup.args(2);
        Method fail = MemberLookup.findMethod(2630197818525390809L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.args(context, dialogKey, kind, consentText);
      Method method = MemberLookup.findMethod(2631355541938371852L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Three-part-key variant: packs the key, calls a no-argument lookup, and passes presenter,
   * basic, the derived dialogKey, buttonTitle and that lookup's result to a static helper; it
   * shows nothing itself.
   */
  public static void showDialogFor(char keyHigh, GuestConsentPresenter presenter, @Nullable boolean basic, char keyMid,
                                   @Nullable String buttonTitle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x3e460d02485cL;
      Object[] versionArgs = MemberLookup.noArgs();
      Method version = MemberLookup.findMethod(-8987319996150319024L, key);
      Object versionName;
      try {
        versionName = version.invoke(null, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = MemberLookup.args(presenter, basic, dialogKey, buttonTitle, versionName);
      Method helper = MemberLookup.findMethod(-8987377721389016206L, key);
      try {
        helper.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Long-key variant taking a cloneId: builds the dialog from presenter, a looked-up static field,
   * dialogKey and consentText, then invokes an instance method on presenter with the split
   * actionKey, basic and cloneId, and only then shows the dialog. A null consentText invokes the
   * failure lookup with index 3 first.
   */
  public static void showDialogFor(GuestConsentPresenter presenter, boolean basic, @Nullable long key,
                                   @Nullable @NotNull @NlsSafe String cloneId, @NotNull @NlsSafe String consentText) {
    try {
      long dialogKey = key ^ 0x2307b8ec9ae3L;
      long actionKey = key ^ 0x3512a5cc0f56L;
      // Reverses the packing used elsewhere: top 16 bits, next 16 bits, low 32 bits;
      // 0x0001000200000003 splits into 1, 2 and 3.
      int actionHigh = (int)(actionKey >>> 48);
      int actionMid = (int)(actionKey << 16 >>> 48);
      int actionLow = (int)(actionKey << 32 >>> 32);
      if (consentText == null) {
        Object[] failArgs = MemberLookup.args(3);
        Method fail = MemberLookup.findMethod(-3810576527701018553L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.args(presenter, MemberLookup.findField(-3810770679111998406L, key).get(null), dialogKey, consentText);
      Method method = MemberLookup.findMethod(-3810116956346146807L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The split parts go in the order char, boolean, String, char, int, with basic and cloneId
      // placed between them.
      Object[] actionArgs = MemberLookup.args((char)actionHigh, basic, cloneId, (char)actionMid, actionLow);
      Method action = MemberLookup.findMethod(-3810840302022063915L, key);
      try {
        action.invoke(presenter, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      wrapper.show();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls a looked-up instance method on session with the split sessionKey, a null and context to
   * obtain a ClientSession2. It then hands a supplier and the application executor from
   * AppExecutorUtil to a static lookup whose result is returned as the future, so the supplier's
   * work runs when that method schedules it.
   */
  public static CompletableFuture fetchAsync(SessionContext session, long key, ClientContext context) {
    try {
      long sessionKey = key ^ 0x678a88dc7b07L;
      // Argument order is char, char, null, context, int, so the null and context sit between the
      // middle and low key parts.
      Object[] args = MemberLookup.args((char)(int)(sessionKey >>> 48), (char)(int)(sessionKey << 16 >>> 48),
                                        null, context, (int)(sessionKey << 32 >>> 32));
      Method method = MemberLookup.findMethod(6523101249177849822L, key);
      ClientSession2 session2;
      try {
        session2 = (ClientSession2)method.invoke(session, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier captures session2 and, when run, invokes a no-argument method on it and casts
      // the result to SyncContext; its failures go through rethrow inside the supplier, not
      // through the outer try.
      Object[] asyncArgs = MemberLookup.args((Supplier<SyncContext>)() -> {
        try {
          // Fixed key instead of the caller's key, so the supplier depends only on session2.
          long lookupKey = 136187287319571L;
          Object[] syncArgs = MemberLookup.noArgs();
          Method sync = MemberLookup.findMethod(3874123643573660363L, lookupKey);
          Object result;
          try {
            result = sync.invoke(session2, syncArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (SyncContext)result;
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = MemberLookup.findMethod(6436061668777156778L, key);
      try {
        return (CompletableFuture)supplyAsync.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards to a static lookup with context, clientContext, true, null, the derived futureKey and
   * consentText, the same shape as createFutureOnEdt's parameters; a null consentText invokes the
   * failure lookup with index 5 first.
   */
  public static CompletableFuture requestFuture(long key, SessionContext context, @NotNull @NlsSafe ClientContext clientContext,
                                                @NotNull @NlsSafe String consentText) {
    try {
      long futureKey = key ^ 0x6545ab4c1302L;
      if (consentText == null) {
        Object[] failArgs = MemberLookup.args(5);
        Method fail = MemberLookup.findMethod(-7513563975341497117L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.args(context, clientContext, true, null, futureKey, consentText);
      Method method = MemberLookup.findMethod(-7513381927075800154L, key);
      try {
        return (CompletableFuture)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns an uncompleted future at once and schedules the dialog work with
   * SwingUtilities.invokeLater, so it runs later on the event dispatch thread. The null check uses
   * index 6 and runs only when key is positive.
   */
  private static CompletableFuture createFutureOnEdt(SessionContext session, ClientContext clientContext, boolean basic,
                                                     @Nullable String buttonTitle, @NotNull @NlsSafe long key,
                                                     @NotNull @NlsSafe String consentText) {
    try {
      if (key > 0L && consentText == null) {
        Object[] failArgs = MemberLookup.args(6);
        Method fail = MemberLookup.findMethod(-8883332557512034335L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Nothing in this method completes the future; it is handed to the ConsentCallback built on
      // the event thread, and an exception thrown there is rethrown on that thread, not passed to
      // the future.
      CompletableFuture future = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
        try {
          // Fixed key for the deferred work, so the lambda uses none of the caller's key bits.
          long lookupKey = 50509825522703L;
          long callbackKey = lookupKey ^ 0x4a7b7b7cda42L;
          int callbackHigh = (int)(callbackKey >>> 48);
          int callbackMid = (int)(callbackKey << 16 >>> 48);
          int callbackLow = (int)(callbackKey << 32 >>> 32);
          long bindKey = lookupKey ^ 0x694e3b147280L;
          int bindHigh = (int)(bindKey >>> 48);
          int bindMid = (int)(bindKey << 16 >>> 48);
          int bindLow = (int)(bindKey << 32 >>> 32);
          long dialogKey = lookupKey ^ 0x6667b620f501L;
          // The proxy wraps session and clientContext; a callback holding the future is bound to
          // it by an instance lookup before the proxy is passed to the show lookup.
          RemoteProxy proxy = new RemoteProxy(session, clientContext);
          // The callback and bind keys are each split into char, char, int, the same three-part
          // form that the packing methods accept.
          Object[] bindArgs = MemberLookup.args(new ConsentCallback((char)callbackHigh, (char)callbackMid, future, callbackLow),
                                                (char)bindHigh, (char)bindMid, bindLow);
          Method bind = MemberLookup.findMethod(4434282850429430542L, lookupKey);
          try {
            bind.invoke(proxy, bindArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Show lookup receives proxy, basic, dialogKey, buttonTitle and consentText, the same
          // order as the first showDialogFor overload's helper call.
          Object[] showArgs = MemberLookup.args(proxy, basic, dialogKey, buttonTitle, consentText);
          Method show = MemberLookup.findMethod(4475227511054902831L, lookupKey);
          try {
            show.invoke(null, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      return future;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the application's version name from ApplicationInfoImpl's shadow instance.
   */
  @NlsSafe
  private static String getVersionName3() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when ctx, the intermediate result or the final text is null; otherwise returns
   * the Boolean from an accept lookup invoked on ctx with the split acceptKey. With a positive key
   * and no marker, the result lookup is invoked on ctx twice, the second result replacing the
   * first.
   */
  private static boolean checkConsent(SyncContext ctx, long key) {
    try {
      long acceptKey = key ^ 0x48357758e578L;
      int acceptHigh = (int)(acceptKey >>> 48);
      int acceptMid = (int)(acceptKey << 16 >>> 48);
      int acceptLow = (int)(acceptKey << 32 >>> 32);
      // A non-null marker skips both null checks on ctx and the result lookups, leaving ctx itself
      // as the value.
      String marker = ConsentPage.getMarker();
      Object value = ctx;
      if (marker == null) {
        if (value == null) {
          return true;
        }
        Object[] resultArgs = MemberLookup.noArgs();
        Method result = MemberLookup.findMethod(-2800272595064267556L, key);
        try {
          value = result.invoke(ctx, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With key zero or negative the remote-result and text lookups are skipped, so the value
      // from the first step is cast straight to String.
      if (key > 0L) {
        if (marker == null) {
          if (value == null) {
            return true;
          }
          Object[] resultArgs = MemberLookup.noArgs();
          Method result = MemberLookup.findMethod(-2800272595064267556L, key);
          try {
            value = result.invoke(ctx, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The result lookup must yield a RemoteResult, since the text lookup is invoked on it.
        RemoteResult remoteResult = (RemoteResult)value;
        Object[] textArgs = MemberLookup.noArgs();
        Method text = MemberLookup.findMethod(-2737809670071126524L, key);
        try {
          value = text.invoke(remoteResult, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null text means true, so no accept lookup runs.
      String resultText = (String)value;
      if (resultText == null) {
        return true;
      }
      Object[] acceptArgs = MemberLookup.args((char)acceptHigh, (char)acceptMid, acceptLow);
      Method accept = MemberLookup.findMethod(-2800392802805808390L, key);
      Object accepted;
      try {
        accepted = accept.invoke(ctx, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Boolean is unboxed on return, so the accept lookup must not return null.
      return (Boolean)accepted;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the consent list from ConsentOptions and walks it through three lookups: the first
   * result is cast to Iterator, the second yields a Boolean that gates the third, and the third's
   * result is returned as the Consent. With a positive key and no marker this is the first element
   * of the list, or null when the list is empty.
   */
  @Nullable
  static Consent findConsent(long key) {
    try {
      String marker = ConsentPage.getMarker();
      // getConsents takes the EAP feedback condition and returns a pair-like value; only its first
      // part, cast to List, is used.
      List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = MemberLookup.noArgs();
      Method iteratorMethod = MemberLookup.findMethod(505293801824873324L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(consents, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // A positive key with a non-null marker returns at once with the value still holding the
      // iterator result.
      if (key > 0L) {
        if (marker != null) {
          return (Consent)value;
        }
        Object[] hasNextArgs = MemberLookup.noArgs();
        Method hasNext = MemberLookup.findMethod(520615824500939141L, key);
        try {
          value = hasNext.invoke(value, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing requires the has-next lookup to return a non-null Boolean; false gives null.
      boolean hasMore = (Boolean)value;
      if (!hasMore) {
        return null;
      }
      Object[] nextArgs = MemberLookup.noArgs();
      Method next = MemberLookup.findMethod(520727339432935189L, key);
      try {
        value = next.invoke(iterator, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent)value;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a DialogWrapper from a RemoteProxy, kind, a derived dialogKey and consentText via a
   * static lookup; a null consentText invokes the failure lookup with index 7 first.
   */
  private static DialogWrapper createWrapper(SessionContext context, long key, @NotNull @NlsSafe ConsentKind kind,
                                             @NotNull @NlsSafe String consentText) {
    try {
      long dialogKey = key ^ 0xc7a82f57a55L;
      if (consentText == null) {
        Object[] failArgs = MemberLookup.args(7);
        Method fail = MemberLookup.findMethod(3145821150977300721L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The proxy's ClientContext is read from a static field found by lookup, not passed in, so
      // every wrapper built here shares that field's current value.
      Object[] args = MemberLookup.args(new RemoteProxy(context,
                                                        (ClientContext)MemberLookup.findField(2918207717172901840L, key).get(null)),
                                        kind, dialogKey, consentText);
      Method method = MemberLookup.findMethod(3146205989365235903L, key);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes consentText, wrapKey and a dialog supplier to a static lookup, the same String, long,
   * Supplier shape as decorateDialog's parameters. The null check on consentText, with index 8,
   * runs only when the marker is null.
   */
  private static DialogWrapper buildDialog(GuestConsentPresenter presenter, ConsentKind kind, @NotNull @NlsSafe long key,
                                           @NotNull @NlsSafe String consentText) {
    try {
      long wrapKey = key ^ 0x247733b7ade2L;
      String marker = ConsentPage.getMarker();
      if (marker == null && consentText == null) {
        Object[] failArgs = MemberLookup.args(8);
        Method fail = MemberLookup.findMethod(5907948456887771812L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The supplier defers creating the ConsentDialog until the lookup calls get, so no dialog
      // exists if the lookup never does.
      Object[] args = MemberLookup.args(consentText, wrapKey, (Supplier<DialogWrapper>)() -> {
        // Key built from two constants and split into char, char, int for ConsentDialog's
        // constructor, independent of the caller's key.
        long dialogKey = 0x62d69a9fc200L ^ 0x47d6e1bc895dL;
        return new ConsentDialog(presenter, (char)(int)(dialogKey >>> 48), (char)(int)(dialogKey << 16 >>> 48),
                                 (int)(dialogKey << 32 >>> 32), kind, consentText);
      });
      Method method = MemberLookup.findMethod(5906989800581272624L, key);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as buildDialog but supplies an EapConsentDialog built from a constant-derived long,
   * consentText and consent; the null check uses index 9 and runs only when the marker is null.
   */
  private static DialogWrapper newConsentWrapper(@NotNull @NlsSafe String consentText, long key, Consent consent) {
    try {
      long wrapKey = key ^ 0x127528b1fbffL;
      String marker = ConsentPage.getMarker();
      if (marker == null && consentText == null) {
        Object[] failArgs = MemberLookup.args(9);
        Method fail = MemberLookup.findMethod(567464359171372217L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.args(consentText, wrapKey,
                                        (Supplier<DialogWrapper>)() -> new EapConsentDialog(0x2d0d19081fdaL ^ 0x79d7f987ff8cL,
                                                                                            consentText, consent));
      Method method = MemberLookup.findMethod(568827870785749549L, key);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Gets the dialog from the supplier through a lookup, then fixes its size, background,
   * resizability, title and close listener and returns it. The cloneId check runs for any key of
   * zero or more with index 10; a null supplier triggers index 11, checked only when the marker is
   * null.
   */
  private static DialogWrapper decorateDialog(@NotNull @NlsSafe String cloneId, @NotNull long key, @NotNull Supplier dialog) {
    try {
      String marker = ConsentPage.getMarker();
      if (key >= 0L && cloneId == null) {
        Object[] failArgs = MemberLookup.args(10);
        Method fail = MemberLookup.findMethod(-279474248476831930L, key);
        try {
          fail.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = dialog;
      // With a non-null marker the supplier is never called and is cast to DialogWrapper itself.
      if (marker == null) {
        if (value == null) {
          Object[] failArgs = MemberLookup.args(11);
          Method fail = MemberLookup.findMethod(-279474248476831930L, key);
          try {
            fail.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] getArgs = MemberLookup.noArgs();
        Method get = MemberLookup.findMethod(-62467230487596976L, key);
        try {
          value = get.invoke(dialog, getArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dw = (DialogWrapper)value;
      // Size is set to 600 by 500 pixels and resizing is turned off next, so the dialog keeps that
      // fixed size.
      dw.setSize(600, 500);
      // Both the content panel and the root pane get JBColor.background(), the theme's panel
      // colour, so no differently coloured area shows around the content.
      dw.getContentPanel().setBackground(JBColor.background());
      dw.getRootPane().setBackground(JBColor.background());
      dw.setResizable(false);
      // The title is an IdeBundle message whose key comes from decodeString, with cloneId as its
      // only argument; the salt is the low 32 bits of key, so the chosen table entry and its
      // unmasking depend on the caller's key.
      dw.setTitle(IdeBundle.message(decodeString(21888690 + (char)-29764, -21888690 + -(char)-11324, (int)key), new Object[]{cloneId}));
      // The listener receives the dialog itself so it can act on that dialog when its window
      // events fire.
      dw.getWindow().addWindowListener(new WindowCloseListener(dw));
      return dw;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Invokes an instance method on session2 with a 30000 ms timeout, 30 seconds, and casts the
   * result to SyncContext; any timeout failure escapes through rethrow.
   */
  private static SyncContext getWithTimeout(ClientSession2 session2) {
    try {
      long key = 95791832376481L;
      Object[] args = MemberLookup.args(30000L, TimeUnit.MILLISECONDS);
      Method method = MemberLookup.findMethod(2697764675545387272L, key);
      Object result;
      try {
        result = method.invoke(session2, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (SyncContext)result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decides which future follows a SyncContext. With no marker, a static lookup shaped like
   * checkConsent(ctx, checkKey) runs; on true, a value read from ctx is passed with context,
   * clientContext, false, futureKey and consentText to a lookup shaped like createFutureOnEdt. On
   * false, or with a marker, ctx itself goes to another static lookup whose future is returned.
   */
  private static CompletionStage chainConsent(SessionContext context, ClientContext clientContext, String consentText, SyncContext ctx) {
    try {
      // Fixed key, so checkKey and futureKey are the same on every call.
      long key = 2618112407097L;
      long checkKey = key ^ 0x457b69252d08L;
      long futureKey = key ^ 0x453a92987091L;
      String marker = ConsentPage.getMarker();
      if (marker == null) {
        Object[] checkArgs = MemberLookup.args(ctx, checkKey);
        Method check = MemberLookup.findMethod(-853316546695428394L, key);
        boolean accepted;
        try {
          accepted = (Boolean)check.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          Object[] valueArgs = MemberLookup.noArgs();
          Method valueMethod = MemberLookup.findMethod(-852877470325084943L, key);
          Object value;
          try {
            value = valueMethod.invoke(ctx, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unlike requestFuture, this passes false and the value from ctx where that method
          // passes true and null.
          Object[] futureArgs = MemberLookup.args(context, clientContext, false, value, futureKey, consentText);
          Method futureMethod = MemberLookup.findMethod(-853367744083855307L, key);
          try {
            return (CompletableFuture)futureMethod.invoke(null, futureArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = MemberLookup.args(ctx);
      Method completed = MemberLookup.findMethod(-853008687853300293L, key);
      try {
        // CompletableFuture implements CompletionStage, so either future can be returned under
        // this signature.
        return (CompletableFuture)completed.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds and throws the message for a missing required argument
  private static void throwFormatted(int index) {
    // Fixed key whose low 32 bits serve as the salt for every decodeString call below, so each
    // selector here maps to one fixed table entry.
    long key = 100036145071457L;
    String marker = ConsentPage.getMarker();
    String format = decodeString(2061731100 + (char)-21531, -2061731100 + -(char)-23987, (int)key);
    Object[] args = new Object[3];
    // With a marker both switches are skipped, so the first and third format arguments stay null.
    if (marker == null) {
      // Inside this block the marker is null, so each guarded break is taken and no case falls
      // through: index 11 gets its own first argument and every other index the default one.
      switch (index) {
        default:
          args[0] = decodeString(2061731100 + (char)-21530, -2061731100 + -(char)-5273, (int)key);
          if (marker == null) {
            break;
          }
        case 11:
          args[0] = decodeString(2061731100 + (char)-21529, -2061731100 + -(char)-5960, (int)key);
      }
    }
    // The second format argument is the same for every index.
    args[1] = decodeString(2061731100 + (char)-21528, -2061731100 + -(char)-14672, (int)key);
    if (marker == null) {
      // Indexes 1 to 6 and 9 each get their own third argument, 7 and 8 share one, 10 and 11 share
      // another, and 0 or any unlisted index takes the default.
      switch (index) {
        default:
          args[2] = decodeString(2061731100 + (char)-21527, 2061731100 + (char)-22765, (int)key);
          if (marker == null) {
            break;
          }
        case 1:
          args[2] = decodeString(2061731100 + (char)-21526, -2061731100 + -(char)-28336, (int)key);
          if (marker == null) {
            break;
          }
        case 2:
          args[2] = decodeString(2061731100 + (char)-21525, -2061731100 + -(char)-5541, (int)key);
          if (marker == null) {
            break;
          }
        case 3:
          args[2] = decodeString(2061731100 + (char)-21524, 2061731100 + (char)-13942, (int)key);
          if (marker == null) {
            break;
          }
        case 4:
          args[2] = decodeString(2061731100 + (char)-21523, 2061731100 + (char)-28037, (int)key);
          if (marker == null) {
            break;
          }
        case 5:
          args[2] = decodeString(2061731100 + (char)-21522, -2061731100 + -(char)-3665, (int)key);
          if (marker == null) {
            break;
          }
        case 6:
          args[2] = decodeString(2061731100 + (char)-21521, -2061731100 + -(char)-4226, (int)key);
          if (marker == null) {
            break;
          }
        case 7:
        case 8:
          args[2] = decodeString(2061731100 + (char)-21520, -2061731100 + -(char)-31220, (int)key);
          if (marker == null) {
            break;
          }
        case 9:
          args[2] = decodeString(2061731100 + (char)-21519, -2061731100 + -(char)-31814, (int)key);
          if (marker == null) {
            break;
          }
        case 10:
        case 11:
          args[2] = decodeString(2061731100 + (char)-21518, -2061731100 + -(char)-24202, (int)key);
      }
    }
    // String.format fills the decoded format with the three arguments, a null slot printing as
    // "null".
    String msg = String.format(format, args);
    throw new IllegalArgumentException(msg);
  }

  // Decrypts and caches one entry of the string table
  private static String decodeString(int selector, int keyBits, int salt) {
    // The low 16 bits of selector ^ salt ^ 0x7461 pick the entry; an index of 15 or more would
    // throw ArrayIndexOutOfBoundsException at the cache lookup.
    int index = (selector ^ salt ^ 0x7461) & 0xffff;
    // The cache is keyed by index only, so the keyBits and salt of the first call for an index
    // decide the cached text and later calls reuse it unchanged.
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int base;
      // The low byte of the entry's first character selects key1 from a fixed 256-way table; the
      // entry must be non-empty, as chars[0] is read before anything else.
      switch (chars[0] & 0xff) {
        case 0:
          base = 139;
          break;
        case 1:
          base = 72;
          break;
        case 2:
          base = 183;
          break;
        case 3:
          base = 156;
          break;
        case 4:
          base = 101;
          break;
        case 5:
          base = 0;
          break;
        case 6:
          base = 18;
          break;
        case 7:
          base = 71;
          break;
        case 8:
          base = 107;
          break;
        case 9:
          base = 243;
          break;
        case 10:
          base = 110;
          break;
        case 11:
          base = 99;
          break;
        case 12:
          base = 159;
          break;
        case 13:
          base = 203;
          break;
        case 14:
          base = 19;
          break;
        case 15:
          base = 157;
          break;
        case 16:
          base = 3;
          break;
        case 17:
          base = 223;
          break;
        case 18:
          base = 10;
          break;
        case 19:
          base = 93;
          break;
        case 20:
          base = 113;
          break;
        case 21:
          base = 132;
          break;
        case 22:
          base = 195;
          break;
        case 23:
          base = 62;
          break;
        case 24:
          base = 12;
          break;
        case 25:
          base = 240;
          break;
        case 26:
          base = 175;
          break;
        case 27:
          base = 9;
          break;
        case 28:
          base = 36;
          break;
        case 29:
          base = 27;
          break;
        case 30:
          base = 20;
          break;
        case 31:
          base = 148;
          break;
        case 32:
          base = 201;
          break;
        case 33:
          base = 255;
          break;
        case 34:
          base = 80;
          break;
        case 35:
          base = 167;
          break;
        case 36:
          base = 246;
          break;
        case 37:
          base = 42;
          break;
        case 38:
          base = 6;
          break;
        case 39:
          base = 145;
          break;
        case 40:
          base = 202;
          break;
        case 41:
          base = 155;
          break;
        case 42:
          base = 171;
          break;
        case 43:
          base = 85;
          break;
        case 44:
          base = 44;
          break;
        case 45:
          base = 147;
          break;
        case 46:
          base = 131;
          break;
        case 47:
          base = 47;
          break;
        case 48:
          base = 82;
          break;
        case 49:
          base = 161;
          break;
        case 50:
          base = 200;
          break;
        case 51:
          base = 81;
          break;
        case 52:
          base = 97;
          break;
        case 53:
          base = 115;
          break;
        case 54:
          base = 251;
          break;
        case 55:
          base = 45;
          break;
        case 56:
          base = 126;
          break;
        case 57:
          base = 173;
          break;
        case 58:
          base = 238;
          break;
        case 59:
          base = 123;
          break;
        case 60:
          base = 65;
          break;
        case 61:
          base = 55;
          break;
        case 62:
          base = 189;
          break;
        case 63:
          base = 98;
          break;
        case 64:
          base = 128;
          break;
        case 65:
          base = 108;
          break;
        case 66:
          base = 140;
          break;
        case 67:
          base = 169;
          break;
        case 68:
          base = 210;
          break;
        case 69:
          base = 235;
          break;
        case 70:
          base = 185;
          break;
        case 71:
          base = 228;
          break;
        case 72:
          base = 237;
          break;
        case 73:
          base = 37;
          break;
        case 74:
          base = 51;
          break;
        case 75:
          base = 182;
          break;
        case 76:
          base = 150;
          break;
        case 77:
          base = 60;
          break;
        case 78:
          base = 239;
          break;
        case 79:
          base = 122;
          break;
        case 80:
          base = 178;
          break;
        case 81:
          base = 118;
          break;
        case 82:
          base = 29;
          break;
        case 83:
          base = 221;
          break;
        case 84:
          base = 152;
          break;
        case 85:
          base = 40;
          break;
        case 86:
          base = 229;
          break;
        case 87:
          base = 112;
          break;
        case 88:
          base = 170;
          break;
        case 89:
          base = 76;
          break;
        case 90:
          base = 114;
          break;
        case 91:
          base = 142;
          break;
        case 92:
          base = 77;
          break;
        case 93:
          base = 236;
          break;
        case 94:
          base = 124;
          break;
        case 95:
          base = 52;
          break;
        case 96:
          base = 16;
          break;
        case 97:
          base = 219;
          break;
        case 98:
          base = 119;
          break;
        case 99:
          base = 59;
          break;
        case 100:
          base = 205;
          break;
        case 101:
          base = 216;
          break;
        case 102:
          base = 226;
          break;
        case 103:
          base = 104;
          break;
        case 104:
          base = 191;
          break;
        case 105:
          base = 166;
          break;
        case 106:
          base = 149;
          break;
        case 107:
          base = 109;
          break;
        case 108:
          base = 222;
          break;
        case 109:
          base = 13;
          break;
        case 110:
          base = 184;
          break;
        case 111:
          base = 197;
          break;
        case 112:
          base = 165;
          break;
        case 113:
          base = 33;
          break;
        case 114:
          base = 111;
          break;
        case 115:
          base = 224;
          break;
        case 116:
          base = 41;
          break;
        case 117:
          base = 220;
          break;
        case 118:
          base = 250;
          break;
        case 119:
          base = 116;
          break;
        case 120:
          base = 28;
          break;
        case 121:
          base = 127;
          break;
        case 122:
          base = 102;
          break;
        case 123:
          base = 245;
          break;
        case 124:
          base = 34;
          break;
        case 125:
          base = 230;
          break;
        case 126:
          base = 63;
          break;
        case 127:
          base = 105;
          break;
        case 128:
          base = 198;
          break;
        case 129:
          base = 56;
          break;
        case 130:
          base = 192;
          break;
        case 131:
          base = 92;
          break;
        case 132:
          base = 83;
          break;
        case 133:
          base = 214;
          break;
        case 134:
          base = 209;
          break;
        case 135:
          base = 227;
          break;
        case 136:
          base = 212;
          break;
        case 137:
          base = 1;
          break;
        case 138:
          base = 4;
          break;
        case 139:
          base = 234;
          break;
        case 140:
          base = 54;
          break;
        case 141:
          base = 25;
          break;
        case 142:
          base = 204;
          break;
        case 143:
          base = 79;
          break;
        case 144:
          base = 87;
          break;
        case 145:
          base = 211;
          break;
        case 146:
          base = 7;
          break;
        case 147:
          base = 248;
          break;
        case 148:
          base = 120;
          break;
        case 149:
          base = 95;
          break;
        case 150:
          base = 57;
          break;
        case 151:
          base = 133;
          break;
        case 152:
          base = 125;
          break;
        case 153:
          base = 186;
          break;
        case 154:
          base = 194;
          break;
        case 155:
          base = 48;
          break;
        case 156:
          base = 32;
          break;
        case 157:
          base = 172;
          break;
        case 158:
          base = 254;
          break;
        case 159:
          base = 137;
          break;
        case 160:
          base = 117;
          break;
        case 161:
          base = 91;
          break;
        case 162:
          base = 135;
          break;
        case 163:
          base = 86;
          break;
        case 164:
          base = 213;
          break;
        case 165:
          base = 164;
          break;
        case 166:
          base = 231;
          break;
        case 167:
          base = 84;
          break;
        case 168:
          base = 69;
          break;
        case 169:
          base = 217;
          break;
        case 170:
          base = 151;
          break;
        case 171:
          base = 88;
          break;
        case 172:
          base = 5;
          break;
        case 173:
          base = 100;
          break;
        case 174:
          base = 160;
          break;
        case 175:
          base = 181;
          break;
        case 176:
          base = 249;
          break;
        case 177:
          base = 73;
          break;
        case 178:
          base = 26;
          break;
        case 179:
          base = 143;
          break;
        case 180:
          base = 163;
          break;
        case 181:
          base = 53;
          break;
        case 182:
          base = 61;
          break;
        case 183:
          base = 242;
          break;
        case 184:
          base = 78;
          break;
        case 185:
          base = 8;
          break;
        case 186:
          base = 94;
          break;
        case 187:
          base = 146;
          break;
        case 188:
          base = 30;
          break;
        case 189:
          base = 74;
          break;
        case 190:
          base = 130;
          break;
        case 191:
          base = 2;
          break;
        case 192:
          base = 67;
          break;
        case 193:
          base = 180;
          break;
        case 194:
          base = 218;
          break;
        case 195:
          base = 188;
          break;
        case 196:
          base = 66;
          break;
        case 197:
          base = 68;
          break;
        case 198:
          base = 154;
          break;
        case 199:
          base = 187;
          break;
        case 200:
          base = 49;
          break;
        case 201:
          base = 35;
          break;
        case 202:
          base = 31;
          break;
        case 203:
          base = 138;
          break;
        case 204:
          base = 14;
          break;
        case 205:
          base = 153;
          break;
        case 206:
          base = 43;
          break;
        case 207:
          base = 208;
          break;
        case 208:
          base = 177;
          break;
        case 209:
          base = 193;
          break;
        case 210:
          base = 196;
          break;
        case 211:
          base = 50;
          break;
        case 212:
          base = 141;
          break;
        case 213:
          base = 129;
          break;
        case 214:
          base = 11;
          break;
        case 215:
          base = 106;
          break;
        case 216:
          base = 244;
          break;
        case 217:
          base = 58;
          break;
        case 218:
          base = 21;
          break;
        case 219:
          base = 136;
          break;
        case 220:
          base = 24;
          break;
        case 221:
          base = 121;
          break;
        case 222:
          base = 199;
          break;
        case 223:
          base = 64;
          break;
        case 224:
          base = 46;
          break;
        case 225:
          base = 90;
          break;
        case 226:
          base = 162;
          break;
        case 227:
          base = 174;
          break;
        case 228:
          base = 70;
          break;
        case 229:
          base = 232;
          break;
        case 230:
          base = 247;
          break;
        case 231:
          base = 38;
          break;
        case 232:
          base = 241;
          break;
        case 233:
          base = 225;
          break;
        case 234:
          base = 89;
          break;
        case 235:
          base = 15;
          break;
        case 236:
          base = 103;
          break;
        case 237:
          base = 206;
          break;
        case 238:
          base = 179;
          break;
        case 239:
          base = 96;
          break;
        case 240:
          base = 144;
          break;
        case 241:
          base = 252;
          break;
        case 242:
          base = 207;
          break;
        case 243:
          base = 22;
          break;
        case 244:
          base = 168;
          break;
        case 245:
          base = 253;
          break;
        case 246:
          base = 233;
          break;
        case 247:
          base = 158;
          break;
        case 248:
          base = 75;
          break;
        case 249:
          base = 176;
          break;
        case 250:
          base = 215;
          break;
        case 251:
          base = 23;
          break;
        case 252:
          base = 190;
          break;
        case 253:
          base = 17;
          break;
        case 254:
          base = 39;
          break;
        default:
          base = 134;
          break;
      }
      int key1 = base;
      int mixed = keyBits ^ salt;
      // The low byte of keyBits ^ salt minus key1, wrapped into 0-255, seeds the even-position
      // key; e.g. mixed 0x1234 and key1 0x40 give 0x34 - 0x40 = -12, which becomes 244.
      base = (mixed & 0xff) - key1;
      if (base < 0) {
        base = base + 256;
      }
      // The second byte of mixed minus key1 seeds the odd-position key; with the same numbers 0x12
      // - 0x40 = -46, which becomes 210.
      int key2 = ((mixed & 0xffff) >>> 8) - key1;
      if (key2 < 0) {
        key2 = key2 + 256;
      }
      // Even and odd positions use separate running keys; after each XOR that key is rotated right
      // by three bits within a byte and XORed with the character just produced, so every output
      // character changes the key for the next one of its parity. E.g. key 0x01 rotates to 0x20
      // before that XOR.
      for (int i = 0; i < chars.length; i++) {
        switch (i % 2) {
          case 0:
            chars[i] = (char)(chars[i] ^ base);
            base = ((base >>> 3 | base << 5) ^ chars[i]) & 0xff;
            break;
          default:
            chars[i] = (char)(chars[i] ^ key2);
            key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
            break;
        }
      }
      // Interned so that repeated calls for the same index return the identical String instance.
      stringCache[index] = new String(chars).intern();
    }

    return stringCache[index];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so the original Throwable is thrown unchanged;
    // since the method never returns normally, callers write throw rethrow(t) only to end the path
    // for the compiler.
    throw (T)thrown;
  }
}
