/* Stand-in for the desktop host's factory of translated components. */
package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.module.E2EBuilderModule;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Creates components labelled with a module's translation of a key.
 */
public final class ComponentFactory {
    private ComponentFactory() {
    }

    public static JButton createButton(String key, E2EBuilderModule module) {
        JButton button = new JButton(module.getTranslation(key));
        button.setName(key);
        return button;
    }

    public static JMenuItem createMenuItem(String key, E2EBuilderModule module) {
        JMenuItem item = new JMenuItem(module.getTranslation(key));
        item.setName(key);
        return item;
    }
}
