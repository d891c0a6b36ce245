package et.cqnl.cqmobile;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with httpclient's org.apache.http classes taken from the test classpath: android-all
 * holds 15 legacy classes of that package, which would shadow them. Each test gets a sandbox of
 * its own, since the app keeps its singletons (RuntimeController, the settings) in static fields.
 */
public class CQTestRunner extends RobolectricTestRunner {
    public CQTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("sandbox.of." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
