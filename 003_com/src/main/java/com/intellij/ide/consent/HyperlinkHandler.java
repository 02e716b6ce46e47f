package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens the links of the consent panel's header text in the browser. */
public class HyperlinkHandler implements HyperlinkListener {
    private final GuestConsentPanel panel;
    private final JEditorPane header;

    public HyperlinkHandler(GuestConsentPanel panel, JEditorPane header) {
        this.panel = panel;
        this.header = header;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            BrowserUtil.browse(e.getURL().toString());
        }
    }
}
