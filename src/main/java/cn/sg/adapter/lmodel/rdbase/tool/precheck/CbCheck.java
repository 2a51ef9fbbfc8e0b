/*
 * Prepares switch states so that each device carrying power can reach a busbar in its substation.
 * testFunc runs a depth-first search from each such device's node, in substations whose
 * caculate_se is 0. Each node's visited flag is the shared state between searches. When a node has
 * no usable in-service path, its breakers or disconnectors are set to point 1 on trial.
 * setAllEdgeNotInService and removeOffDev walk the other way, setting point 48 on switches around
 * devices whose open_flag is 0x31. setContainer must run first, because it builds the helper that
 * testFunc and removeOffDev use.
 */
package cn.sg.adapter.lmodel.rdbase.tool.precheck;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.common.IEdge;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.common.SwitchEdge;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.impl.PModelContainerHelper;
import cn.sg.model.physical.topology.AcLineEnd;
import cn.sg.model.physical.wires.Breaker;
import cn.sg.model.physical.wires.Disconnector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * 开关状态预检：从有功/无功的设备出发搜索至母线，必要时将断开的开关/刀闸置为闭合。
 */
public class CbCheck {
	private PModelContainer container;
	/**
	 * Assigned only in setContainer; testFunc and removeOffDev throw NullPointerException while it
	 * is still null.
	 */
	PModelContainerHelper helper;
	
	public void setContainer(PModelContainer container) {
		this.container = container;
		helper =  new PModelContainerHelper(container);
	}
	
	public void testFunc() {
		helper.visitSubstation(sub ->{
			// Visited flags are cleared once per substation, not per device, so nodes reached by
			// an earlier device's search count as visited for later searches.
			if(sub.getDataRec().getCaculate_se()==0) {
				sub.getConnectivityNodeSet().forEach((id,cnode) ->{
					cnode.setBlnFlag(false);
				});
				List<ConnectivityNode> busbarNode = new ArrayList<>();
				sub.getBusbarSections().forEach(busbar ->{
					busbarNode.add(busbar.getConNode());
				});
				
				sub.getTransformerWindings().stream().filter(winding -> {
					// Windings need |P| above 0.01 with zero P_notuse and open_flag. Line ends
					// need only a non-zero P. Loads need the same flags with non-zero P,
					// generators are tested on P_pre, and shunts on Q with Q_notuse.
					if(Math.abs(winding.getDataRec().getP())>0.01 && winding.getDataRec().getP_notuse()==0 && winding.getDataRec().getOpen_flag()==0) {
						return true;
					}else {
						return false;
					}
				}).forEach(winding ->{
					searchNode(winding.getConNode(),busbarNode);
				});
				
				sub.getAcLineEnds().stream().filter(end-> Math.abs(end.getDataRec().getP())>0.0f).forEach(end ->{
					searchNode(end.getConNode(),busbarNode);
				});
				
				sub.getEnergyConsumers().stream().filter(ld -> {
					if(Math.abs(ld.getDataRec().getP())>0.0f&&ld.getDataRec().getP_notuse()==0&&ld.getDataRec().getOpen_flag()==0) {
						return true;
					}else {
						return false;
					}
				}).forEach(ld -> {
					searchNode(ld.getConNode(),busbarNode);
				});
				
				sub.getGeneratingUnits().stream().filter(gen ->{
					if(gen.getDataRec().getP_notuse()==0 && Math.abs(gen.getDataRec().getP_pre())>0.0F &&gen.getDataRec().getOpen_flag()==0) {
						return true;
					}else {
						return false;
					}
				}).forEach(gen ->{
					searchNode(gen.getConNode(), busbarNode);
				});
				
				sub.getShuntCompensators().stream().filter(shunt -> {
					if(Math.abs(shunt.getDataRec().getQ()) > 0.0f&&shunt.getDataRec().getQ_notuse()==0&&shunt.getDataRec().getOpen_flag()==0) {
						return true;
					}else {
						return false;
					}
				}).forEach(shunt -> {
					searchNode(shunt.getConNode(), busbarNode);
				});
			}
		});
	}
	
	
	/**
	 * Returns true when startNode reaches a busbar node; a null node, or one with no edges, also
	 * counts as reached. In-service edges are explored first, and open edges only when no
	 * in-service candidate exists.
	 */
	private boolean searchNode(ConnectivityNode startNode,List<ConnectivityNode> busbarNode) {
		if(startNode == null) {
			return true;
		}
		if(busbarNode.contains(startNode)||startNode.getConnectedEdges().size()==0) {
			return true;
		}else {
			startNode.setBlnFlag(true);
			boolean existInService = false;
			EList<IEdge> edgeList = startNode.getConnectedEdges();
			List<IEdge> cbInservice = new ArrayList<>();
			for (IEdge edge : edgeList) {
				ConnectivityNode opnd = edge.oppositeCNode(startNode);
				// A candidate must be in service and lead to an unvisited node that has more than
				// one edge, so dead ends are never explored.
				if(edge.isInService()&&!opnd.isBlnFlag()&&opnd.getConnectedEdges().size()>1) {
					existInService = true;
					cbInservice.add(edge);
				}
				// Every other in-service neighbour is marked visited here; a candidate is marked
				// when it is searched. A busbar neighbour ends the search at once.
				if(edge.isInService()) {
					if(busbarNode.contains(opnd)) {
						return true;
					}else if(!cbInservice.contains(edge)) {
						opnd.setBlnFlag(true);
					}
				}
			}
			
			// When any in-service candidate exists, open edges from this node are never tried,
			// even if every candidate fails.
			if(existInService) {
				for (IEdge edge : cbInservice) {
					ConnectivityNode opnd = edge.oppositeCNode(startNode);
					if(opnd.isBlnFlag()) {
						continue;
					}
					if(searchNode(opnd,busbarNode)) {
						return true;
					}
				}
				return false;
			}else {
				for (IEdge edge : edgeList) {
					if(edge.isInService()) {
						continue;
					}
					ConnectivityNode opnd = edge.oppositeCNode(startNode);
					if(opnd.isBlnFlag()) {
						continue;
					}
					if(opnd.getConnectedEdges().size()==1) {
						continue;
					}
					// The switch is closed before recursing and gets its old values back if that
					// path fails.
					int point = 0, pntPre = 0;
					if(edge instanceof SwitchEdge) {
						point = ((SwitchEdge<?>)edge).getDataRec().getPoint();
						pntPre = ((SwitchEdge<?>)edge).getDataRec().getPnt_pre();
					}
					if(edge instanceof Breaker) {
						((Breaker)edge).getDataRec().setPoint(1);
						((Breaker)edge).getDataRec().setPnt_pre(1);
					}
					if(edge instanceof Disconnector) {
						((Disconnector)edge).getDataRec().setPoint(1);
						((Disconnector)edge).getDataRec().setPnt_pre(1);
					}
					// On success the changed values are kept. For example, a load node whose only
					// edge is an open breaker to a node with an in-service edge to a busbar ends
					// with that breaker at point 1.
					if(searchNode(opnd,busbarNode)) {
						return true;
					}
					if(edge instanceof SwitchEdge) {
						((SwitchEdge<?>)edge).getDataRec().setPoint(point);
						((SwitchEdge<?>)edge).getDataRec().setPnt_pre(pntPre);
					}
				}
				return false;
			}
		}
	}
	
