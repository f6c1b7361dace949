/* Stand-in for the host trace framework's choice of a WSDL folder name. */
package ch.e2e.builder.trace.gui;

import ch.e2e.builder.base.gui.HeadlessAnswers;
import ch.e2e.builder.base.module.E2EBuilderModule;

import java.awt.GraphicsEnvironment;
import java.util.Collection;

import javax.swing.JOptionPane;

/**
 * Lets the user choose a name, proposing one.
 */
public final class ImportWsdlNameSelection {
    private ImportWsdlNameSelection() {
    }

    /**
     * @return The chosen name, or {@code null} if the user cancelled.
     */
    public static String getNewName(String proposal, Collection<String> existingNames, E2EBuilderModule module) {
        if (GraphicsEnvironment.isHeadless()) {
            return HeadlessAnswers.next(proposal);
        }
        String name = (String) JOptionPane.showInputDialog(null, "Name (existing: " + existingNames + ")", "Name",
                JOptionPane.QUESTION_MESSAGE, null, null, proposal);
        return name == null || name.trim().isEmpty() ? null : name.trim();
    }
}
