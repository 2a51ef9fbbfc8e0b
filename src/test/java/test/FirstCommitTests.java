/*
 * Groups nine JUnit test classes from several packages into one suite. Running this class runs
 * each of them in the listed order; a class left out of the list is not run by it.
 */
package test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Runs the JUnit classes that the first commit keeps under src/main/java. */
@RunWith(Suite.class)
@Suite.SuiteClasses({
        test.onoffline.OnOfflineNameMappingTest.class,
        test.func.PSASPAclfNetAdapterTest.class,
        test.GDModel.GDModelLFResultTest.class,
        test.GDModel.GDModelSubStationTest.class,
        sample.MultiHVDCDataExportTest.class,
        test.YT.HvdcLine2TYTTest.class,
        test.YT.PSASPMultiHdvcEqvLoadTest.class,
        test.SanhuaXibei.HvdcLine2TSanhuaXibeiTest.class,
        test.GZ.HvdcLine2T2W16DCTest.class,
})
public class FirstCommitTests {
}
