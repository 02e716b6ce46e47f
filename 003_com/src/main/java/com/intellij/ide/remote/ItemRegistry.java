/*
 * Implements ClientSession2 on top of a ParticipantsHost. The constructor walks the host's handles
 * and registers each one under a key derived from the packed constructor id. The query methods
 * look up the Handle or EntryGroup held for a Connection and turn it into a ClientContext, a
 * label, a child collection or a membership answer. resolveResult and removeItem run multistep
 * transfer and removal sequences, and scheduleUpdate hands doUpdate to the application executor.
 * Each member access passes a constant id and a key to MemberLookup, and whether
 * ParticipantsHost.controlFlags() returns null picks the branch taken in most methods.
 */
package com.intellij.ide.remote;

import com.intellij.ide.collab.Callback;
import com.intellij.ide.collab.ClientContext;
import com.intellij.ide.collab.Connection;
import com.intellij.ide.collab.Cursor2;
import com.intellij.ide.licensing.dialogs.ClientSession2;
import com.intellij.license.channel.Channel;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.model.MemberLookup;
import org.jetbrains.annotations.NotNull;

/**
 * Package-private final session registry; it keeps no logic of its own outside the methods below,
 * and all state it touches is reached through BaseRegistry and MemberLookup.
 */
final class ItemRegistry extends BaseRegistry implements ClientSession2 {
  private final Connection connection;
  private final Callback callback;
  /**
   * Map keyed by Connection whose values are Handle instances; it starts empty and is only filled
   * through the calls made elsewhere in this class.
   */
  private final Map<Connection, Handle> entries = new HashMap<>();
  /**
   * Same ParticipantsHost instance that is passed to the superclass, kept as a package-visible
   * field.
   */
  final ParticipantsHost host;

