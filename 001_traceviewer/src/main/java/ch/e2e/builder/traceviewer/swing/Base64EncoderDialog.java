package ch.e2e.builder.traceviewer.swing;

import ch.e2e.builder.traceviewer.TraceViewer;

import java.awt.GridLayout;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Encodes the text typed into it in Base64 (of its UTF-8 bytes) as it is typed.
 */
public class Base64EncoderDialog extends JPanel implements DocumentListener {
    /** The text to be encoded. */
    final JTextArea text = new JTextArea(8, 60);

    /** The text in Base64. */
    final JTextArea encoded = new JTextArea(8, 60);

    public Base64EncoderDialog() {
        super(new GridLayout(2, 1, 5, 5));
        encoded.setEditable(false);
        encoded.setLineWrap(true);
        text.getDocument().addDocumentListener(this);
        add(new JScrollPane(text));
        add(new JScrollPane(encoded));
    }

    /**
     * Shows the encoder in a dialog of the trace viewer.
     */
    public static void encode(TraceViewer traceViewer) {
        JOptionPane.showMessageDialog(traceViewer.getMainWindow(), new Base64EncoderDialog(),
                traceViewer.getTranslation("base64.encoder.title"), JOptionPane.PLAIN_MESSAGE);
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        encoded.setText(Base64.getEncoder().encodeToString(text.getText().getBytes(StandardCharsets.UTF_8)));
    }
}
