/* Stand-in for the desktop host's description of a loaded module. */
package ch.e2e.builder.base.module;

/**
 * Names a module; its project properties are kept under this name.
 */
public class ModuleInfo {
    /** The module's name. */
    private final String name;

    public ModuleInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