	//找到起点后，将起点所有非相关设备设置为不可用
	public boolean setAllEdgeNotInService(ConnectivityNode startNode,List<ConnectivityNode> busNodeList) {
		// Returns true in every case. The walk stops at busbar nodes and at nodes already marked;
		// flags are not cleared here, so marks from earlier calls also stop it.
		if(startNode == null) {
			return true;
		}
		if(busNodeList.contains(startNode)) {
			return true;
		}
		startNode.setBlnFlag(true);
		// Point 48 is written only to Breaker and Disconnector edges whose far node is unvisited,
		// and each such switch is printed with OPEN.
		startNode.getConnectedEdges().forEach(eg ->{
			if(!eg.oppositeCNode(startNode).isBlnFlag()) {
				if(eg instanceof Breaker) {
					((Breaker)eg).getDataRec().setPoint(48);
					System.out.println(new String(((Breaker) eg).getDataRec().getName())+" OPEN");
				}else if(eg instanceof Disconnector) {
					((Disconnector)eg).getDataRec().setPoint(48);
					System.out.println(new String(((Disconnector) eg).getDataRec().getName())+" OPEN");
				}
			}
		});
		startNode.getConnectedEdges().forEach(eg ->{
			ConnectivityNode opnd = eg.oppositeCNode(startNode);
			if(!opnd.isBlnFlag()) {
				setAllEdgeNotInService(opnd, busNodeList);
			}
		});
		return true;
	}
	
	public void testFunc2() {
		// Runs setAllEdgeNotInService from one line end in one substation, both chosen by fixed
		// ids.
		Substation sub = container.getSubstation(113997366322791799L);
		List<ConnectivityNode> busNodeList = new ArrayList<>();
		sub.getBusbarSections().forEach(bus -> {
			busNodeList.add(bus.getConNode());
		});
		AcLineEnd lineEnd = sub.getAcLineEnd(116812116089904161L);
		setAllEdgeNotInService(lineEnd.getConNode(), busNodeList);
		
	}
	//仅将可能的设备定为停运设置
	public void removeOffDev() {
		helper.visitSubstation(sub -> {
			List<ConnectivityNode> busNodeList = new ArrayList<>();
			sub.getBusbarSections().forEach(bus -> {
				busNodeList.add(bus.getConNode());
			});
			
			sub.getEnergyConsumers().stream().filter(ld ->{
				// Loads, generators, shunts and windings are each handled only when open_flag
				// equals 0x31. Each walk starts at the device's node and stops at the substation's
				// busbar nodes.
				if(ld.getDataRec().getOpen_flag()==0x31) {
					return true;
				}else {
					return false;
				}
			}).forEach(ld -> {
				setAllEdgeNotInService(ld.getConNode(), busNodeList);
			});
			
			sub.getGeneratingUnits().stream().filter(gen ->{
				if(gen.getDataRec().getOpen_flag()==0x31) {
					return true;
				}else {
					return false;
				}
			}).forEach(gen ->{
				setAllEdgeNotInService(gen.getConNode(), busNodeList);
			});
			
			sub.getShuntCompensators().stream().filter(shunt -> {
				if(shunt.getDataRec().getOpen_flag()==0x31) {
					return true;
				}else {
					return false;
				}
			}).forEach(shunt -> {
				setAllEdgeNotInService(shunt.getConNode(), busNodeList);
			});
			
			sub.getTransformerWindings().stream().filter(winding -> {
				if(winding.getDataRec().getOpen_flag()==0x31) {
					return true;
				}else {
					return false;
				}
			}).forEach(winding ->{
				setAllEdgeNotInService(winding.getConNode(), busNodeList);
			});
		});
	}
}
