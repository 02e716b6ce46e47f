/*
 * Finishes a license ticket request for a remote participant once the application is ready. It
 * refreshes the participant's session and reads the error recorded earlier. It builds an error
 * text that depends on the kind of error, and then stores and activates a ticket, posts an error
 * notification or opens a license dialog. Every field and method it touches is looked up through
 * MemberResolver by a numeric id plus a key and called by reflection, and each
 * InvocationTargetException is unwrapped to its cause. Message keys come from decodeString, which
 * decodes and caches entries of a string table built in the static initializer. The flags array
 * from ParticipantUi picks one of two flows, and executeWithTimeout repeats only the session
 * refresh and ticket apply steps.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseSettings;
import com.intellij.ide.licensing.ServerLicenseSource;
import com.intellij.ide.licensing.dialogs.AppReadyCallback;
import com.intellij.license.requests.core.ReflectiveFailure;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MemberResolver;
import com.jetbrains.common.util.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the inputs of one request: the owning participant, a Ref for the error, a Ref for the
 * resulting ticket, the server URL and a reuse flag, all read back later through MemberResolver
 * lookups rather than by name.
 */
class TicketRequestTask implements AppReadyCallback {
  // fields and methods are resolved at run time from encoded keys, so these names are kept
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final RemoteParticipant this$0;

