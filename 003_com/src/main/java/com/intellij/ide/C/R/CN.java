/*
 * Runs a modal IDE dialog for a session Z. A G built from that session fills the center, a gray
 * label shows status text, and OK is the only visible button because cancel is disabled and
 * hidden. Most field reads, writes and calls go through handles fetched by k.c and k.d with long
 * keys, and k.a builds the argument arrays. The constructor must finish before C(long) hides the
 * splash and shows the dialog; C(boolean, long) updates the state flags, and doOKAction confirms,
 * records events and reports a result to the session. Text comes from a table built at class load
 * and decoded one entry at a time by a(int, int, int).
 */
package com.intellij.ide.C.R;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CN
extends DialogWrapper
implements Q {
    /**
     * Status label. The constructor colors its text gray, C(char, char, int, String) replaces the
     * text, and createSouthAdditionalPanel places it after the link when the CD flag is non-zero.
     */
    private final JLabel Z;
    /**
     * Center component. It is built in the constructor before init(), because createCenterPanel
     * returns it while init() lays out the dialog. It is registered with the dialog's disposable,
     * so it is disposed together with the dialog.
     */
    private final G i;
    /**
     * Session passed to the constructor and also given to G. doOKAction passes it to a static call
     * and, in its finally block, invokes a reporting method on it.
     */
    private final Z R;
    /**
     * W and C are the two boolean state flags, reached only through k.c handles. The constructor
     * starts one at true and the other at false, C(boolean, long) writes them, and doOKAction and
     * W(long) branch on them.
     */
    private boolean W;
    private boolean C;
    /**
     * Entries filled by the static initializer and indexed by a(int, int, int). They keep their
     * stored form and are not written after class load.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings with one slot per table entry; a null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] b;

    // Builds the encoded string table read by a(int, int, int).
    static {
        // Eight slots to match the table. count is the next free slot and grows by one for each
        // decoded chunk.
        String[] decoded = new String[8];
        int count = 0;
        // encoded holds the packed input and encodedLength bounds the scan. Both are replaced by a
        // second source once the first is used up.
        String encoded = "";
        int encodedLength = ""
                .length();
        // The first chunk is 12 characters long ('\f'). After each chunk, the next length is read
        // from the character that follows it.
        char chunkLength = '\f';
        // Starts at -1 so the increment below lands on 0. Before each increment, pos sits on a
        // length character, and the increment steps past it.
        int pos = -1;
        chunks: while (true) {
            // Seed XORed into every character of a chunk from the first source; the second source
            // uses 30 instead.
            int seed = 34;
            pos++;
            // Cuts the next chunk, starting right after its length character.
            String chunk = encoded.substring(pos, pos + chunkLength);
            // -1 marks chunks of the first source and 0 marks those of the second. The switch run
            // at the end of each chunk uses it to pick the next step.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                // Each chunk gets its own working state: buffer is changed in place, index walks
                // through it, and currentSeed holds the seed for this chunk.
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int index = 0;
                int currentSeed = seed;
                int decoding;
                // decoding alternates between checking whether index has reached the end
                // (non-zero) and XORing one character (zero). For chunks longer than one
                // character, the first pass starts with the check.
                if (limit <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            // Interned, so equal decoded values share one String instance.
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                // Second-source chunk: store it, then either read the next length
                                // and leave the switch, or, once past the end, publish the table
                                // and stop.
                                case 0:
                                    decoded[count++] = value;
                                    // Jump past this chunk; if input remains, the character there
                                    // gives the next chunk's length.
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    // a and b are assigned only here, after every chunk of both
                                    // sources has been decoded.
                                    a = decoded;
                                    // The cache starts empty; a(int, int, int) fills its slots on
                                    // demand.
                                    b = new String[8];
                                    break chunks;
                                // First-source chunk: store it and continue with the next chunk of
                                // the same source.
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue chunks;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0012';
                                    pos = -1;
                                    break;
                            }
                            // Prepare the next second-source chunk: seed 30, step past the length
                            // character, cut the chunk and mark stage 0, then restart the
                            // per-chunk loop.
                            seed = 30;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        // Not finished yet, so the next pass XORs the character at index.
                        decoding = 0;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char original = target[at];
                        int mask;
                        // The mask cycles through seven values by position. For index 8, 8 % 7 = 1
                        // picks 121, and with seed 34 that character is XORed with 34 ^ 121 = 91.
                        switch (index % 7) {
                            case 0:
                                mask = 43;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 58;
                                break;
                            case 3:
                                mask = 16;
                                break;
                            case 4:
                                mask = 110;
                                break;
                            case 5:
                                mask = 20;
                                break;
                            default:
                                mask = 36;
                                break;
                        }
                        target[at] = (char) (original ^ (xorSeed ^ mask));
                        // Move on after each XOR. With the non-zero seeds used here, control then
                        // returns to the end-of-chunk check.
                        index++;
                        if (currentSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        target = buffer;
                        at = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog for session. key seeds every handle lookup and string decode, and its
     * mixed form is split into the two chars and the int that G receives.
     */
    CN(long key, Z session) {
        // No project, may act as parent of other dialogs, and IDE-wide modality, so it blocks the
        // IDE frames while shown.
        super(null, true, DialogWrapper.IdeModalityType.IDE);
        // Split into the top 16 bits, the next 16 bits and the low 32 bits. For mixed
        // 0x0001000200000003 that gives charA 1, charB 2 and intC 3, the same layout C(char, char,
        // int, String) joins back together.
        long mixed = key ^ 0xf9d60a1a24dL;
        int charA = (int)(mixed >>> 48);
        int charB = (int)(mixed << 16 >>> 48);
        int intC = (int)(mixed << 32 >>> 32);
        // Separate seeds for the two OK-text lookups below.
        long seed2 = key ^ 0x53637a06626eL;
        long seed3 = key ^ 0x6b572aa5585cL;
        try {
            int flag = CD.W_6();
            // Starting state: one flag true, the other false. The OK-text branch below reads the
            // first one back through the same key.
            com.jetbrains.codeWithMe.model.k.c(-7873892455922043987L, key).setBoolean(this, true);
            com.jetbrains.codeWithMe.model.k.c(-7873934259675815190L, key).setBoolean(this, false);
            // The label must exist before the handle read below casts the field to JLabel and
            // colors it.
            this.Z = new JLabel();
            ((JLabel)com.jetbrains.codeWithMe.model.k.c(-7873721194888413598L, key).get(this)).setForeground(JBColor.GRAY);
            this.R = session;
            // G receives the split key, the session and this dialog. The dialog is handed over
            // while still under construction, before init() has run.
            this.i = new G((char)charA, (char)charB, session, this, intC);
            ((G)com.jetbrains.codeWithMe.model.k.c(-7873794690138680905L, key).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
            String okText;
            // The first flag was just set to true, so the choice rests on the CD flag. Non-zero
            // takes the OK text from a table string; zero takes it from a static call fed a field
            // value.
            if (flag != 0 && com.jetbrains.codeWithMe.model.k.c(-7873892455922043987L, key).getBoolean(this)) {
                // A static call with a decoded table string and an empty varargs array returns the
                // OK text.
                Object[] args = com.jetbrains.codeWithMe.model.k.a(seed2, CN.a(2000914620 + 23360, 2000914620 + 10503, (int)key), new Object[0]);
                Method method = com.jetbrains.codeWithMe.model.k.d(-7979054144595907300L, key);
                try {
                    okText = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                    // Unwrapping passes on the exception the target threw instead of the
                    // reflection wrapper. Every reflective call in this class handles exceptions
                    // this way.
                    throw e.getTargetException();
                }
            } else {
                // A static call fed with a value read from one of this dialog's fields.
                Object[] args = com.jetbrains.codeWithMe.model.k.a(seed3, com.jetbrains.codeWithMe.model.k.c(-7873031718024908565L, key).get(this));
                Method method = com.jetbrains.codeWithMe.model.k.d(-7873085780851348743L, key);
                try {
                    okText = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Set before init() so the OK button is created with this text.
            this.setOKButtonText(okText);
            // Cancel is disabled here and hidden once init() has created the buttons, leaving OK
            // as the only visible button. Window closing is handled in doCancelAction(AWTEvent).
            this.getCancelAction().setEnabled(false);
            // init() calls createCenterPanel and the other create methods, so G, the label and the
            // OK text must be ready by this point.
            this.init();
            // getButton only finds a button after init() has built the south panel, which is why
            // this step comes after init().
            this.getButton(this.getCancelAction()).setVisible(false);
            // Ties G's lifetime to the dialog: disposing the dialog also disposes G.
            Disposer.register(this.getDisposable(), (G)com.jetbrains.codeWithMe.model.k.c(-7873794690138680905L, key).get(this));
        }
        catch (Throwable thrown) {
            // rethrow throws the original throwable without checking; the throw keyword here only
            // satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the link component. Its text comes from a static call with a table string, and a
     * click runs C(ActionEvent).
     */
    private JComponent C_3(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.k.a(key ^ 0x7bb04836c544L, CN.a(1165212300 - 30133, -1165212300 - -26850, (int)key), new Object[0]);
            Method method = com.jetbrains.codeWithMe.model.k.d(3922244214136506934L, key);
            String text;
            try {
                text = (String)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // this::C resolves to C(ActionEvent), the only C overload that takes an ActionEvent.
            return new ActionLink(text, this::C);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards target to a method of an object held in a field and returns that method's CD result
     * unchanged. Any exception the target throws passes straight through.
     */
    CD C(long key, com.intellij.ide.C.T target) {
        try {
            long seed = key ^ 0x24f389f50bd1L;
            // The receiver is read from a field first, so this depends on the constructor having
            // set that field.
            Object owner = com.jetbrains.codeWithMe.model.k.c(-1818070833032190519L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.k.a(seed, target);
            Method method = com.jetbrains.codeWithMe.model.k.d(-1818965982952474135L, key);
            try {
                return (CD)method.invoke(owner, args);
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
     * Focus goes to whatever component the field object reports. With a non-zero CD flag, a null
     * answer falls back to DialogWrapper's default choice; with a zero flag, the answer is
     * returned even when it is null.
     */
    @Override
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        try {
            // A fixed key is used because this override has no key parameter. The other overrides
            // below that declare a key locally do the same.
            long key = 80006544710206L;
            long seed = key ^ 0x2595d7e0fb24L;
            int flag = CD.W_6();
            Object owner = com.jetbrains.codeWithMe.model.k.c(6405691782507764712L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.k.a(seed);
            Method method = com.jetbrains.codeWithMe.model.k.d(6404279788773089085L, key);
            JComponent component;
            try {
                component = (JComponent)method.invoke(owner, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Example: with the flag at 1 and a null component,
            // super.getPreferredFocusedComponent() decides; with the flag at 0, null is returned
            // as is.
            return flag == 0 || component != null ? component : super.getPreferredFocusedComponent();
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the G built in the constructor. No new component is made, so repeated calls return
     * the same instance.
     */
    @Override
    protected JComponent createCenterPanel() {
        try {
            return (G)com.jetbrains.codeWithMe.model.k.c(3993764618334762081L, 120660880995767L).get(this);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        // No content pane border, so the center G sits flush with the dialog edges;
        // createSouthPanel puts the standard padding back around the buttons.
        return null;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Without a content pane border the button row would touch the edges, so the default
        // border is added back here.
        JComponent jComponent = super.createSouthPanel();
        jComponent.setBorder(this.createDefaultBorder());
        return jComponent;
    }

    @Override
    protected void createDefaultActions() {
        // The super call creates the OK and cancel actions first; only then is auto-adjusting
        // switched off.
        super.createDefaultActions();
        this.setAutoAdjustable(false);
    }

    @Override
    @NotNull
    protected ActionListener createCancelAction() {
        // Cancel button clicks go to W(ActionEvent) instead of DialogWrapper's own cancel
        // handling.
        return this::W;
    }

    /**
     * Cancel events reach DialogWrapper through this method; this override decides which of them
     * actually cancel.
     */
    @Override
    public void doCancelAction(AWTEvent event) {
        try {
            long key = 43572260402324L;
            int flag = CD.C();
            // A non-zero CD flag ignores every cancel event, so the dialog stays open.
            if (flag != 0) {
                return;
            }
            // ID 201 is WindowEvent.WINDOW_CLOSING, the title-bar close. It is routed to a
            // reflective method on this dialog instead of closing.
            if (event instanceof WindowEvent && event.getID() == 201) {
                Object[] args = com.jetbrains.codeWithMe.model.k.c();
                Method method = com.jetbrains.codeWithMe.model.k.d(8523980443193045953L, key);
                try {
                    method.invoke(this, args);
                    return;
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Every other cancel event keeps DialogWrapper's normal behavior.
            super.doCancelAction(event);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Instead of calling super.doCancelAction(), this invokes a method on this dialog through a
     * handle.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 140538910712233L;
            Object[] args = com.jetbrains.codeWithMe.model.k.c();
            Method method = com.jetbrains.codeWithMe.model.k.d(-6668111978312620292L, key);
            try {
                method.invoke(this, args);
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
     * OK proceeds only once confirmation holds. Confirmation is the flag read from a field, or,
     * when that flag is false and the CD flag is zero, a static check on the content pane. The
     * method then records events, hands the session on, closes through super.doOKAction() and
     * finally reports a result to the session.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 51765573331923L;
            // One seed for each reflective call below.
            long contentSeed = key ^ 0x497a1831b4deL;
            long recorderSeed = key ^ 0x47b3f5ce0997L;
            long charSeed = key ^ 0x55a713322ed4L;
            // charSeed splits the same way as the constructor's key (top 16 bits, next 16 bits,
            // low 32 bits), and the three parts go to the accept call.
            int charA = (int)(charSeed >>> 48);
            int charB = (int)(charSeed << 16 >>> 48);
            int intC = (int)(charSeed << 32 >>> 32);
            long alternateSeed = key ^ 0x37ba55ef6c8dL;
            long sessionSeed = key ^ 0x2b4ebe01da0fL;
            long completeSeed = key ^ 0x5cdbb71883f0L;
            long resultSeed = key ^ 0x3cefe22123fbL;
            int flag = CD.C();
            // Confirmation starts from a boolean field. The static check may replace the local
            // value but does not write it back to the field.
            boolean confirmed = com.jetbrains.codeWithMe.model.k.c(2956622632331298847L, key).getBoolean(this);
            // Only the zero-flag path runs the static check, which receives the content pane.
            if (flag == 0 && !confirmed) {
                Object[] args = com.jetbrains.codeWithMe.model.k.a(contentSeed, this.getContentPane());
                Method method = com.jetbrains.codeWithMe.model.k.d(2958778911174429023L, key);
                try {
                    confirmed = (Boolean)method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // This return sits before the try, so an unconfirmed OK leaves the dialog open and
            // skips the finally block's report.
            if (!confirmed) {
                return;
            }
            try {
                // A static call returns the recorder that receives the event calls below.
                Object[] args = com.jetbrains.codeWithMe.model.k.a(recorderSeed);
                Method method = com.jetbrains.codeWithMe.model.k.d(3046351472486145871L, key);
                com.intellij.ide.C.F.c eventLogRecorder;
                try {
                    eventLogRecorder = (com.intellij.ide.C.F.c)method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The field is read again instead of using confirmed. An OK confirmed only by the
                // static check, or made with a non-zero CD flag, therefore takes the alternate
                // call.
                if (flag == 0 && com.jetbrains.codeWithMe.model.k.c(2956622632331298847L, key).getBoolean(this)) {
                    Object[] acceptArgs = com.jetbrains.codeWithMe.model.k.a((char)charA, (char)charB, intC);
                    Method acceptMethod = com.jetbrains.codeWithMe.model.k.d(2958851441679537463L, key);
                    try {
                        acceptMethod.invoke(eventLogRecorder, acceptArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object[] alternateArgs = com.jetbrains.codeWithMe.model.k.a(alternateSeed);
                    Method alternateMethod = com.jetbrains.codeWithMe.model.k.d(2958361946132880257L, key);
                    try {
                        alternateMethod.invoke(eventLogRecorder, alternateArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A static call receiving the session field and a seed, made between the two
                // recorder calls.
                Object[] sessionArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(2958591470965246809L, key).get(this), sessionSeed);
                Method sessionMethod = com.jetbrains.codeWithMe.model.k.d(2958412144533513964L, key);
                try {
                    sessionMethod.invoke(null, sessionArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The recorder's calls arrive in this order: accept or alternate, then complete.
                Object[] completeArgs = com.jetbrains.codeWithMe.model.k.a(completeSeed);
                Method completeMethod = com.jetbrains.codeWithMe.model.k.d(3042939578035910139L, key);
                try {
                    completeMethod.invoke(eventLogRecorder, completeArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Closes with the OK exit code only after every step above has succeeded; an
                // exception in any of them skips this line.
                super.doOKAction();
            }
            finally {
                // Runs once confirmation has passed, whether the steps above succeed or throw, and
                // hands a boolean to the session.
                Z session = (Z)com.jetbrains.codeWithMe.model.k.c(2958591470965246809L, key).get(this);
                boolean result = com.jetbrains.codeWithMe.model.k.c(2956622632331298847L, key).getBoolean(this);
                // With a zero CD flag the reported value is the field negated, so a true field
                // reports false; otherwise the field is reported as it is.
                if (flag == 0) {
                    result = !result;
                }
                Object[] resultArgs = com.jetbrains.codeWithMe.model.k.a(resultSeed, result);
                Method resultMethod = com.jetbrains.codeWithMe.model.k.d(3061764364459137923L, key);
                try {
                    resultMethod.invoke(session, resultArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows the dialog. It hides the splash screen, makes one static call with a field value, and
     * then calls show(), which blocks until the modal dialog closes.
     */
    @Override
    public void C(long key) {
        try {
            long seed = key ^ 0x2bae4d57960fL;
            // Done before show() so the splash screen does not cover the dialog when it appears.
            SplashManagerKt.hideSplashBeforeShow(this.getWindow());
            Object[] args = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(-651873026901306206L, key).get(this), seed);
            Method method = com.jetbrains.codeWithMe.model.k.d(-650999476839305849L, key);
            try {
                method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Because the dialog is modal, this call does not return until it is closed.
            this.show();
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores state in one flag. With a non-zero CD flag it then sets the other flag to true when
     * state is false and invokes a method on this dialog.
     */
    @Override
    public void C(boolean state, long key) {
        try {
            long seed = key ^ 0x2926801d9e97L;
            int flag = CD.W_6();
            com.jetbrains.codeWithMe.model.k.c(-2688280811643585626L, key).setBoolean(this, state);
            // A zero CD flag stops right after state is stored.
            if (flag == 0) {
                return;
            }
            // This method only ever sets the other flag to true, never back to false, so a later
            // true state leaves it as it is.
            if (!state) {
                com.jetbrains.codeWithMe.model.k.c(-2688309378311656735L, key).setBoolean(this, true);
            }
            Object[] args = com.jetbrains.codeWithMe.model.k.a(seed);
            Method method = com.jetbrains.codeWithMe.model.k.d(-2686527070435302393L, key);
            try {
                method.invoke(this, args);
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
     * Recomputes the OK button text. A non-zero CD flag with one flag set picks one of two table
     * strings, chosen by a second flag; otherwise a static call turns a field value into the text.
     */
    private void W(long key) {
        try {
            long textSeed = key ^ 0x641ada44b4f2L;
            long fieldSeed = key ^ 0x5c2e8ae78ec0L;
            int flag = CD.W_6();
            String text;
            if (flag != 0 && com.jetbrains.codeWithMe.model.k.c(4910726787759187249L, key).getBoolean(this)) {
                Object result = this;
                if (key >= 0L) {
                    // Both branches call the same static method; only the table entry passed to it
                    // differs.
                    if (com.jetbrains.codeWithMe.model.k.c(4910645410176726134L, key).getBoolean(this)) {
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(textSeed, CN.a(-687724290 + -(char) -3172, -687855360 - -(char) -513, (int)key), new Object[0]);
                        Method method = com.jetbrains.codeWithMe.model.k.d(5177032900276812672L, key);
                        try {
                            result = method.invoke(null, args);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(textSeed, CN.a(-687724290 + -(char) -3173, 687724290 + (char) -20119, (int)key), new Object[0]);
                        Method method = com.jetbrains.codeWithMe.model.k.d(5177032900276812672L, key);
                        try {
                            result = method.invoke(null, args);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                text = (String)result;
            } else {
                // Fallback: a static method converts a value read from a field into the text.
                Object[] args = com.jetbrains.codeWithMe.model.k.a(fieldSeed, com.jetbrains.codeWithMe.model.k.c(4909319573544576631L, key).get(this));
                Method method = com.jetbrains.codeWithMe.model.k.d(4909232881851694181L, key);
                try {
                    text = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Applies the chosen text to the OK action, which the button shows.
            this.setOKButtonText(text);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the status label's text. The three key parts are first joined back into the long key
     * that the handle lookup needs.
     */
    @Override
    public void C(@Nullable char keyHigh, char keyMiddle, int keyLow, @Nullable String text) {
        try {
            // keyHigh fills bits 63-48, keyMiddle bits 47-32 and keyLow bits 31-0. The shift pairs
            // clear sign extension, so keyLow -1 contributes 0x00000000FFFFFFFF rather than all
            // ones.
            long key = (long)keyHigh << 48 | (long)keyMiddle << 48>>>16 | (long)keyLow << 32>>>32;
            int flag = CD.C();
            JLabel label = (JLabel)com.jetbrains.codeWithMe.model.k.c(7828614649569919100L, key).get(this);
            String shown = text;
            // With a zero CD flag a null text becomes the empty string before it reaches the
            // label; otherwise text passes through unchanged.
            if (flag == 0) {
                shown = shown == null ? "" : text;
            }
            label.setText(shown);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the OK button; before init() has built the buttons there is none to return.
     */
    @Override
    public JButton C() {
        return this.getButton(this.getOKAction());
    }

    /**
     * Builds the extra south panel. A reflective method on this dialog supplies the first
     * component, and with a non-zero CD flag a 20-pixel gap and the status label follow it in a
     * FlowLayout row.
     */
    @NotNull
    protected JPanel createSouthAdditionalPanel() {
        try {
            long key = 131364643020543L;
            long seed = key ^ 0x28a7f39129b4L;
            int flag = CD.W_6();
            JPanel panel = new JPanel(new FlowLayout());
            Object[] args = com.jetbrains.codeWithMe.model.k.a(seed);
            Method method = com.jetbrains.codeWithMe.model.k.d(2026970881609067414L, key);
            JComponent link;
            try {
                link = (JComponent)method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplied component always goes first, before either branch below.
            panel.add(link);
            if (flag != 0) {
                panel.add(Box.createHorizontalStrut(20));
                panel.add((JLabel)com.jetbrains.codeWithMe.model.k.c(2028005487543824636L, key).get(this));
                return panel;
            }
            // Zero CD flag: the label is left out and a static call receives 20 instead, so the
            // panel holds only the first component.
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.k.a(20);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.k.d(2027026780880965081L, key);
            try {
                fallbackMethod.invoke(null, fallbackArgs);
                return panel;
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
     * Cancel listener from createCancelAction. It ignores the event and invokes a method on this
     * dialog through a handle.
     */
    private void W(ActionEvent event) {
        try {
            long key = 132798059149623L;
            Object[] args = com.jetbrains.codeWithMe.model.k.c();
            Method method = com.jetbrains.codeWithMe.model.k.d(8928417505351564898L, key);
            try {
                method.invoke(this, args);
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
     * Link click. It gets an object from a static call, passes it the split key and a static field
     * value, and then opens the IDE's HTTP proxy settings over the content panel.
     */
    private void C(ActionEvent event) {
        try {
            long key = 101591945969990L;
            long seed = key ^ 0x34c2de882302L;
            // Split into two chars and an int as in the constructor; the parts travel together
            // with the static field value.
            long charSeed = key ^ 0x7717f7f5b9f4L;
            int charA = (int)(charSeed >>> 48);
            int charB = (int)(charSeed << 16 >>> 48);
            int intC = (int)(charSeed << 32 >>> 32);
            Object[] args = com.jetbrains.codeWithMe.model.k.a(seed);
            Method method = com.jetbrains.codeWithMe.model.k.d(59571501501806042L, key);
            Object owner;
            try {
                owner = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // get(null) reads a static field, so that value needs no instance.
            Object[] logArgs = com.jetbrains.codeWithMe.model.k.a((char)charA, (char)charB, com.jetbrains.codeWithMe.model.k.c(260053855470495074L, key).get(null), intC);
            Method logMethod = com.jetbrains.codeWithMe.model.k.d(68739475197125475L, key);
            try {
                logMethod.invoke(owner, logArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Opens the proxy settings dialog with the content panel as its parent, after the call
            // above has finished.
            HttpConfigurable.editConfigurable(this.getContentPanel());
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Never returns normally: it formats a message from a table format string and two table
     * strings and throws IllegalStateException.
     */
    private static void C(int index) {
        long key = 123057027780659L;
        int flag = CD.C();
        String format = CN.a(1919782290 + 22040, -1919782290 - -856, (int)key);
        Object[] args = new Object[2];
        args[0] = CN.a(1919782290 + 22041, -1919782290 - 21732, (int)key);
        // Only a zero CD flag fills the second argument: index 1 picks one entry and any other
        // index picks another. A non-zero flag leaves it null, which String.format prints as null.
        if (flag == 0) {
            if (index == 1) {
                args[1] = CN.a(1919782290 + 22039, -1919782290 - 18610, (int)key);
            } else {
                args[1] = CN.a(1919782290 + 22038, 1919782290 + 22668, (int)key);
            }
        }
        throw new IllegalStateException(String.format(format, args));
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String a(int id, int mask, int seed) {
        // The index mixes id, seed and 0x739D and keeps 16 bits. Callers must land in 0-7, the
        // table size, or the array access fails.
        int index = (id ^ seed ^ 0x739D) & 0xFFFF;
        // Each entry is decoded once; later calls return the cached string.
        if (b[index] == null) {
            int shift;
            char[] chars = a[index].toCharArray();
            // The entry's first character selects a shift from a 256-way table. chars[0] & 0xFF
            // ranges over 0-255 and the cases cover 0-254, so the default handles only 255. The
            // first character is itself decoded by the loop below.
            switch (chars[0] & 0xFF) {
                case 0: {
                    shift = 55;
                    break;
                }
                case 1: {
                    shift = 239;
                    break;
                }
                case 2: {
                    shift = 229;
                    break;
                }
                case 3: {
                    shift = 33;
                    break;
                }
                case 4: {
                    shift = 60;
                    break;
                }
                case 5: {
                    shift = 199;
                    break;
                }
                case 6: {
                    shift = 58;
                    break;
                }
                case 7: {
                    shift = 190;
                    break;
                }
                case 8: {
                    shift = 38;
                    break;
                }
                case 9: {
                    shift = 177;
                    break;
                }
                case 10: {
                    shift = 126;
                    break;
                }
                case 11: {
                    shift = 27;
                    break;
                }
                case 12: {
                    shift = 187;
                    break;
                }
                case 13: {
                    shift = 78;
                    break;
                }
                case 14: {
                    shift = 156;
                    break;
                }
                case 15: {
                    shift = 167;
                    break;
                }
                case 16: {
                    shift = 83;
                    break;
                }
                case 17: {
                    shift = 245;
                    break;
                }
                case 18: {
                    shift = 163;
                    break;
                }
                case 19: {
                    shift = 73;
                    break;
                }
                case 20: {
                    shift = 157;
                    break;
                }
                case 21: {
                    shift = 125;
                    break;
                }
                case 22: {
                    shift = 198;
                    break;
                }
                case 23: {
                    shift = 143;
                    break;
                }
                case 24: {
                    shift = 243;
                    break;
                }
                case 25: {
                    shift = 162;
                    break;
                }
                case 26: {
                    shift = 191;
                    break;
                }
                case 27: {
                    shift = 29;
                    break;
                }
                case 28: {
                    shift = 50;
                    break;
                }
                case 29: {
                    shift = 24;
                    break;
                }
                case 30: {
                    shift = 110;
                    break;
                }
                case 31: {
                    shift = 89;
                    break;
                }
                case 32: {
                    shift = 81;
                    break;
                }
                case 33: {
                    shift = 77;
                    break;
                }
                case 34: {
                    shift = 127;
                    break;
                }
                case 35: {
                    shift = 197;
                    break;
                }
                case 36: {
                    shift = 52;
                    break;
                }
                case 37: {
                    shift = 114;
                    break;
                }
                case 38: {
                    shift = 107;
                    break;
                }
                case 39: {
                    shift = 147;
                    break;
                }
                case 40: {
                    shift = 3;
                    break;
                }
                case 41: {
                    shift = 48;
                    break;
                }
                case 42: {
                    shift = 144;
                    break;
                }
                case 43: {
                    shift = 148;
                    break;
                }
                case 44: {
                    shift = 134;
                    break;
                }
                case 45: {
                    shift = 173;
                    break;
                }
                case 46: {
                    shift = 130;
                    break;
                }
                case 47: {
                    shift = 194;
                    break;
                }
                case 48: {
                    shift = 124;
                    break;
                }
                case 49: {
                    shift = 69;
                    break;
                }
                case 50: {
                    shift = 255;
                    break;
                }
                case 51: {
                    shift = 8;
                    break;
                }
                case 52: {
                    shift = 40;
                    break;
                }
                case 53: {
                    shift = 10;
                    break;
                }
                case 54: {
                    shift = 175;
                    break;
                }
                case 55: {
                    shift = 214;
                    break;
                }
                case 56: {
                    shift = 240;
                    break;
                }
                case 57: {
                    shift = 211;
                    break;
                }
                case 58: {
                    shift = 86;
                    break;
                }
                case 59: {
                    shift = 223;
                    break;
                }
                case 60: {
                    shift = 88;
                    break;
                }
                case 61: {
                    shift = 186;
                    break;
                }
                case 62: {
                    shift = 241;
                    break;
                }
                case 63: {
                    shift = 200;
                    break;
                }
                case 64: {
                    shift = 136;
                    break;
                }
                case 65: {
                    shift = 15;
                    break;
                }
                case 66: {
                    shift = 41;
                    break;
                }
                case 67: {
                    shift = 91;
                    break;
                }
                case 68: {
                    shift = 75;
                    break;
                }
                case 69: {
                    shift = 155;
                    break;
                }
                case 70: {
                    shift = 44;
                    break;
                }
                case 71: {
                    shift = 226;
                    break;
                }
                case 72: {
                    shift = 61;
                    break;
                }
                case 73: {
                    shift = 119;
                    break;
                }
                case 74: {
                    shift = 154;
                    break;
                }
                case 75: {
                    shift = 176;
                    break;
                }
                case 76: {
                    shift = 216;
                    break;
                }
                case 77: {
                    shift = 169;
                    break;
                }
                case 78: {
                    shift = 251;
                    break;
                }
                case 79: {
                    shift = 213;
                    break;
                }
                case 80: {
                    shift = 133;
                    break;
                }
                case 81: {
                    shift = 237;
                    break;
                }
                case 82: {
                    shift = 7;
                    break;
                }
                case 83: {
                    shift = 80;
                    break;
                }
                case 84: {
                    shift = 230;
                    break;
                }
                case 85: {
                    shift = 174;
                    break;
                }
                case 86: {
                    shift = 138;
                    break;
                }
                case 87: {
                    shift = 185;
                    break;
                }
                case 88: {
                    shift = 219;
                    break;
                }
                case 89: {
                    shift = 63;
                    break;
                }
                case 90: {
                    shift = 222;
                    break;
                }
                case 91: {
                    shift = 72;
                    break;
                }
                case 92: {
                    shift = 189;
                    break;
                }
                case 93: {
                    shift = 209;
                    break;
                }
                case 94: {
                    shift = 238;
                    break;
                }
                case 95: {
                    shift = 56;
                    break;
                }
                case 96: {
                    shift = 161;
                    break;
                }
                case 97: {
                    shift = 45;
                    break;
                }
                case 98: {
                    shift = 182;
                    break;
                }
                case 99: {
                    shift = 11;
                    break;
                }
                case 100: {
                    shift = 244;
                    break;
                }
                case 101: {
                    shift = 34;
                    break;
                }
                case 102: {
                    shift = 170;
                    break;
                }
                case 103: {
                    shift = 180;
                    break;
                }
                case 104: {
                    shift = 54;
                    break;
                }
                case 105: {
                    shift = 234;
                    break;
                }
                case 106: {
                    shift = 46;
                    break;
                }
                case 107: {
                    shift = 31;
                    break;
                }
                case 108: {
                    shift = 49;
                    break;
                }
                case 109: {
                    shift = 85;
                    break;
                }
                case 110: {
                    shift = 252;
                    break;
                }
                case 111: {
                    shift = 21;
                    break;
                }
                case 112: {
                    shift = 151;
                    break;
                }
                case 113: {
                    shift = 100;
                    break;
                }
                case 114: {
                    shift = 159;
                    break;
                }
                case 115: {
                    shift = 140;
                    break;
                }
                case 116: {
                    shift = 115;
                    break;
                }
                case 117: {
                    shift = 0;
                    break;
                }
                case 118: {
                    shift = 249;
                    break;
                }
                case 119: {
                    shift = 122;
                    break;
                }
                case 120: {
                    shift = 6;
                    break;
                }
                case 121: {
                    shift = 231;
                    break;
                }
                case 122: {
                    shift = 225;
                    break;
                }
                case 123: {
                    shift = 158;
                    break;
                }
                case 124: {
                    shift = 53;
                    break;
                }
                case 125: {
                    shift = 26;
                    break;
                }
                case 126: {
                    shift = 116;
                    break;
                }
                case 127: {
                    shift = 4;
                    break;
                }
                case 128: {
                    shift = 1;
                    break;
                }
                case 129: {
                    shift = 71;
                    break;
                }
                case 130: {
                    shift = 193;
                    break;
                }
                case 131: {
                    shift = 104;
                    break;
                }
                case 132: {
                    shift = 242;
                    break;
                }
                case 133: {
                    shift = 233;
                    break;
                }
                case 134: {
                    shift = 18;
                    break;
                }
                case 135: {
                    shift = 121;
                    break;
                }
                case 136: {
                    shift = 220;
                    break;
                }
                case 137: {
                    shift = 208;
                    break;
                }
                case 138: {
                    shift = 82;
                    break;
                }
                case 139: {
                    shift = 23;
                    break;
                }
                case 140: {
                    shift = 87;
                    break;
                }
                case 141: {
                    shift = 184;
                    break;
                }
                case 142: {
                    shift = 141;
                    break;
                }
                case 143: {
                    shift = 5;
                    break;
                }
                case 144: {
                    shift = 99;
                    break;
                }
                case 145: {
                    shift = 247;
                    break;
                }
                case 146: {
                    shift = 139;
                    break;
                }
                case 147: {
                    shift = 171;
                    break;
                }
                case 148: {
                    shift = 178;
                    break;
                }
                case 149: {
                    shift = 111;
                    break;
                }
                case 150: {
                    shift = 207;
                    break;
                }
                case 151: {
                    shift = 128;
                    break;
                }
                case 152: {
                    shift = 129;
                    break;
                }
                case 153: {
                    shift = 160;
                    break;
                }
                case 154: {
                    shift = 25;
                    break;
                }
                case 155: {
                    shift = 254;
                    break;
                }
                case 156: {
                    shift = 51;
                    break;
                }
                case 157: {
                    shift = 32;
                    break;
                }
                case 158: {
                    shift = 236;
                    break;
                }
                case 159: {
                    shift = 217;
                    break;
                }
                case 160: {
                    shift = 201;
                    break;
                }
                case 161: {
                    shift = 79;
                    break;
                }
                case 162: {
                    shift = 103;
                    break;
                }
                case 163: {
                    shift = 37;
                    break;
                }
                case 164: {
                    shift = 183;
                    break;
                }
                case 165: {
                    shift = 65;
                    break;
                }
                case 166: {
                    shift = 153;
                    break;
                }
                case 167: {
                    shift = 97;
                    break;
                }
                case 168: {
                    shift = 84;
                    break;
                }
                case 169: {
                    shift = 93;
                    break;
                }
                case 170: {
                    shift = 120;
                    break;
                }
                case 171: {
                    shift = 70;
                    break;
                }
                case 172: {
                    shift = 137;
                    break;
                }
                case 173: {
                    shift = 215;
                    break;
                }
                case 174: {
                    shift = 212;
                    break;
                }
                case 175: {
                    shift = 14;
                    break;
                }
                case 176: {
                    shift = 150;
                    break;
                }
                case 177: {
                    shift = 17;
                    break;
                }
                case 178: {
                    shift = 67;
                    break;
                }
                case 179: {
                    shift = 205;
                    break;
                }
                case 180: {
                    shift = 135;
                    break;
                }
                case 181: {
                    shift = 188;
                    break;
                }
                case 182: {
                    shift = 43;
                    break;
                }
                case 183: {
                    shift = 94;
                    break;
                }
                case 184: {
                    shift = 246;
                    break;
                }
                case 185: {
                    shift = 64;
                    break;
                }
                case 186: {
                    shift = 142;
                    break;
                }
                case 187: {
                    shift = 9;
                    break;
                }
                case 188: {
                    shift = 20;
                    break;
                }
                case 189: {
                    shift = 166;
                    break;
                }
                case 190: {
                    shift = 62;
                    break;
                }
                case 191: {
                    shift = 221;
                    break;
                }
                case 192: {
                    shift = 227;
                    break;
                }
                case 193: {
                    shift = 113;
                    break;
                }
                case 194: {
                    shift = 95;
                    break;
                }
                case 195: {
                    shift = 30;
                    break;
                }
                case 196: {
                    shift = 13;
                    break;
                }
                case 197: {
                    shift = 36;
                    break;
                }
                case 198: {
                    shift = 250;
                    break;
                }
                case 199: {
                    shift = 105;
                    break;
                }
                case 200: {
                    shift = 47;
                    break;
                }
                case 201: {
                    shift = 202;
                    break;
                }
                case 202: {
                    shift = 224;
                    break;
                }
                case 203: {
                    shift = 235;
                    break;
                }
                case 204: {
                    shift = 90;
                    break;
                }
                case 205: {
                    shift = 164;
                    break;
                }
                case 206: {
                    shift = 149;
                    break;
                }
                case 207: {
                    shift = 203;
                    break;
                }
                case 208: {
                    shift = 74;
                    break;
                }
                case 209: {
                    shift = 195;
                    break;
                }
                case 210: {
                    shift = 168;
                    break;
                }
                case 211: {
                    shift = 59;
                    break;
                }
                case 212: {
                    shift = 181;
                    break;
                }
                case 213: {
                    shift = 112;
                    break;
                }
                case 214: {
                    shift = 165;
                    break;
                }
                case 215: {
                    shift = 76;
                    break;
                }
                case 216: {
                    shift = 132;
                    break;
                }
                case 217: {
                    shift = 12;
                    break;
                }
                case 218: {
                    shift = 210;
                    break;
                }
                case 219: {
                    shift = 66;
                    break;
                }
                case 220: {
                    shift = 109;
                    break;
                }
                case 221: {
                    shift = 101;
                    break;
                }
                case 222: {
                    shift = 57;
                    break;
                }
                case 223: {
                    shift = 152;
                    break;
                }
                case 224: {
                    shift = 253;
                    break;
                }
                case 225: {
                    shift = 218;
                    break;
                }
                case 226: {
                    shift = 106;
                    break;
                }
                case 227: {
                    shift = 131;
                    break;
                }
                case 228: {
                    shift = 2;
                    break;
                }
                case 229: {
                    shift = 179;
                    break;
                }
                case 230: {
                    shift = 123;
                    break;
                }
                case 231: {
                    shift = 39;
                    break;
                }
                case 232: {
                    shift = 68;
                    break;
                }
                case 233: {
                    shift = 204;
                    break;
                }
                case 234: {
                    shift = 206;
                    break;
                }
                case 235: {
                    shift = 248;
                    break;
                }
                case 236: {
                    shift = 108;
                    break;
                }
                case 237: {
                    shift = 19;
                    break;
                }
                case 238: {
                    shift = 118;
                    break;
                }
                case 239: {
                    shift = 232;
                    break;
                }
                case 240: {
                    shift = 196;
                    break;
                }
                case 241: {
                    shift = 145;
                    break;
                }
                case 242: {
                    shift = 42;
                    break;
                }
                case 243: {
                    shift = 35;
                    break;
                }
                case 244: {
                    shift = 16;
                    break;
                }
                case 245: {
                    shift = 22;
                    break;
                }
                case 246: {
                    shift = 146;
                    break;
                }
                case 247: {
                    shift = 28;
                    break;
                }
                case 248: {
                    shift = 172;
                    break;
                }
                case 249: {
                    shift = 98;
                    break;
                }
                case 250: {
                    shift = 228;
                    break;
                }
                case 251: {
                    shift = 192;
                    break;
                }
                case 252: {
                    shift = 102;
                    break;
                }
                case 253: {
                    shift = 96;
                    break;
                }
                case 254: {
                    shift = 92;
                    break;
                }
                default: {
                    shift = 117;
                }
            }
            // mask and seed combine into two byte keys, each lowered by shift modulo 256. For
            // example, a low byte of 16 with shift 55 gives 16 - 55 + 256 = 217.
            int keyBits = mask ^ seed;
            int low = (keyBits & 0xFF) - shift;
            if (low < 0) {
                low += 256;
            }
            // The high key uses bits 15-8 of keyBits and gets the same modulo-256 correction.
            int high = ((keyBits & 0xFFFF) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            int pos = 0;
            // Even positions use the low key and odd positions the high key. After each use the
            // key is rotated left by 5 within 8 bits and XORed with the character just produced,
            // so each output depends on the ones before it. For low 217 (11011001) the rotation
            // gives 59 (00111011) before that XOR.
            while (pos < chars.length) {
                if (pos % 2 == 0) {
                    // Both keys stay within 0-255, so only the low 8 bits of each character
                    // change.
                    chars[pos] = (char)(chars[pos] ^ low);
                    low = low << 5 | low >>> 3;
                    low = (low ^ chars[pos]) & 0xFF;
                } else {
                    chars[pos] = (char)(chars[pos] ^ high);
                    high = high << 5 | high >>> 3;
                    high = (high ^ chars[pos]) & 0xFF;
                }
                ++pos;
            }
            // Stored interned, so a repeat call with the same index skips decoding and returns
            // this instance.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each throw rethrow(...) site T is inferred as RuntimeException, and the cast is
        // erased, so the original throwable, checked or not, propagates unchanged. This method
        // never returns a value.
        throw (T) thrown;
    }
}
