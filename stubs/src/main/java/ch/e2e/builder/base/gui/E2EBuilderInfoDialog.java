/* Stand-in for the desktop host's message dialogs; without a screen the message goes to stderr. */
package ch.e2e.builder.base.gui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows an error or an information to the user.
 */
public final class E2EBuilderInfoDialog {
    private E2EBuilderInfoDialog() {
    }

    public static void error(String title, String subtitle, String message) {
        show(title, subtitle + "\n" + message, JOptionPane.ERROR_MESSAGE);
    }

    public static void info(String message) {
        show("", message, JOptionPane.INFORMATION_MESSAGE);
    }

    private static void show(String title, String message, int type) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title, type);
        }
    }
}