  /**
   * Only stores the arguments. The Ref objects are the caller's own, so a ticket set into the
   * ticket Ref during execute can be seen by whoever built this task.
   */
  TicketRequestTask(
      RemoteParticipant remoteParticipant,
      Ref errorRef,
      boolean allowOldTicketReuse,
      String serverUrl,
      Ref newLicenseRef) {
    this.this$0 = remoteParticipant;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * The whole body sits in one try, and its catch hands any Throwable, checked ones included, to
   * rethrow, so exceptions from the reflective lookups and unwrapped targets leave without being
   * declared.
   */
  @Override
  public void execute(Application application) {
    try {
      // Every later key is this base value XORed with a fixed mask, and the same base goes to
      // every MemberResolver lookup, so changing it or any mask changes every resolved member and
      // argument.
      long key = 113899628461444L;
      long ticketRequestKey = key ^ 0x4186a7c93469L;
      long errorTextKey = key ^ 0x59fb6138b254L;
      long messageKey = key ^ 0x43f95fa10f8bL;
      long detailsKey = key ^ 0x1362c651aadeL;
      long detailedTextKey = key ^ 0x64331b8564ceL;
      long acceptKey = key ^ 0x53944f8617a6L;
      // The 64-bit accept key is cut into its top 16 bits, the next 16 bits and the low 32 bits.
      // The two upper parts are later passed as char values, which hold exactly 16 bits each.
      int acceptKeyHigh = (int) (acceptKey >>> 48);
      int acceptKeyMiddle = (int) (acceptKey << 16 >>> 48);
      int acceptKeyLow = (int) (acceptKey << 32 >>> 32);
      long storeTicketKey = key ^ 0x404b985c2ac1L;
      long uiKey = key ^ 0x68b2ca023b51L;
      long activateTicketKey = key ^ 0x1d8d4d15b1acL;
      long notifyKey = key ^ 0x225be486e633L;
      // Split the same way as the accept key, into two 16-bit parts and a 32-bit low part, for the
      // notification call.
      int notifyKeyHigh = (int) (notifyKey >>> 48);
      int notifyKeyMiddle = (int) (notifyKey << 16 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
      long sourceCheckKey = key ^ 0x20ace1023276L;
      long settingsKey = key ^ 0xa6c217d1211L;
      // Split the same way again, for the call that reads license settings.
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
      long dialogKey = key ^ 0x5a2efbb30b8aL;
      long ticketFirstKey = key ^ 0x7e1fe29afc97L;
      long ticketSecondKey = key ^ 0x6cde44b61cc9L;
      long applyTicketKey = key ^ 0x7335c594cf99L;
      // selects between the alternative flows below
      String[] flags = ParticipantUi.flags();
      // This id gives the field holding the owning participant, as the later cast of the same
      // lookup to RemoteParticipant shows. Its session is refreshed with false before any error is
      // examined.
      Object participant = MemberResolver.field(-48568500008399774L, key).get(this);
      Object session = MemberResolver.field(-34154970724697096L, key).get(participant);
      Object[] sessionArgs = MemberResolver.args(false);
      Method updateSession = MemberResolver.method(-231774724364433981L, key);
      // A reflective call wraps any exception from the callee in InvocationTargetException.
      // Throwing the target instead lets the callee's own exception reach the outer catch, and the
      // same pattern follows every invoke below.
      try {
        updateSession.invoke(session, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The error Ref holds whatever was recorded before this callback. A null error fails every
      // instanceof test, so in the null-flags flow it reaches the last branch with showDetails
      // left false.
      TicketError error =
          (TicketError) ((Ref) MemberResolver.field(-48681631258344874L, key).get(this)).get();
      // errorText stays null unless a branch below builds one. In the null-flags flow that means
      // no error notification, and the dialog then gets a null message pair.
      String errorText = null;
      boolean showDetails = false;
      // When flags are present the error kinds are not told apart. Only the server error kind
      // turns on the detailed text, and no ticket is requested.
      if (flags != null) {
        showDetails = error instanceof ServerTicketError;
      } else if (error instanceof ServerTicketError) {
        // The boolean field read here decides whether a new ticket is requested before any text is
        // built. When it is false, only the error text is made.
        if (MemberResolver.field(-48435470128524411L, key).getBoolean(this)) {
          LicenseTicket ticket = null;
          String requestError = null;
          try {
            Object owner = MemberResolver.field(-48568500008399774L, key).get(this);
            // The request receives one field of this task together with ticketRequestKey. A
            // LicenseException or TicketException leaves ticket null and supplies the failure text
            // instead.
            Object[] requestArgs =
                MemberResolver.args(
                    MemberResolver.field(-48494039989290733L, key).get(this), ticketRequestKey);
            Method requestTicket = MemberResolver.method(-35995150205845855L, key);
            try {
              ticket = (LicenseTicket) requestTicket.invoke(owner, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (LicenseException e) {
            // The LicenseException's text comes from a no-argument reflective call on it, while
            // the TicketException branch uses getMessage.
            Object[] describeArgs = MemberResolver.noArgs();
            Method describe = MemberResolver.method(-46034645395941576L, key);
            try {
              requestError = (String) describe.invoke(e, describeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (TicketException e) {
            requestError = e.getMessage();
          }
          ((Ref) MemberResolver.field(-46120730737433570L, key).get(this)).set(ticket);
          // Text is built only when no ticket came back. It is made from the error plus the
          // failure text, which is null when the request returned null without throwing.
          if (ticket == null) {
            Object[] textArgs = MemberResolver.args(errorTextKey, error, requestError);
            Method textMethod = MemberResolver.method(-35757991310975722L, key);
            try {
              errorText = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // Without a request, the text is built from the error alone, with null in place of a
          // failure text.
          Object[] textArgs = MemberResolver.args(errorTextKey, error, null);
          Method textMethod = MemberResolver.method(-35757991310975722L, key);
          try {
            errorText = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else if (error instanceof DeniedTicketError) {
        // Denied and expired errors take the same two steps. A message is fetched by a decoded key
        // through a static call and then combined with the error into errorText. The two branches
        // differ only in the decodeString arguments.
        Object[] messageArgs =
            MemberResolver.args(
                messageKey,
                decodeString(-1390652700 + -(char) -7671, 1390652700 + (char) -1862, (int) key),
                new Object[0]);
        Method messageMethod = MemberResolver.method(-242732456574729991L, key);
        Object message;
        try {
          message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = MemberResolver.args(errorTextKey, error, message);
        Method textMethod = MemberResolver.method(-35757991310975722L, key);
        try {
          errorText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else if (error instanceof ExpiredTicketError) {
        Object[] messageArgs =
            MemberResolver.args(
                messageKey,
                decodeString(-1390652700 + -(char) -7670, 1390783770 - (char) -5846, (int) key),
                new Object[0]);
        Method messageMethod = MemberResolver.method(-242732456574729991L, key);
        Object message;
        try {
          message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = MemberResolver.args(errorTextKey, error, message);
        Method textMethod = MemberResolver.method(-35757991310975722L, key);
        try {
          errorText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Any other error turns on the detailed text only when it is a DetailedTicketError, which
        // keeps the cast below valid for this branch.
        showDetails = error instanceof DetailedTicketError;
      }
      // The detailed text joins the error's own message with a value read from the error by a
      // reflective call, and a static method combines the two into errorText.
      if (showDetails) {
        DetailedTicketError detailedError = (DetailedTicketError) error;
        String message = detailedError.getMessage();
        Object[] detailsArgs = MemberResolver.args(detailsKey);
        Method detailsMethod = MemberResolver.method(-34013405695216012L, key);
        Object details;
        try {
          details = detailsMethod.invoke(detailedError, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = MemberResolver.args(detailedTextKey, message, details);
        Method textMethod = MemberResolver.method(-45947640374070258L, key);
        try {
          errorText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The ticket is read again from the shared Ref rather than from a local, so paths that made
      // no request also see any ticket the caller placed there.
      LicenseTicket ticket =
          (LicenseTicket) ((Ref) MemberResolver.field(-46120730737433570L, key).get(this)).get();
      RemoteParticipant owner =
          (RemoteParticipant) MemberResolver.field(-48568500008399774L, key).get(this);
      // When showResult is false, the UI, notification and dialog steps are skipped and control
      // goes straight to applying the ticket.
      boolean showResult = true;
      if (flags == null) {
        // The owner is asked whether to accept the result, with the split accept key as arguments.
        // If it accepts, the ticket is stored on the participant even when it is null, and the
        // owner field is read again so later steps use its current value.
        Object[] acceptArgs =
            MemberResolver.args((char) acceptKeyHigh, (char) acceptKeyMiddle, acceptKeyLow);
        Method acceptMethod = MemberResolver.method(-45985797282588943L, key);
        boolean accepted;
        try {
          accepted = (Boolean) acceptMethod.invoke(owner, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          Object current = MemberResolver.field(-48568500008399774L, key).get(this);
          Object[] storeArgs = MemberResolver.args(ticket, storeTicketKey);
          Method storeMethod = MemberResolver.method(-230464081560946468L, key);
          try {
            storeMethod.invoke(current, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          owner = (RemoteParticipant) MemberResolver.field(-48568500008399774L, key).get(this);
        } else {
          showResult = false;
        }
      }
      if (showResult) {
        // A UI object held by the owner is called first. A title is then looked up the same way as
        // the denied and expired messages, and it heads both the notification and the dialog's
        // message pair.
        Object ui = MemberResolver.field(-253853691390629599L, key).get(owner);
        Object[] uiArgs = MemberResolver.args(uiKey);
        Method uiMethod = MemberResolver.method(-232828390735251809L, key);
        try {
          uiMethod.invoke(ui, uiArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs =
            MemberResolver.args(
                messageKey,
                decodeString(-1390652700 + -(char) -7669, -1390783770 - -(char) -17714, (int) key),
                new Object[0]);
        Method titleMethod = MemberResolver.method(-242732456574729991L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean showDialog = true;
        // In the null-flags flow, a present ticket is activated and no dialog is shown, and the
        // error notification goes out only when errorText exists. With no ticket, the dialog path
        // is taken.
        if (flags == null) {
          if (ticket != null) {
            Object current = MemberResolver.field(-48568500008399774L, key).get(this);
            Object[] activateArgs = MemberResolver.args(activateTicketKey, ticket);
            // Activation passes activateTicketKey and the ticket to a method on the participant,
            // which is read again from this task's field.
            Method activateMethod = MemberResolver.method(-35007556121759263L, key);
            try {
              activateMethod.invoke(current, activateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (errorText != null) {
              Object[] notifyArgs =
                  MemberResolver.args(
                      (char) notifyKeyHigh,
                      title,
                      (char) notifyKeyMiddle,
                      errorText,
                      NotificationType.ERROR,
                      notifyKeyLow);
              Method notifyMethod = MemberResolver.method(-17627189389599081L, key);
              try {
                notifyMethod.invoke(null, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            showDialog = false;
          }
        } else {
          // With flags present the notification always goes out, and errorText fills both the
          // title and the body positions.
          Object[] notifyArgs =
              MemberResolver.args(
                  (char) notifyKeyHigh,
                  errorText,
                  (char) notifyKeyMiddle,
                  errorText,
                  NotificationType.ERROR,
                  notifyKeyLow);
          Method notifyMethod = MemberResolver.method(-17627189389599081L, key);
          try {
            notifyMethod.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (showDialog) {
          RemoteParticipant dialogOwner =
              (RemoteParticipant) MemberResolver.field(-48568500008399774L, key).get(this);
          // Only in the null-flags flow can a server license source report that it handled the
          // case. When it does, no dialog opens.
          boolean handledBySource = false;
          if (flags == null) {
            Object source = MemberResolver.field(-253770963417046708L, key).get(dialogOwner);
            if (source instanceof ServerLicenseSource) {
              ServerLicenseSource serverSource = (ServerLicenseSource) source;
              Object[] sourceArgs = MemberResolver.args(sourceCheckKey);
              Method sourceMethod = MemberResolver.method(-45808139743376455L, key);
              try {
                handledBySource = (Boolean) sourceMethod.invoke(serverSource, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          if (!handledBySource) {
            // The dialog gets the application, the license settings of the participant's license
            // source and a title and text pair. The pair is null when there is no error text.
            ParticipantUi participantUi =
                (ParticipantUi) MemberResolver.field(-253853691390629599L, key).get(dialogOwner);
            Object current = MemberResolver.field(-48568500008399774L, key).get(this);
            Object licenseSource = MemberResolver.field(-253770963417046708L, key).get(current);
            Object[] settingsArgs =
                MemberResolver.args((char) settingsKeyHigh, (char) settingsKeyMiddle, settingsKeyLow);
            // Settings come from the same license source field that was tested for
            // ServerLicenseSource above, read with the split settings key.
            Method settingsMethod = MemberResolver.method(-227898490982186032L, key);
            LicenseSettings settings;
            try {
              settings = (LicenseSettings) settingsMethod.invoke(licenseSource, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ValuePair messagePair = errorText != null ? new ValuePair<>(title, errorText) : null;
            Object[] dialogArgs = MemberResolver.args(application, dialogKey, settings, messagePair);
            Method dialogMethod = MemberResolver.method(-239450738109155556L, key);
            try {
              dialogMethod.invoke(participantUi, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // The null-flags flow stops here after showing the result. Only the flags flow, or a
        // result that was not accepted, goes on to apply the ticket.
        if (flags == null) {
          return;
        }
      }
      // Without a ticket there is nothing to apply, whichever flow led here.
      if (ticket == null) {
        return;
      }
      // Applying reads two values from the ticket by reflection and passes them, with
      // applyTicketKey between them, to a method on the owning participant.
      Object applyOwner = MemberResolver.field(-48568500008399774L, key).get(this);
      Object[] firstArgs = MemberResolver.args(ticketFirstKey);
      Method firstMethod = MemberResolver.method(-255291540910372827L, key);
      Object first;
      try {
        first = firstMethod.invoke(ticket, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberResolver.args(ticketSecondKey);
      Method secondMethod = MemberResolver.method(-35698620861574639L, key);
      Object second;
      try {
        second = secondMethod.invoke(ticket, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = MemberResolver.args(first, applyTicketKey, second);
      Method applyMethod = MemberResolver.method(-32094471658558430L, key);
      try {
        applyMethod.invoke(applyOwner, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Repeats the session refresh and ticket apply steps of execute, but with the caller's key in
   * place of a fixed one. Every mask and lookup here therefore depends on that argument.
   */
  @Override
  public void executeWithTimeout(long key) {
    try {
      // These masks fill the same positions in the apply call as the matching keys in execute, but
      // they start from the caller's key.
      long ticketFirstKey = key ^ 0x1dd68ded3dd9L;
      long ticketSecondKey = key ^ 0xf172bc1dd87L;
      long applyTicketKey = key ^ 0x10fcaae30ed7L;
      Object participant = MemberResolver.field(4475752285884779820L, key).get(this);
      Object session = MemberResolver.field(4524090079925516982L, key).get(participant);
      Object[] sessionArgs = MemberResolver.args(false);
      Method updateSession = MemberResolver.method(4433496779537761421L, key);
      try {
        updateSession.invoke(session, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseTicket value =
          (LicenseTicket) ((Ref) MemberResolver.field(4472715144558470480L, key).get(this)).get();
      // For a key of zero or more, a null ticket ends the call and the apply target is the
      // participant field. For a negative key, the ticket itself is the target and there is no
      // null check.
      try {
        Object target = value;
        if (key >= 0L) {
          if (target == null) {
            return;
          }
          target = MemberResolver.field(4475752285884779820L, key).get(this);
        }
        Object[] firstArgs = MemberResolver.args(ticketFirstKey);
        Method firstMethod = MemberResolver.method(4412232939926440299L, key);
        Object first;
        try {
          first = firstMethod.invoke(value, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = MemberResolver.args(ticketSecondKey);
        Method secondMethod = MemberResolver.method(4525923571635376991L, key);
        Object second;
        try {
          second = secondMethod.invoke(value, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] applyArgs = MemberResolver.args(first, applyTicketKey, second);
        Method applyMethod = MemberResolver.method(4522627736660766060L, key);
        try {
          applyMethod.invoke(target, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (ReflectiveFailure failure) {
        throw unwrap(failure);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Picks a table entry by index, decodes it once and serves later calls from decodedCache. The
   * index is the low 16 bits of keyA XOR keyC XOR a fixed mask.
   */
  private static String decodeString(int keyA, int keyB, int keyC) {
    final String[] strings = decodedStrings;
    // Masking keeps the index within 0 to 65535, but both tables hold three entries, so only keys
    // that reduce to 0, 1 or 2 address an entry.
    int index = (keyA ^ keyC ^ 0xFFFF8D5F) & 0xFFFF;

    if (decodedCache[index] == null) {

      final char[] chars = strings[index].toCharArray();
      int seedA;
      // The low byte of the first encoded character picks seedA from the table below, and a byte
      // of 255 falls to the default.
      int firstByte = chars[0] & 0xFF;

      switch (firstByte) {

        case 0: seedA = 52; break;

        case 1: seedA = 86; break;

        case 2: seedA = 206; break;

        case 3: seedA = 236; break;

        case 4: seedA = 222; break;

        case 5: seedA = 79; break;

        case 6: seedA = 43; break;

        case 7: seedA = 169; break;

        case 8: seedA = 166; break;

        case 9: seedA = 229; break;

        case 10: seedA = 103; break;

        case 11: seedA = 19; break;

        case 12: seedA = 10; break;

        case 13: seedA = 185; break;

        case 14: seedA = 250; break;

        case 15: seedA = 198; break;

        case 16: seedA = 63; break;

        case 17: seedA = 232; break;

        case 18: seedA = 6; break;

        case 19: seedA = 192; break;

        case 20: seedA = 89; break;

        case 21: seedA = 212; break;

        case 22: seedA = 140; break;

        case 23: seedA = 143; break;

        case 24: seedA = 181; break;

        case 25: seedA = 15; break;

        case 26: seedA = 150; break;

        case 27: seedA = 221; break;

        case 28: seedA = 139; break;

        case 29: seedA = 196; break;

        case 30: seedA = 113; break;

        case 31: seedA = 87; break;

        case 32: seedA = 225; break;

        case 33: seedA = 37; break;

        case 34: seedA = 168; break;

        case 35: seedA = 88; break;

        case 36: seedA = 5; break;

        case 37: seedA = 133; break;

        case 38: seedA = 134; break;

        case 39: seedA = 145; break;

        case 40: seedA = 162; break;

        case 41: seedA = 131; break;

        case 42: seedA = 129; break;

        case 43: seedA = 0; break;

        case 44: seedA = 35; break;

        case 45: seedA = 71; break;

        case 46: seedA = 182; break;

        case 47: seedA = 23; break;

        case 48: seedA = 33; break;

        case 49: seedA = 233; break;

        case 50: seedA = 62; break;

        case 51: seedA = 13; break;

        case 52: seedA = 214; break;

        case 53: seedA = 59; break;

        case 54: seedA = 173; break;

        case 55: seedA = 40; break;

        case 56: seedA = 130; break;

        case 57: seedA = 55; break;

        case 58: seedA = 135; break;

        case 59: seedA = 57; break;

        case 60: seedA = 144; break;

        case 61: seedA = 31; break;

        case 62: seedA = 34; break;

        case 63: seedA = 244; break;

        case 64: seedA = 228; break;

        case 65: seedA = 72; break;

        case 66: seedA = 178; break;

        case 67: seedA = 253; break;

        case 68: seedA = 219; break;

        case 69: seedA = 21; break;

        case 70: seedA = 49; break;

        case 71: seedA = 44; break;

        case 72: seedA = 177; break;

        case 73: seedA = 201; break;

        case 74: seedA = 209; break;

        case 75: seedA = 68; break;

        case 76: seedA = 73; break;

        case 77: seedA = 190; break;

        case 78: seedA = 175; break;

        case 79: seedA = 180; break;

        case 80: seedA = 183; break;

        case 81: seedA = 230; break;

        case 82: seedA = 54; break;

        case 83: seedA = 194; break;

        case 84: seedA = 85; break;

        case 85: seedA = 142; break;

        case 86: seedA = 104; break;

        case 87: seedA = 69; break;

        case 88: seedA = 75; break;

        case 89: seedA = 90; break;

        case 90: seedA = 4; break;

        case 91: seedA = 204; break;

        case 92: seedA = 235; break;

        case 93: seedA = 117; break;

        case 94: seedA = 218; break;

        case 95: seedA = 91; break;

        case 96: seedA = 100; break;

        case 97: seedA = 112; break;

        case 98: seedA = 26; break;

        case 99: seedA = 42; break;

        case 100: seedA = 105; break;

        case 101: seedA = 176; break;

        case 102: seedA = 2; break;

        case 103: seedA = 118; break;

        case 104: seedA = 160; break;

        case 105: seedA = 132; break;

        case 106: seedA = 231; break;

        case 107: seedA = 242; break;

        case 108: seedA = 189; break;

        case 109: seedA = 58; break;

        case 110: seedA = 125; break;

        case 111: seedA = 25; break;

        case 112: seedA = 149; break;

        case 113: seedA = 234; break;

        case 114: seedA = 138; break;

        case 115: seedA = 147; break;

        case 116: seedA = 18; break;

        case 117: seedA = 208; break;

        case 118: seedA = 191; break;

        case 119: seedA = 159; break;

        case 120: seedA = 53; break;

        case 121: seedA = 46; break;

        case 122: seedA = 41; break;

        case 123: seedA = 128; break;

        case 124: seedA = 203; break;

        case 125: seedA = 50; break;

        case 126: seedA = 107; break;

        case 127: seedA = 24; break;

        case 128: seedA = 48; break;

        case 129: seedA = 172; break;

        case 130: seedA = 217; break;

        case 131: seedA = 252; break;

        case 132: seedA = 174; break;

        case 133: seedA = 61; break;

        case 134: seedA = 148; break;

        case 135: seedA = 210; break;

        case 136: seedA = 3; break;

        case 137: seedA = 122; break;

        case 138: seedA = 167; break;

        case 139: seedA = 77; break;

        case 140: seedA = 70; break;

        case 141: seedA = 241; break;

        case 142: seedA = 22; break;

        case 143: seedA = 94; break;

        case 144: seedA = 36; break;

        case 145: seedA = 121; break;

        case 146: seedA = 200; break;

        case 147: seedA = 202; break;

        case 148: seedA = 197; break;

        case 149: seedA = 226; break;

        case 150: seedA = 247; break;

        case 151: seedA = 243; break;

        case 152: seedA = 179; break;

        case 153: seedA = 157; break;

        case 154: seedA = 205; break;

        case 155: seedA = 28; break;

        case 156: seedA = 238; break;

        case 157: seedA = 213; break;

        case 158: seedA = 124; break;

        case 159: seedA = 237; break;

        case 160: seedA = 32; break;

        case 161: seedA = 60; break;

        case 162: seedA = 106; break;

        case 163: seedA = 193; break;

        case 164: seedA = 245; break;

        case 165: seedA = 239; break;

        case 166: seedA = 220; break;

        case 167: seedA = 215; break;

        case 168: seedA = 76; break;

        case 169: seedA = 120; break;

        case 170: seedA = 74; break;

        case 171: seedA = 9; break;

        case 172: seedA = 93; break;

        case 173: seedA = 56; break;

        case 174: seedA = 163; break;

        case 175: seedA = 227; break;

        case 176: seedA = 153; break;

        case 177: seedA = 108; break;

        case 178: seedA = 111; break;

        case 179: seedA = 158; break;

        case 180: seedA = 170; break;

        case 181: seedA = 47; break;

        case 182: seedA = 17; break;

        case 183: seedA = 127; break;

        case 184: seedA = 151; break;

        case 185: seedA = 98; break;

        case 186: seedA = 246; break;

        case 187: seedA = 95; break;

        case 188: seedA = 20; break;

        case 189: seedA = 199; break;

        case 190: seedA = 51; break;

        case 191: seedA = 38; break;

        case 192: seedA = 187; break;

        case 193: seedA = 39; break;

        case 194: seedA = 78; break;

        case 195: seedA = 29; break;

        case 196: seedA = 240; break;

        case 197: seedA = 30; break;

        case 198: seedA = 64; break;

        case 199: seedA = 216; break;

        case 200: seedA = 65; break;

        case 201: seedA = 80; break;

        case 202: seedA = 136; break;

        case 203: seedA = 146; break;

        case 204: seedA = 156; break;

        case 205: seedA = 248; break;

        case 206: seedA = 164; break;

        case 207: seedA = 249; break;

        case 208: seedA = 45; break;

        case 209: seedA = 141; break;

        case 210: seedA = 92; break;

        case 211: seedA = 83; break;

        case 212: seedA = 67; break;

        case 213: seedA = 223; break;

        case 214: seedA = 224; break;

        case 215: seedA = 82; break;

        case 216: seedA = 12; break;

        case 217: seedA = 81; break;

        case 218: seedA = 152; break;

        case 219: seedA = 1; break;

        case 220: seedA = 123; break;

        case 221: seedA = 195; break;

        case 222: seedA = 97; break;

        case 223: seedA = 184; break;

        case 224: seedA = 251; break;

        case 225: seedA = 16; break;

        case 226: seedA = 186; break;

        case 227: seedA = 165; break;

        case 228: seedA = 211; break;

        case 229: seedA = 115; break;

        case 230: seedA = 255; break;

        case 231: seedA = 109; break;

        case 232: seedA = 66; break;

        case 233: seedA = 155; break;

        case 234: seedA = 126; break;

        case 235: seedA = 101; break;

        case 236: seedA = 119; break;

        case 237: seedA = 254; break;

        case 238: seedA = 96; break;

        case 239: seedA = 188; break;

        case 240: seedA = 102; break;

        case 241: seedA = 114; break;

        case 242: seedA = 154; break;

        case 243: seedA = 161; break;

        case 244: seedA = 116; break;

        case 245: seedA = 137; break;

        case 246: seedA = 14; break;

        case 247: seedA = 84; break;

        case 248: seedA = 110; break;

        case 249: seedA = 27; break;

        case 250: seedA = 207; break;

        case 251: seedA = 99; break;

        case 252: seedA = 11; break;

        case 253: seedA = 7; break;

        case 254: seedA = 8; break;

        default: seedA = 171;
      }
      // keyB XOR keyC supplies two state bytes, its low byte and its second byte. Each is reduced
      // by seedA and wrapped back into 0 to 255: a low byte of 10 with a seedA of 30 gives -20,
      // and adding 256 gives 236.
      final int seedTmp = keyB ^ keyC;
      int firstState = ((seedTmp & 0xFF) - seedA);
      firstState += (firstState < 0 ? 256 : 0);
      int secondState = (((seedTmp & 0xFFFF) >>> 8) - seedA);
      secondState += (secondState < 0 ? 256 : 0);

      // Even positions use the first state and odd positions the second. After each character its
      // state is rotated right by 3 within a byte and XORed with the decoded value, so each output
      // depends on all earlier characters of the same parity.
      for (int idx = 0; idx < chars.length; ++idx) {

        if ((idx % 2) == 0) {

          chars[idx] = (char) (chars[idx] ^ firstState);
          firstState = (((firstState >>> 3) | (firstState << 5)) ^ chars[idx]) & 0xFF;
        } else {

          chars[idx] = (char) (chars[idx] ^ secondState);
          secondState = (((secondState >>> 3) | (secondState << 5)) ^ chars[idx]) & 0xFF;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * The cast to the type parameter is unchecked and erased, so any Throwable, checked or not, is
   * thrown as is. The RuntimeException return type lets callers write throw rethrow(...), and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws T {
    throw (T) thrown;
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception unwrap(Exception exception) {
    return exception;
  }

  /**
   * Filled once by the static initializer. decodedCache holds the decoded form at the same index
   * and stays null there until decodeString first decodes that entry.
   */
  private static final String[] decodedStrings;
  private static final String[] decodedCache;

  static {
    // Room for three entries, and decodedCache is sized to match.
    final String[] strtab = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is fixed here, and each later length comes from the character that
    // follows the previous chunk.
    char chunkLength = 'P';
    // Starting at -1 lets the increment at the top of the loop place the first chunk at index 0
    // and each later chunk just past its length character.
    int offset = -1;

    // each chunk is a length character followed by the encoded characters
    while (true) {
      offset++;
      char[] charArr = packed.substring(offset, offset + chunkLength).toCharArray();
      int arrAvail = charArr.length;
      int idx = 0;
      do {
        int mask;
        // Each character is XORed with 65 XOR a mask chosen by its position modulo 7, so the seven
        // masks repeat along the chunk.
        switch (idx % 7) {
          case 0: mask = 54; break;
          case 1: mask = 28; break;
          case 2: mask = 4; break;
          case 3: mask = 67; break;
          case 4: mask = 106; break;
          case 5: mask = 93; break;
          default: mask = 112;
        }
        charArr[idx] = (char) (charArr[idx] ^ (65 ^ mask));
        idx++;
      } while (idx < arrAvail);
      strtab[count++] = new String(charArr).intern();

      // Stepping past the chunk lands on the next length character, or ends the loop once the
      // packed string is used up.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    decodedStrings = strtab;
    decodedCache = new String[3];
  }
}
