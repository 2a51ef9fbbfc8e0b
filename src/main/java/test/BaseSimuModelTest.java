package test;

import org.interpss.IpssCorePlugin;
import org.junit.BeforeClass;

/**
 * Base of the JUnit classes that load a PSASP case: their loadCase() methods do not initialise
 * the core plugin, so it is done here once before the class's tests.
 */
public class BaseSimuModelTest {
	@BeforeClass
	public static void initCorePlugin() {
		IpssCorePlugin.init();
	}
}
