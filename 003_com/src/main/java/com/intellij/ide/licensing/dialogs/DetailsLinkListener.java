package com.intellij.ide.licensing.dialogs;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Shows or hides the details pane of a panel when the details link is clicked. */
public class DetailsLinkListener implements HyperlinkListener {
    private final JPanel panel;
    private final AtomicBoolean showDetails;
    private final JEditorPane detailsPane;

    public DetailsLinkListener(JPanel panel, AtomicBoolean showDetails, JEditorPane detailsPane) {
        this.panel = panel;
        this.showDetails = showDetails;
        this.detailsPane = detailsPane;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        boolean show = !showDetails.get();
        showDetails.set(show);
        detailsPane.setVisible(show);
        panel.revalidate();
    }
}
