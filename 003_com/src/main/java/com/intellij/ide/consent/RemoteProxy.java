/*
 * Implements GuestConsentPresenter by routing each operation through MemberLookup. A long key
 * selects a field or method, the call is made reflectively, any InvocationTargetException is
 * unwrapped to its cause, and each public method lets every Throwable leave through rethrow
 * unchanged. attach creates a ClientSession through a keyed factory, stores it wrapped in a
 * ClientWrapper, wires two of the wrapper's members and starts it, first releasing an older
 * wrapper whose check returns false. scheduleOnUi applies the same release rule to a BaseSyncNode,
 * opens a session on the application executor, waits up to one second for its ClientInfo, and then
 * builds, wires and stores a SyncNode on the Swing event thread. Keys travel either whole or split
 * into two chars and an int, and message strings for the null-result failure are decoded on first
 * use and cached in a four-slot table.
 */
package com.intellij.ide.consent;

import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.ClientInfo;
import com.intellij.ide.consent.remote.ClientSession;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.licensing.dialogs.RemoteResult;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.codewithme.crypto.ComponentRef;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through keyed MemberLookup entries instead of direct access.
public final class RemoteProxy implements GuestConsentPresenter {
    /**
     * Created empty as an ArrayList by the constructor, so it keeps insertion order and accepts
     * duplicates. It is package-private, so other classes in this package can read or change the
     * same list directly.
     */
    final Collection<ProjectRef> pendingFrames;
    /**
     * Stored exactly as passed to the constructor, with no null check, and never reassigned
     * because it is final.
     */
    private final SessionContext session;
    /**
     * Not final and not set by the constructor, so it stays null until something assigns it.
     */
    private BaseSyncNode delegate;
    /**
     * Same ArrayList setup as pendingFrames, so handlers stay in the order they were added.
     */
    final Collection<EventHandler> handlers;
    /**
     * Stored as given, like session, and fixed for the life of the instance.
     */
    private final ClientContext context;
    /**
     * Filled once by the static initializer; decodeString reads an entry only while the matching
     * slot in decodedStrings is still null.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, allocated with four slots. A null slot means not yet
     * decoded, so decodeString fills it lazily and later calls get the interned value straight
     * from here.
     */
    private static final String[] decodedStrings;

