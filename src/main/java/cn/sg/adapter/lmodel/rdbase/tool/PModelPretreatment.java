/*
 * Prepares a physical model container by running unit-helper, configuration and switch-check steps
 * in a fixed order. Both overloads call caculateT and convert2Pu before EqVoltage, and both finish
 * with removeSub. The file-path overload also runs preDelEquFromTrans first and parseConfig before
 * EqVoltage. The other overload uses a parser built without a file and adds the CbCheck search
 * before removeSub.
 */
package cn.sg.adapter.lmodel.rdbase.tool;

import cn.sg.adapter.lmodel.rdbase.tool.precheck.CbCheck;
import cn.sg.adapter.lmodel.rdbase.tool.precheck.ConfigParser;
import cn.sg.adapter.lmodel.rdbase.tool.precheck.UnitHelperSe;
import cn.sg.model.physical.PModelContainer;

import java.io.IOException;

public class PModelPretreatment {
	
	public static void configure(PModelContainer container ,String filePath) throws IOException {
		
		UnitHelperSe sehelper = new UnitHelperSe();
		sehelper.setContainer(container);
		sehelper.preDelEquFromTrans();
		sehelper.caculateT();
		sehelper.convert2Pu();

		
		ConfigParser config = new ConfigParser(filePath);
		config.setContainer(container);
		
		config.parseConfig();
		config.EqVoltage();
		sehelper.removeSub();
				
	}

	public static void configure(PModelContainer container) throws IOException {
		
		UnitHelperSe sehelper = new UnitHelperSe();
		sehelper.setContainer(container);
		sehelper.caculateT();
		sehelper.convert2Pu();
		
		ConfigParser config = new ConfigParser();
		config.setContainer(container);
		config.EqVoltage();
		
		CbCheck cbcheck = new CbCheck();
		cbcheck.setContainer(container);
		cbcheck.testFunc();

		sehelper.removeSub();
						
	}
}
