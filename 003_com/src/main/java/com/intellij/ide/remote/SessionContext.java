/*
 * Holds the account owner and the current RemoteResult session, and runs login, session start,
 * account and list fetches, preference storage and the clearing of stored data. Nearly every
 * member access goes through MemberLookup, using a numeric id and a 64-bit key, and each step gets
 * its own key by XOR-ing the incoming key with a fixed constant. Asynchronous paths build Supplier
 * tasks for the application executor and chain the resulting CompletableFuture through further
 * lookups. Account events come back through onAccountEvent, which passes each event's session to
 * an instance method. Many branches also test whether ParticipantsHost.getMarkers() returns null.
 */
package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.Presenter;
import com.intellij.ide.licensing.dialogs.RemoteResult;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.codewithme.crypto.ClientConfig;
import com.jetbrains.codewithme.crypto.ComponentRef;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionContext {
  /**
   * Assigned once in the constructor and never reassigned; getOwner reads its value through a
   * reflective field lookup instead of returning it directly.
   */
  private final @NotNull AccountHolder owner;

  /**
   * Volatile, so a write made on one thread is seen by later reads on other threads; the async
   * tasks below run on the application executor rather than the caller's thread.
   */
  private volatile @NotNull RemoteResult session;

  static {
    try {
      // Reused twice at the end of this block: as the int salt for decodeString and as the key for
      // the reflective charset lookup.
      long stringSeed = 29591385862154L;
      // Sized 22, the same as the cache array, so each decoded chunk has one slot and decodeString
      // may only produce indexes from 0 to 21.
      String[] decodedStrings = new String[22];
      int decodedIndex = 0;
      String seedText = "";
      int encodedLength = seedText.length();
      // The first chunk's length is given here; each later chunk's length is read from the single
      // char that comes just before that chunk.
      char chunkLength = '\u001b';
      // Starts at -1 because the loop increments offset before taking each substring, which skips
      // the length char in front of every later chunk.
      int offset = -1;
      // Each char is XOR-ed with this chunk key combined with one of seven fixed masks chosen by
      // position, so positions 0, 7, 14 and so on share a mask.
      int chunkKey = 88;
      boolean secondPart = false;
      // the packed text holds length-prefixed chunks, each masked with the chunk key and a 7-step pattern
      while (true) {
        offset++;
        String encoded = seedText.substring(offset, offset + chunkLength);
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with index % 7 and restarts at 0 for every chunk, because index is
          // reset for each chunk.
          switch (index % 7) {
            case 0: mask = 107; break;
            case 1: mask = 103; break;
            case 2: mask = 35; break;
            case 3: mask = 120; break;
            case 4: mask = 18; break;
            case 5: mask = 59; break;
            default: mask = 15;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);

        // Interned so that equal decoded chunks share one String instance.
        decodedStrings[decodedIndex++] = new String(chars).intern();

        // Moves offset past the chunk just decoded; if text remains, the char at the new offset is
        // the next chunk's length and the loop continues with it.
        if ((offset += chunkLength) < encodedLength) {
          chunkLength = seedText.charAt(offset);
          continue;
        }
        // The loop decodes exactly two packed texts; once the second one is used up, the loop
        // ends.
        if (secondPart) {
          break;
        }
        // Switches to the second packed text with its own first length and chunk key, and resets
        // offset to -1 for the same skip-then-read pattern.
        seedText = "";
        encodedLength = seedText.length();
        chunkLength = '\u0019';
        offset = -1;
        chunkKey = 25;
        secondPart = true;
      }
      // The strings array must be published before decodeString runs below, because decodeString
      // reads both strings and cache.
      strings = decodedStrings;
      cache = new String[22];
      charset = StandardCharsets.UTF_8;
      // Derives keyBytes by decoding one packed slot and encoding it with a charset obtained
      // through a reflective static field read; the field access is resolved with stringSeed as
      // its key.
      keyBytes = decodeString(-938854410 - -(char) -24881, -938854410 - -(char) -28519, (int) stringSeed)
        .getBytes((Charset) MemberLookup.getField(-975533390829859489L, stringSeed).get(null));
    } catch (Throwable throwable) {
      // Rethrows whatever failed without wrapping it; because this runs in a static initializer,
      // any non-Error throwable reaches the first user of the class as an
      // ExceptionInInitializerError.
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Holds the masked chunks filled by the static block; decodeString reads a slot from here only
   * when its cache slot is still empty.
   */
  private static final String[] strings;
  /**
   * Lazily filled by decodeString, one decoded string per slot, indexed the same way as strings.
   */
  private static final String[] cache;
  /**
   * Always UTF-8, set in the static block.
   */
  private static final Charset charset;

  /**
   * Bytes derived once at class load from a decoded string; final, so they are never reassigned
   * after the static block.
   */
  private static final byte[] keyBytes;

  /**
   * The three key parameters are joined into one long: keyHigh goes to bits 48 to 63, keyMid to
   * bits 32 to 47, and keyLow (zero-extended) to bits 0 to 31. For example, keyHigh 1, keyMid 2
   * and keyLow 3 give 0x0001000200000003.
   */
  public SessionContext(@NotNull char keyHigh, @NotNull AccountHolder owner, char keyMid, int keyLow) {
    try {
      // The << 48 >>> 16 pair clears anything above keyMid's 16 bits before placing it. The << 32
      // >>> 32 pair removes the sign extension that casting a negative int to long would otherwise
      // add.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16
        | (long) keyLow << 32 >>> 32;
      long loadKey = key ^ 0xd74048f5d21L;
      long storeKey = key ^ 0x564331b50047L;
      // Reads a static value and copies it into an instance field of this, both resolved by id.
      // This happens before owner is assigned and before the session sequence below.
      Object initialValue = MemberLookup.getField(4985577541579976160L, key).get(null);
      MemberLookup.getField(5030156537891954225L, key).set(this, initialValue);
      this.owner = owner;
      Object[] args = MemberLookup.args(loadKey);
      Method method = MemberLookup.getMethod(4985509963941177689L, key);
      Object loaded;
      try {
        // Calls a static method that takes only the derived load key. Its result is passed, with
        // the store key, to the instance method called next.
        loaded = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that callers see the exception the target method
        // actually threw; the outer catch then rethrows it unchecked.
        throw e.getTargetException();
      }
      args = MemberLookup.args(storeKey, loaded);
      method = MemberLookup.getMethod(4986201255448640237L, key);
      try {
        // Calls an instance method on this, so this step needs the field set just before and the
        // owner assignment above to be in place.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Builds a RemoteResult by one of several routes, chosen by the sign of key, by whether
   * ParticipantsHost.getMarkers() returns null, and by whether a stored string exists and can be
   * parsed. It always finishes by calling a creation method with name and extra, unless an early
   * parse succeeds.
   */
  private static @NotNull RemoteResult loadSession(long key) {
    try {
      long storedKey = key ^ 0x221f897a6800L;
      // Splits storedKey back into the char, char and int form taken by the looked-up method; the
      // three shifts are the exact inverse of the constructor's join. For example,
      // 0x0001000200000003 splits into 1, 2 and 3.
      int storedHigh = (int) (storedKey >>> 48);
      int storedMid = (int) (storedKey << 16 >>> 48);
      int storedLow = (int) (storedKey << 32 >>> 32);
      long parseKey = key ^ 0x45e7a93b3d2eL;
      long nameKey = key ^ 0x50d916e6b80fL;
      long extraKey = key ^ 0x74f15dc189bbL;
      long createKey = key ^ 0x65a7e87dfe3aL;
      String[] markers = ParticipantsHost.getMarkers();
      Object[] args = MemberLookup.args((char) storedHigh, (char) storedMid, storedLow);
      Method method = MemberLookup.getMethod(1735946737150642548L, key);
      String stored;
      try {
        stored = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name = stored;
      Object extra = markers;
      // When key is negative, the whole block is skipped: the creation call then gets the stored
      // string as name and the markers array as extra, unchanged.
      if (key >= 0L) {
        if (markers == null) {
          if (stored != null) {
            // Tries to parse the stored string first; a non-null result is returned at once and
            // skips the name and extra lookups.
            args = MemberLookup.args(parseKey, stored);
            method = MemberLookup.getMethod(1783395496231454132L, key);
            RemoteResult parsed;
            try {
              parsed = (RemoteResult) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (parsed != null) {
              return parsed;
            }
          }
          // Reached when nothing was stored or the parse returned null; in that case name is
          // replaced by a value from a separate static lookup.
          args = MemberLookup.args(nameKey);
          method = MemberLookup.getMethod(1735870919662694037L, key);
          try {
            name = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // When key is not negative, extra always comes from its own static lookup, whether or not
        // the markers array was null.
        args = MemberLookup.args(extraKey);
        method = MemberLookup.getMethod(1736069520653819064L, key);
        try {
          extra = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Passes name and extra, which may still be the raw stored string and the markers array, to
      // a static creation method whose result is cast to RemoteResult.
      args = MemberLookup.args(createKey, name, extra);
      method = MemberLookup.getMethod(1736048269091707440L, key);
      try {
        return (RemoteResult) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @NotNull
  public AccountHolder getOwner(char x, char y, int z) {
    try {
      // Uses the same join of three parts into one key as the constructor; only the combined long
      // is used for the field lookup.
      long key = (long) x << 48 | (long) y << 48 >>> 16
        | (long) z << 32 >>> 32;
      return (AccountHolder) MemberLookup.getField(-9050719776014646932L, key).get(this);
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Returns true exactly when a no-argument method called on the looked-up holder object returns a
   * non-null String; an empty string still counts as true.
   */
  public boolean isLoggedIn(long key) {
    try {
      Object holder = MemberLookup.getField(1582036816456764939L, key).get(this);
      Object[] args = MemberLookup.emptyArgs();
      Method method = MemberLookup.getMethod(1637137767401142973L, key);
      try {
        // The cast to String happens before the null test, so a non-String result throws
        // ClassCastException instead of returning a value.
        return (String) method.invoke(holder, args) != null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @NotNull
  public RemoteResult getSession(long key) {
    try {
      // Returns whatever the resolved field holds on this, cast to RemoteResult; the cast is not
      // checked against the @NotNull annotation.
      return (RemoteResult) MemberLookup.getField(-3516472968207133491L, key).get(this);
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Writes the session to a field only when ParticipantsHost.getMarkers() returns null. It then
   * always derives JBAData from the session and passes that data on, so the pass-on step runs even
   * when no field was written.
   */
  private void setSession(@NotNull long key, @NotNull RemoteResult session) {
    try {
      long dataKey = key ^ 0x16fc1087a0faL;
      long notifyKey = key ^ 0x77ea01582f61L;
      String[] markers = ParticipantsHost.getMarkers();
      if (markers == null) {
        MemberLookup.getField(5010785629502283382L, key).set(this, session);
      }
      Object[] args = MemberLookup.args(dataKey, session);
      Method method = MemberLookup.getMethod(5005337290712488460L, key);
      JBAccountInfoService.JBAData data;
      try {
        // The derived data comes from a static method that takes the session together with its own
        // derived key.
        data = (JBAccountInfoService.JBAData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(data, notifyKey);
      method = MemberLookup.getMethod(5005455398878154424L, key);
      try {
        // The data goes first and the key second here, the opposite of the order used for the
        // earlier call.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @NotNull
  public CompletableFuture loadListAsync(long key) {
    try {
      Object[] args = MemberLookup.args((Supplier<List>) () -> {
        try {
          // Lambdas cannot see the caller's key, so each task uses its own fixed key; results
          // inside the task do not depend on the key passed to this method.
          long taskKey = 77010407937880L;
          long sourceKey = taskKey ^ 0x173829ff96c9L;
          long listKey = taskKey ^ 0x4d7bf0bb613bL;
          try {
            Object[] callArgs = MemberLookup.args(sourceKey);
            Method callMethod = MemberLookup.getMethod(6135588046435152250L, taskKey);
            Object source;
            try {
              // First gets a source object from a static call, then asks that source for the List.
              source = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(listKey);
            callMethod = MemberLookup.getMethod(6135465927829503470L, taskKey);
            try {
              return (List) callMethod.invoke(source, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            // Any failure in the two calls above is replaced by the result of a no-argument static
            // method, so the task produces a fallback List instead of failing.
            Object[] callArgs = MemberLookup.emptyArgs();
            Method callMethod = MemberLookup.getMethod(6217144923612781161L, taskKey);
            try {
              return (List) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          // Only a failure in the fallback call itself, or in the lookups, escapes the task; it is
          // rethrown unchecked from inside the Supplier.
          throw SessionContext.<RuntimeException>sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = MemberLookup.getMethod(-5619244656423826433L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @NotNull
  public AccountData fetchAccountAsync(long key) {
    try {
      long readKey = key ^ 0x8e0881b2158L;
      long wrapKey = key ^ 0x6313ffb660caL;
      Object holder = MemberLookup.getField(-5566308352535664321L, key).get(this);
      Object[] args = MemberLookup.args(readKey);
      Method method = MemberLookup.getMethod(-5566055332786122144L, key);
      String token;
      try {
        token = (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending = token;
      // For a key above zero, a null string gives an immediate result built from null, and no task
      // is scheduled.
      if (key > 0L) {
        if (token == null) {
          args = MemberLookup.args(null);
          method = MemberLookup.getMethod(-5658032115238513980L, key);
          try {
            return (AccountData) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The task captures the string and this. It reads a service field, builds a request from a
        // fixed split key, and calls the service with the request, a derived key and the string.
        args = MemberLookup.args((Supplier<AccountData>) () -> {
          try {
            long taskKey = 19520213602845L;
            long requestKey = taskKey ^ 0x238f00236f6dL;
            int requestHigh = (int) (requestKey >>> 48);
            int requestMid = (int) (requestKey << 16 >>> 48);
            int requestLow = (int) (requestKey << 32 >>> 32);
            long fetchKey = taskKey ^ 0x10bc73f294edL;
            try {
              Object service = MemberLookup.getField(-3430805801910594710L, taskKey).get(this);
              Object[] callArgs = MemberLookup.args((char) requestHigh, (char) requestMid, requestLow);
              Method callMethod = MemberLookup.getMethod(-3430691419825452907L, taskKey);
              Object request;
              try {
                request = callMethod.invoke(null, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(request, fetchKey, token);
              callMethod = MemberLookup.getMethod(-3414699981165893728L, taskKey);
              try {
                return (AccountData) callMethod.invoke(service, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              // A failure in the fetch is turned into a result built from null, in the same way as
              // the immediate no-string path above.
              Object[] callArgs = MemberLookup.args(null);
              Method callMethod = MemberLookup.getMethod(-3180700551169593243L, taskKey);
              try {
                return (AccountData) callMethod.invoke(null, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw SessionContext.<RuntimeException>sneakyThrow(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        method = MemberLookup.getMethod(-5658140245055272831L, key);
        try {
          // The scheduled future replaces the string in pending, so the cast that follows gets a
          // CompletableFuture on this path.
          pending = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = (CompletableFuture) pending;
      // The final call gets the future, the wrap key and a Supplier that always returns null; the
      // looked-up method decides how these are combined into the returned AccountData.
      args = MemberLookup.args(future, wrapKey, (Supplier<String>) () -> null);
      method = MemberLookup.getMethod(-5566142996470194176L, key);
      try {
        return (AccountData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @NotNull
  public AccountData startLogin(@Nullable char keyHigh, @NotNull char keyMid, @Nullable ComponentRef component,
    @NotNull RequestScope scope, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16
        | (long) keyLow << 32 >>> 32;
      long fallbackKey = key ^ 0x400944b1f3e6L;
      Object[] args = MemberLookup.args((Supplier<SessionResult>) () -> {
        try {
          // The task has its own fixed key; every per-step key inside it comes from this value,
          // not from the caller's key.
          long taskKey = 96963245786875L;
          long configKey = taskKey ^ 0x902482f876aL;
          long requestKey = taskKey ^ 0x6a7fe494fb8bL;
          // Four of these derived keys are split into char, char and int because the methods they
          // go to take the key in that three-part form.
          int requestHigh = (int) (requestKey >>> 48);
          int requestMid = (int) (requestKey << 16 >>> 48);
          int requestLow = (int) (requestKey << 32 >>> 32);
          long endpointKey = taskKey ^ 0x25164154cb82L;
          long productKey = taskKey ^ 0x2e6a3acb8bdeL;
          int productHigh = (int) (productKey >>> 48);
          int productMid = (int) (productKey << 16 >>> 48);
          int productLow = (int) (productKey << 32 >>> 32);
          long buildKey = taskKey ^ 0x5c128f031dabL;
          int buildHigh = (int) (buildKey >>> 48);
          int buildMid = (int) (buildKey << 16 >>> 48);
          int buildLow = (int) (buildKey << 32 >>> 32);
          long machineKey = taskKey ^ 0x2e39ba6226cL;
          long startKey = taskKey ^ 0x3f27ed359c96L;
          long awaitKey = taskKey ^ 0x1f915223ca70L;
          long errorKey = taskKey ^ 0x577ebcb4e31cL;
          long resultKey = taskKey ^ 0x79cf4ed57951L;
          int resultHigh = (int) (resultKey >>> 48);
          int resultMid = (int) (resultKey << 16 >>> 48);
          int resultLow = (int) (resultKey << 32 >>> 32);
          try {
            Object[] callArgs = MemberLookup.args(configKey);
            Method callMethod = MemberLookup.getMethod(4937883529300566233L, taskKey);
            ClientConfig config;
            try {
              // A config object comes from a static call. Endpoint, product code, build number and
              // machine id are then each read from it by a separate call.
              config = (ClientConfig) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object service = MemberLookup.getField(4937385259897620364L, taskKey).get(this);
            callArgs = MemberLookup.args((char) requestHigh, (char) requestMid, requestLow);
            callMethod = MemberLookup.getMethod(4937622653082360947L, taskKey);
            Object request;
            try {
              request = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(endpointKey);
            callMethod = MemberLookup.getMethod(4937496883294640498L, taskKey);
            Object endpoint;
            try {
              endpoint = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args((char) productHigh, (char) productMid, productLow);
            callMethod = MemberLookup.getMethod(4937164506255382568L, taskKey);
            Object productCode;
            try {
              productCode = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args((char) buildHigh, (char) buildMid, buildLow);
            callMethod = MemberLookup.getMethod(4937083860335988449L, taskKey);
            Object buildNumber;
            try {
              buildNumber = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(machineKey);
            callMethod = MemberLookup.getMethod(4937329620958750139L, taskKey);
            Object machineId;
            try {
              machineId = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Ten arguments go to the service: the request, the four config values, true, the
            // component, a start key, this::onAccountEvent as the event callback, and the scope.
            // startSession passes false in the same position.
            callArgs = MemberLookup.args(request, endpoint, productCode, buildNumber, true, machineId, component, startKey,
              (Consumer<AccountEvent>) this::onAccountEvent, scope);
            callMethod = MemberLookup.getMethod(4937237505437460681L, taskKey);
            SessionResult result;
            try {
              result = (SessionResult) callMethod.invoke(service, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(awaitKey);
            callMethod = MemberLookup.getMethod(4934586192751562882L, taskKey);
            try {
              // The looked-up method is called on the result before the task returns, so the task
              // finishes only after that call does; its return value is ignored.
              callMethod.invoke(result, callArgs);
              return result;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            // Any failure is turned into an AccountProfile by a static method that gets the
            // throwable, and then wrapped in a SessionResult with a null second field. The task
            // therefore finishes normally instead of failing.
            Object[] callArgs = MemberLookup.args(errorKey, failure);
            Method callMethod = MemberLookup.getMethod(4937440066306520909L, taskKey);
            AccountProfile profile;
            try {
              profile = (AccountProfile) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The three trailing arguments are the task's result key split into char, char and
            // int.
            return new SessionResult<>(profile, null, (char) resultHigh, (char) resultMid, resultLow);
          }
        } catch (Throwable thrown) {
          throw SessionContext.<RuntimeException>sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = MemberLookup.getMethod(2474196340148804525L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Attaches AccountProfile::createDefault as a supplier together with the fallback key; the
      // looked-up method decides when that default is used.
      args = MemberLookup.args(future, fallbackKey, (Supplier<AccountProfile>) AccountProfile::createDefault);
      method = MemberLookup.getMethod(2444668952804733740L, key);
      Object pending;
      try {
        pending = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps the profile by calling a method on it with a function that takes an AccountEvent and
      // returns that event's session.
      args = MemberLookup.args(pending, (Function<AccountProfile, AccountProfile>) profile -> {
        try {
          long mapKey = 92289091642659L;
          Object[] callArgs = MemberLookup.args(mapKey ^ 0x3060ebbc5dc3L,
            (Function<AccountEvent, RemoteResult>) event -> {
              try {
                long eventKey = 8154696019560L;
                long sessionKey = eventKey ^ 0x27c0c7307443L;
                String[] markers = ParticipantsHost.getMarkers();
                // The function returns null for a null event only when
                // ParticipantsHost.getMarkers() is null; otherwise it calls the session method on
                // the event as it is.
                if (markers == null && event == null) {
                  return null;
                }
                Object[] eventArgs = MemberLookup.args(sessionKey);
                Method eventMethod = MemberLookup.getMethod(7848988190741377351L, eventKey);
                try {
                  return (RemoteResult) eventMethod.invoke(event, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw SessionContext.<RuntimeException>sneakyThrow(thrown);
              }
            });
          Method callMethod = MemberLookup.getMethod(2856345361090630426L, mapKey);
          try {
            return (AccountProfile) callMethod.invoke(profile, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw SessionContext.<RuntimeException>sneakyThrow(thrown);
        }
      });
      method = MemberLookup.getMethod(2469168437987165027L, key);
      try {
        return (AccountData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @NotNull
  public AccountData startSession(@Nullable long key, @Nullable ComponentRef component, @NotNull RequestScope scope) {
    try {
      long completeKey = key ^ 0x233ff1861c7dL;
      Object[] args = MemberLookup.args((Supplier<SessionResult>) () -> {
        try {
          // Fixed task key; the per-step constants differ from those in startLogin, so the two
          // tasks derive different keys even where the steps match.
          long taskKey = 119952309860023L;
          long configKey = taskKey ^ 0x3c2ad92c7726L;
          long requestKey = taskKey ^ 0x5f5775970bc7L;
          int requestHigh = (int) (requestKey >>> 48);
          int requestMid = (int) (requestKey << 16 >>> 48);
          int requestLow = (int) (requestKey << 32 >>> 32);
          long endpointKey = taskKey ^ 0x103ed0573bceL;
          long productKey = taskKey ^ 0x1b42abc87b92L;
          int productHigh = (int) (productKey >>> 48);
          int productMid = (int) (productKey << 16 >>> 48);
          int productLow = (int) (productKey << 32 >>> 32);
          long buildKey = taskKey ^ 0x693a1e00ede7L;
          int buildHigh = (int) (buildKey >>> 48);
          int buildMid = (int) (buildKey << 16 >>> 48);
          int buildLow = (int) (buildKey << 32 >>> 32);
          long machineKey = taskKey ^ 0x37cb0aa5d220L;
          long startKey = taskKey ^ 0xa0f7c366cdaL;
          long mapKey = taskKey ^ 0x6c17d816fce9L;
          long errorKey = taskKey ^ 0x62562db71350L;
          long resultKey = taskKey ^ 0x4ce7dfd6891dL;
          int resultHigh = (int) (resultKey >>> 48);
          int resultMid = (int) (resultKey << 16 >>> 48);
          int resultLow = (int) (resultKey << 32 >>> 32);
          try {
            Object[] callArgs = MemberLookup.args(configKey);
            Method callMethod = MemberLookup.getMethod(-5419281977738686315L, taskKey);
            ClientConfig config;
            try {
              config = (ClientConfig) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object service = MemberLookup.getField(-5419756057919391808L, taskKey).get(this);
            callArgs = MemberLookup.args((char) requestHigh, (char) requestMid, requestLow);
            callMethod = MemberLookup.getMethod(-5419588964759196609L, taskKey);
            Object request;
            try {
              request = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(endpointKey);
            callMethod = MemberLookup.getMethod(-5419600110426003138L, taskKey);
            Object endpoint;
            try {
              endpoint = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args((char) productHigh, (char) productMid, productLow);
            callMethod = MemberLookup.getMethod(-5419974548650514332L, taskKey);
            Object productCode;
            try {
              productCode = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args((char) buildHigh, (char) buildMid, buildLow);
            callMethod = MemberLookup.getMethod(-5420013206969516371L, taskKey);
            Object buildNumber;
            try {
              buildNumber = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(machineKey);
            callMethod = MemberLookup.getMethod(-5419838021216152073L, taskKey);
            Object machineId;
            try {
              machineId = callMethod.invoke(config, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(request, endpoint, productCode, buildNumber, false, machineId, component, startKey,
              (Consumer<AccountEvent>) this::onAccountEvent, scope);
            callMethod = MemberLookup.getMethod(-5419903537501562747L, taskKey);
            Object started;
            try {
              // The started object is kept untyped because it is only used as the target for the
              // mapping call below.
              started = callMethod.invoke(service, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The mapping function returns the event's session, or null for a null event when
            // ParticipantsHost.getMarkers() is null, the same rule as in startLogin.
            callArgs = MemberLookup.args(mapKey,
              (Function<AccountEvent, RemoteResult>) event -> {
                try {
                  long eventKey = 19019216181780L;
                  long sessionKey = eventKey ^ 0x31e62f6dc03fL;
                  String[] markers = ParticipantsHost.getMarkers();
                  if (markers == null && event == null) {
                    return null;
                  }
                  Object[] eventArgs = MemberLookup.args(sessionKey);
                  Method eventMethod = MemberLookup.getMethod(-2841451361567144645L, eventKey);
                  try {
                    return (RemoteResult) eventMethod.invoke(event, eventArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw SessionContext.<RuntimeException>sneakyThrow(thrown);
                }
              });
            callMethod = MemberLookup.getMethod(-5460784884471283697L, taskKey);
            try {
              return (SessionResult) callMethod.invoke(started, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            // Failures become a SessionResult that wraps a profile built from the throwable, so
            // the future completes with a value instead of failing.
            Object[] callArgs = MemberLookup.args(errorKey, failure);
            Method callMethod = MemberLookup.getMethod(-5419665727836076287L, taskKey);
            AccountProfile profile;
            try {
              profile = (AccountProfile) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new SessionResult<>(profile, null, (char) resultHigh, (char) resultMid, resultLow);
          }
        } catch (Throwable thrown) {
          throw SessionContext.<RuntimeException>sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = MemberLookup.getMethod(-194959813278186320L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final call gets the completion key, the future and a Supplier that builds a
      // replacement SessionResult from a no-argument profile lookup.
      args = MemberLookup.args(completeKey, future, (Supplier<SessionResult>) () -> {
        try {
          long taskKey = 59459336603420L;
          long resultKey = taskKey ^ 0x17ecb9a438b6L;
          int resultHigh = (int) (resultKey >>> 48);
          int resultMid = (int) (resultKey << 16 >>> 48);
          int resultLow = (int) (resultKey << 32 >>> 32);
          Object[] callArgs = MemberLookup.emptyArgs();
          // No arguments are passed, so the replacement profile does not depend on any failure or
          // input.
          Method callMethod = MemberLookup.getMethod(389910541386636660L, taskKey);
          AccountProfile profile;
          try {
            profile = (AccountProfile) callMethod.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new SessionResult<>(profile, null, (char) resultHigh, (char) resultMid, resultLow);
        } catch (Throwable thrown) {
          throw SessionContext.<RuntimeException>sneakyThrow(thrown);
        }
      });
      method = MemberLookup.getMethod(-194864610831533452L, key);
      try {
        return (AccountData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Used as the event callback passed to the service. A null event is ignored; otherwise the
   * event's session is read and passed to an instance method on this together with a derived key.
   */
  private void onAccountEvent(AccountEvent event) {
    try {
      // Fixed key, because a method reference has no room for a caller key.
      long key = 109991603433597L;
      long sessionKey = key ^ 0x44a304816a56L;
      long storeKey = key ^ 0x158b02dd2d89L;
      if (event != null) {
        Object[] args = MemberLookup.args(sessionKey);
        Method method = MemberLookup.getMethod(8284466414951149394L, key);
        Object eventSession;
        try {
          eventSession = method.invoke(event, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(storeKey, eventSession);
        method = MemberLookup.getMethod(8284383498100731438L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * When ParticipantsHost.getMarkers() is null, a null session returns at once and a non-null one
   * is first passed to an instance method on this. Identity, id and name are then read from the
   * session and saved, and a presenter may be refreshed if a check passes.
   */
  public void updateAccount(long key, RemoteResult session) {
    try {
      long storeKey = key ^ 0x42c5f6d51a01L;
      long idKey = key ^ 0xda7b70adb11L;
      long nameKey = key ^ 0x28d5aa01cc10L;
      long saveKey = key ^ 0x6753ab277c0dL;
      long checkKey = key ^ 0x33458d80dbc2L;
      long presenterKey = key ^ 0x1e102f0c9f3dL;
      int presenterHigh = (int) (presenterKey >>> 48);
      int presenterMid = (int) (presenterKey << 16 >>> 48);
      int presenterLow = (int) (presenterKey << 32 >>> 32);
      long refreshKey = key ^ 0x7ea7f0489b21L;
      String[] markers = ParticipantsHost.getMarkers();
      if (markers == null) {
        if (session == null) {
          return;
        }
        Object[] args = MemberLookup.args(storeKey, session);
        Method method = MemberLookup.getMethod(6878297462621036715L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberLookup.emptyArgs();
      Method method = MemberLookup.getMethod(6684588713653334209L, key);
      Object identity;
      try {
        // These reads also run when getMarkers() is non-null, in which case the session has not
        // been checked for null.
        identity = method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(idKey);
      method = MemberLookup.getMethod(6684469218383646294L, key);
      Object accountId;
      try {
        accountId = method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(nameKey);
      method = MemberLookup.getMethod(6884110606031896360L, key);
      Object accountName;
      try {
        accountName = method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Saves the three values through a static method, with the save key first and then identity,
      // id and name in that order.
      args = MemberLookup.args(saveKey, identity, accountId, accountName);
      method = MemberLookup.getMethod(6878481706509324933L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(checkKey);
      method = MemberLookup.getMethod(6878418572331471071L, key);
      boolean enabled;
      try {
        enabled = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The presenter step runs only when the check call returns true. The Boolean result is
      // unboxed, so a null from the check would throw NullPointerException.
      if (enabled) {
        args = MemberLookup.args((char) presenterHigh, (char) presenterMid, presenterLow);
        method = MemberLookup.getMethod(6675779435172570449L, key);
        Presenter presenter;
        try {
          presenter = (Presenter) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // refreshArgs starts as the markers array itself. It is replaced by a real argument array
        // only when the key is above zero, and in that branch a null presenter returns early when
        // the markers are null.
        Object[] refreshArgs = markers;
        if (key > 0L) {
          if (markers == null && presenter == null) {
            return;
          }
          refreshArgs = MemberLookup.args(refreshKey);
        }
        method = MemberLookup.getMethod(6680181690995037935L, key);
        try {
          method.invoke(presenter, refreshArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Joins the key parts as elsewhere. It reads a secret string from a holder, resets a value on
   * this, removes three preferences whose names come from separate lookups, and finally passes the
   * secret to a method on another field's object.
   */
  public void clearStoredData(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16
        | (long) keyLow << 32 >>> 32;
      long secretReadKey = key ^ 0x27216f957185L;
      long resetKey = key ^ 0x4d313341a794L;
      long tokenPrefKey = key ^ 0x41dbaeda0c59L;
      long secretPrefKey = key ^ 0x26343e34ea4dL;
      int secretPrefHigh = (int) (secretPrefKey >>> 48);
      int secretPrefMid = (int) (secretPrefKey << 16 >>> 48);
      int secretPrefLow = (int) (secretPrefKey << 32 >>> 32);
      long legacyPrefKey = key ^ 0x44ca4b438da3L;
      long forgetKey = key ^ 0x3e2abdc8aae0L;
      int forgetHigh = (int) (forgetKey >>> 48);
      int forgetMid = (int) (forgetKey << 16 >>> 48);
      int forgetLow = (int) (forgetKey << 32 >>> 32);
      // The secret is read before the reset and the removals, and it is used only in the last
      // call, so that call gets the value as it was before this method changed anything.
      Object holder = MemberLookup.getField(-2153371762960877086L, key).get(this);
      Object[] args = MemberLookup.args(secretReadKey);
      Method method = MemberLookup.getMethod(-2153765245329145155L, key);
      String secretKey;
      try {
        secretKey = (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reset passes a static field's current value, read at call time, to an instance method
      // on this.
      args = MemberLookup.args(resetKey, MemberLookup.getField(-2097745959667725773L, key).get(null));
      method = MemberLookup.getMethod(-2098236600786100930L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(tokenPrefKey);
      method = MemberLookup.getMethod(-2097609739560186589L, key);
      String tokenPref;
      try {
        tokenPref = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Prefs.remove takes the name that the lookup returned; each of the three names comes from a
      // different lookup with a different key form.
      Prefs.remove(tokenPref);
      args = MemberLookup.args((char) secretPrefHigh, (char) secretPrefMid, secretPrefLow);
      method = MemberLookup.getMethod(-2097634986184622620L, key);
      String secretPref;
      try {
        secretPref = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secretPref);
      args = MemberLookup.args(legacyPrefKey);
      method = MemberLookup.getMethod(-2098002810367448494L, key);
      String legacyPref;
      try {
        legacyPref = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(legacyPref);
      Object target = MemberLookup.getField(-2152936149086494442L, key).get(this);
      // This four-argument call puts the secret between the key parts: char, the secret, char,
      // then int.
      args = MemberLookup.args((char) forgetHigh, secretKey, (char) forgetMid, forgetLow);
      method = MemberLookup.getMethod(-2098075422835033302L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Looks up a preference name, reads it with a null default so that a missing entry gives null,
   * and passes the raw value with a derived key to a decode method whose result is returned.
   */
  private static @Nullable String readPref(long key) {
    try {
      long nameKey = key ^ 0x60eb2ea9a8b0L;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMid = (int) (nameKey << 16 >>> 48);
      int nameLow = (int) (nameKey << 32 >>> 32);
      long decodeKey = key ^ 0xa342d1a633dL;
      Object[] args = MemberLookup.args((char) nameHigh, (char) nameMid, nameLow);
      Method method = MemberLookup.getMethod(-6908817841481973991L, key);
      String name;
      try {
        name = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Prefs.get(name, null) returns null when no entry exists; the decode step gets that null,
      // and decodeText returns null for null text when the markers are null.
      args = MemberLookup.args(decodeKey, Prefs.get(name, null));
      method = MemberLookup.getMethod(-6910283188304640749L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  @Nullable
  private static String readLegacyPref(long key) {
    try {
      long nameKey = key ^ 0x232cf5607f10L;
      long decodeKey = key ^ 0x2e1c663d5289L;
      Object[] args = MemberLookup.args(nameKey);
      Method method = MemberLookup.getMethod(-7950355303383957910L, key);
      String name;
      try {
        name = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(decodeKey, Prefs.get(name, null));
      method = MemberLookup.getMethod(-7949528282920602457L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Same pattern again, taking the key in split form and joining it before deriving the name and
   * decode keys.
   */
  private static @Nullable String readCachedPref(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16
        | (long) keyLow << 32 >>> 32;
      long nameKey = key ^ 0x70d3c4421f51L;
      long decodeKey = key ^ 0x78f2b286b332L;
      Object[] args = MemberLookup.args(nameKey);
      Method method = MemberLookup.getMethod(8075043839939147936L, key);
      String name;
      try {
        name = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(decodeKey, Prefs.get(name, null));
      method = MemberLookup.getMethod(8076868158014838044L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * The token is always encoded and stored. The credentials and legacy values are stored only
   * under certain conditions, and otherwise a preference is removed. For example, with a
   * non-negative key, null markers and a null legacyKey, the credentials are stored if present and
   * the legacy preference name is looked up and removed.
   */
  private static void storePrefs(long key, String tokenKey, String sedCredentials, String legacyKey) {
    try {
      long tokenNameKey = key ^ 0x297cc069cdc1L;
      long encodeKey = key ^ 0x345551236dceL;
      long credentialsNameKey = key ^ 0x4e9350872bd5L;
      int credentialsHigh = (int) (credentialsNameKey >>> 48);
      int credentialsMid = (int) (credentialsNameKey << 16 >>> 48);
      int credentialsLow = (int) (credentialsNameKey << 32 >>> 32);
      long legacyNameKey = key ^ 0x2c6d25f04c3bL;
      String[] markers = ParticipantsHost.getMarkers();
      Object[] args = MemberLookup.args(tokenNameKey);
      Method method = MemberLookup.getMethod(2556817161229061307L, key);
      String tokenName;
      try {
        tokenName = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(encodeKey, tokenKey);
      // One encode method, with one encode key, is used for all three stored values.
      method = MemberLookup.getMethod(2557148051429375338L, key);
      String encodedToken;
      try {
        encodedToken = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores the encoded token with no null check; encodeText returns null for a null token when
      // the markers are null.
      Prefs.put(tokenName, encodedToken);
      String prefName = sedCredentials;
      // For a negative key, or when the markers are non-null, this block is skipped and prefName
      // keeps the credentials value.
      if (key >= 0L && markers == null) {
        if (sedCredentials != null) {
          args = MemberLookup.args((char) credentialsHigh, (char) credentialsMid, credentialsLow);
          method = MemberLookup.getMethod(2556879928150424700L, key);
          String credentialsName;
          try {
            credentialsName = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MemberLookup.args(encodeKey, sedCredentials);
          method = MemberLookup.getMethod(2557148051429375338L, key);
          String encodedCredentials;
          try {
            encodedCredentials = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(credentialsName, encodedCredentials);
        }
        // From here on, prefName decides whether the legacy value is stored or its preference is
        // removed.
        prefName = legacyKey;
      }
      if (markers == null) {
        if (prefName != null) {
          args = MemberLookup.args(legacyNameKey);
          method = MemberLookup.getMethod(2556370204623186890L, key);
          String legacyName;
          try {
            legacyName = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The value encoded here is legacyKey, the same value as prefName when the block above
          // ran.
          args = MemberLookup.args(encodeKey, legacyKey);
          method = MemberLookup.getMethod(2557148051429375338L, key);
          String encodedLegacy;
          try {
            encodedLegacy = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(legacyName, encodedLegacy);
          // Returns after storing, so the removal at the end is reached only when nothing was
          // stored here.
          return;
        }
        args = MemberLookup.args(legacyNameKey);
        method = MemberLookup.getMethod(2556370204623186890L, key);
        try {
          prefName = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When the markers are non-null, the removal uses prefName unchanged, which on that path is
      // the credentials value itself.
      Prefs.remove(prefName);
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  private static String getPrefKeyName(long key) {
    // The cast keeps only the low 32 bits of key as the salt, so two keys that differ only in
    // their upper bits produce the same string.
    return decodeString(65010720 + (char) -12588, -65010720 + -(char) -19400, (int) key);
  }

  private static String getSecretKey(char keyHigh, char keyMid, int keyLow) {
    // The joined long is cast back to int, which keeps only the low 32 bits, so the result depends
    // on keyLow alone and not on keyHigh or keyMid.
    return decodeString(-1827771150 - 16401, 1827771150 + 1161,
      (int) ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32));
  }

  private static String getTokenKeyName(long key) {
    return decodeString(-428205690 + -(char) -12678, 428205690 + (char) -5419, (int) key);
  }

  /**
   * Returns text unchanged when ParticipantsHost.getMarkers() is non-null, and null for null text.
   * Otherwise it first runs the text's bytes through xorBytes-style masking and then through a
   * codec method, and builds a String from the result in a charset read from a static field.
   */
  private static String decodeText(long key, String text) {
    try {
      long maskKey = key ^ 0x6d160a5b5f8fL;
      int maskHigh = (int) (maskKey >>> 48);
      int maskMid = (int) (maskKey << 16 >>> 48);
      int maskLow = (int) (maskKey << 32 >>> 32);
      String[] markers = ParticipantsHost.getMarkers();
      if (markers != null) {
        return text;
      }
      if (text == null) {
        return null;
      }
      Object[] args = MemberLookup.emptyArgs();
      Method method = MemberLookup.getMethod(5604701438201933772L, key);
      Object codec;
      try {
        codec = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The byte array goes between the key's char parts and its int part, matching the (char,
      // char, byte[], int) parameter order of xorBytes.
      args = MemberLookup.args((char) maskHigh, (char) maskMid,
        text.getBytes((Charset) MemberLookup.getField(5641618222251602274L, key).get(null)), maskLow);
      method = MemberLookup.getMethod(5641689224742305385L, key);
      byte[] masked;
      try {
        masked = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(masked);
      method = MemberLookup.getMethod(5671978996450998412L, key);
      byte[] converted;
      try {
        converted = (byte[]) method.invoke(codec, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The charset field is read again here rather than kept from the first read.
      return new String(converted, (Charset) MemberLookup.getField(5641618222251602274L, key).get(null));
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Mirrors decodeText in reverse order: the codec converts the text's bytes first and the masking
   * step runs second. The null and markers checks are the same.
   */
  static String encodeText(long key, String text) {
    try {
      long maskKey = key ^ 0x7d0f084cd219L;
      int maskHigh = (int) (maskKey >>> 48);
      int maskMid = (int) (maskKey << 16 >>> 48);
      int maskLow = (int) (maskKey << 32 >>> 32);
      String[] markers = ParticipantsHost.getMarkers();
      if (markers != null) {
        return text;
      }
      if (text == null) {
        return null;
      }
      Object[] args = MemberLookup.emptyArgs();
      Method method = MemberLookup.getMethod(-4605903879736419664L, key);
      Object codec;
      try {
        codec = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(text.getBytes((Charset) MemberLookup.getField(-4333274311482999564L, key).get(null)));
      method = MemberLookup.getMethod(-4581215469934653231L, key);
      byte[] converted;
      try {
        converted = (byte[]) method.invoke(codec, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The masking method gets the codec's output array and, like xorBytes, may change it in
      // place.
      args = MemberLookup.args((char) maskHigh, (char) maskMid, converted, maskLow);
      method = MemberLookup.getMethod(-4333203446363687937L, key);
      byte[] unmasked;
      try {
        unmasked = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(unmasked, (Charset) MemberLookup.getField(-4333274311482999564L, key).get(null));
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  /**
   * Joins the key parts and XORs data with a byte pad read from a static field. The array passed
   * in is changed in place and returned.
   */
  private static byte[] xorBytes(char keyHigh, char keyMid, byte[] data, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16
        | (long) keyLow << 32 >>> 32;
      String[] markers = ParticipantsHost.getMarkers();
      byte[] secret = (byte[]) MemberLookup.getField(1242514023949756720L, key).get(null);
      int index = 0;
      while (index < data.length) {
        if (keyLow <= 0) {
          // A non-null markers array returns the data before any byte is changed.
          if (markers != null) {
            return data;
          }
          // The pad repeats: with a 3-byte pad, data byte 4 uses pad byte 1.
          data[index] ^= secret[index % secret.length];
          index++;
        }
        if (markers != null) {
          break;
        }
      }
      return data;
    } catch (Throwable throwable) {
      throw SessionContext.<RuntimeException>sneakyThrow(throwable);
    }
  }

  // Decodes one of the packed string constants and caches it by slot.
  private static String decodeString(int indexPart, int keyPart, int salt) {
    // Only the low 16 bits are used as the slot index, and the result must fall within 0 to 21 to
    // fit the 22-slot arrays.
    int index = (indexPart ^ salt ^ 0x26cc) & 0xffff;
    // A slot is decoded the first time it is asked for; later calls return the cached string
    // without decoding again.
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int base;
      // The low 8 bits of the first char pick a base value from a fixed 256-way table. The first
      // char is also decoded in the loop below like every other char.
      switch (chars[0] & 0xff) {
        case 0: base = 66; break;
        case 1: base = 68; break;
        case 2: base = 165; break;
        case 3: base = 249; break;
        case 4: base = 210; break;
        case 5: base = 207; break;
        case 6: base = 103; break;
        case 7: base = 134; break;
        case 8: base = 174; break;
        case 9: base = 120; break;
        case 10: base = 184; break;
        case 11: base = 189; break;
        case 12: base = 247; break;
        case 13: base = 118; break;
        case 14: base = 158; break;
        case 15: base = 83; break;
        case 16: base = 169; break;
        case 17: base = 255; break;
        case 18: base = 49; break;
        case 19: base = 109; break;
        case 20: base = 208; break;
        case 21: base = 12; break;
        case 22: base = 191; break;
        case 23: base = 48; break;
        case 24: base = 196; break;
        case 25: base = 76; break;
        case 26: base = 69; break;
        case 27: base = 57; break;
        case 28: base = 221; break;
        case 29: base = 152; break;
        case 30: base = 176; break;
        case 31: base = 105; break;
        case 32: base = 228; break;
        case 33: base = 9; break;
        case 34: base = 145; break;
        case 35: base = 73; break;
        case 36: base = 34; break;
        case 37: base = 96; break;
        case 38: base = 92; break;
        case 39: base = 127; break;
        case 40: base = 77; break;
        case 41: base = 122; break;
        case 42: base = 71; break;
        case 43: base = 10; break;
        case 44: base = 107; break;
        case 45: base = 59; break;
        case 46: base = 180; break;
        case 47: base = 121; break;
        case 48: base = 87; break;
        case 49: base = 223; break;
        case 50: base = 117; break;
        case 51: base = 6; break;
        case 52: base = 39; break;
        case 53: base = 29; break;
        case 54: base = 37; break;
        case 55: base = 62; break;
        case 56: base = 178; break;
        case 57: base = 75; break;
        case 58: base = 129; break;
        case 59: base = 47; break;
        case 60: base = 84; break;
        case 61: base = 31; break;
        case 62: base = 226; break;
        case 63: base = 126; break;
        case 64: base = 123; break;
        case 65: base = 155; break;
        case 66: base = 167; break;
        case 67: base = 81; break;
        case 68: base = 200; break;
        case 69: base = 211; break;
        case 70: base = 175; break;
        case 71: base = 61; break;
        case 72: base = 102; break;
        case 73: base = 25; break;
        case 74: base = 219; break;
        case 75: base = 156; break;
        case 76: base = 111; break;
        case 77: base = 128; break;
        case 78: base = 187; break;
        case 79: base = 70; break;
        case 80: base = 110; break;
        case 81: base = 237; break;
        case 82: base = 244; break;
        case 83: base = 55; break;
        case 84: base = 17; break;
        case 85: base = 229; break;
        case 86: base = 170; break;
        case 87: base = 91; break;
        case 88: base = 238; break;
        case 89: base = 182; break;
        case 90: base = 166; break;
        case 91: base = 0; break;
        case 92: base = 222; break;
        case 93: base = 235; break;
        case 94: base = 64; break;
        case 95: base = 24; break;
        case 96: base = 146; break;
        case 97: base = 218; break;
        case 98: base = 100; break;
        case 99: base = 53; break;
        case 100: base = 197; break;
        case 101: base = 236; break;
        case 102: base = 74; break;
        case 103: base = 149; break;
        case 104: base = 248; break;
        case 105: base = 5; break;
        case 106: base = 164; break;
        case 107: base = 213; break;
        case 108: base = 190; break;
        case 109: base = 173; break;
        case 110: base = 201; break;
        case 111: base = 254; break;
        case 112: base = 2; break;
        case 113: base = 26; break;
        case 114: base = 140; break;
        case 115: base = 113; break;
        case 116: base = 181; break;
        case 117: base = 1; break;
        case 118: base = 99; break;
        case 119: base = 36; break;
        case 120: base = 52; break;
        case 121: base = 28; break;
        case 122: base = 90; break;
        case 123: base = 8; break;
        case 124: base = 251; break;
        case 125: base = 94; break;
        case 126: base = 41; break;
        case 127: base = 98; break;
        case 128: base = 215; break;
        case 129: base = 232; break;
        case 130: base = 114; break;
        case 131: base = 144; break;
        case 132: base = 46; break;
        case 133: base = 193; break;
        case 134: base = 54; break;
        case 135: base = 212; break;
        case 136: base = 108; break;
        case 137: base = 243; break;
        case 138: base = 40; break;
        case 139: base = 115; break;
        case 140: base = 22; break;
        case 141: base = 88; break;
        case 142: base = 27; break;
        case 143: base = 139; break;
        case 144: base = 250; break;
        case 145: base = 124; break;
        case 146: base = 78; break;
        case 147: base = 205; break;
        case 148: base = 20; break;
        case 149: base = 56; break;
        case 150: base = 154; break;
        case 151: base = 132; break;
        case 152: base = 133; break;
        case 153: base = 30; break;
        case 154: base = 150; break;
        case 155: base = 192; break;
        case 156: base = 3; break;
        case 157: base = 217; break;
        case 158: base = 186; break;
        case 159: base = 137; break;
        case 160: base = 242; break;
        case 161: base = 16; break;
        case 162: base = 65; break;
        case 163: base = 239; break;
        case 164: base = 7; break;
        case 165: base = 253; break;
        case 166: base = 11; break;
        case 167: base = 112; break;
        case 168: base = 104; break;
        case 169: base = 160; break;
        case 170: base = 147; break;
        case 171: base = 159; break;
        case 172: base = 14; break;
        case 173: base = 188; break;
        case 174: base = 179; break;
        case 175: base = 142; break;
        case 176: base = 227; break;
        case 177: base = 171; break;
        case 178: base = 82; break;
        case 179: base = 21; break;
        case 180: base = 60; break;
        case 181: base = 157; break;
        case 182: base = 135; break;
        case 183: base = 101; break;
        case 184: base = 141; break;
        case 185: base = 202; break;
        case 186: base = 18; break;
        case 187: base = 95; break;
        case 188: base = 63; break;
        case 189: base = 230; break;
        case 190: base = 32; break;
        case 191: base = 72; break;
        case 192: base = 153; break;
        case 193: base = 241; break;
        case 194: base = 44; break;
        case 195: base = 209; break;
        case 196: base = 224; break;
        case 197: base = 214; break;
        case 198: base = 93; break;
        case 199: base = 163; break;
        case 200: base = 119; break;
        case 201: base = 143; break;
        case 202: base = 220; break;
        case 203: base = 33; break;
        case 204: base = 106; break;
        case 205: base = 168; break;
        case 206: base = 151; break;
        case 207: base = 199; break;
        case 208: base = 15; break;
        case 209: base = 45; break;
        case 210: base = 234; break;
        case 211: base = 138; break;
        case 212: base = 131; break;
        case 213: base = 204; break;
        case 214: base = 4; break;
        case 215: base = 19; break;
        case 216: base = 125; break;
        case 217: base = 148; break;
        case 218: base = 86; break;
        case 219: base = 172; break;
        case 220: base = 43; break;
        case 221: base = 89; break;
        case 222: base = 198; break;
        case 223: base = 245; break;
        case 224: base = 116; break;
        case 225: base = 130; break;
        case 226: base = 162; break;
        case 227: base = 206; break;
        case 228: base = 233; break;
        case 229: base = 80; break;
        case 230: base = 136; break;
        case 231: base = 58; break;
        case 232: base = 51; break;
        case 233: base = 216; break;
        case 234: base = 185; break;
        case 235: base = 97; break;
        case 236: base = 35; break;
        case 237: base = 246; break;
        case 238: base = 67; break;
        case 239: base = 177; break;
        case 240: base = 195; break;
        case 241: base = 79; break;
        case 242: base = 240; break;
        case 243: base = 194; break;
        case 244: base = 23; break;
        case 245: base = 231; break;
        case 246: base = 50; break;
        case 247: base = 225; break;
        case 248: base = 42; break;
        case 249: base = 13; break;
        case 250: base = 183; break;
        case 251: base = 38; break;
        case 252: base = 85; break;
        case 253: base = 161; break;
        case 254: base = 203; break;
        default: base = 252;
      }
      // Two running keys come from keyPart ^ salt: the low byte is used for even positions and the
      // second byte for odd ones, each minus base modulo 256. For example, a low byte of 16 with
      // base 66 gives 16 - 66 = -50, which becomes 206.
      int mixed = keyPart ^ salt;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) oddKey += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          // After each char is decoded, the key used for its position is rotated right by 3 within
          // 8 bits and XOR-ed with that decoded char. For example, 206 (11001110) rotates to 217
          // (11011001) before the XOR, so each char depends on all earlier chars at positions of
          // the same parity.
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned like the chunks in the static block, then stored so that later calls for this
      // slot skip the decoding.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler does not require the
   * checked exception to be declared. The cast is erased at runtime, so the original throwable is
   * thrown unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...),
   * which ends the method for the compiler.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T { throw (T) throwable; }
}
