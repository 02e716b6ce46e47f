package com.intellij.ide.remote;

import com.intellij.ide.remote.Action2;
import com.intellij.ide.remote.Callback;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.Connection;
import com.intellij.ide.remote.Presenter;
import com.intellij.ide.C.i.Handle;
import com.intellij.ide.licensing.dialogs.AppReadyCallback;
import com.intellij.ide.licensing.dialogs.ErrorReportDialogs;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import com.jetbrains.codeWithMe.model.MemberLookup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through MemberLookup handles resolved from numeric ids and keys.
public class CodeWithMeServices extends Presenter {
  public static final Key<String> sessionKey;
  private ClientContext connectionInfo;
  private Action2 clientSession;
  private ErrorReportDialogs dispatcher;
  private final ConcurrentMap<String, StringTable> cache;
  private SessionContext processor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long key = 92857270831352L;
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0005';
    int index = -1;
    int seed = 65;
    boolean secondTable = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      // each character is xored with the seed and a position mask
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 42;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 6;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      index += chunkLength;
      if (index < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondTable) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0007';
      index = -1;
      seed = 60;
      secondTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
    sessionKey = Key.create(decode(-77855580 + -(char) -6299, -77855580 + -(char) -29329, (int) key));
  }

  public CodeWithMeServices() {
    super();
    long key = 138593240103379L;
    long productKey = key ^ 0x6b6dad342c8bL;
    long sessionImplKey = key ^ 0x2aca651aeec5L;
    long contextKey = key ^ 0x6d0110cf9fa8L;
    int contextHigh = (int) (contextKey >>> 48);
    int contextMid = (int) (contextKey << 16 >>> 48);
    int contextLow = (int) (contextKey << 32 >>> 32);
    long nameKey = key ^ 0x715ddf9a1882L;
    long handleKey = key ^ 0x5839a1340a2L;
    long dialogsKey = key ^ 0x696ebaae6b5fL;
    long processorKey = key ^ 0x1b086f167e61L;
    int processorHigh = (int) (processorKey >>> 48);
    int processorMid = (int) (processorKey << 16 >>> 48);
    int processorLow = (int) (processorKey << 32 >>> 32);
    String[] flags = StringTable.flowFlags();
    try {
      cache = new ConcurrentHashMap<>();
      StartupState startupState = new StartupState();
      MemberLookup.field(4072138318836067927L, key).set(null, startupState);
      Object[] connectionArgs = MemberLookup.args(productKey,
          ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method connectionMethod = MemberLookup.method(4072331059653615123L, key);
      Connection connection = (Connection) invoke(connectionMethod, null, connectionArgs);
      if (flags != null) {
        return;
      }
      if (connection == null) {
        connection = (Connection) MemberLookup.field(4072298366038029208L, key).get(null);
      }
      clientSession = new SessionImpl(connection, sessionImplKey);
      connectionInfo = new ClientContext((char) contextHigh, (char) contextMid, connection, contextLow);
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method nameMethod = MemberLookup.method(4093337219768319591L, key);
      String name = (String) invoke(nameMethod, connection, nameArgs);
      dispatcher = new ErrorReportDialogs(dialogsKey, new Handle(handleKey, name));
      processor = new SessionContext((char) processorHigh, new SessionHandlerImpl(), (char) processorMid, processorLow);
      MemberLookup.field(4092897408137323140L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public SessionContext getSessionContext(long key) {
    try {
      return (SessionContext) MemberLookup.field(-6618693171282476695L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static synchronized CodeWithMeServices getInstance(long key) {
    try {
      long activeKey = key ^ 0x2fef78c82fe5L;
      long existingKey = key ^ 0x5042c50a4a2cL;
      int existingHigh = (int) (existingKey >>> 48);
      int existingMid = (int) (existingKey << 16 >>> 48);
      int existingLow = (int) (existingKey << 32 >>> 32);
      long registerKey = key ^ 0x70c5ed935b3L;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMid = (int) (registerKey << 16 >>> 48);
      int registerLow = (int) (registerKey << 32 >>> 32);
      String[] flags = StringTable.flowFlags();
      Presenter presenter;
      Object[] activeArgs = MemberLookup.args(activeKey);
      Method activeCheck = MemberLookup.method(-8523980124628846598L, key);
      boolean active = (Boolean) invoke(activeCheck, null, activeArgs);
      if (active) {
        Object[] existingArgs = MemberLookup.args((char) existingHigh, (char) existingMid, existingLow);
        Method lookupExisting = MemberLookup.method(-8524069086096297920L, key);
        presenter = (Presenter) invoke(lookupExisting, null, existingArgs);
      } else {
        Object[] registerArgs = MemberLookup.args(new CodeWithMeServices(), (char) registerHigh, (char) registerMid,
            registerLow);
        Method registerNew = MemberLookup.method(-8524155799586294384L, key);
        presenter = (Presenter) invoke(registerNew, null, registerArgs);
      }
      if (flags == null && !(presenter instanceof CodeWithMeServices)) {
        return null;
      }
      return (CodeWithMeServices) presenter;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public StringTable computeValue(String id, Function fn, long key) {
    try {
      Object map = MemberLookup.field(-5208772143419874462L, key).get(this);
      Object[] computeArgs = MemberLookup.args(id, fn);
      Method computeMethod = MemberLookup.method(-5212207304454859896L, key);
      return (StringTable) invoke(computeMethod, map, computeArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public StringTable lookup(String k, long key) {
    try {
      Object map = MemberLookup.field(-5650988980461886137L, key).get(this);
      Object[] getArgs = MemberLookup.args(k);
      Method getMethod = MemberLookup.method(-5652490203458256421L, key);
      return (StringTable) invoke(getMethod, map, getArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public StringTable removeEntry(long key, String k) {
    try {
      long releaseKey = key ^ 0x3c0ae27c8002L;
      String[] flags = StringTable.flowFlags();
      Object map = MemberLookup.field(-8598839664494764930L, key).get(this);
      Object[] removeArgs = MemberLookup.args(k);
      Method removeMethod = MemberLookup.method(-8595277121630861697L, key);
      StringTable entry = (StringTable) invoke(removeMethod, map, removeArgs);
      if (flags != null || entry == null) {
        return entry;
      }
      Object[] releaseArgs = MemberLookup.args(releaseKey);
      Method releaseMethod = MemberLookup.method(-8595258124014923744L, key);
      invoke(releaseMethod, entry, releaseArgs);
      return entry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable getEntries(long key) {
    try {
      Object[] listArgs = MemberLookup.noArgs();
      Method listMethod = MemberLookup.method(3711128640195624878L, key);
      return (List) invoke(listMethod, null, listArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isConnected(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      String[] flags = StringTable.flowFlags();
      Object target = MemberLookup.field(-2170286557005908683L, key).get(this);
      Object[] checkArgs = MemberLookup.noArgs();
      Method checkMethod = MemberLookup.method(-2162649227227319298L, key);
      boolean result = (Boolean) invoke(checkMethod, target, checkArgs);
      if (flags == null) {
        result = !result;
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onStateChanged(@Nullable String first, @Nullable long key, @Nullable String second, boolean flag) {}

  @Override
  public void applyState(@NotNull Callback callback, long key) {}

  @Override
  public Channel createSession(long key) {
    try {
      Object[] handlerArgs = MemberLookup.args(MemberLookup.field(4848979794721972216L, key).get(this));
      Method handlerMethod = MemberLookup.method(4849104035435521919L, key);
      return (Channel) invoke(handlerMethod, this, handlerArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Channel createHandler(ErrorReportDialogs dialogs) {
    return new ChannelImpl(this, dialogs);
  }

  @Override
  @NotNull
  public ClientContext findConnection(long key) {
    try {
      long contextKey = key ^ 0L;
      String[] flags = StringTable.flowFlags();
      Object map = MemberLookup.field(9141063721110858255L, key).get(this);
      Object[] valuesArgs = MemberLookup.noArgs();
      Method valuesMethod = MemberLookup.method(9140754124188927880L, key);
      Object values = invoke(valuesMethod, map, valuesArgs);
      Object[] iteratorArgs = MemberLookup.noArgs();
      Method iteratorMethod = MemberLookup.method(9118148138619523533L, key);
      Iterator iterator = (Iterator) invoke(iteratorMethod, values, iteratorArgs);
      Object first;
      lookup: {
        Object[] hasNextArgs = flags;
        if (key > 0L) {
          if (hasNextArgs != null) {
            first = iterator;
            break lookup;
          }
          hasNextArgs = MemberLookup.noArgs();
        }
        Method hasNextMethod = MemberLookup.method(9118610247045881911L, key);
        boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
        if (!hasNext) {
          return (ClientContext) MemberLookup.field(9140853598325140592L, key).get(this);
        }
        Object[] nextArgs = MemberLookup.noArgs();
        Method nextMethod = MemberLookup.method(9118566730564667047L, key);
        first = invoke(nextMethod, iterator, nextArgs);
      }
      StringTable entry = (StringTable) first;
      Object[] contextArgs = MemberLookup.args(contextKey);
      Method contextMethod = MemberLookup.method(9126582548802209774L, key);
      return (ClientContext) invoke(contextMethod, entry, contextArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getIdentifier(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long sourceKey = key ^ 0x1d219f98505L;
      long partKey = key ^ 0x659c0b3468c8L;
      int partHigh = (int) (partKey >>> 48);
      int partMid = (int) (partKey << 16 >>> 48);
      int partLow = (int) (partKey << 32 >>> 32);
      long textKey = key ^ 0x73667efa60cL;
      Object[] sourceArgs = MemberLookup.args(sourceKey);
      Method sourceMethod = MemberLookup.method(-8786667441282391521L, key);
      Object source = invoke(sourceMethod, this, sourceArgs);
      Object[] partArgs = MemberLookup.args((char) partHigh, (char) partMid, partLow);
      Method partMethod = MemberLookup.method(-8786742262036842231L, key);
      Object part = invoke(partMethod, source, partArgs);
      Object[] textArgs = MemberLookup.args(textKey);
      Method textMethod = MemberLookup.method(-8773008877951565591L, key);
      String text = (String) invoke(textMethod, part, textArgs);
      return text + decode(-2024638290 - 26131, -2024638290 - 14264, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Action2 findHandler(long key) {
    try {
      long handlerKey = key ^ 0L;
      String[] flags = StringTable.flowFlags();
      Object map = MemberLookup.field(222610028470376386L, key).get(this);
      Object[] valuesArgs = MemberLookup.noArgs();
      Method valuesMethod = MemberLookup.method(222700393117301317L, key);
      Object values = invoke(valuesMethod, map, valuesArgs);
      Object[] iteratorArgs = MemberLookup.noArgs();
      Method iteratorMethod = MemberLookup.method(236263942863793152L, key);
      Iterator iterator = (Iterator) invoke(iteratorMethod, values, iteratorArgs);
      while (true) {
        Object[] hasNextArgs = MemberLookup.noArgs();
        Method hasNextMethod = MemberLookup.method(236021255743430138L, key);
        boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
        Object current = null;
        boolean exhausted;
        if (hasNext) {
          Object[] nextArgs = MemberLookup.noArgs();
          Method nextMethod = MemberLookup.method(236126173614046058L, key);
          current = invoke(nextMethod, iterator, nextArgs);
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (!exhausted) {
            StringTable entry = (StringTable) current;
            Object[] handlerArgs = MemberLookup.args(handlerKey);
            Method handlerMethod = MemberLookup.method(222923587365759227L, key);
            Action2 handler = (Action2) invoke(handlerMethod, entry, handlerArgs);
            if (flags != null || handler != null) {
              return handler;
            }
            break;
          }
          // no entry left: fall back to the stored handler
          current = MemberLookup.field(218479263567917513L, key).get(this);
          if (key > 0L) {
            return (Action2) current;
          }
          exhausted = false;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred collectAsync(long key) {
    try {
      long asyncKey = key ^ 0x1d1435398dfL;
      Object[] asyncArgs = MemberLookup.args(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long lambdaKey = 86295539643569L;
          long resultKey = lambdaKey ^ 0x4159a61ab264L;
          long awaitKey = lambdaKey ^ 0x2b87df3e6336L;
          int awaitHigh = (int) (awaitKey >>> 48);
          int awaitMid = (int) (awaitKey << 16 >>> 48);
          int awaitLow = (int) (awaitKey << 32 >>> 32);
          SmartList results = new SmartList();
          String[] flags = StringTable.flowFlags();
          Object map = MemberLookup.field(8502683316703650091L, lambdaKey).get(this);
          Object[] valuesArgs = MemberLookup.noArgs();
          Method valuesMethod = MemberLookup.method(8502364102234000556L, lambdaKey);
          Object values = invoke(valuesMethod, map, valuesArgs);
          Object[] iteratorArgs = MemberLookup.noArgs();
          Method iteratorMethod = MemberLookup.method(8479758049673304809L, lambdaKey);
          Iterator iterator = (Iterator) invoke(iteratorMethod, values, iteratorArgs);
          while (true) {
            Object[] hasNextArgs = MemberLookup.noArgs();
            Method hasNextMethod = MemberLookup.method(8480211980465941267L, lambdaKey);
            boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = MemberLookup.noArgs();
            Method nextMethod = MemberLookup.method(8480177259549265283L, lambdaKey);
            StringTable entry = (StringTable) invoke(nextMethod, iterator, nextArgs);
            Object[] resultArgs = MemberLookup.args(resultKey);
            Method resultMethod = MemberLookup.method(8498849006506606506L, lambdaKey);
            Deferred pending = (Deferred) invoke(resultMethod, entry, resultArgs);
            Object[] awaitArgs = MemberLookup.args((char) awaitHigh, pending, (char) awaitMid, awaitLow);
            Method awaitMethod = MemberLookup.method(8498477388091692954L, lambdaKey);
            invoke(awaitMethod, null, awaitArgs);
            if (flags != null) {
              return results;
            }
            Object[] addArgs = MemberLookup.args(pending.getCompleted());
            Method addMethod = MemberLookup.method(8477448362141195839L, lambdaKey);
            invoke(addMethod, results, addArgs);
          }
          return results;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method asyncMethod = MemberLookup.method(-4069894177225748672L, key);
      return (Deferred) invoke(asyncMethod, null, asyncArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void scheduleCallback(Future future, @NotNull AppReadyCallback callback, long key) {
    if (key < 0L) {
      return;
    }
    SwingUtilities.invokeLater(new CallbackTask(future, callback));
  }

  // Unwraps reflective call failures so the target's own exception propagates.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decode(int id, int labelId, int index) {
    int col = (id ^ index ^ 0xffff95c6) & 0xffff;
    if (decodedStrings[col] == null) {
      char[] bueno = encodedStrings[col].toCharArray();
      int shift;
      switch (bueno[0] & 0xff) {
        case 0:
          shift = 113;
          break;
        case 1:
          shift = 56;
          break;
        case 2:
          shift = 219;
          break;
        case 3:
          shift = 57;
          break;
        case 4:
          shift = 155;
          break;
        case 5:
          shift = 15;
          break;
        case 6:
          shift = 212;
          break;
        case 7:
          shift = 222;
          break;
        case 8:
          shift = 197;
          break;
        case 9:
          shift = 100;
          break;
        case 10:
          shift = 46;
          break;
        case 11:
          shift = 99;
          break;
        case 12:
          shift = 207;
          break;
        case 13:
          shift = 169;
          break;
        case 14:
          shift = 77;
          break;
        case 15:
          shift = 116;
          break;
        case 16:
          shift = 37;
          break;
        case 17:
          shift = 153;
          break;
        case 18:
          shift = 152;
          break;
        case 19:
          shift = 80;
          break;
        case 20:
          shift = 221;
          break;
        case 21:
          shift = 36;
          break;
        case 22:
          shift = 59;
          break;
        case 23:
          shift = 64;
          break;
        case 24:
          shift = 151;
          break;
        case 25:
          shift = 55;
          break;
        case 26:
          shift = 170;
          break;
        case 27:
          shift = 157;
          break;
        case 28:
          shift = 148;
          break;
        case 29:
          shift = 35;
          break;
        case 30:
          shift = 182;
          break;
        case 31:
          shift = 139;
          break;
        case 32:
          shift = 172;
          break;
        case 33:
          shift = 90;
          break;
        case 34:
          shift = 86;
          break;
        case 35:
          shift = 154;
          break;
        case 36:
          shift = 60;
          break;
        case 37:
          shift = 87;
          break;
        case 38:
          shift = 211;
          break;
        case 39:
          shift = 12;
          break;
        case 40:
          shift = 236;
          break;
        case 41:
          shift = 67;
          break;
        case 42:
          shift = 227;
          break;
        case 43:
          shift = 39;
          break;
        case 44:
          shift = 187;
          break;
        case 45:
          shift = 143;
          break;
        case 46:
          shift = 220;
          break;
        case 47:
          shift = 131;
          break;
        case 48:
          shift = 48;
          break;
        case 49:
          shift = 145;
          break;
        case 50:
          shift = 142;
          break;
        case 51:
          shift = 176;
          break;
        case 52:
          shift = 186;
          break;
        case 53:
          shift = 162;
          break;
        case 54:
          shift = 123;
          break;
        case 55:
          shift = 84;
          break;
        case 56:
          shift = 4;
          break;
        case 57:
          shift = 8;
          break;
        case 58:
          shift = 61;
          break;
        case 59:
          shift = 202;
          break;
        case 60:
          shift = 34;
          break;
        case 61:
          shift = 252;
          break;
        case 62:
          shift = 223;
          break;
        case 63:
          shift = 49;
          break;
        case 64:
          shift = 239;
          break;
        case 65:
          shift = 127;
          break;
        case 66:
          shift = 158;
          break;
        case 67:
          shift = 5;
          break;
        case 68:
          shift = 96;
          break;
        case 69:
          shift = 83;
          break;
        case 70:
          shift = 198;
          break;
        case 71:
          shift = 32;
          break;
        case 72:
          shift = 85;
          break;
        case 73:
          shift = 205;
          break;
        case 74:
          shift = 124;
          break;
        case 75:
          shift = 75;
          break;
        case 76:
          shift = 129;
          break;
        case 77:
          shift = 101;
          break;
        case 78:
          shift = 246;
          break;
        case 79:
          shift = 184;
          break;
        case 80:
          shift = 190;
          break;
        case 81:
          shift = 88;
          break;
        case 82:
          shift = 163;
          break;
        case 83:
          shift = 40;
          break;
        case 84:
          shift = 121;
          break;
        case 85:
          shift = 245;
          break;
        case 86:
          shift = 216;
          break;
        case 87:
          shift = 150;
          break;
        case 88:
          shift = 188;
          break;
        case 89:
          shift = 238;
          break;
        case 90:
          shift = 193;
          break;
        case 91:
          shift = 16;
          break;
        case 92:
          shift = 22;
          break;
        case 93:
          shift = 254;
          break;
        case 94:
          shift = 179;
          break;
        case 95:
          shift = 21;
          break;
        case 96:
          shift = 132;
          break;
        case 97:
          shift = 89;
          break;
        case 98:
          shift = 138;
          break;
        case 99:
          shift = 115;
          break;
        case 100:
          shift = 52;
          break;
        case 101:
          shift = 76;
          break;
        case 102:
          shift = 214;
          break;
        case 103:
          shift = 119;
          break;
        case 104:
          shift = 140;
          break;
        case 105:
          shift = 72;
          break;
        case 106:
          shift = 229;
          break;
        case 107:
          shift = 106;
          break;
        case 108:
          shift = 149;
          break;
        case 109:
          shift = 167;
          break;
        case 110:
          shift = 93;
          break;
        case 111:
          shift = 250;
          break;
        case 112:
          shift = 62;
          break;
        case 113:
          shift = 19;
          break;
        case 114:
          shift = 146;
          break;
        case 115:
          shift = 1;
          break;
        case 116:
          shift = 47;
          break;
        case 117:
          shift = 13;
          break;
        case 118:
          shift = 98;
          break;
        case 119:
          shift = 125;
          break;
        case 120:
          shift = 2;
          break;
        case 121:
          shift = 164;
          break;
        case 122:
          shift = 206;
          break;
        case 123:
          shift = 74;
          break;
        case 124:
          shift = 255;
          break;
        case 125:
          shift = 237;
          break;
        case 126:
          shift = 81;
          break;
        case 127:
          shift = 30;
          break;
        case 128:
          shift = 230;
          break;
        case 129:
          shift = 107;
          break;
        case 130:
          shift = 9;
          break;
        case 131:
          shift = 183;
          break;
        case 132:
          shift = 17;
          break;
        case 133:
          shift = 54;
          break;
        case 134:
          shift = 160;
          break;
        case 135:
          shift = 241;
          break;
        case 136:
          shift = 79;
          break;
        case 137:
          shift = 65;
          break;
        case 138:
          shift = 23;
          break;
        case 139:
          shift = 178;
          break;
        case 140:
          shift = 3;
          break;
        case 141:
          shift = 209;
          break;
        case 142:
          shift = 92;
          break;
        case 143:
          shift = 70;
          break;
        case 144:
          shift = 82;
          break;
        case 145:
          shift = 95;
          break;
        case 146:
          shift = 104;
          break;
        case 147:
          shift = 249;
          break;
        case 148:
          shift = 28;
          break;
        case 149:
          shift = 165;
          break;
        case 150:
          shift = 50;
          break;
        case 151:
          shift = 228;
          break;
        case 152:
          shift = 43;
          break;
        case 153:
          shift = 181;
          break;
        case 154:
          shift = 111;
          break;
        case 155:
          shift = 91;
          break;
        case 156:
          shift = 156;
          break;
        case 157:
          shift = 128;
          break;
        case 158:
          shift = 69;
          break;
        case 159:
          shift = 185;
          break;
        case 160:
          shift = 233;
          break;
        case 161:
          shift = 114;
          break;
        case 162:
          shift = 225;
          break;
        case 163:
          shift = 58;
          break;
        case 164:
          shift = 112;
          break;
        case 165:
          shift = 63;
          break;
        case 166:
          shift = 137;
          break;
        case 167:
          shift = 210;
          break;
        case 168:
          shift = 171;
          break;
        case 169:
          shift = 242;
          break;
        case 170:
          shift = 243;
          break;
        case 171:
          shift = 203;
          break;
        case 172:
          shift = 41;
          break;
        case 173:
          shift = 213;
          break;
        case 174:
          shift = 161;
          break;
        case 175:
          shift = 73;
          break;
        case 176:
          shift = 120;
          break;
        case 177:
          shift = 0;
          break;
        case 178:
          shift = 110;
          break;
        case 179:
          shift = 103;
          break;
        case 180:
          shift = 102;
          break;
        case 181:
          shift = 141;
          break;
        case 182:
          shift = 231;
          break;
        case 183:
          shift = 51;
          break;
        case 184:
          shift = 191;
          break;
        case 185:
          shift = 25;
          break;
        case 186:
          shift = 166;
          break;
        case 187:
          shift = 10;
          break;
        case 188:
          shift = 217;
          break;
        case 189:
          shift = 20;
          break;
        case 190:
          shift = 109;
          break;
        case 191:
          shift = 240;
          break;
        case 192:
          shift = 136;
          break;
        case 193:
          shift = 26;
          break;
        case 194:
          shift = 204;
          break;
        case 195:
          shift = 78;
          break;
        case 196:
          shift = 117;
          break;
        case 197:
          shift = 122;
          break;
        case 198:
          shift = 195;
          break;
        case 199:
          shift = 126;
          break;
        case 200:
          shift = 144;
          break;
        case 201:
          shift = 159;
          break;
        case 202:
          shift = 66;
          break;
        case 203:
          shift = 199;
          break;
        case 204:
          shift = 251;
          break;
        case 205:
          shift = 173;
          break;
        case 206:
          shift = 97;
          break;
        case 207:
          shift = 53;
          break;
        case 208:
          shift = 226;
          break;
        case 209:
          shift = 224;
          break;
        case 210:
          shift = 180;
          break;
        case 211:
          shift = 14;
          break;
        case 212:
          shift = 42;
          break;
        case 213:
          shift = 247;
          break;
        case 214:
          shift = 215;
          break;
        case 215:
          shift = 218;
          break;
        case 216:
          shift = 135;
          break;
        case 217:
          shift = 33;
          break;
        case 218:
          shift = 27;
          break;
        case 219:
          shift = 24;
          break;
        case 220:
          shift = 11;
          break;
        case 221:
          shift = 200;
          break;
        case 222:
          shift = 7;
          break;
        case 223:
          shift = 45;
          break;
        case 224:
          shift = 29;
          break;
        case 225:
          shift = 31;
          break;
        case 226:
          shift = 71;
          break;
        case 227:
          shift = 253;
          break;
        case 228:
          shift = 201;
          break;
        case 229:
          shift = 244;
          break;
        case 230:
          shift = 105;
          break;
        case 231:
          shift = 177;
          break;
        case 232:
          shift = 44;
          break;
        case 233:
          shift = 94;
          break;
        case 234:
          shift = 189;
          break;
        case 235:
          shift = 208;
          break;
        case 236:
          shift = 133;
          break;
        case 237:
          shift = 192;
          break;
        case 238:
          shift = 234;
          break;
        case 239:
          shift = 168;
          break;
        case 240:
          shift = 147;
          break;
        case 241:
          shift = 196;
          break;
        case 242:
          shift = 194;
          break;
        case 243:
          shift = 38;
          break;
        case 244:
          shift = 232;
          break;
        case 245:
          shift = 174;
          break;
        case 246:
          shift = 68;
          break;
        case 247:
          shift = 108;
          break;
        case 248:
          shift = 6;
          break;
        case 249:
          shift = 134;
          break;
        case 250:
          shift = 18;
          break;
        case 251:
          shift = 175;
          break;
        case 252:
          shift = 118;
          break;
        case 253:
          shift = 235;
          break;
        case 254:
          shift = 248;
          break;
        default:
          shift = 130;
          break;
      }
      int seed = labelId ^ index;
      int evenMask = (seed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < bueno.length; pos++) {
        if (pos % 2 == 0) {
          bueno[pos] = (char) (bueno[pos] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ bueno[pos]) & 0xff;
        } else {
          bueno[pos] = (char) (bueno[pos] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ bueno[pos]) & 0xff;
        }
      }
      decodedStrings[col] = new String(bueno).intern();
    }
    return decodedStrings[col];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
