package test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Runs the JUnit classes that the first commit keeps under src/main/java. */
@RunWith(Suite.class)
@Suite.SuiteClasses({
        test.onoffline.OnOfflineNameMappingTest.class,
        test.func.PSASPAclfNetAdapterTest.class
})
public class FirstCommitTests {
}
