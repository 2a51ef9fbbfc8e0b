/*
 * Writes state-estimation results back onto physical model objects looked up by device id, storing
 * measure minus residual times 100: for example, 1.03 and 0.01 give 102.0. Voltage magnitude goes
 * to v_pre. P and Q go to acp_value_pre and acq_value_pre for rectifier-inverters, and to p_pre
 * and q_pre otherwise. Shunt compensators get no Q, ids with no object are skipped, and any other
 * measure type prints a message. Entries run in a parallel stream, so the order of writes is not
 * fixed.
 */
package cn.sg.adapter.lmodel.rdbase.tool;

import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.wires.RectifierInverter;
import cn.sg.model.physical.wires.ShuntCompensator;
import cn.sg.model.whole.PModelWholeCacheWarpper;

import org.interpss.se.algo.MeasureType;

public class SENetResultPModelHelper {
	
	
	public static void mapReasult(PModelWholeCacheWarpper warpper) {
		warpper.getSENet().getLookupTable().values().parallelStream().forEach(v-> {
			BasePModelObject<?> object = warpper.getObject(v.getDeviceId());
			if(object!=null) {
				float value = (float) (v.getMeasure()-v.getResidual()) * 100;
				if (v.getMeasureType() == MeasureType.VOLT_MAG) {
					object.getDataRec().set("v_pre", value);
				} else if (v.getMeasureType() == MeasureType.P) {
					if(object instanceof RectifierInverter) {
						object.getDataRec().set("acp_value_pre", value);
					}else {
						object.getDataRec().set("p_pre", value);
					}
				} else if (v.getMeasureType() == MeasureType.Q) {
					if(object instanceof ShuntCompensator) {
						//并联补偿器不回写无功
					}else {
						if(object instanceof RectifierInverter) {
							object.getDataRec().set("acq_value_pre", value);
						}else {
							object.getDataRec().set("q_pre", value);
						}
					}
				}else {
					System.out.println("Record missing: "+object.getObjName());
				}
					
			}
		});
	}
	
	


}
