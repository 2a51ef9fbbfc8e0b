/*
 * Reads a PSASP v7.x case into an InterPSS AclfNetwork and checks the name-to-id lookups that
 * PSASPAclfNetAdapter builds from it. loadCaseV7 parses the case directory into an ODM model
 * first, then maps that model to the network, and the test queries the adapter's bus, generator
 * and branch lookups with sample PSASP names.
 */
package test.func;

import cn.sg.adapter.lmodel.psasp.PSASPAclfNetAdapter;
import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

import com.interpss.core.aclf.AclfNetwork;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.Test;

import test.BaseSimuModelTest;

public class PSASPAclfNetAdapterTest  extends BaseSimuModelTest {

    @Test
    public void bus36Case_v7Test() throws Exception {
        // The path is a directory holding the v7.x case files, not a single file.
        AclfNetwork aclfNet = loadCaseV7("testdata/cepri/Bus36Sample_v7.x/" );

        PSASPAclfNetAdapter adapter = new PSASPAclfNetAdapter(aclfNet);

        // The PSASP bus name BUS3 is expected to map to network id Bus5, so the names and ids do
        // not follow the same numbering.
        Assert.assertTrue("",
                adapter.getBusName2IdLookup().get("BUS3").equals("Bus5")
        );
        Assert.assertTrue("",
                adapter.getGenName2IdLookup().get("BUS8").equals("8")
        );

        Assert.assertTrue("",
                adapter.getBranchName2IdLookup().get("AC33_ac").equals("Bus8->Bus7(33)")
        );

    }

    public static AclfNetwork loadCaseV7(String dir) throws Exception {
        // Parse PSASP raw data file to ODM object model
        PSASPODMAdapter adapter = new PSASPODMAdapter(
                dir,
                PSASPODMAdapter.Version.V7_x,
                true);

        // Parsing fills the ODM model that getModel returns below, so it has to run before the
        // mapping step.
        adapter.parseInputFile();

        // Convert ODM object model to InterPSS AclfNetwork object model
        AclfNetwork aclfNet =
                CorePluginFunction.AclfParser2AclfNet.fx(
                        (AclfModelParser) adapter.getModel(),
                        ODMAclfNetMapper.XfrBranchModel.InterPSS);

        return aclfNet;
    }

}
