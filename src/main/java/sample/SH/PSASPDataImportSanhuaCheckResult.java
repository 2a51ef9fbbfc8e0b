/*
 * Imports the PSASP v6.x Sanhua+Xibei case with the VoltOnly result type, runs an InterPSS load
 * flow and compares the outcome with PSASP's load-flow file LF.LP1. After the load flow, each
 * special branch that is an HvdcLine2TLCC has its state and converter powers printed, and other
 * special branches are skipped. LFResultComparator then reads the reference file and records
 * maxMismatch, which must stay below 0.001 or the assertion fails.
 */
package sample.SH;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.adapter.lmodel.psasp.result.tool.LFResultComparator;

import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.LoadflowAlgorithm;
import com.interpss.core.net.Branch;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;

/**
 * PSASP test model import from cn.sg.adapter,v6.x, and then compare the LF result against PSASP results.
 */
public class PSASPDataImportSanhuaCheckResult {

	public static void main(String[] args) throws Exception{
		IpssCorePlugin.init();
		
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Sanhua+Xibei/", PSASPODMAdapter.Version.V6_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Sanhua+Xibei/", aclfNet, 
				LFResultAdapter.ResultType.VoltOnly).mapInputData();
		
		LoadflowAlgorithm algo = CoreObjectFactory.createLoadflowAlgorithm(aclfNet);
		// The load flow runs after the result import, so it starts from the network as the adapter
		// left it, and it must finish before the DC lines are printed and compared.
		algo.loadflow();
		
		for (Branch sbranch : aclfNet.getSpecialBranchList()) {
			// The instanceof test filters the special-branch list, so only HvdcLine2TLCC branches
			// are cast and printed.
			if (sbranch instanceof HvdcLine2TLCC) {
				HvdcLine2TLCC<AclfBus> dcline = (HvdcLine2TLCC<AclfBus>)sbranch;
				
				System.out.println("DC Line State: \n" + dcline.toString());
				
				System.out.println("Rectifier: " + dcline.getRectifier().powerIntoConverter());
				// The second rectifier and inverter may be null and are printed only when present.
				if (dcline.getRectifier2() != null)
					System.out.println("Rectifier2: " + dcline.getRectifier2().powerIntoConverter());
				
				System.out.println("Inverter: " + dcline.getInverter().powerIntoConverter());
				if (dcline.getInverter2() != null)
					System.out.println("Inverter2: " + dcline.getInverter2().powerIntoConverter());
			}
		}
		
		// The comparator reads PSASP's own result file against the solved network.
		LFResultComparator compar = new LFResultComparator("testdata/cepri/Sanhua+Xibei/LF.LP1", aclfNet);
		
		compar.mapInputData();
		
		// maxMismatch is filled by mapInputData, so it is read only after that call.
		Assert.assertTrue(compar.maxMismatch < 0.001);
		
	}
}