  /**
   * The two chars and sessionId are packed into one 64-bit key, and that key is passed with every
   * MemberLookup call the constructor makes.
   */
  ItemRegistry(final char rawRegistryId,
               final char rawChannelIndex,
               final @NlsContexts.DetailedDescription ParticipantsHost participantsHost,
               final Connection connection,
               final int sessionId,
               final @NlsContexts.DetailedDescription Callback callback,
               final String groupName) {
    super(participantsHost, groupName);
    this.host = participantsHost;
    this.connection = connection;
    this.callback = callback;
    // Member keys are derived from the packed constructor id.
    final long key = (long) rawRegistryId << 48 | (long) rawChannelIndex << 48 >>> 16 | (long) sessionId << 32 >>> 32;
    // The XOR-derived key is split back into the same 16/16/32 layout so it can be passed as two
    // chars and an int to each handle.
    final long handleKey = key ^ 0x7d2be54b20a5L;
    final int handleHigh = (int) (handleKey >>> 48);
    final int handleMid = (int) (handleKey << 16 >>> 48);
    final int handleLow = (int) (handleKey << 32 >>> 32);
    // A null result here lets the loop below run over every handle; a non-null result stops it
    // after the first one.
    final String[] flags = ParticipantsHost.controlFlags();
    try {
      // Reads an iterable-like object from the host and obtains an iterator from it through a
      // no-argument call.
      final Object handles = MemberLookup.field(-4121462026054698033L, key).get(participantsHost);
      Iterator iterator;
      try {
        iterator = (Iterator) MemberLookup.method(-4122743482995791194L, key).invoke(handles, MemberLookup.noArgs());
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the called member instead of the reflective
        // wrapper, so callers see the real cause.
        throw e.getTargetException();
      }
      // Each pass asks the iterator for another element, casts it to Handle and registers it.
      do {
        boolean hasNext;
        try {
          hasNext = (Boolean) MemberLookup.method(-4110763941274871729L, key).invoke(iterator, MemberLookup.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          // The constructor finishes normally once the iterator has no more elements.
          return;
        }
        Object next;
        try {
          next = MemberLookup.method(-4110723860239008033L, key).invoke(iterator, MemberLookup.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Handle handle = (Handle) next;
        final Object registry = MemberLookup.field(-4172540073606780525L, key).get(this);
        Object itemKey;
        try {
          // The per-handle key comes from the handle itself, called with the split handleKey
          // parts.
          itemKey = MemberLookup.method(-4121267353323983377L, key)
            .invoke(handle, MemberLookup.args((char) handleHigh, (char) handleMid, handleLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          // Passes the derived key and the handle to a two-argument method of the object read from
          // this.
          MemberLookup.method(-4159331044123899005L, key).invoke(registry, MemberLookup.args(itemKey, handle));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      while (flags == null);
    }
    catch (Throwable e) {
      // Any throwable, checked ones included, leaves the constructor unchanged through
      // sneakyThrow.
      throw sneakyThrow(e);
    }
  }

  @Override
  public Connection getItem(final long sessionId) {
    try {
      final long lookupKey = sessionId ^ 0x4c8f9dc230ddL;
      final String[] flags = ParticipantsHost.controlFlags();
      final Connection current = (Connection) MemberLookup.field(8799175816185746930L, sessionId).get(this);
      // When flags are non-null the field value is returned as it is, even if it is null, and the
      // fallback call is never made.
      if (flags != null) {
        return current;
      }
      if (current != null) {
        return current;
      }
      try {
        // Only reached when flags are null and the field holds null.
        return (Connection) MemberLookup.method(8799256496323023149L, sessionId).invoke(this, MemberLookup.args(lookupKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public Connection lookupItem(final long sessionId) { return null; }

  @Override
  public Collection getEntries(final char keyHigh, final char keyMid, final int keyLow) {
    try {
      final long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      final Object registry = MemberLookup.field(-7229631899373095904L, key).get(this);
      Object values;
      try {
        values = MemberLookup.method(-7227331733030659764L, key).invoke(registry, MemberLookup.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The call is invoked with a null receiver, so the member it reaches is static.
        return (Collection) MemberLookup.method(-7243903790020100476L, key).invoke(null, MemberLookup.args(values));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public ClientContext createResult(final long resultId, final Connection entry) {
    try {
      // Each of the four keys is resultId XOR its own constant, so one resultId yields a separate
      // key for each call below.
      final long cursorKey = resultId ^ 0x112f8f18745L;
      final long stateKey = resultId ^ 0x6da656c3340dL;
      final long enabledKey = resultId ^ 0x7d018ead0251L;
      final long contextKey = resultId ^ 0x26c7b8cf45a9L;
      final Object registry = MemberLookup.field(-3046831972399384004L, resultId).get(this);
      Object found;
      try {
        found = MemberLookup.method(-3032336283087018678L, resultId).invoke(registry, MemberLookup.args(entry));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Handle handle = (Handle) found;
      // A missing handle ends the lookup with null before any cursor or state call is made.
      if (handle != null) {
        Cursor2 cursor;
        try {
          cursor = (Cursor2) MemberLookup.method(-3062570374004945715L, resultId).invoke(handle, MemberLookup.args(cursorKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object state;
        try {
          state = MemberLookup.method(-3063318197106641640L, resultId).invoke(handle, MemberLookup.args(stateKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean enabled;
        try {
          enabled = (Boolean) MemberLookup.method(-3062505122750789349L, resultId).invoke(state, MemberLookup.args(enabledKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The fourth argument is always true; the third is the XOR-derived contextKey rather than
        // resultId itself.
        return new ClientContext(entry, cursor, contextKey, true, enabled);
      }
      else {
        return null;
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean hasEntry(final Connection target, final long sessionId) {
    try {
      final long checkKey = sessionId ^ 0x20c42cc9c1f3L;
      // Splits checkKey into the 16/16/32 layout used for the check call's char, char, int
      // arguments.
      final int checkHigh = (int) (checkKey >>> 48);
      final int checkMid = (int) (checkKey << 16 >>> 48);
      final int checkLow = (int) (checkKey << 32 >>> 32);
      final String[] flags = ParticipantsHost.controlFlags();
      final Object registry = MemberLookup.field(2169671870448480663L, sessionId).get(this);
      Object found;
      try {
        found = MemberLookup.method(2180227463726509793L, sessionId).invoke(registry, MemberLookup.args(target));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Handle handle = (Handle) found;
      Handle checked;
      Object[] checkArgs;
      // The labelled block picks the receiver and argument array for the check call; leaving it
      // early with break keeps the flags array as the arguments.
      prepared: {
        checked = handle;
        checkArgs = flags;
        // A sessionId of zero or less skips both the null-handle test and the key arguments, so
        // the check is invoked with the flags array as its arguments.
        if (sessionId <= 0L) {
          break prepared;
        }
        if (checkArgs == null) {
          // With positive sessionId and null flags, a missing handle gives false without any check
          // call; for example a target with no handle answers false at once.
          if (checked == null) {
            return false;
          }
          checked = handle;
        }
        // The normal path: the check receives the split checkKey parts.
        checkArgs = MemberLookup.args((char) checkHigh, (char) checkMid, checkLow);
      }
      boolean contained;
      try {
        contained = (Boolean) MemberLookup.method(2209604110127284571L, sessionId).invoke(checked, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both the flags branch and the two returns below give back the same value as contained.
      if (flags != null) {
        return contained;
      }
      if (!contained) {
        return false;
      }
      return true;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  public Collection getChildren(final Connection target, final long sessionId) {
    try {
      final long childrenKey = sessionId ^ 0x4f4b1102a1a6L;
      final String[] flags = ParticipantsHost.controlFlags();
      final Object groups = MemberLookup.field(-2684386621133818572L, sessionId).get(this);
      Object found;
      try {
        found = MemberLookup.method(-2674393987489142206L, sessionId).invoke(groups, MemberLookup.args(target));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final EntryGroup group = (EntryGroup) found;
      Collection children;
      // resolved ends once children has been set; query and keyed only choose the receiver and
      // arguments for the single child call.
      resolved: {
        EntryGroup source;
        Object[] childArgs;
        query: {
          keyed: {
            source = group;
            childArgs = flags;
            // For a sessionId of zero or less the group is queried with the flags array as its
            // arguments, without the null-group test.
            if (sessionId <= 0L) {
              break query;
            }
            // Non-null flags skip the null-group test and go straight to building the childrenKey
            // argument.
            if (childArgs != null) {
              break keyed;
            }
            if (source != null) {
              source = group;
              break keyed;
            }
            // No group for this target: fall back to an empty list.
            try {
              children = (List) MemberLookup.method(-2714023009466280325L, sessionId).invoke(null, MemberLookup.noArgs());
              break resolved;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Reached through keyed when flags are non-null or a group was found; the child call
          // then takes only childrenKey.
          childArgs = MemberLookup.args(childrenKey);
        }
        try {
          // source can be the group found for target on either of the two paths that reach this
          // call.
          children = (Collection) MemberLookup.method(-2707048920780343540L, sessionId).invoke(source, childArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return children;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public String getLabel(final long resultId, final Connection target) {
    try {
      final long stateKey = resultId ^ 0x528abd0cc99aL;
      final long labelKey = resultId ^ 0x2dae40b4eb29L;
      final long peerKey = resultId ^ 0x4ebbea4c0884L;
      final String[] flags = ParticipantsHost.controlFlags();
      String result = null;
      final Object registry = MemberLookup.field(2891387214310868907L, resultId).get(this);
      Object found;
      try {
        found = MemberLookup.method(2917704855589886173L, resultId).invoke(registry, MemberLookup.args(target));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Handle handle = (Handle) found;
      // Leaving lookup with break keeps result null and skips both state calls.
      lookup: {
        Handle source;
        Object[] stateArgs;
        query: {
          source = handle;
          stateArgs = flags;
          // A resultId of zero or less queries the handle's state with the flags array as its
          // arguments.
          if (resultId <= 0L) {
            break query;
          }
          if (stateArgs == null) {
            // With positive resultId and null flags, a missing handle skips straight to the
            // fallback below.
            if (source == null) {
              break lookup;
            }
            source = handle;
          }
          stateArgs = MemberLookup.args(stateKey);
        }
        Object state;
        try {
          state = MemberLookup.method(2948687294002366607L, resultId).invoke(source, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          result = (String) MemberLookup.method(2924563487732275898L, resultId).invoke(state, MemberLookup.args(labelKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With non-null flags the result is returned even when it is null, so the target fallback is
      // skipped.
      if (flags != null) {
        return result;
      }
      if (result != null) {
        return result;
      }
      try {
        // Only reached when flags are null and no label came from the handle.
        return (String) MemberLookup.method(2938681656841268833L, resultId).invoke(target, MemberLookup.args(peerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public ClientContext resolveResult(final long resultId, final Connection target, final Cursor2 cursor) {
    try {
      final long transferKey = resultId ^ 0xe39645d57f7L;
      final long acceptedKey = resultId ^ 0x23ac785c0a7fL;
      final long writeKey = resultId ^ 0x66a1545617d1L;
      final long finishKey = resultId ^ 0x36110df28fafL;
      final long dequeueKey = resultId ^ 0x72f4e03df55cL;
      final long unregisterKey = resultId ^ 0x317661ae7cbL;
      final String[] flags = ParticipantsHost.controlFlags();
      final Object registry = MemberLookup.field(3637916059292278263L, resultId).get(this);
      Object found;
      try {
        found = MemberLookup.method(3612442292113834625L, resultId).invoke(registry, MemberLookup.args(target));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Handle handle = (Handle) found;
      ItemRegistry self;
      Object[] unregisterArgs;
      // resolve, prepare and transfer only pick the receiver and argument array for the final call
      // on this.
      resolve: {
        prepare: {
          transfer: {
            // Without a handle no transfer is tried, and the final call receives unregisterKey and
            // target.
            if (handle == null) {
              break transfer;
            }
            self = this;
            unregisterArgs = flags;
            // A resultId of zero or less keeps the flags array as the final call's arguments and
            // skips the transfer.
            if (resultId <= 0L) {
              break resolve;
            }
            // Non-null flags skip the transfer but still use unregisterKey and target for the
            // final call.
            if (unregisterArgs != null) {
              break prepare;
            }
            final Object resources = MemberLookup.field(3637830047136353676L, resultId).get(self);
            ProjectRef resource;
            try {
              resource = (ProjectRef) MemberLookup.method(3654554198673654190L, resultId)
                .invoke(resources, MemberLookup.args(transferKey, handle, cursor, null));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            boolean accepted;
            try {
              accepted = (Boolean) MemberLookup.method(3654499454842417166L, resultId).invoke(resource, MemberLookup.args(acceptedKey));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // On acceptance the handle is written with the cursor, then the same field is read
            // again for each of two follow-up calls, so each call sees whatever value the field
            // holds at that moment.
            if (accepted) {
              try {
                MemberLookup.method(3654041626550477385L, resultId).invoke(handle, MemberLookup.args(writeKey, cursor, true));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object finishing = MemberLookup.field(3637830047136353676L, resultId).get(this);
              try {
                MemberLookup.method(3650339678111826975L, resultId).invoke(finishing, MemberLookup.args(finishKey, true, null));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object queue = MemberLookup.field(3637830047136353676L, resultId).get(this);
              try {
                MemberLookup.method(3659677765795756178L, resultId).invoke(queue, MemberLookup.args(dequeueKey));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          self = this;
        }
        // Every path except resultId of zero or less with a handle present arrives here.
        unregisterArgs = MemberLookup.args(unregisterKey, target);
      }
      try {
        // The final call is made on this, and its ClientContext result is returned as it is.
        return (ClientContext) MemberLookup.method(3638646065500237989L, resultId).invoke(self, unregisterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void removeItem(final long resultId, final Connection target) {
    try {
      final long childrenKey = resultId ^ 0x53cb069104f8L;
      final long prepareKey = resultId ^ 0x53e478067376L;
      final long resetKey = resultId ^ 0x14faba0662f6L;
      // resetKey is split into its upper and lower 32 bits; for example 0x0000000100000002 gives
      // resetHigh 1 and resetLow 2.
      final int resetHigh = (int) (resetKey >>> 32);
      final int resetLow = (int) (resetKey << 32 >>> 32);
      final long acceptKey = resultId ^ 0x67a86038d580L;
      final long rejectKey = resultId ^ 0xe3d8ddeec3bL;
      final long releaseKey = resultId ^ 0x7cc96de31967L;
      final String[] flags = ParticipantsHost.controlFlags();
      Collection children;
      try {
        // The child collection is obtained through a call on this with target and childrenKey.
        children = (Collection) MemberLookup.method(-2429706419046709742L, resultId)
          .invoke(this, MemberLookup.args(target, childrenKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Breaking out of released is the normal route to the release call after the catch.
      released: {
        try {
          Object iterator;
          try {
            iterator = (Iterator) MemberLookup.method(-2401233801348845078L, resultId).invoke(children, MemberLookup.noArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            boolean hasNext;
            try {
              hasNext = (Boolean) MemberLookup.method(-2401264892744663024L, resultId).invoke(iterator, MemberLookup.noArgs());
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            int phase;
            // phase 0 means a cursor was taken from the first iterator, and phase 1 means the
            // first iterator is exhausted.
            if (hasNext) {
              try {
                element = MemberLookup.method(-2401375342259460480L, resultId).invoke(iterator, MemberLookup.noArgs());
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              phase = 0;
            }
            else {
              phase = 1;
            }
            while (true) {
              Object pending = null;
              int step;
              scan: {
                // In the first pass a failed prepare call only leaves the prepared block; the loop
                // then moves to the next cursor.
                if (phase == 0) {
                  // First pass: prepare every cursor, ignoring failures.
                  final Cursor2 cursor = (Cursor2) element;
                  prepared: {
                    try {
                      try {
                        MemberLookup.method(-2424704827799476845L, resultId).invoke(cursor, MemberLookup.args(prepareKey));
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (Throwable e) {
                      break prepared;
                    }
                    // pending carries the flags array into the second loop's state when one of the
                    // two break scan exits is taken.
                    pending = flags;
                    if (resultId <= 0L) {
                      step = 1;
                      break scan;
                    }
                    if (pending != null) {
                      step = 0;
                      break scan;
                    }
                  }
                  // With null flags this break leaves the inner loop, so the outer loop fetches
                  // the next cursor.
                  if (flags != null) {
                    phase = 1;
                    continue;
                  }
                  break;
                }
                // Starts the second pass with a fresh iterator over the same collection.
                try {
                  element = (Iterator) MemberLookup.method(-2401233801348845078L, resultId).invoke(children, MemberLookup.noArgs());
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A resultId of zero or less sends control back to phase 0 with element set to the
                // fresh iterator.
                if (resultId <= 0L) {
                  phase = 0;
                  continue;
                }
                iterator = element;
                step = 0;
              }
              // Second pass: stop at the first cursor whose channel rejects the item.
              while (true) {
                // step 0 asks the iterator for hasNext into pending, and step 1 handles the
                // element when pending is true.
                if (step != 0) {
                  if ((Boolean) pending) {
                    Cursor2 cursor;
                    try {
                      cursor = (Cursor2) MemberLookup.method(-2401375342259460480L, resultId).invoke(iterator, MemberLookup.noArgs());
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    try {
                      MemberLookup.method(-2411240496583455095L, resultId).invoke(cursor, MemberLookup.args(resetHigh, resetLow));
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Channel channel;
                    try {
                      channel = (Channel) MemberLookup.method(-2411503710138928966L, resultId).invoke(cursor, MemberLookup.noArgs());
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Non-null flags end the method here, right after the first channel is read.
                    if (flags != null) {
                      return;
                    }
                    checked: {
                      Channel candidate = channel;
                      Object[] acceptArgs = flags;
                      // For a nonnegative resultId with null flags, a null channel skips the
                      // accept check and the cursor is not treated as rejected.
                      if (resultId >= 0L) {
                        if (acceptArgs == null) {
                          // Without a channel the accept call is skipped and the loop moves on to
                          // the next cursor.
                          if (candidate == null) {
                            break checked;
                          }
                          candidate = channel;
                        }
                        acceptArgs = MemberLookup.args(acceptKey);
                      }
                      boolean accepted;
                      try {
                        accepted = (Boolean) MemberLookup.method(-2412231273051728635L, resultId).invoke(candidate, acceptArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // A rejection is reported on this with rejectKey, target and the cursor.
                      if (!accepted) {
                        try {
                          MemberLookup.method(-2429789605785166554L, resultId)
                            .invoke(this, MemberLookup.args(rejectKey, target, cursor));
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // With a nonnegative resultId and null flags, the first rejection ends the
                        // scan; a negative resultId returns from the method at once.
                        if (resultId >= 0L) {
                          if (flags != null) {
                            break checked;
                          }
                          break;
                        }
                        return;
                      }
                    }
                    if (flags != null) {
                      break;
                    }
                    step = 0;
                    continue;
                  }
                  break;
                }
                // Refreshes pending with the iterator's next hasNext result before the next step.
                try {
                  pending = MemberLookup.method(-2401264892744663024L, resultId).invoke(iterator, MemberLookup.noArgs());
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                step = 1;
              }
              break released;
            }
          }
        }
        catch (Throwable e) {
          // On failure the session is released with releaseKey before the original throwable is
          // rethrown, so a failure does not skip the release.
          final Object session = MemberLookup.field(-2429932676366409289L, resultId).get(this);
          try {
            MemberLookup.method(-2381621675751353175L, resultId).invoke(session, MemberLookup.args(releaseKey));
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          throw e;
        }
      }
      // The same release runs when the labelled block completes normally.
      final Object session = MemberLookup.field(-2429932676366409289L, resultId).get(this);
      try {
        MemberLookup.method(-2381621675751353175L, resultId).invoke(session, MemberLookup.args(releaseKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void scheduleUpdate(final long resultId, final boolean hasError) {
    try {
      final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The lambda captures hasError, so doUpdate runs with the value given when the update was
      // scheduled.
      final Object[] taskArgs = MemberLookup.args((Runnable) () -> doUpdate(hasError));
      try {
        MemberLookup.method(678383753683133400L, resultId).invoke(executor, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Runs a staged update: it starts a stage on the host, either reports hasError or checks the
   * host's channels filtered by isMarker, invalidates when that check fails, and then calls the
   * finish method on the host on both the normal and the failure path.
   */
  private void doUpdate(final boolean hasError) {
    try {
      // All the derived keys in this method are a fixed constant XOR another constant, so they are
      // the same on every call.
      final long key = 12043103520648L;
      final long stageKey = key ^ 0x563a925cb7f3L;
      final long startKey = key ^ 0x2058ffc8ce77L;
      // The start key is split into the 16/16/32 layout used for a char, char, int argument list.
      final int startHigh = (int) (startKey >>> 48);
      final int startMid = (int) (startKey << 16 >>> 48);
      final int startLow = (int) (startKey << 32 >>> 32);
      final long errorKey = key ^ 0xa18bdbf9359L;
      final long queryKey = key ^ 0x413475c1fbaeL;
      final long checkKey = key ^ 0x6ce062acdc83L;
      final long invalidateKey = key ^ 0x50a7c303e812L;
      final long finishKey = key ^ 0xd69005c849cL;
      final String[] flags = ParticipantsHost.controlFlags();
      final Object hostObject = MemberLookup.field(5079317118822742413L, key).get(this);
      Object stage;
      try {
        stage = MemberLookup.method(5099585098560845742L, key).invoke(hostObject, MemberLookup.args(stageKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        MemberLookup.method(5099672433425355903L, key)
          .invoke(stage, MemberLookup.args((char) startHigh, (char) startMid, startLow));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ParticipantsHost owner;
      // finish leads to the normal finish call; leaving cleanup instead means a failure was caught
      // and the finish call is followed by rethrowing that failure.
      finish: {
        Throwable failure;
        cleanup: {
          boolean proceed;
          evaluate: {
            proceed = hasError;
            // With non-null flags the channel query is skipped, and proceed keeps the hasError
            // value for the invalidate test.
            if (flags != null) {
              break evaluate;
            }
            if (proceed) {
              final Object errorHost = MemberLookup.field(5079317118822742413L, key).get(this);
              try {
                MemberLookup.method(5099384621702415627L, key).invoke(errorHost, MemberLookup.args(errorKey));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With null flags and hasError true the method returns right after the error call,
              // before the finish call.
              if (flags == null) {
                return;
              }
            }
            try {
              owner = (ParticipantsHost) MemberLookup.field(5079317118822742413L, key).get(this);
              if (flags != null) {
                break finish;
              }
              Object channels;
              try {
                // Queries the owner's channels with queryKey, false and isMarker as the filter
                // predicate.
                channels = MemberLookup.method(5091860053777838110L, key)
                  .invoke(owner, MemberLookup.args(queryKey, false, (Predicate<Channel>) ItemRegistry::isMarker));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                // A static check on the query result decides proceed; false leads to the
                // invalidate call below.
                proceed = (Boolean) MemberLookup.method(5099108907898867302L, key).invoke(null, MemberLookup.args(checkKey, channels));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable e) {
              // Failures in the query or the check are kept and rethrown only after the finish
              // call.
              failure = e;
              break cleanup;
            }
          }
          try {
            // The invalidate call runs only when proceed is false.
            if (!proceed) {
              final Object invalidHost = MemberLookup.field(5079317118822742413L, key).get(this);
              try {
                MemberLookup.method(5067882749606802959L, key).invoke(invalidHost, MemberLookup.args(invalidateKey));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (Throwable e) {
            failure = e;
            break cleanup;
          }
          owner = (ParticipantsHost) MemberLookup.field(5079317118822742413L, key).get(this);
          break finish;
        }
        // Failure path: the host is read again and given the same finish arguments before failure
        // is rethrown.
        final Object failedHost = MemberLookup.field(5079317118822742413L, key).get(this);
        try {
          MemberLookup.method(5091975072047402236L, key)
            .invoke(failedHost, MemberLookup.args(MemberLookup.field(5079665951759392421L, key).get(this), finishKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      try {
        // Normal path: finish is called on owner with another field's value and finishKey.
        MemberLookup.method(5091975072047402236L, key)
          .invoke(owner, MemberLookup.args(MemberLookup.field(5079665951759392421L, key).get(this), finishKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Filter used by doUpdate: with null flags, any channel that is not a Marker passes, and a
   * Marker passes only if its own check call returns true.
   */
  private static boolean isMarker(final Channel channel) {
    try {
      final long key = 123397004716380L;
      final long checkKey = key ^ 0x572d8bbc888eL;
      final String[] flags = ParticipantsHost.controlFlags();
      // A null channel is not an instance of Marker, so with null flags it passes the filter.
      boolean result = channel instanceof Marker;
      if (flags != null) {
        return result;
      }
      // Non-Marker channels are accepted without any further call.
      if (!result) {
        return true;
      }
      final Marker marker = (Marker) channel;
      try {
        result = (Boolean) MemberLookup.method(-1726386911670898494L, key).invoke(marker, MemberLookup.args(checkKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a message by formatting one decoded string with two others and throws
   * IllegalStateException; the code argument does not enter the message.
   */
  private static void throwFailure(final int code) {
    final long sessionId = 119683652977743L;
    final String message = String.format(decodeString(-94370400 - -(char)-27075, -94370400 - -(char)-21495, (int)sessionId),
                                         decodeString(-94370400 - -(char)-27076, 94370400 - (char)-1943, (int)sessionId),
                                         decodeString(-94370400 - -(char)-27073, -94370400 - -(char)-19370, (int)sessionId));
    throw new IllegalStateException(message);
  }
  /**
   * Table filled once by the static initializer; decodeString reads its entries by slot.
   */
  private static final String[] decodedStrings;
  /**
   * Per-slot cache of decoded results, sized to match the three-entry table.
   */
  private static final String[] decodeCache;
  // Decodes the packed string table; each chunk is prefixed by its length.
  static {
    // The table holds at most three entries, so a packed source with more than three chunks would
    // overflow the array.
    final String[] decoded = new String[3];
    int count = 0;
    final String packed = "";
    final int packedLength = "".length();
    // The first chunk's length comes from this initial constant; each later length is read from
    // the char that follows the previous chunk.
    char chunkLength = '*';
    int offset = -1;
    while (true) {
      offset++;
      final char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        final int key;
        // Position modulo 7 cycles through seven constants, each combined with 44 before it is
        // XORed into the char at that position.
        switch (position % 7) {
          case 0 -> key = 64;
          case 1 -> key = 110;
          case 2 -> key = 28;
          case 3 -> key = 28;
          case 4 -> key = 81;
          case 5 -> key = 41;
          default -> key = 58;
        }
        // Each char is replaced in place, so the chunk array holds the transformed text once the
        // loop ends.
        chunk[position] = (char) (chunk[position] ^ (44 ^ key));
        position++;
      }
      while (position < chunk.length);
      decoded[count++] = new String(chunk).intern();
      // offset moves past the chunk; when data remains, the char there becomes the next chunk
      // length and the loop's offset++ then steps past that char.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      decodedStrings = decoded;
      decodeCache = new String[3];
      break;
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable unwrap(final Throwable t) { return t; }

  /**
   * Resolves one table entry by slot and caches the transformed text, so each slot is worked out
   * only once.
   */
  private static String decodeString(final int index, final int seed, final int salt) {
    // The slot comes from the low 16 bits of index XOR salt XOR a constant, and it must land in
    // 0..2 to fit both arrays.
    int slot = (index ^ salt ^ 0xffff9f92) & 0xFFFF;
    if (decodeCache[slot] == null) {
      final char[] chars = decodedStrings[slot].toCharArray();

      // The low byte of the entry's first char selects the starting value through the substitution
      // table below.
      int initialSeed = chars[0] & 0xff;
      switch (initialSeed) {
        case 0x00 -> initialSeed = 228;
        case 0x01 -> initialSeed = 37;
        case 0x02 -> initialSeed = 123;
        case 0x03 -> initialSeed = 54;
        case 0x04 -> initialSeed = 17;
        case 0x05 -> initialSeed = 15;
        case 0x06 -> initialSeed = 87;
        case 0x07 -> initialSeed = 106;
        case 0x08 -> initialSeed = 253;
        case 0x09 -> initialSeed = 247;
        case 0x0a -> initialSeed = 72;
        case 0x0b -> initialSeed = 102;
        case 0x0c -> initialSeed = 152;
        case 0x0d -> initialSeed = 127;
        case 0x0e -> initialSeed = 40;
        case 0x0f -> initialSeed = 149;
        case 0x10 -> initialSeed = 116;
        case 0x11 -> initialSeed = 126;
        case 0x12 -> initialSeed = 209;
        case 0x13 -> initialSeed = 77;
        case 0x14 -> initialSeed = 21;
        case 0x15 -> initialSeed = 74;
        case 0x16 -> initialSeed = 184;
        case 0x17 -> initialSeed = 165;
        case 0x18 -> initialSeed = 84;
        case 0x19 -> initialSeed = 220;
        case 0x1a -> initialSeed = 60;
        case 0x1b -> initialSeed = 181;
        case 0x1c -> initialSeed = 178;
        case 0x1d -> initialSeed = 81;
        case 0x1e -> initialSeed = 249;
        case 0x1f -> initialSeed = 229;
        case 0x20 -> initialSeed = 110;
        case 0x21 -> initialSeed = 95;
        case 0x22 -> initialSeed = 92;
        case 0x23 -> initialSeed = 169;
        case 0x24 -> initialSeed = 175;
        case 0x25 -> initialSeed = 5;
        case 0x26 -> initialSeed = 93;
        case 0x27 -> initialSeed = 134;
        case 0x28 -> initialSeed = 82;
        case 0x29 -> initialSeed = 179;
        case 0x2a -> initialSeed = 138;
        case 0x2b -> initialSeed = 132;
        case 0x2c -> initialSeed = 88;
        case 0x2d -> initialSeed = 125;
        case 0x2e -> initialSeed = 48;
        case 0x2f -> initialSeed = 107;
        case 0x30 -> initialSeed = 120;
        case 0x31 -> initialSeed = 242;
        case 0x32 -> initialSeed = 174;
        case 0x33 -> initialSeed = 53;
        case 0x34 -> initialSeed = 218;
        case 0x35 -> initialSeed = 183;
        case 0x36 -> initialSeed = 97;
        case 0x37 -> initialSeed = 64;
        case 0x38 -> initialSeed = 137;
        case 0x39 -> initialSeed = 180;
        case 0x3a -> initialSeed = 162;
        case 0x3b -> initialSeed = 31;
        case 0x3c -> initialSeed = 47;
        case 0x3d -> initialSeed = 234;
        case 0x3e -> initialSeed = 186;
        case 0x3f -> initialSeed = 50;
        case 0x40 -> initialSeed = 198;
        case 0x41 -> initialSeed = 177;
        case 0x42 -> initialSeed = 146;
        case 0x43 -> initialSeed = 8;
        case 0x44 -> initialSeed = 0;
        case 0x45 -> initialSeed = 206;
        case 0x46 -> initialSeed = 59;
        case 0x47 -> initialSeed = 144;
        case 0x48 -> initialSeed = 191;
        case 0x49 -> initialSeed = 13;
        case 0x4a -> initialSeed = 85;
        case 0x4b -> initialSeed = 200;
        case 0x4c -> initialSeed = 185;
        case 0x4d -> initialSeed = 55;
        case 0x4e -> initialSeed = 14;
        case 0x4f -> initialSeed = 29;
        case 0x50 -> initialSeed = 100;
        case 0x51 -> initialSeed = 136;
        case 0x52 -> initialSeed = 112;
        case 0x53 -> initialSeed = 135;
        case 0x54 -> initialSeed = 210;
        case 0x55 -> initialSeed = 142;
        case 0x56 -> initialSeed = 196;
        case 0x57 -> initialSeed = 189;
        case 0x58 -> initialSeed = 217;
        case 0x59 -> initialSeed = 160;
        case 0x5a -> initialSeed = 215;
        case 0x5b -> initialSeed = 118;
        case 0x5c -> initialSeed = 10;
        case 0x5d -> initialSeed = 248;
        case 0x5e -> initialSeed = 170;
        case 0x5f -> initialSeed = 158;
        case 0x60 -> initialSeed = 1;
        case 0x61 -> initialSeed = 153;
        case 0x62 -> initialSeed = 24;
        case 0x63 -> initialSeed = 3;
        case 0x64 -> initialSeed = 105;
        case 0x65 -> initialSeed = 192;
        case 0x66 -> initialSeed = 56;
        case 0x67 -> initialSeed = 122;
        case 0x68 -> initialSeed = 204;
        case 0x69 -> initialSeed = 150;
        case 0x6a -> initialSeed = 90;
        case 0x6b -> initialSeed = 113;
        case 0x6c -> initialSeed = 252;
        case 0x6d -> initialSeed = 182;
        case 0x6e -> initialSeed = 124;
        case 0x6f -> initialSeed = 255;
        case 0x70 -> initialSeed = 109;
        case 0x71 -> initialSeed = 33;
        case 0x72 -> initialSeed = 233;
        case 0x73 -> initialSeed = 240;
        case 0x74 -> initialSeed = 71;
        case 0x75 -> initialSeed = 69;
        case 0x76 -> initialSeed = 7;
        case 0x77 -> initialSeed = 76;
        case 0x78 -> initialSeed = 239;
        case 0x79 -> initialSeed = 121;
        case 0x7a -> initialSeed = 67;
        case 0x7b -> initialSeed = 141;
        case 0x7c -> initialSeed = 80;
        case 0x7d -> initialSeed = 27;
        case 0x7e -> initialSeed = 12;
        case 0x7f -> initialSeed = 226;
        case 0x80 -> initialSeed = 11;
        case 0x81 -> initialSeed = 167;
        case 0x82 -> initialSeed = 46;
        case 0x83 -> initialSeed = 172;
        case 0x84 -> initialSeed = 128;
        case 0x85 -> initialSeed = 211;
        case 0x86 -> initialSeed = 245;
        case 0x87 -> initialSeed = 224;
        case 0x88 -> initialSeed = 203;
        case 0x89 -> initialSeed = 51;
        case 0x8a -> initialSeed = 49;
        case 0x8b -> initialSeed = 205;
        case 0x8c -> initialSeed = 129;
        case 0x8d -> initialSeed = 231;
        case 0x8e -> initialSeed = 201;
        case 0x8f -> initialSeed = 236;
        case 0x90 -> initialSeed = 32;
        case 0x91 -> initialSeed = 104;
        case 0x92 -> initialSeed = 241;
        case 0x93 -> initialSeed = 18;
        case 0x94 -> initialSeed = 94;
        case 0x95 -> initialSeed = 161;
        case 0x96 -> initialSeed = 237;
        case 0x97 -> initialSeed = 41;
        case 0x98 -> initialSeed = 43;
        case 0x99 -> initialSeed = 117;
        case 0x9a -> initialSeed = 235;
        case 0x9b -> initialSeed = 73;
        case 0x9c -> initialSeed = 157;
        case 0x9d -> initialSeed = 202;
        case 0x9e -> initialSeed = 230;
        case 0x9f -> initialSeed = 145;
        case 0xa0 -> initialSeed = 131;
        case 0xa1 -> initialSeed = 190;
        case 0xa2 -> initialSeed = 251;
        case 0xa3 -> initialSeed = 96;
        case 0xa4 -> initialSeed = 216;
        case 0xa5 -> initialSeed = 25;
        case 0xa6 -> initialSeed = 45;
        case 0xa7 -> initialSeed = 173;
        case 0xa8 -> initialSeed = 70;
        case 0xa9 -> initialSeed = 130;
        case 0xaa -> initialSeed = 155;
        case 0xab -> initialSeed = 246;
        case 0xac -> initialSeed = 66;
        case 0xad -> initialSeed = 28;
        case 0xae -> initialSeed = 65;
        case 0xaf -> initialSeed = 223;
        case 0xb0 -> initialSeed = 199;
        case 0xb1 -> initialSeed = 86;
        case 0xb2 -> initialSeed = 115;
        case 0xb3 -> initialSeed = 26;
        case 0xb4 -> initialSeed = 171;
        case 0xb5 -> initialSeed = 254;
        case 0xb6 -> initialSeed = 214;
        case 0xb7 -> initialSeed = 61;
        case 0xb8 -> initialSeed = 140;
        case 0xb9 -> initialSeed = 114;
        case 0xba -> initialSeed = 194;
        case 0xbb -> initialSeed = 151;
        case 0xbc -> initialSeed = 148;
        case 0xbd -> initialSeed = 250;
        case 0xbe -> initialSeed = 219;
        case 0xbf -> initialSeed = 23;
        case 0xc0 -> initialSeed = 36;
        case 0xc1 -> initialSeed = 22;
        case 0xc2 -> initialSeed = 19;
        case 0xc3 -> initialSeed = 58;
        case 0xc4 -> initialSeed = 52;
        case 0xc5 -> initialSeed = 108;
        case 0xc6 -> initialSeed = 98;
        case 0xc7 -> initialSeed = 213;
        case 0xc8 -> initialSeed = 244;
        case 0xc9 -> initialSeed = 168;
        case 0xca -> initialSeed = 38;
        case 0xcb -> initialSeed = 9;
        case 0xcc -> initialSeed = 119;
        case 0xcd -> initialSeed = 197;
        case 0xce -> initialSeed = 188;
        case 0xcf -> initialSeed = 83;
        case 0xd0 -> initialSeed = 147;
        case 0xd1 -> initialSeed = 227;
        case 0xd2 -> initialSeed = 99;
        case 0xd3 -> initialSeed = 187;
        case 0xd4 -> initialSeed = 68;
        case 0xd5 -> initialSeed = 193;
        case 0xd6 -> initialSeed = 62;
        case 0xd7 -> initialSeed = 156;
        case 0xd8 -> initialSeed = 42;
        case 0xd9 -> initialSeed = 164;
        case 0xda -> initialSeed = 78;
        case 0xdb -> initialSeed = 101;
        case 0xdc -> initialSeed = 39;
        case 0xdd -> initialSeed = 195;
        case 0xde -> initialSeed = 243;
        case 0xdf -> initialSeed = 143;
        case 0xe0 -> initialSeed = 91;
        case 0xe1 -> initialSeed = 79;
        case 0xe2 -> initialSeed = 4;
        case 0xe3 -> initialSeed = 238;
        case 0xe4 -> initialSeed = 225;
        case 0xe5 -> initialSeed = 208;
        case 0xe6 -> initialSeed = 75;
        case 0xe7 -> initialSeed = 16;
        case 0xe8 -> initialSeed = 139;
        case 0xe9 -> initialSeed = 6;
        case 0xea -> initialSeed = 111;
        case 0xeb -> initialSeed = 166;
        case 0xec -> initialSeed = 163;
        case 0xed -> initialSeed = 20;
        case 0xee -> initialSeed = 63;
        case 0xef -> initialSeed = 103;
        case 0xf0 -> initialSeed = 57;
        case 0xf1 -> initialSeed = 154;
        case 0xf2 -> initialSeed = 133;
        case 0xf3 -> initialSeed = 2;
        case 0xf4 -> initialSeed = 89;
        case 0xf5 -> initialSeed = 221;
        case 0xf6 -> initialSeed = 44;
        case 0xf7 -> initialSeed = 34;
        case 0xf8 -> initialSeed = 212;
        case 0xf9 -> initialSeed = 35;
        case 0xfa -> initialSeed = 222;
        case 0xfb -> initialSeed = 232;
        case 0xfc -> initialSeed = 30;
        case 0xfd -> initialSeed = 176;
        case 0xfe -> initialSeed = 207;
        case 0xff -> initialSeed = 159;
      }

      // The two running masks start from the two low bytes of seed XOR salt, each minus
      // initialSeed modulo 256; for example 10 minus 20 gives -10, which is corrected to 246.
      int mask1 = initialSeed;
      int basePrimary = (seed ^ salt) & 0xff;
      int mask2 = basePrimary - mask1;
      if (mask2 < 0)
        mask2 += 256;
      // seedBase is bits 8..15 of seed XOR salt, the second byte that starts the odd-position
      // mask.
      int seedBase = ((seed ^ salt) & 0xffff) >>> 8;
      int mask3 = seedBase - mask1;
      if (mask3 < 0)
        mask3 += 256;
      int maskSelector = 0;
      while (true) {
        if (maskSelector < chars.length) {
          // Even positions use mask2 and odd positions use mask3, so the two masks advance
          // independently.
          chars[maskSelector] =
                  (char) (chars[maskSelector]
                          ^ ((maskSelector % 2 == 0)
                             ? mask2
                             : mask3));
          if (maskSelector % 2 == 0) {
            // The mask is rotated left by 5 within 8 bits and XORed with the char just produced;
            // for example mask 1 becomes 32 before that XOR.
            mask2 = ((mask2 << 5 | mask2 >>> 3) ^ chars[maskSelector])
                    & 0xff;
          } else {
            mask3 = ((mask3 << 5 | mask3 >>> 3) ^ chars[maskSelector])
                    & 0xff;
          }
          maskSelector++;
        } else {
          // Caching the interned result means later calls for the same slot skip the whole
          // computation.
          decodeCache[slot] = new String(chars).intern();
          break;

        }
      }
    }
    return decodeCache[slot];
  }

  /**
   * Rethrows any throwable, checked ones included, without declaring it; the RuntimeException
   * return type only lets callers write throw sneakyThrow(e), and the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

}
