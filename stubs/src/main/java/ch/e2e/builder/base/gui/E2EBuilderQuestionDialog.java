/* Stand-in for the desktop host's question dialog. */
package ch.e2e.builder.base.gui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Asks the user a question.
 */
public final class E2EBuilderQuestionDialog {
    private E2EBuilderQuestionDialog() {
    }

    /**
     * @return {@code true} if the user answers yes.
     */
    public static boolean doYesNoQuestion(String title, String subtitle, String message) {
        if (GraphicsEnvironment.isHeadless()) {
            return HeadlessAnswers.next(Boolean.FALSE);
        }
        return JOptionPane.showConfirmDialog(null, subtitle + "\n" + message, title,
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
