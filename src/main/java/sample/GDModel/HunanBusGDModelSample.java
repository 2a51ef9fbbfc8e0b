package sample.GDModel;

import com.interpss.core.aclf.AclfNetwork;

import org.interpss.IpssCorePlugin;

import test.GDModel.GDModelLFResultTest;

public class HunanBusGDModelSample {
	/**
	 * Static because a lambda cannot change a local variable.
	 */
	static int cnt = 0;
	
	// This main method loads the case and prints out the names of the buses
	// starting with the Hunan or Guangxi prefix.
	public static void main(String[] args) throws Exception{
		// To use InterPSS APIs, initialize the corePlugin at first.
		IpssCorePlugin.init();
		
		// Load the case into InterPSS.
		AclfNetwork aclfNet = GDModelLFResultTest.loadCase();
		

		// Print out the Hunan and Guangxi bus names, up to the first '.'
		aclfNet.getBusList().forEach(bus->{
			String name = bus.getName();
			if (name.startsWith("\u6e58") || name.startsWith("\u6842") ) {
				cnt++;
				// Each matching name must contain '.'; otherwise indexOf returns -1 and substring
				// throws.
				System.out.println(bus.getName().substring(0, name.indexOf('.')));
			}
		});
		System.out.println("Total: " + cnt);
	}

}
