/* Stand-in for the host trace framework's module base class. */
package ch.e2e.builder.trace;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.builder.trace.testcase.TestcaseRoot;
import ch.e2e.resource.Properties;

/**
 * A module that shows a tree of synchronous and one of asynchronous testcases.
 */
public abstract class E2ETraceModule extends E2EBuilderModule {
    protected E2ETraceModule(ModuleInfo moduleInfo, Properties properties, String modulePackagePrefix) {
        super(moduleInfo, properties, modulePackagePrefix);
    }

    public abstract TestcaseRoot getAsynchronousRoot();
}
