/* Stand-in for the desktop host's popup menu of a module. */
package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.module.E2EBuilderModule;

import javax.swing.JPopupMenu;

/**
 * A popup menu that belongs to a module.
 */
public class ModulePopupMenu extends JPopupMenu {
    /**
     * @param module
     *            The module the menu belongs to; the stand-in needs nothing of it.
     */
    public ModulePopupMenu(E2EBuilderModule module) {
    }
}