    static {
        // Collects one transformed string per part, with four slots to match decodedStrings. Any
        // slot index computed later must therefore stay below four.
        String[] values = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first part. Each later length is read from the char that follows the
        // previous part, so a packed source is laid out as a length char followed by that many
        // chars, repeated.
        char partLength = '*';
        // Starts at -1 because each round increments it before slicing, and the same increment
        // steps over the length char that sits between parts.
        int position = -1;
        nextPart: while (true) {
            // Base key for parts of the first source; parts of the second source use 46 instead.
            int key = 8;
            position++;
            String part = packed.substring(position, position + partLength);
            // -1 marks the first source and sends its parts to the default branch below, which
            // switches to the second source. Pass 0 marks the second source, whose branch
            // publishes the tables.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int partKey = key;
                int ready;
                // ready alternates between two roles. Nonzero means check whether the whole part
                // has been transformed, and zero means transform the next char. Starting at zero
                // for a one-char part and at one otherwise still transforms each char once before
                // the end check succeeds.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (charCount <= index) {
                            // Interning lets equal strings produced later share this one instance.
                            String value = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    values[count++] = value;
                                    // Moves position past the part just read. If chars remain, the
                                    // char at the new position is the next part's length, and the
                                    // loop goes on to that part.
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        break;
                                    }
                                    // Reached only after the second source is used up, so both
                                    // tables are assigned complete before class initialization
                                    // ends.
                                    encodedStrings = values;
                                    decodedStrings = new String[4];
                                    break nextPart;
                                default:
                                    values[count++] = value;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        continue nextPart;
                                    }
                                    // First source used up: position and length are reset and
                                    // processing switches to the second source. The first part
                                    // length of that source is taken from the char literal here.
                                    packed = "";
                                    packedLength = "".length();
                                    partLength = '\u001b';
                                    position = -1;
                                    break;
                            }
                            // From here on parts use key 46, and pass 0 routes them to the branch
                            // that publishes the tables.
                            key = 46;
                            position++;
                            part = packed.substring(position, position + partLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    // mask is the key for this char and at is the position being changed; both
                    // start from the part key and the current index.
                    int mask = partKey;
                    int at = index;
                    while (true) {
                        char c = chars[at];
                        int salt;
                        // Salt cycles through seven values by position. For example, index 8 gives
                        // 8 % 7 = 1 and salt 84, so with key 8 that char is XORed with 8 ^ 84 =
                        // 92.
                        switch (index % 7) {
                            case 0:
                                salt = 26;
                                break;
                            case 1:
                                salt = 84;
                                break;
                            case 2:
                                salt = 45;
                                break;
                            case 3:
                                salt = 98;
                                break;
                            case 4:
                                salt = 82;
                                break;
                            case 5:
                                salt = 103;
                                break;
                            default:
                                salt = 30;
                                break;
                        }
                        // XOR is its own inverse, so running the same key and salt sequence over
                        // the output again would give back the input.
                        chars[at] = (char) (c ^ (mask ^ salt));
                        index++;
                        // A nonzero part key hands control back to the end check after each single
                        // char is transformed.
                        if (partKey != 0) {
                            ready = 1;
                            break;
                        }
                        mask = partKey;
                        at = partKey;
                    }
                }
            }
        }
    }

    /**
     * Both lists are created before the context objects are stored, so they exist before any keyed
     * lookup can reach them. Neither argument is checked here.
     */
    public RemoteProxy(final SessionContext session, final ClientContext context) {
        this.pendingFrames = new ArrayList<ProjectRef>();
        this.handlers = new ArrayList<EventHandler>();
        this.session = session;
        this.context = context;
    }

    @NotNull
    @Override
    public CompletableFuture callAsync(final long key) {
        try {
            // The argument key is the caller's key XORed with a constant, while the unchanged
            // caller key selects both the field and the method. One key therefore drives all three
            // lookups.
            long callKey = key ^ 0x3d427b691fa9L;
            // The field value is read from this instance and becomes the receiver of the keyed
            // method.
            Object target = MemberLookup.findField(-5886375921653698961L, key).get(this);
            Object[] callArgs = MemberLookup.args(callKey);
            Method callMethod = MemberLookup.findMethod(-5887101748111171239L, key);
            CompletableFuture future;
            try {
                // Unwrapping InvocationTargetException hands the target's own exception to the
                // outer catch, so callers see its original type instead of a reflection wrapper.
                future = (CompletableFuture) callMethod.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result is declared @NotNull. For a nonnegative key, a null future leads to a
            // static keyed method called with 0, and any exception it throws propagates. For a
            // negative key, the null is returned as it is.
            if (key >= 0L && future == null) {
                Object[] failArgs = MemberLookup.args(0);
                Method failMethod = MemberLookup.findMethod(-5886719515457262530L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return future;
        } catch (Throwable t) {
            // rethrow throws t itself, so checked exceptions pass out unchanged even though the
            // method declares none. The throw keyword here only tells the compiler that control
            // ends.
            throw rethrow(t);
        }
    }

    /**
     * Replaces the stored wrapper with one built around a newly created ClientSession, then wires
     * and starts it. The order is release old, create, store, wire, start.
     */
    @Override
    public void attach(final long key, final ComponentRef component) {
        try {
            // Each derived key is the caller's key XORed with its own constant. One caller key
            // therefore yields distinct argument keys for the check, release, create and start
            // calls.
            long checkKey = key ^ 0x1a38e9a76769L;
            long releaseKey = key ^ 0x2569e4421ebbL;
            long createKey = key ^ 0xe5139de2b62L;
            // The create key is split into a high 16-bit char, a middle 16-bit char and a low
            // 32-bit int. Example: 0x0001000200000003L gives high 1 from >>> 48, middle 2 from <<
            // 16 >>> 48, and low 3 from << 32 >>> 32.
            int createHigh = (int) (createKey >>> 48);
            int createMid = (int) (createKey << 16 >>> 48);
            int createLow = (int) (createKey << 32 >>> 32);
            long startKey = key ^ 0x69e75d65b73dL;
            // A non-null state tag skips cleanup of the previous wrapper entirely and goes
            // straight to creation.
            String marker = ConsentPage.stateTag();
            Object created;
            create: {
                // Cleanup applies only when a wrapper is already stored in the keyed field.
                if (marker == null && MemberLookup.findField(779677732148275148L, key).get(this) != null) {
                    // With a negative key, the factory is not called and this instance itself is
                    // taken as the created value.
                    if (key < 0L) {
                        created = this;
                        break create;
                    }
                    Object previous = MemberLookup.findField(779677732148275148L, key).get(this);
                    Object[] checkArgs = MemberLookup.args(checkKey);
                    Method checkMethod = MemberLookup.findMethod(779556520935464000L, key);
                    boolean finished;
                    try {
                        finished = (Boolean) checkMethod.invoke(previous, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The previous wrapper is released only when its check returns false. A true
                    // result leaves it alone, though it is still replaced in the field below.
                    if (!finished) {
                        // The field is read again instead of reusing previous, so the release goes
                        // to whatever the field holds at this moment.
                        Object stale = MemberLookup.findField(779677732148275148L, key).get(this);
                        Object[] releaseArgs = MemberLookup.args(releaseKey);
                        Method releaseMethod = MemberLookup.findMethod(780942751775869294L, key);
                        try {
                            releaseMethod.invoke(stale, releaseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // The factory receives the two split chars, the component, another field of this
                // and the low int, in that order.
                Object factory = MemberLookup.findField(780853288204536566L, key).get(this);
                Object[] createArgs = MemberLookup.args((char) createHigh, (char) createMid, component,
                        MemberLookup.findField(781072030849339541L, key).get(this), createLow);
                Method createMethod = MemberLookup.findMethod(784716903697702843L, key);
                try {
                    created = createMethod.invoke(factory, createArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The created value is cast to ClientSession and wrapped together with a back
            // reference to this proxy.
            ClientSession clientSession = (ClientSession) created;
            ClientWrapper wrapper = new ClientWrapper(this, clientSession);
            // The wrapper must be stored first, because the wiring and start steps below read it
            // back through the same keyed field.
            MemberLookup.findField(779677732148275148L, key).set(this, wrapper);
            Object current = MemberLookup.findField(779677732148275148L, key).get(this);
            // Both wiring calls use the same keyed method on two different members of the wrapper,
            // each taking its own field of this as the argument.
            Object firstTarget = MemberLookup.findField(780332390708322640L, key).get(current);
            Object[] firstArgs = MemberLookup.args(MemberLookup.findField(779459420878481921L, key).get(this));
            Method firstMethod = MemberLookup.findMethod(780265999097112187L, key);
            try {
                firstMethod.invoke(firstTarget, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentAgain = MemberLookup.findField(779677732148275148L, key).get(this);
            Object secondTarget = MemberLookup.findField(781297972149839067L, key).get(currentAgain);
            Object[] secondArgs = MemberLookup.args(MemberLookup.findField(779488224335992194L, key).get(this));
            Method secondMethod = MemberLookup.findMethod(780265999097112187L, key);
            try {
                secondMethod.invoke(secondTarget, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Start comes last, so the wrapper is started only after both members are wired.
            Object started = MemberLookup.findField(779677732148275148L, key).get(this);
            Object[] startArgs = MemberLookup.args(startKey);
            Method startMethod = MemberLookup.findMethod(780479747107652363L, key);
            try {
                startMethod.invoke(started, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Releases an unfinished node, then in the background opens a session and fetches its
     * ClientInfo, and finally builds and stores a SyncNode on the Swing event thread. Guard checks
     * can end the call before anything is scheduled.
     */
    @Override
    public void scheduleOnUi(final char keyHigh, @Nullable final boolean flag, @Nullable final String text,
                             final char keyMid, final int keyLow) {
        try {
            // Reassembles the long key: the high char goes into bits 48 to 63, the middle char
            // into bits 32 to 47, and the low int zero-extended into bits 0 to 31. Example:
            // keyHigh 1, keyMid 2 and keyLow -1 give 0x00010002FFFFFFFFL, because << 32 >>> 32
            // keeps the sign of keyLow out of the upper bits.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long checkKey = key ^ 0x18410e13a9c3L;
            long releaseKey = key ^ 0x271003f6d011L;
            String marker = ConsentPage.stateTag();
            // A non-null state tag stops the method before anything is released or scheduled.
            if (marker != null) {
                return;
            }
            // The field is read before the keyLow test, so a nonpositive keyLow returns with the
            // stored node left in place.
            BaseSyncNode current = (BaseSyncNode) MemberLookup.findField(-4288558526989719194L, key).get(this);
            // keyLow is compared as a signed int, so any low half with its top bit set also
            // returns here.
            if (keyLow <= 0) {
                return;
            }
            // Same release rule as attach: a stored node whose check returns false is released. A
            // finished node stays in the field until the UI step overwrites it.
            if (current != null) {
                current = (BaseSyncNode) MemberLookup.findField(-4288558526989719194L, key).get(this);
                Object[] checkArgs = MemberLookup.args(checkKey);
                Method checkMethod = MemberLookup.findMethod(-4288683589479542038L, key);
                boolean finished;
                try {
                    finished = (Boolean) checkMethod.invoke(current, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!finished) {
                    current = (BaseSyncNode) MemberLookup.findField(-4288558526989719194L, key).get(this);
                    Object[] releaseArgs = MemberLookup.args(releaseKey);
                    Method releaseMethod = MemberLookup.findMethod(-4288423885773174844L, key);
                    try {
                        releaseMethod.invoke(current, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Opening the session and waiting for its info run on the application executor, so the
            // calling thread does not wait for them.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] submitArgs = MemberLookup.args((Runnable) () -> {
                try {
                    // The task uses its own fixed key rather than the caller's, so the lookups
                    // inside it do not depend on the arguments of scheduleOnUi.
                    long taskKey = 9659145868666L;
                    long openKey = taskKey ^ 0x3b065771a9f7L;
                    Object source = MemberLookup.findField(6295559323854100350L, taskKey).get(this);
                    // The open call receives a derived key, a null middle argument and a field of
                    // this.
                    Object[] openArgs = MemberLookup.args(openKey, null,
                            MemberLookup.findField(6295637466734710045L, taskKey).get(this));
                    Method openMethod = MemberLookup.findMethod(6295700317833849402L, taskKey);
                    ClientSession clientSession;
                    try {
                        clientSession = (ClientSession) openMethod.invoke(source, openArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Waits at most 1000 milliseconds. Any exception from the wait leaves the task
                    // through rethrow before the UI step is queued, so no SyncNode is built.
                    Object[] waitArgs = MemberLookup.args(1000L, TimeUnit.MILLISECONDS);
                    Method waitMethod = MemberLookup.findMethod(6101037716054188243L, taskKey);
                    Object waited;
                    try {
                        waited = waitMethod.invoke(clientSession, waitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ClientInfo info = (ClientInfo) waited;
                    // Node construction and wiring are moved onto the Swing event dispatch thread.
                    // info, flag and text are captured from the enclosing scopes.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            // Fixed key for the UI step. The node key is split into chars and an
                            // int for the SyncNode constructor, in the same way attach splits its
                            // create key.
                            long uiKey = 104622875844416L;
                            long nodeKey = uiKey ^ 0x2cf111da8245L;
                            int nodeHigh = (int) (nodeKey >>> 48);
                            int nodeMid = (int) (nodeKey << 16 >>> 48);
                            int nodeLow = (int) (nodeKey << 32 >>> 32);
                            long firstStepKey = uiKey ^ 0x4a3cfc51208fL;
                            long secondStepKey = uiKey ^ 0x1121d360d8cfL;
                            // SyncNode receives a back reference to this proxy along with the
                            // fetched info and the caller's flag and text.
                            SyncNode node = new SyncNode(this, (char) nodeHigh, info, (char) nodeMid, flag, text, nodeLow);
                            // Two members of the node are wired through the same keyed method,
                            // each with a field of this as the argument, before the two step
                            // methods run.
                            Object firstTarget = MemberLookup.findField(-7104868253673834782L, uiKey).get(node);
                            Object[] firstArgs = MemberLookup.args(MemberLookup.findField(-7105816077262668365L,
                                    uiKey).get(this));
                            Method firstMethod = MemberLookup.findMethod(-7104942908804222519L, uiKey);
                            try {
                                firstMethod.invoke(firstTarget, firstArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object secondTarget = MemberLookup.findField(-7105104035823357079L, uiKey).get(node);
                            Object[] secondArgs = MemberLookup.args(MemberLookup.findField(-7105712970875731408L,
                                    uiKey).get(this));
                            Method secondMethod = MemberLookup.findMethod(-7104942908804222519L, uiKey);
                            try {
                                secondMethod.invoke(secondTarget, secondArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The two step methods run in this order, each with its own derived
                            // key.
                            Object[] firstStepArgs = MemberLookup.args(firstStepKey);
                            Method firstStepMethod = MemberLookup.findMethod(-7104787860543959060L, uiKey);
                            try {
                                firstStepMethod.invoke(node, firstStepArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] secondStepArgs = MemberLookup.args(secondStepKey);
                            Method secondStepMethod = MemberLookup.findMethod(-7104601418327643081L, uiKey);
                            try {
                                secondStepMethod.invoke(node, secondStepArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The node is stored only after both wiring calls and both steps
                            // return normally. A failure earlier leaves the field holding its
                            // previous value.
                            MemberLookup.findField(-7105594858339929986L, uiKey).set(this, node);
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The submit call is itself reflective: it is made on the executor with the task as
            // its only argument.
            Method submitMethod = MemberLookup.findMethod(-4099833598775317080L, key);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Refreshes one keyed field, then notifies each handler in a keyed collection with a state
     * computed for it.
     */
    @Override
    public void refreshAll(final long key) {
        try {
            // The derived key is split into chars and an int, the same layout the other methods
            // recombine.
            long refreshKey = key ^ 0x5eeec8fcd127L;
            int refreshHigh = (int) (refreshKey >>> 48);
            int refreshMid = (int) (refreshKey << 16 >>> 48);
            int refreshLow = (int) (refreshKey << 32 >>> 32);
            Object target = MemberLookup.findField(3702655473448366914L, key).get(this);
            Object[] refreshArgs = MemberLookup.args((char) refreshHigh, (char) refreshMid, refreshLow);
            Method refreshMethod = MemberLookup.findMethod(3702947299710590164L, key);
            try {
                // Handlers are reached only after this refresh call returns normally.
                refreshMethod.invoke(target, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((Collection) MemberLookup.findField(3703487567180600245L, key).get(this))
                    .forEach((Consumer<EventHandler>) handler -> {
                // Each handler gets a state computed afresh by a keyed method on this, from a
                // fixed handler key, so the state lookup runs once per handler.
                try {
                    long handlerKey = 145387816181L;
                    long stateKey = handlerKey ^ 0xf762e82ca4bL;
                    Object[] stateArgs = MemberLookup.args((char) (int) (stateKey >>> 48),
                            (char) (int) (stateKey << 16 >>> 48), (int) (stateKey << 32 >>> 32));
                    Method stateMethod = MemberLookup.findMethod(491634755263059831L, handlerKey);
                    Object state;
                    try {
                        state = stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = MemberLookup.args(state);
                    Method notifyMethod = MemberLookup.findMethod(491547036774301541L, handlerKey);
                    try {
                        // A handler that throws ends the loop, because rethrow leaves forEach at
                        // once, and later handlers are not notified.
                        notifyMethod.invoke(handler, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Maps the outcome of two chained keyed calls onto one of two static ConsentPage values.
     */
    @Override
    public ConsentPage resolveState(final char keyHigh, final char keyMid, final int keyLow) {
        try {
            // Same key layout as scheduleOnUi.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long resultKey = key ^ 0x7ae48ccbf77dL;
            Object[] resultArgs = MemberLookup.args(resultKey);
            Method resultMethod = MemberLookup.findMethod(-3703270517429494620L, key);
            Object result;
            try {
                // A keyed method on this yields a result object, and then a no-argument keyed
                // method on that result yields a String.
                result = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = MemberLookup.noArgs();
            Method valueMethod = MemberLookup.findMethod(-3490834169770876021L, key);
            String string;
            try {
                string = (String) valueMethod.invoke(result, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null String selects one static ConsentPage field, and any non-null value,
            // including an empty one, selects the other. Both fields are read with get(null), so
            // they are static.
            if (string == null) {
                return (ConsentPage) MemberLookup.findField(-3515031339647722135L, key).get(null);
            }
            return (ConsentPage) MemberLookup.findField(-3514952417975603454L, key).get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    @Override
    public RemoteResult currentResult(final long key) {
        try {
            // The argument key is derived by XOR; the caller key itself selects the field and the
            // method.
            long resultKey = key ^ 0x5e78da25f48dL;
            Object target = MemberLookup.findField(4316467842201336775L, key).get(this);
            Object[] resultArgs = MemberLookup.args(resultKey);
            Method resultMethod = MemberLookup.findMethod(4071738781102368705L, key);
            RemoteResult result;
            try {
                result = (RemoteResult) resultMethod.invoke(target, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike callAsync, the guard needs a strictly positive key, so key 0 returns a null
            // result without it. It also passes 1 instead of 0.
            if (key > 0L && result == null) {
                Object[] failArgs = MemberLookup.args(1);
                Method failMethod = MemberLookup.findMethod(4316246288034888086L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Hands fr to a keyed one-argument method on a keyed field of this.
     */
    @Override
    public void addItem(final ProjectRef fr, final char keyHigh, final char keyMid, final int keyLow) {
        try {
            // The key is recombined only to select the field and the method; fr itself is passed
            // on unchanged.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object target = MemberLookup.findField(5524918567443223551L, key).get(this);
            Object[] addArgs = MemberLookup.args(fr);
            Method addMethod = MemberLookup.findMethod(5755647569108600133L, key);
            try {
                addMethod.invoke(target, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same pattern as addItem, except that the key arrives whole; h is passed on unchanged.
     */
    @Override
    public void addHandler(final EventHandler h, final long key) {
        try {
            Object target = MemberLookup.findField(-5676207539379334678L, key).get(this);
            Object[] addArgs = MemberLookup.args(h);
            Method addMethod = MemberLookup.findMethod(-5587225659929855789L, key);
            try {
                addMethod.invoke(target, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Reached reflectively when a @NotNull result turns out to be null.
    private static void fail(final int kind) {
        // The low 32 bits of this local key serve as the offset for every decodeString call below.
        long key = 43940375470399L;
        String marker = ConsentPage.stateTag();
        // The format and its first argument are decoded the same way whatever kind is passed.
        String format = decodeString(-1434954360 - -(char) -25503, -1434954360 - -31042, (int) key);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decodeString(-1434954360 - -(char) -25504, -1434954360 - -21407, (int) key);
        // With a non-null state tag, kind is ignored and the second format argument stays null.
        if (marker == null) {
            // Only kind 1 has its own message; every other value takes the default branch.
            switch (kind) {
                case 1:
                    formatArgs[1] = decodeString(-1434954360 - -(char) -25502, 1434954360 - (char) -31590, (int) key);
                    break;
                default:
                    formatArgs[1] = decodeString(-1434954360 - -(char) -25501, -1434954360 - -27612, (int) key);
                    break;
            }
        }
        // Throws in every case, so no caller ever sees this method return.
        throw new IllegalStateException(String.format(format, formatArgs));
    }

    /**
     * Decodes the encoded string in the slot named by the arguments on first request, then serves
     * it from the cache.
     */
    private static String decodeString(final int lookupIndex, final int xorKey, final int offset) {
        // The slot is lookupIndex XOR offset XOR a mask, cut to 16 bits. It indexes both tables,
        // so it must come out below four.
        final int slot = (lookupIndex ^ offset ^ 0x50D6) & 0xFFFF;
        // Decodes only on first use; later calls go straight to the cached value.
        if (RemoteProxy.decodedStrings[slot] == null) {
            final char[] value = RemoteProxy.encodedStrings[slot].toCharArray();
            int salt;
            // The salt is chosen by the low byte of the first encoded char, from a table with one
            // entry per byte value; 255 falls to the default.
            switch (value[0] & 0xFF) {
                case 0: {
                    salt = 31;
                    break;
                }
                case 1: {
                    salt = 144;
                    break;
                }
                case 2: {
                    salt = 34;
                    break;
                }
                case 3: {
                    salt = 82;
                    break;
                }
                case 4: {
                    salt = 102;
                    break;
                }
                case 5: {
                    salt = 203;
                    break;
                }
                case 6: {
                    salt = 242;
                    break;
                }
                case 7: {
                    salt = 166;
                    break;
                }
                case 8: {
                    salt = 79;
                    break;
                }
                case 9: {
                    salt = 250;
                    break;
                }
                case 10: {
                    salt = 51;
                    break;
                }
                case 11: {
                    salt = 201;
                    break;
                }
                case 12: {
                    salt = 216;
                    break;
                }
                case 13: {
                    salt = 172;
                    break;
                }
                case 14: {
                    salt = 123;
                    break;
                }
                case 15: {
                    salt = 243;
                    break;
                }
                case 16: {
                    salt = 61;
                    break;
                }
                case 17: {
                    salt = 50;
                    break;
                }
                case 18: {
                    salt = 21;
                    break;
                }
                case 19: {
                    salt = 41;
                    break;
                }
                case 20: {
                    salt = 234;
                    break;
                }
                case 21: {
                    salt = 154;
                    break;
                }
                case 22: {
                    salt = 147;
                    break;
                }
                case 23: {
                    salt = 210;
                    break;
                }
                case 24: {
                    salt = 75;
                    break;
                }
                case 25: {
                    salt = 204;
                    break;
                }
                case 26: {
                    salt = 240;
                    break;
                }
                case 27: {
                    salt = 235;
                    break;
                }
                case 28: {
                    salt = 150;
                    break;
                }
                case 29: {
                    salt = 209;
                    break;
                }
                case 30: {
                    salt = 38;
                    break;
                }
                case 31: {
                    salt = 135;
                    break;
                }
                case 32: {
                    salt = 226;
                    break;
                }
                case 33: {
                    salt = 76;
                    break;
                }
                case 34: {
                    salt = 184;
                    break;
                }
                case 35: {
                    salt = 125;
                    break;
                }
                case 36: {
                    salt = 44;
                    break;
                }
                case 37: {
                    salt = 222;
                    break;
                }
                case 38: {
                    salt = 99;
                    break;
                }
                case 39: {
                    salt = 198;
                    break;
                }
                case 40: {
                    salt = 251;
                    break;
                }
                case 41: {
                    salt = 110;
                    break;
                }
                case 42: {
                    salt = 85;
                    break;
                }
                case 43: {
                    salt = 155;
                    break;
                }
                case 44: {
                    salt = 227;
                    break;
                }
                case 45: {
                    salt = 149;
                    break;
                }
                case 46: {
                    salt = 213;
                    break;
                }
                case 47: {
                    salt = 134;
                    break;
                }
                case 48: {
                    salt = 142;
                    break;
                }
                case 49: {
                    salt = 238;
                    break;
                }
                case 50: {
                    salt = 228;
                    break;
                }
                case 51: {
                    salt = 186;
                    break;
                }
                case 52: {
                    salt = 20;
                    break;
                }
                case 53: {
                    salt = 237;
                    break;
                }
                case 54: {
                    salt = 208;
                    break;
                }
                case 55: {
                    salt = 143;
                    break;
                }
                case 56: {
                    salt = 65;
                    break;
                }
                case 57: {
                    salt = 57;
                    break;
                }
                case 58: {
                    salt = 171;
                    break;
                }
                case 59: {
                    salt = 9;
                    break;
                }
                case 60: {
                    salt = 40;
                    break;
                }
                case 61: {
                    salt = 252;
                    break;
                }
                case 62: {
                    salt = 49;
                    break;
                }
                case 63: {
                    salt = 55;
                    break;
                }
                case 64: {
                    salt = 245;
                    break;
                }
                case 65: {
                    salt = 78;
                    break;
                }
                case 66: {
                    salt = 152;
                    break;
                }
                case 67: {
                    salt = 69;
                    break;
                }
                case 68: {
                    salt = 94;
                    break;
                }
                case 69: {
                    salt = 145;
                    break;
                }
                case 70: {
                    salt = 68;
                    break;
                }
                case 71: {
                    salt = 161;
                    break;
                }
                case 72: {
                    salt = 105;
                    break;
                }
                case 73: {
                    salt = 217;
                    break;
                }
                case 74: {
                    salt = 224;
                    break;
                }
                case 75: {
                    salt = 17;
                    break;
                }
                case 76: {
                    salt = 6;
                    break;
                }
                case 77: {
                    salt = 27;
                    break;
                }
                case 78: {
                    salt = 56;
                    break;
                }
                case 79: {
                    salt = 71;
                    break;
                }
                case 80: {
                    salt = 199;
                    break;
                }
                case 81: {
                    salt = 52;
                    break;
                }
                case 82: {
                    salt = 176;
                    break;
                }
                case 83: {
                    salt = 169;
                    break;
                }
                case 84: {
                    salt = 101;
                    break;
                }
                case 85: {
                    salt = 13;
                    break;
                }
                case 86: {
                    salt = 19;
                    break;
                }
                case 87: {
                    salt = 220;
                    break;
                }
                case 88: {
                    salt = 219;
                    break;
                }
                case 89: {
                    salt = 36;
                    break;
                }
                case 90: {
                    salt = 187;
                    break;
                }
                case 91: {
                    salt = 42;
                    break;
                }
                case 92: {
                    salt = 141;
                    break;
                }
                case 93: {
                    salt = 58;
                    break;
                }
                case 94: {
                    salt = 129;
                    break;
                }
                case 95: {
                    salt = 158;
                    break;
                }
                case 96: {
                    salt = 62;
                    break;
                }
                case 97: {
                    salt = 174;
                    break;
                }
                case 98: {
                    salt = 151;
                    break;
                }
                case 99: {
                    salt = 175;
                    break;
                }
                case 100: {
                    salt = 183;
                    break;
                }
                case 101: {
                    salt = 122;
                    break;
                }
                case 102: {
                    salt = 127;
                    break;
                }
                case 103: {
                    salt = 2;
                    break;
                }
                case 104: {
                    salt = 177;
                    break;
                }
                case 105: {
                    salt = 7;
                    break;
                }
                case 106: {
                    salt = 83;
                    break;
                }
                case 107: {
                    salt = 5;
                    break;
                }
                case 108: {
                    salt = 239;
                    break;
                }
                case 109: {
                    salt = 156;
                    break;
                }
                case 110: {
                    salt = 119;
                    break;
                }
                case 111: {
                    salt = 37;
                    break;
                }
                case 112: {
                    salt = 206;
                    break;
                }
                case 113: {
                    salt = 54;
                    break;
                }
                case 114: {
                    salt = 195;
                    break;
                }
                case 115: {
                    salt = 205;
                    break;
                }
                case 116: {
                    salt = 246;
                    break;
                }
                case 117: {
                    salt = 24;
                    break;
                }
                case 118: {
                    salt = 180;
                    break;
                }
                case 119: {
                    salt = 1;
                    break;
                }
                case 120: {
                    salt = 153;
                    break;
                }
                case 121: {
                    salt = 23;
                    break;
                }
                case 122: {
                    salt = 73;
                    break;
                }
                case 123: {
                    salt = 200;
                    break;
                }
                case 124: {
                    salt = 136;
                    break;
                }
                case 125: {
                    salt = 167;
                    break;
                }
                case 126: {
                    salt = 107;
                    break;
                }
                case 127: {
                    salt = 121;
                    break;
                }
                case 128: {
                    salt = 124;
                    break;
                }
                case 129: {
                    salt = 215;
                    break;
                }
                case 130: {
                    salt = 236;
                    break;
                }
                case 131: {
                    salt = 16;
                    break;
                }
                case 132: {
                    salt = 46;
                    break;
                }
                case 133: {
                    salt = 8;
                    break;
                }
                case 134: {
                    salt = 22;
                    break;
                }
                case 135: {
                    salt = 67;
                    break;
                }
                case 136: {
                    salt = 164;
                    break;
                }
                case 137: {
                    salt = 10;
                    break;
                }
                case 138: {
                    salt = 148;
                    break;
                }
                case 139: {
                    salt = 32;
                    break;
                }
                case 140: {
                    salt = 130;
                    break;
                }
                case 141: {
                    salt = 14;
                    break;
                }
                case 142: {
                    salt = 25;
                    break;
                }
                case 143: {
                    salt = 229;
                    break;
                }
                case 144: {
                    salt = 90;
                    break;
                }
                case 145: {
                    salt = 64;
                    break;
                }
                case 146: {
                    salt = 185;
                    break;
                }
                case 147: {
                    salt = 168;
                    break;
                }
                case 148: {
                    salt = 45;
                    break;
                }
                case 149: {
                    salt = 160;
                    break;
                }
                case 150: {
                    salt = 192;
                    break;
                }
                case 151: {
                    salt = 118;
                    break;
                }
                case 152: {
                    salt = 3;
                    break;
                }
                case 153: {
                    salt = 182;
                    break;
                }
                case 154: {
                    salt = 197;
                    break;
                }
                case 155: {
                    salt = 11;
                    break;
                }
                case 156: {
                    salt = 80;
                    break;
                }
                case 157: {
                    salt = 233;
                    break;
                }
                case 158: {
                    salt = 66;
                    break;
                }
                case 159: {
                    salt = 139;
                    break;
                }
                case 160: {
                    salt = 77;
                    break;
                }
                case 161: {
                    salt = 88;
                    break;
                }
                case 162: {
                    salt = 133;
                    break;
                }
                case 163: {
                    salt = 163;
                    break;
                }
                case 164: {
                    salt = 100;
                    break;
                }
                case 165: {
                    salt = 70;
                    break;
                }
                case 166: {
                    salt = 4;
                    break;
                }
                case 167: {
                    salt = 193;
                    break;
                }
                case 168: {
                    salt = 159;
                    break;
                }
                case 169: {
                    salt = 81;
                    break;
                }
                case 170: {
                    salt = 188;
                    break;
                }
                case 171: {
                    salt = 165;
                    break;
                }
                case 172: {
                    salt = 211;
                    break;
                }
                case 173: {
                    salt = 202;
                    break;
                }
                case 174: {
                    salt = 96;
                    break;
                }
                case 175: {
                    salt = 247;
                    break;
                }
                case 176: {
                    salt = 189;
                    break;
                }
                case 177: {
                    salt = 98;
                    break;
                }
                case 178: {
                    salt = 18;
                    break;
                }
                case 179: {
                    salt = 128;
                    break;
                }
                case 180: {
                    salt = 53;
                    break;
                }
                case 181: {
                    salt = 48;
                    break;
                }
                case 182: {
                    salt = 15;
                    break;
                }
                case 183: {
                    salt = 137;
                    break;
                }
                case 184: {
                    salt = 248;
                    break;
                }
                case 185: {
                    salt = 230;
                    break;
                }
                case 186: {
                    salt = 157;
                    break;
                }
                case 187: {
                    salt = 86;
                    break;
                }
                case 188: {
                    salt = 221;
                    break;
                }
                case 189: {
                    salt = 132;
                    break;
                }
                case 190: {
                    salt = 196;
                    break;
                }
                case 191: {
                    salt = 95;
                    break;
                }
                case 192: {
                    salt = 181;
                    break;
                }
                case 193: {
                    salt = 28;
                    break;
                }
                case 194: {
                    salt = 59;
                    break;
                }
                case 195: {
                    salt = 30;
                    break;
                }
                case 196: {
                    salt = 103;
                    break;
                }
                case 197: {
                    salt = 84;
                    break;
                }
                case 198: {
                    salt = 12;
                    break;
                }
                case 199: {
                    salt = 254;
                    break;
                }
                case 200: {
                    salt = 116;
                    break;
                }
                case 201: {
                    salt = 91;
                    break;
                }
                case 202: {
                    salt = 179;
                    break;
                }
                case 203: {
                    salt = 241;
                    break;
                }
                case 204: {
                    salt = 249;
                    break;
                }
                case 205: {
                    salt = 43;
                    break;
                }
                case 206: {
                    salt = 60;
                    break;
                }
                case 207: {
                    salt = 29;
                    break;
                }
                case 208: {
                    salt = 113;
                    break;
                }
                case 209: {
                    salt = 114;
                    break;
                }
                case 210: {
                    salt = 87;
                    break;
                }
                case 211: {
                    salt = 223;
                    break;
                }
                case 212: {
                    salt = 97;
                    break;
                }
                case 213: {
                    salt = 162;
                    break;
                }
                case 214: {
                    salt = 170;
                    break;
                }
                case 215: {
                    salt = 92;
                    break;
                }
                case 216: {
                    salt = 106;
                    break;
                }
                case 217: {
                    salt = 191;
                    break;
                }
                case 218: {
                    salt = 207;
                    break;
                }
                case 219: {
                    salt = 244;
                    break;
                }
                case 220: {
                    salt = 253;
                    break;
                }
                case 221: {
                    salt = 146;
                    break;
                }
                case 222: {
                    salt = 63;
                    break;
                }
                case 223: {
                    salt = 131;
                    break;
                }
                case 224: {
                    salt = 212;
                    break;
                }
                case 225: {
                    salt = 225;
                    break;
                }
                case 226: {
                    salt = 214;
                    break;
                }
                case 227: {
                    salt = 140;
                    break;
                }
                case 228: {
                    salt = 35;
                    break;
                }
                case 229: {
                    salt = 126;
                    break;
                }
                case 230: {
                    salt = 33;
                    break;
                }
                case 231: {
                    salt = 26;
                    break;
                }
                case 232: {
                    salt = 138;
                    break;
                }
                case 233: {
                    salt = 117;
                    break;
                }
                case 234: {
                    salt = 231;
                    break;
                }
                case 235: {
                    salt = 112;
                    break;
                }
                case 236: {
                    salt = 47;
                    break;
                }
                case 237: {
                    salt = 39;
                    break;
                }
                case 238: {
                    salt = 115;
                    break;
                }
                case 239: {
                    salt = 255;
                    break;
                }
                case 240: {
                    salt = 218;
                    break;
                }
                case 241: {
                    salt = 93;
                    break;
                }
                case 242: {
                    salt = 190;
                    break;
                }
                case 243: {
                    salt = 0;
                    break;
                }
                case 244: {
                    salt = 194;
                    break;
                }
                case 245: {
                    salt = 173;
                    break;
                }
                case 246: {
                    salt = 104;
                    break;
                }
                case 247: {
                    salt = 109;
                    break;
                }
                case 248: {
                    salt = 111;
                    break;
                }
                case 249: {
                    salt = 120;
                    break;
                }
                case 250: {
                    salt = 178;
                    break;
                }
                case 251: {
                    salt = 74;
                    break;
                }
                case 252: {
                    salt = 232;
                    break;
                }
                case 253: {
                    salt = 89;
                    break;
                }
                case 254: {
                    salt = 72;
                    break;
                }
                default: {
                    salt = 108;
                    break;
                }
            }
            // keyBits supplies two byte keys: its low byte for even positions and its next byte
            // for odd ones. Each is lowered by the salt and wrapped into 0 to 255. Example: a low
            // byte of 16 with a salt of 20 gives -4, which is corrected to 252.
            final int keyBits = xorKey ^ offset;
            int evenKey = (keyBits & 0xFF) - salt;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits & 0xFFFF) >>> 8) - salt;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own rolling key.
            for (int i = 0; i < value.length; ++i) {
                if (i % 2 == 0) {
                    value[i] ^= evenKey;
                    // After each char, the key is rotated right by three within a byte and XORed
                    // with the char just decoded. Every output char therefore depends on all
                    // earlier chars of the same parity. Example: key 1 rotates to 0x20, which is
                    // then XORed with the decoded char and masked to a byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ value[i]) & 0xFF;
                } else {
                    value[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ value[i]) & 0xFF;
                }
            }
            // Interned and cached, so every later call for this slot returns the same instance.
            RemoteProxy.decodedStrings[slot] = new String(value).intern();
        }
        return RemoteProxy.decodedStrings[slot];
    }

    /**
     * Because the cast to T is erased, any Throwable, checked or not, is thrown as it is without
     * wrapping. The RuntimeException return type exists only so callers can write throw
     * rethrow(t); the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
