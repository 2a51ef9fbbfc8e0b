/*
 * Tests two debug printers of SimuModelDebugUtilFunc by capturing what they write to System.out. A
 * small network joins Bus1 and Bus2 by one branch and leaves Bus3 and Bus4 without branches, with
 * Bus4 out of service. One chosen bus carries a 0.5 pu load. The tests then search the captured
 * text for bus ids, the island total or the "Bus info:" lines.
 */
package cn.sg.adapter.lmodel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfNetwork;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.math3.complex.Complex;
import org.junit.Test;

public class SimuModelDebugUtilFuncTest {

	/** Bus1-Bus2 joined by a branch, at flat voltages, plus Bus3 and Bus4 with no branch. */
	private static AclfNetwork net(String loadedBusId) throws Exception {
		AclfNetwork net = CoreObjectFactory.createAclfNetwork();
		for (String id : new String[] { "Bus1", "Bus2", "Bus3", "Bus4" })
			CoreObjectFactory.createAclfBus(id, net);
		// Bus4 is out of service, so although it has no branch it must not count as an island bus.
		net.getBus("Bus4").setStatus(false);
		net.addBranch(CoreObjectFactory.createAclfBranch(), "Bus1", "Bus2", "1");
		net.getBranch("Bus1->Bus2(1)").setZ(new Complex(0.01, 0.1));
		AclfLoad load = CoreObjectFactory.createAclfLoad("L");
		load.setLoad(new Complex(0.5, 0.0));
		// At the default flat voltages of 1.0 pu and 0 rad the branch carries no power. The loaded
		// bus's mismatch is therefore -0.5 pu and the other end's is zero.
		net.getBus(loadedBusId).getContributeLoadList().add(load);
		return net;
	}

	private static String output(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The true flag turns on autoflush, so text reaches the buffer as each line is printed.
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			// Restoring in finally means a run that throws does not leave later tests printing
			// into the buffer.
			System.setOut(old);
		}
		return buf.toString();
	}

	// the "Bus info:" lines of the printed bus blocks
	private static String busBlocks(String out) {
		StringBuilder sb = new StringBuilder();
		// \R matches any line break, including \r\n.
		for (String line : out.split("\\R"))
			if (line.startsWith("Bus info: "))
				sb.append(line).append('\n');
		return sb.toString();
	}

	@Test
	public void islandBusIsActiveBusWithoutBranch() throws Exception {
		AclfNetwork net = net("Bus1");
		String out = output(() -> SimuModelDebugUtilFunc.checkIslandBusInNet(net));
		// Bus3 is the only bus that is both active and without a branch.
		assertTrue(out.contains("Bus Id: Bus3"));
		assertFalse(out.contains("Bus Id: Bus4"));
		assertTrue(out.contains("Total 1"));
		// a second call counts from zero again
		assertTrue(output(() -> SimuModelDebugUtilFunc.checkIslandBusInNet(net)).contains("Total 1"));
	}

	@Test
	public void branchInfoPrintsBusBlockOnlyForEndPastErr() throws Exception {
		AclfNetwork fromLoaded = net("Bus1");
		String blocks = busBlocks(output(() -> SimuModelDebugUtilFunc.outputBranchInfo(fromLoaded, "Bus1->Bus2(1)", 0.1)));
		// A single block line ends in a newline, so the split yields exactly one element.
		assertEquals(1, blocks.split("\n").length);
		assertTrue(blocks.contains("Bus1") && !blocks.contains("Bus2"));

		AclfNetwork toLoaded = net("Bus2");
		blocks = busBlocks(output(() -> SimuModelDebugUtilFunc.outputBranchInfo(toLoaded, "Bus1->Bus2(1)", 0.1)));
		assertEquals(1, blocks.split("\n").length);
		assertTrue(blocks.contains("Bus2") && !blocks.contains("Bus1"));

		// a mismatch equal to err is not past it
		assertEquals("", busBlocks(output(() -> SimuModelDebugUtilFunc.outputBranchInfo(toLoaded, "Bus1->Bus2(1)", 0.5))));
	}
}
