/*
 * Builds network buses and branches from a substation's transformers, but only for transformers
 * with a connected high-level winding. A transformer whose XFR_EQN_POSITION status bit is on
 * becomes one bus at its high winding, with an equivalent applied through the helper. A
 * three-winding transformer becomes a star bus with a branch to each connected winding's bus. Any
 * other transformer becomes one branch between its first two windings. Helper exceptions are
 * logged and clear the inherited rtn flag without stopping the loop, and the method returns that
 * flag.
 */
package cn.sg.adapter.lmodel.rdbase.mapper;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.HIGH_LEVEL_WINDING;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.NODE_NOT_CONNECTED;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.ON;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.XFR_EQN_POSITION;

import cn.sg.adapter.lmodel.rdbase.PModel2LModeltHelper;
import cn.sg.common.RTModelLogger;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.wires.TransformerWinding;

import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;

import org.eclipse.emf.common.util.EList;

public class PModel2LModelXfrMapper extends BasePModel2LModelMapper{

	public PModel2LModelXfrMapper(BaseAclfNetwork<?, ?> net) {
		super(net);
	}
	public boolean map2modle(Substation sub) {
		sub.getTransformers().stream().filter(transformer ->transformer.getTransformerWindings().size()>0).forEach(transformer -> {
			// This pass runs again for every transformer that passes the filter, and each time
			// sets status 257 on each single-winding transformer of the substation, including ones
			// the outer loop has already handled.
			sub.getTransformers().forEach(tr -> {
				if (tr.getTransformerWindings().size() == 1) {
					tr.getDataRec().setStatus(257);
				}
			});
			
			EList<TransformerWinding> windlist = transformer.getTransformerWindings();

			//判断高中低压绕组
			TransformerWinding hWinding = null; 
			// The first high-level winding on a connected node is chosen; without one the
			// transformer produces nothing, whatever its other windings are.
			for (TransformerWinding winding : windlist) {
				if(winding.getDataRec().getWind_type() == HIGH_LEVEL_WINDING) {
					if(winding.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
						hWinding = winding;
						break;
					}
				}
			}
			if (hWinding!=null) {
				// 状态位8置位时，仅按高压侧绕组建立母线并做等值
				if (PModel2LModeltHelper.getStatus(transformer.getDataRec().getStatus(), XFR_EQN_POSITION) == ON) {
					try {
						BaseAclfBus<?,?> hWindingBus = PModel2LModeltHelper.createBus(hWinding.getConNode().getIntFlag(), hWinding.getBaseVoltage().getDataRec().getNomvol(), sub, this.net);
						PModel2LModeltHelper.xfrEqu(hWindingBus, hWinding);
						PModel2LModeltHelper.setBusNameIfAbcent(hWindingBus, transformer.getObjName() + "-高");
					} catch (InterpssException e) {
						RTModelLogger.getLogger().severe(e.toString()+" tag4"+ new String(transformer.getDataRec().getName()));
						this.rtn=false;
					}
				} else {
					//启用多绕组连接的场景
					if(transformer.getTransformerWindings().size() == 3) {
						// Windings on unconnected nodes are skipped, so a three-winding
						// transformer with one unconnected side yields a star bus with only two
						// branches.
						transformer.getTransformerWindings().stream().filter(winding -> {
							if(winding.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
								return true;
							}
							return false;
						}).forEach(winding -> {
							try {
								// The star bus takes the transformer's star node number and a
								// nominal value of 1.0 instead of a winding base voltage, and it
								// is requested again for each winding.
								BaseAclfBus<?, ?> starBus = PModel2LModeltHelper.createBus(transformer.getStarConNode().getIntFlag(),1.0, sub, net);
								PModel2LModeltHelper.setBusNameIfAbcent(starBus, transformer.getObjName()+"中性点");
		
								BaseAclfBus<?, ?> windingBus = PModel2LModeltHelper.createBus(winding.getConNode().getIntFlag(), winding.getBaseVoltage().getDataRec().getNomvol(), sub, this.net);
								PModel2LModeltHelper.setBusNameIfAbcent(windingBus, transformer.getObjName() + this.getLevel(winding.getDataRec().getWind_type()));
		
								PModel2LModeltHelper.addBranch(net, windingBus, starBus, winding);
								// A load is added only when this winding's own XFR_EQN_POSITION
								// bit is on and the bus has no contributing load yet.
								if (PModel2LModeltHelper.getStatus(winding.getDataRec().getStatus(), XFR_EQN_POSITION) == ON&&windingBus.getContributeLoadList().size()==0) {
									PModel2LModeltHelper.addLoad(windingBus,winding,1);
								}
							} catch (InterpssException e) {
								RTModelLogger.getLogger().severe(e.toString()+" tag2 "+  new String(winding.getDataRec().getName()));
								this.rtn=false;
							}	
						});
					} else {
						try {
							TransformerWinding fromWinding = transformer.getTransformerWindings().get(0);
							TransformerWinding toWinding = transformer.getTransformerWindings().get(1);
							// If either end is unconnected, no branch is added and rtn is left
							// unchanged.
							if(fromWinding.getConNode().getIntFlag() != NODE_NOT_CONNECTED && toWinding.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
								PModel2LModeltHelper.addBranch(net, fromWinding, toWinding);
							}
						} catch (InterpssException e) {
							RTModelLogger.getLogger().severe(e.toString()+" tag3"+new String(transformer.getDataRec().getName()));
							this.rtn=false;
						}	

					}
				}
			}
		});
		return this.rtn;		
	}
	/**
	 * Maps winding types 0, 1 and 2 to the high, medium and low name suffixes; any other type
	 * returns null.
	 */
	private String getLevel(int type) {
		String level = null;
		if(type == 0) {
			level = "-高";
		} else if(type == 1) {
			level = "-中";
		} else if(type == 2) {
			level = "-低";
		}
		return level;
	}
}
