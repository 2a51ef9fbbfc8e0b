/*
 * Converts physical-model equipment (substations, windings, line ends, loads, generators,
 * compensators) into the buses, branches, loads and generators of an InterPSS network, either a
 * plain AclfNetwork or a state-estimation SENetwork. Each add method checks whether the bus or
 * network is the plain or the SE kind: the plain kind gets per-unit power values set directly,
 * while the SE kind gets P/Q measurement records that mapRecordData registers in the static seNet.
 * seNet must therefore be set before any SE mapping call. calMeasure has to run after the records
 * exist, because it looks them up in seNet to adjust line-end Q measurements by paired shunt
 * measurements.
 */
package cn.sg.adapter.lmodel.rdbase;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.HIGH_LEVEL_WINDING;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.SUB_EQU;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.TYPE_2W_STRING;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.TYPE_3W_STRING;

import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.generation.production.GeneratingUnit;
import cn.sg.model.physical.impl.PModelContainerHelper;
import cn.sg.model.physical.rec.AclineendRec;
import cn.sg.model.physical.rec.AclinesegmentRec;
import cn.sg.model.physical.rec.BasevoltageRec;
import cn.sg.model.physical.rec.Compensator_pRec;
import cn.sg.model.physical.rec.Compensator_sRec;
import cn.sg.model.physical.rec.EnergyconsumerRec;
import cn.sg.model.physical.rec.GeneratingunitRec;
import cn.sg.model.physical.rec.RectifierinverterRec;
import cn.sg.model.physical.rec.SubstationRec;
import cn.sg.model.physical.rec.TransformerwindingRec;
import cn.sg.model.physical.topology.AcLineEnd;
import cn.sg.model.physical.wires.AcLineSegment;
import cn.sg.model.physical.wires.EnergyConsumer;
import cn.sg.model.physical.wires.PowerTransformer;
import cn.sg.model.physical.wires.RectifierInverter;
import cn.sg.model.physical.wires.SeriesCompensator;
import cn.sg.model.physical.wires.ShuntCompensator;
import cn.sg.model.physical.wires.TransformerWinding;

import com.interpss.CoreObjectFactory;
import com.interpss.common.datatype.UnitHelper;
import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBranchCode;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfLoadCode;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;
import com.interpss.core.net.Branch;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.math3.complex.Complex;
import org.interpss.SEObjectFactory;
import org.interpss.numeric.datatype.LimitType;
import org.interpss.numeric.datatype.Unit.UnitType;
import org.interpss.se.SEBranch;
import org.interpss.se.SEBus;
import org.interpss.se.SEGen;
import org.interpss.se.SELoad;
import org.interpss.se.SENetwork;
import org.interpss.se.algo.MeasureType;
import org.interpss.se.record.SEBaseRecord;
import org.interpss.se.record.SEMeasRecord;

public class PModel2LModeltHelper {
	/**
	 * Shared by every method here: mapRecordData adds each record to it and calMeasure reads
	 * records back, so a null value makes those calls throw NullPointerException.
	 */
	public static SENetwork seNet;

    public static SENetwork getSeNet() {
        return seNet;
    }
    public static void setSeNet(SENetwork seNet) {
        PModel2LModeltHelper.seNet = seNet;
    }

    /**
     * Copies the measured value, quality flag, weight, not-used flag and device id onto the
     * record, then registers it in seNet. The P, Q and V wrappers below set the measure type
     * first. Callers pass the equipment object id as the device id, and calMeasure later looks
     * records up by measure type and that object id.
     */
    public static void mapRecordData(SEMeasRecord baseRecord,double measure,boolean qulity,double weight,boolean notouese,long diviceId){
    	baseRecord.setMeasure(measure);
        baseRecord.setQuality(qulity);
        baseRecord.setWeight(weight);
        baseRecord.setNotUsedInCal(notouese);
        baseRecord.setDeviceId(diviceId);
        seNet.addRecord(baseRecord);
  
    }

    /**
     * Tags the record as active power before the shared copy, so the type is in place when the
     * record is added to seNet.
     */
    public static void mapPRecordData(SEMeasRecord baseRecord,double measure,boolean qulity,double weight,boolean notouese,long diviceId){
    	baseRecord.setMeasureType(MeasureType.P);
    	mapRecordData(baseRecord,measure,qulity,weight,notouese,diviceId);
    }

    public static void mapQRecordData(SEMeasRecord baseRecord,double measure,boolean qulity,double weight,boolean notouese,long diviceId){
    	baseRecord.setMeasureType(MeasureType.Q);
    	mapRecordData(baseRecord,measure,qulity,weight,notouese,diviceId);
    }

    public static void mapVRecordData(SEMeasRecord baseRecord,double measure,boolean qulity,double weight,boolean notouese,long diviceId){
    	baseRecord.setMeasureType(MeasureType.VOLT_MAG);
    	mapRecordData(baseRecord,measure,qulity,weight,notouese,diviceId);
    }
    
    /**
     * Returns the bus keyed by substation, voltage and flag, creating it only when the network has
     * none. Equipment in the same substation with the same truncated voltage and the same node
     * flag therefore lands on one shared bus. The creation path depends on the network type.
     */
    public static BaseAclfBus<?,?> createBus(int flag, double v, Substation sub,BaseAclfNetwork<?,?> net) throws InterpssException {
	   
	   String busId = createBusId(sub,v,flag);

       BaseAclfBus<?,?> bus = net.getBus(busId);
    	
		if(bus == null){
            if(net instanceof AclfNetwork)	
            	bus = CoreObjectFactory.createAclfBus(busId, net);
            if(net instanceof SENetwork){
            	bus = SEObjectFactory.createSEBus();
            	bus.setId(busId);
            	if(net != null)
            		((SENetwork)net).addBus((SEBus) bus);
            }
            
            // The base voltage is given in kV and is set only when the bus is new. A bus that
            // already exists keeps whatever voltage it was created with.
            bus.setBaseVoltage(v, UnitType.kV);
           
		}
		return bus;
	}
    
   /**
    * Builds "name.voltage.flag" with spaces removed from the substation name and the voltage
    * truncated to a whole number. For example, substation "A B", 220.5 kV and flag 3 give
    * "AB.220.3". A null substation gives a null id.
    */
   public static String createBusId(Substation sub ,double v, int flag){    	 	   
	   if(sub != null){
		   // 电站 母线电压  拓扑标志
		   String subName = ((SubstationRec)sub.getDataRec()).getName();
		   // 去除名称中的空格
		   subName = subName.replaceAll(" ", "");
		   return subName+"."+(long)v+"."+String.valueOf(flag);
	   }
	   return null;

   }
   
   // 把 subname  加busname  这样可以从busname直接得到subname  
   public static String getSubName(String busId){
	   // For "AB.220.3" this returns "AB.220", the substation name plus voltage. An id with no dot
	   // throws ArrayIndexOutOfBoundsException.
	   String[] strArray = busId.split("\\."); 
	   return strArray[0]+"."+strArray[1];
   }

   /**
    * Only an empty name is replaced, so the first device to name a bus wins and later calls leave
    * it alone.
    */
   public static void setBusNameIfAbcent(BaseAclfBus<?,?> bus, String deviceName){
	   if(bus.getName().equals("")){
		   bus.setName(deviceName);
	   }
	   
   }
   

	/**
	 * Converts the consumer's MW/MVAr values to per unit on the network base; with a 100 MVA base,
	 * 50 MW becomes 0.5. A plain bus gets a load carrying that power. An SE bus gets an SELoad
	 * whose P and Q measurement records take their quality, weight and not-used flags from the
	 * consumer record.
	 */
	public static AclfLoad addLoad(BaseAclfBus<?,?> bus,EnergyConsumer load) {
		Complex power=UnitHelper.pConversion(new Complex(((EnergyconsumerRec)load.getDataRec()).getP(),((EnergyconsumerRec)load.getDataRec()).getQ()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		AclfLoad aclfLoad = null;
		if(bus instanceof AclfBus){
		    aclfLoad = CoreObjectFactory.createAclfLoad(String.valueOf(((EnergyconsumerRec)load.getDataRec()).getId()));
			((AclfBus)bus).getContributeLoadList().add(aclfLoad);
			aclfLoad.setLoad(power);
		}else{
			SELoad seLoad = SEObjectFactory.createSELoad();
			((SEBus)bus).getContributeLoadList().add(seLoad);
            // Bus base voltage is divided by 1000 so that getBaseMvaByVL compares a kV level, for
            // example 220000 → 220 → 305.
            seLoad.setMvaBase(getBaseMvaByVL(bus.getBaseVoltage()/1000));
            mapPRecordData(seLoad.getPSeRec(), power.getReal(), calQuality(((EnergyconsumerRec)load.getDataRec()).getP_qual()), ((EnergyconsumerRec)load.getDataRec()).getP_weigh(), calVnis(((EnergyconsumerRec)load.getDataRec()).getP_notuse()), load.getObjId());
            mapQRecordData(seLoad.getQSeRec(), power.getImaginary(), calQuality(((EnergyconsumerRec)load.getDataRec()).getQ_qual()), ((EnergyconsumerRec)load.getDataRec()).getQ_weigh(), calVnis(((EnergyconsumerRec)load.getDataRec()).getQ_notuse()), load.getObjId());
            aclfLoad = seLoad;
		}
		aclfLoad.setId(String.valueOf(((EnergyconsumerRec)load.getDataRec()).getId()));
        // Inserting the underscore makes these names follow the "_等值负荷" form that the AcLineEnd
        // overload builds.
        aclfLoad.setName(((EnergyconsumerRec)load.getDataRec()).getName().replaceAll("线等值负荷", "线_等值负荷"));
        // Every load added here switches the whole bus to constant-power load.
        bus.setLoadCode(AclfLoadCode.CONST_P);
		return aclfLoad;
	}
	
	/**
	 * 计算整流器伴生负荷。
	 */
	public static AclfLoad addLoad(BaseAclfBus<?,?> bus,RectifierInverter load) {
	    // The AC-side Pac/Qac of the converter is treated as a load, converted to per unit in the
	    // same way as a consumer.
	    Complex power=UnitHelper.pConversion(new Complex(((RectifierinverterRec)load.getDataRec()).getPac(),((RectifierinverterRec)load.getDataRec()).getQac()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
	    AclfLoad loadvar = null;
	    if(bus instanceof AclfBus){
	    	loadvar = CoreObjectFactory.createAclfLoad(String.valueOf(((RectifierinverterRec)load.getDataRec()).getId()));
			((AclfBus)bus).getContributeLoadList().add(loadvar);
			loadvar.setLoad(power);
	
	    }else{
		    SELoad seLoad = SEObjectFactory.createSELoad();
		    seLoad.setMvaBase(getBaseMvaByVL(bus.getBaseVoltage()/1000));
		    ((SEBus)bus).getContributeLoadList().add(seLoad);
	        // The fixed quality 0x4000*0x10000 = 0x40000000 sets only bit 30, which none of the
	        // checks in isAlive test. Both records are therefore always marked good, while weights
	        // and not-used flags still come from the converter record.
	        mapPRecordData(seLoad.getPSeRec(), power.getReal(),calQuality(0x4000*0x10000), ((RectifierinverterRec)load.getDataRec()).getAcp_weight(), calVnis(((RectifierinverterRec)load.getDataRec()).getAcp_notuse()), load.getObjId());
	        mapQRecordData(seLoad.getQSeRec(), power.getImaginary(),calQuality(0x4000*0x10000), ((RectifierinverterRec)load.getDataRec()).getAcq_weight(), calVnis(((RectifierinverterRec)load.getDataRec()).getAcq_notuse()), load.getObjId());
	        loadvar = seLoad;

	    }
        loadvar.setId(String.valueOf(((RectifierinverterRec)load.getDataRec()).getId()));
		bus.setLoadCode(AclfLoadCode.CONST_P);
        loadvar.setName(new String(((RectifierinverterRec)load.getDataRec()).getName()));
        
        return loadvar;
	}

	/**
	 * Direction 0 keeps the winding's measured P and Q sign, and any other value negates them.
	 * xfrEqu always passes 0.
	 */
	public static AclfLoad addLoad(BaseAclfBus<?,?> bus,TransformerWinding winding,int direction) {
		Complex power=null;
		if(direction == 0){
			power = UnitHelper.pConversion(new Complex(((TransformerwindingRec)winding.getDataRec()).getP(),((TransformerwindingRec)winding.getDataRec()).getQ()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		}else {
			power = UnitHelper.pConversion(new Complex(-((TransformerwindingRec)winding.getDataRec()).getP(),-((TransformerwindingRec)winding.getDataRec()).getQ()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		}
		// A winding with zero active power gets no load and the method returns null, whatever its
		// Q. Callers must allow for null.
		if(power.getReal() != 0){
			AclfLoad loadvar = null;
		    if(bus instanceof AclfBus){
		    	loadvar = CoreObjectFactory.createAclfLoad(String.valueOf(((TransformerwindingRec)winding.getDataRec()).getId()));
				((AclfBus)bus).getContributeLoadList().add(loadvar);
				loadvar.setLoad(power);
		
		    }else{
		    	SELoad seLoad = SEObjectFactory.createSELoad();
		        seLoad.setMvaBase(getBaseMvaByVL(bus.getBaseVoltage()/1000));
				((SEBus)bus).getContributeLoadList().add(seLoad);
				mapPRecordData(seLoad.getPSeRec(), power.getReal(), calQuality(((TransformerwindingRec)winding.getDataRec()).getP_qual()), ((TransformerwindingRec)winding.getDataRec()).getP_weigh(), calVnis(((TransformerwindingRec)winding.getDataRec()).getP_notuse()), winding.getObjId());
	            mapQRecordData(seLoad.getQSeRec(), power.getImaginary(), calQuality(((TransformerwindingRec)winding.getDataRec()).getQ_qual()), ((TransformerwindingRec)winding.getDataRec()).getQ_weigh(), calVnis(((TransformerwindingRec)winding.getDataRec()).getQ_notuse()), winding.getObjId());
	            loadvar = seLoad;

		    }
	        loadvar.setId(String.valueOf(((TransformerwindingRec)winding.getDataRec()).getId()));
			bus.setLoadCode(AclfLoadCode.CONST_P);
	        loadvar.setName(new StringBuilder().append(winding.getObjName()).append("等值负荷").toString());
	        // Gives an unnamed bus the winding's equivalent-load name, so the bus is identifiable
	        // in results.
	        setBusNameIfAbcent(bus,loadvar.getName());
        
	        return loadvar;
		}else{
				return null;
		}
	}


	/**
	 * The sign convention here is the opposite of the winding overload: flag 1 keeps the line
	 * end's P and Q, and any other value negates them. lineEqn passes 1 and subEqn passes 0.
	 */
	public static AclfLoad addLoad(BaseAclfBus<?,?> bus,AcLineEnd end,int flag) {
		AclineendRec endRec = (AclineendRec)end.getDataRec(); 
		Complex power=null;
		if(flag == 1){
			power = UnitHelper.pConversion(new Complex(endRec.getP(),endRec.getQ()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		}else {
			power = UnitHelper.pConversion(new Complex(-endRec.getP(),-endRec.getQ()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		}
		AclfLoad aclfLoad = null;
		if(bus instanceof AclfBus){
		    aclfLoad = CoreObjectFactory.createAclfLoad(String.valueOf(endRec.getId()));
			((AclfBus)bus).getContributeLoadList().add(aclfLoad);
			aclfLoad.setLoad(power);
		}else{
			SELoad seLoad = SEObjectFactory.createSELoad();
            seLoad.setMvaBase(getBaseMvaByVL(bus.getBaseVoltage()/1000));
			((SEBus)bus).getContributeLoadList().add(seLoad);
            mapPRecordData(seLoad.getPSeRec(), power.getReal(), calQuality(endRec.getP_qual()), endRec.getP_weigh(), calVnis(endRec.getP_notuse()), end.getObjId());
            mapQRecordData(seLoad.getQSeRec(), power.getImaginary(), calQuality(endRec.getQ_qual()), endRec.getQ_weigh(), calVnis(endRec.getQ_notuse()), end.getObjId());
            aclfLoad = seLoad;

		}
        aclfLoad.setId(String.valueOf(endRec.getId()));
        // The end must have a connected line segment, because that segment's name forms the load
        // name.
        aclfLoad.setName(new StringBuilder().append(end.getConnectedAcLineSeg().getObjName()).append("_等值负荷").toString());
        bus.setLoadCode(AclfLoadCode.CONST_P);
        setBusNameIfAbcent(bus,aclfLoad.getName());
        
		return aclfLoad;
	}

	/**
	 * Gen P and Q are first reduced by getGenP/getGenQ and then converted to per unit. A plain bus
	 * gets the power directly, while an SE bus gets P/Q measurement records. The mva base is the
	 * unit's rating and does not come from the voltage level.
	 */
	public static AclfGen addGen(BaseAclfBus<?,?> bus,GeneratingUnit unit) {
		GeneratingunitRec genRec = (GeneratingunitRec)unit.getDataRec();
		Complex power = UnitHelper.pConversion(new Complex(getGenP(genRec),getGenQ(genRec)), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		AclfGen aclfGen = null;
		if(bus instanceof AclfBus){
		    aclfGen = CoreObjectFactory.createAclfGen(String.valueOf(((GeneratingunitRec)unit.getDataRec()).getId()));
			((AclfBus)bus).getContributeGenList().add(aclfGen);
			aclfGen.setGen(power);
		}else{
			SEGen seGen = SEObjectFactory.createSEGen();
			((SEBus)bus).getContributeGenList().add(seGen);
            mapPRecordData(seGen.getPSeRec(), power.getReal(), calQuality(genRec.getP_qual()), genRec.getP_weigh(), calVnis(genRec.getP_notuse()), unit.getObjId());
            mapQRecordData(seGen.getQSeRec(), power.getImaginary(), calQuality(genRec.getQ_qual()), genRec.getQ_weigh(), calVnis(genRec.getQ_notuse()), unit.getObjId());
            aclfGen = seGen;

		}
        aclfGen.setId(String.valueOf(((GeneratingunitRec)unit.getDataRec()).getId()));
        aclfGen.setMvaBase(((GeneratingunitRec)unit.getDataRec()).getMvarate());
        // The limits are divided by 100, the same scaling used for the branch flow measurements
        // below, rather than by the network base used for the power.
        aclfGen.setPGenLimit(new LimitType(genRec.getPmax()/(100.0f),genRec.getPmin()/(100.0f)));
		aclfGen.setQGenLimit(new LimitType(genRec.getQmax()/(100.0f),genRec.getQmin()/(100.0f)));
		// PQ is the default. gn_type 2 gives PV and type 3 gives swing, and any other type stays
		// PQ. Each call overwrites the bus code, so the last generator added to a bus decides it.
		bus.setGenCode(AclfGenCode.GEN_PQ);
        if(genRec.getGn_type() == 1){
			bus.setGenCode(AclfGenCode.GEN_PQ);
		}else if (genRec.getGn_type() == 2){
			bus.setGenCode(AclfGenCode.GEN_PV);
			// A zero target leaves the bus's desired voltage unchanged.
			if(genRec.getVtarget() != 0.0f) bus.setDesiredVoltMag(genRec.getVtarget());
		}else if (genRec.getGn_type() == 3){
			bus.setGenCode(AclfGenCode.SWING) ;
		}
        aclfGen.setName(new String(((GeneratingunitRec)unit.getDataRec()).getName()));

		return aclfGen;
	}
	
	/**
	 * Modifies the record in place. First Q is forced to the opposite sign of the rating. Then, if
	 * |Q/rating| lies outside 0.7–1.3, Q is replaced by −rating. For a rating of 60: Q 30 → −30 →
	 * ratio 0.5 → −60, while Q 55 → −55 is kept. A second call leaves Q unchanged.
	 */
	public static void checkShuntMeasure(Compensator_pRec shuntRec){
		if(shuntRec.getQ() / shuntRec.getMvarnom() > 0){
			shuntRec.setQ(-shuntRec.getQ());
		}
		if(Math.abs(shuntRec.getQ() / shuntRec.getMvarnom()) < 0.7 || Math.abs(shuntRec.getQ() / shuntRec.getMvarnom()) > 1.3){
			shuntRec.setQ(-shuntRec.getMvarnom());
		}
	}

	public static void addShunt(BaseAclfBus<?,?> bus,ShuntCompensator shunt) {
        Compensator_pRec shuntRec = (Compensator_pRec)shunt.getDataRec();
        checkShuntMeasure(shuntRec);
        // The compensator becomes a purely reactive load of the checked Q, in per unit on the
        // network base.
        Complex shuntY = UnitHelper.pConversion(new Complex(0.0,shuntRec.getQ()), bus.getNetwork().getBaseKva(), UnitType.mW, UnitType.PU);
		AclfLoad aclfload = null;
		if (bus instanceof AclfBus){
		    aclfload = CoreObjectFactory.createAclfLoad(new String(shuntRec.getName()));
			((AclfBus)bus).getContributeLoadList().add(aclfload);
			aclfload.setLoad(shuntY);
			
		}else{
			SELoad seLoad = SEObjectFactory.createSELoad();
            seLoad.setMvaBase(getBaseMvaByVL(bus.getBaseVoltage()/1000));
			((SEBus)bus).getContributeLoadList().add(seLoad);
			// Shunt Q records always get quality true and not-used false, with only the weight
			// taken from the record. setShunt marks the load as a shunt device.
			mapQRecordData(seLoad.getQSeRec(), shuntY.getImaginary(), true, shuntRec.getQ_weigh(), false, shunt.getObjId());
            seLoad.setShunt(true);
            aclfload= seLoad;

		}
		aclfload.setName(shuntRec.getName());
		aclfload.setId(String.valueOf(shuntRec.getId()));
		aclfload.setCode(AclfLoadCode.CONST_P);
		bus.setLoadCode(AclfLoadCode.CONST_P);

	}
	
	/**
	 * Only the first winding is used, with its measured sign. The load, or the null returned when
	 * P is zero, is discarded.
	 */
	public static void xfrEqu(BaseAclfBus<?,?> eqnbus, PowerTransformer transformer) {
		addLoad(eqnbus,transformer.getTransformerWindings().get(0),0);
	}
	public static void xfrEqu(BaseAclfBus<?,?> eqnbus, TransformerWinding winding) {
		addLoad(eqnbus,winding,0);
	}
	/**
	 * Passes flag 0, so the line end's P and Q are negated before becoming a load.
	 */
	public static void subEqn(BaseAclfBus<?,?> bus, AcLineEnd end) {
		addLoad(bus, end, 0);
	}
	/**
	 * Passes flag 1, so the line end's P and Q are kept as measured.
	 */
	public static void lineEqn(BaseAclfBus<?,?> bus, AcLineEnd end) {
		addLoad(bus, end, 1);
	}

	/**
	 * The series compensator becomes a line branch with a fixed tiny resistance and only the
	 * reactance from the record. No measurement records are created for it.
	 */
	public static void addBranch(BaseAclfNetwork<?,?> net,BaseAclfBus<?,?> fromBus,BaseAclfBus<?,?> toBus,SeriesCompensator series) throws InterpssException {

		AclfBranch branch = null;
	   if (net instanceof AclfNetwork){
		   branch = CoreObjectFactory.createAclfBranch();
		   ((AclfNetwork)net).addBranch(branch, fromBus.getId(),toBus.getId());
	   } else {
		   branch = SEObjectFactory.createSEBranch();
		   ((SENetwork)net).addBranch((SEBranch) branch, fromBus.getId(),toBus.getId());	   
	   }
       // getFromBus is valid here because addBranch has already linked the branch to its buses.
       branch.setRatingMva1(getBaseMvaByVL(branch.getFromBus().getBaseVoltage()/1000));
       branch.setBranchCode(AclfBranchCode.LINE);
       branch.setName(new String(((Compensator_sRec)series.getDataRec()).getName()));
	   // A reactance under 1.0 in magnitude is taken as already per unit, for example X 0.5 → 0.5.
	   // Anything larger, such as X 20, is treated as ohms and converted on the from-bus base
	   // voltage.
	   if(Math.abs(((Compensator_sRec)series.getDataRec()).getX()) < 1.0f)
           branch.setZ(new Complex(0.00001, (UnitHelper.zConversion(((Compensator_sRec)series.getDataRec()).getX(), 
                   fromBus.getBaseVoltage(), net.getBaseKva(), UnitType.PU, UnitType.PU))));
	   else
           branch.setZ(new Complex(0.00001, (UnitHelper.zConversion(((Compensator_sRec)series.getDataRec()).getX(), 
                   fromBus.getBaseVoltage(), net.getBaseKva(), UnitType.Ohm, UnitType.PU))));
	}
	
	/**
	 * Connects one winding of a three-winding transformer from its own bus to the star bus. On an
	 * SE network the winding's P/Q become from-side measurements. Impedance, turn ratio, number,
	 * name and rating come from mapWindingData.
	 */
	public static AclfBranch addBranch(BaseAclfNetwork<?,?> net,BaseAclfBus<?,?> windingBus,BaseAclfBus<?,?> starBus,TransformerWinding winding) throws InterpssException {
		Branch aclfBranch = null;
		TransformerwindingRec windingRec = (TransformerwindingRec)winding.getDataRec();
	    if (net instanceof AclfNetwork){
	     	aclfBranch = CoreObjectFactory.createAclfBranch();
		    ((AclfNetwork)net).addBranch(aclfBranch, windingBus.getId(), starBus.getId());
	     } else {
	    	 aclfBranch = SEObjectFactory.createSEBranch();
	    	 ((SENetwork)net).addBranch((SEBranch)aclfBranch, windingBus.getId(), starBus.getId());
	    	 // Measured P and Q are divided by 100 to give per-unit values.
	    	 mapPRecordData(((SEBranch)aclfBranch).getFromSideRec().getPSeRec(), (windingRec.getP()/(100.0f)), calQuality(windingRec.getP_qual()), windingRec.getP_weigh(), calVnis(windingRec.getP_notuse()), winding.getObjId());
			 mapQRecordData(((SEBranch)aclfBranch).getFromSideRec().getQSeRec(), (windingRec.getQ()/(100.0f)), calQuality(windingRec.getQ_qual()), windingRec.getQ_weigh(), calVnis(windingRec.getQ_notuse()), winding.getObjId());
		     double basev = ((BasevoltageRec)winding.getBaseVoltage().getDataRec()).getNomvol()*1000.0;
		     ((SEBranch)aclfBranch).setZ((UnitHelper.zConversion(new Complex(((TransformerwindingRec)winding.getDataRec()).getR(),((TransformerwindingRec)winding.getDataRec()).getX()), basev, net.getBaseKva(), UnitType.Ohm, UnitType.PU)));
	     }
	    // TYPE_3W_STRING keeps the winding's full name as the branch name.
	    mapWindingData((AclfBranch)aclfBranch, (TransformerwindingRec)winding.getDataRec(), TYPE_3W_STRING);

	    
	    return (AclfBranch) aclfBranch;
	}

	/**
	 * Orders the two windings so that the one whose wind_type equals HIGH_LEVEL_WINDING is the
	 * from side, and the other becomes the to side. Both buses are found or created through
	 * createBus from each winding's node flag, nominal voltage and substation.
	 */
	public static void addBranch(BaseAclfNetwork<?,?> net,TransformerWinding fromWinding,TransformerWinding toWinding) throws InterpssException {
	    
		TransformerWinding hWinding = null;
		TransformerWinding lWinding = null;
		
		if(((TransformerwindingRec)fromWinding.getDataRec()).getWind_type() == HIGH_LEVEL_WINDING){
			hWinding = fromWinding;
			lWinding = toWinding;
		}else{
			hWinding = toWinding;
			lWinding = fromWinding;
		}
		BaseAclfBus<?,?> hBus =  createBus(hWinding.getConNode().getIntFlag(), ((BasevoltageRec)hWinding.getBaseVoltage().getDataRec()).getNomvol(), hWinding.getParentSubstation(), net);
		BaseAclfBus<?,?> lBus =  createBus(lWinding.getConNode().getIntFlag(), ((BasevoltageRec)lWinding.getBaseVoltage().getDataRec()).getNomvol(), lWinding.getParentSubstation(), net);
		// Unnamed buses get the transformer name with a high or low suffix.
		setBusNameIfAbcent(hBus, new StringBuilder().append(hWinding.getTransformer().getObjName()).append("-高").toString());
		setBusNameIfAbcent(lBus, new StringBuilder().append(lWinding.getTransformer().getObjName()).append("-低").toString());
		Branch branch = null;
	    if (net instanceof AclfNetwork){
	     	branch = CoreObjectFactory.createAclfBranch();
		    ((AclfNetwork)net).addBranch(branch, hBus.getId(), lBus.getId());
	     } else {
	    	 branch = SEObjectFactory.createSEBranch();
	    	 ((SENetwork)net).addBranch((SEBranch)branch, hBus.getId(), lBus.getId());
	    	 // Only the high-side winding supplies the from-side P/Q measurements and the data
	    	 // mapped by mapWindingData.
	    	 mapPRecordData(((SEBranch)branch).getFromSideRec().getPSeRec(), (((TransformerwindingRec)hWinding.getDataRec()).getP()/(100.0f)), calQuality(((TransformerwindingRec)hWinding.getDataRec()).getP_qual()), ((TransformerwindingRec)hWinding.getDataRec()).getP_weigh(), calVnis(((TransformerwindingRec)hWinding.getDataRec()).getP_notuse()), hWinding.getObjId());
			 mapQRecordData(((SEBranch)branch).getFromSideRec().getQSeRec(), (((TransformerwindingRec)hWinding.getDataRec()).getQ()/(100.0f)), calQuality(((TransformerwindingRec)hWinding.getDataRec()).getQ_qual()), ((TransformerwindingRec)hWinding.getDataRec()).getQ_weigh(), calVnis(((TransformerwindingRec)hWinding.getDataRec()).getQ_notuse()), hWinding.getObjId());
	     }
	    // TYPE_2W_STRING trims the branch name at the first dash.
	    mapWindingData((AclfBranch)branch, (TransformerwindingRec)hWinding.getDataRec(), TYPE_2W_STRING);


	}

	/**
	 * Maps a line segment between two existing buses. On an SE network the from end's P/Q become
	 * from-side measurements and the to end's P/Q become to-side measurements, each divided by
	 * 100. The electrical data is then filled in by mapBranchData.
	 */
	public static void addBranch(BaseAclfNetwork<?,?> net,BaseAclfBus<?,?> fromBus,BaseAclfBus<?,?> toBus,AcLineSegment acline) throws InterpssException {
	    Branch branch = null;
	    if (net instanceof AclfNetwork){
		    branch = CoreObjectFactory.createAclfBranch();
		    ((AclfNetwork)net).addBranch(branch, fromBus.getId(),toBus.getId());
	     } else {
		     branch = SEObjectFactory.createSEBranch();
		     ((SENetwork)net).addBranch((SEBranch) branch, fromBus.getId(),toBus.getId());	   
		     AcLineEnd end = acline.getFromEnd();
			 mapPRecordData(((SEBranch)branch).getFromSideRec().getPSeRec(), (((AclineendRec)end.getDataRec()).getP()/(100.0f)), calQuality(((AclineendRec)end.getDataRec()).getP_qual()), ((AclineendRec)end.getDataRec()).getP_weigh(), calVnis(((AclineendRec)end.getDataRec()).getP_notuse()), end.getObjId());
			 mapQRecordData(((SEBranch)branch).getFromSideRec().getQSeRec(), (((AclineendRec)end.getDataRec()).getQ()/(100.0f)), calQuality(((AclineendRec)end.getDataRec()).getQ_qual()), ((AclineendRec)end.getDataRec()).getQ_weigh(), calVnis(((AclineendRec)end.getDataRec()).getQ_notuse()), end.getObjId());
		     end = acline.getToEnd();
			 mapPRecordData(((SEBranch)branch).getToSideRec().getPSeRec(), (((AclineendRec)end.getDataRec()).getP()/(100.0f)), calQuality(((AclineendRec)end.getDataRec()).getP_qual()), ((AclineendRec)end.getDataRec()).getP_weigh(), calVnis(((AclineendRec)end.getDataRec()).getP_notuse()), end.getObjId());
			 mapQRecordData(((SEBranch)branch).getToSideRec().getQSeRec(), (((AclineendRec)end.getDataRec()).getQ()/(100.0f)), calQuality(((AclineendRec)end.getDataRec()).getQ_qual()), ((AclineendRec)end.getDataRec()).getQ_weigh(), calVnis(((AclineendRec)end.getDataRec()).getQ_notuse()), end.getObjId());
	    }
	    mapBranchData((AclfBranch)branch, acline);
	}
		
	/**
	 * Sets per-unit R and X, the from-side turn ratio T with the to side fixed at 1.0, the winding
	 * id as the branch number, the name and the ratings.
	 */
	public static void mapWindingData(AclfBranch branch ,TransformerwindingRec windingRec ,String windType){
        branch.setBranchCode(AclfBranchCode.XFORMER);
        branch.setZ(new Complex(windingRec.getR_pu(),windingRec.getX_pu()));
        branch.setFromTurnRatio(windingRec.getT());
        branch.setToTurnRatio(1.0);
        branch.setNumber(windingRec.getId());

		// The type is compared by reference, so it matches only when callers pass TYPE_3W_STRING
		// or TYPE_2W_STRING, as the methods in this class do; any other value leaves the name unset.
		if(windType == TYPE_3W_STRING){
			branch.setName(new String(windingRec.getName()));
			
		}else if(windType == TYPE_2W_STRING){
	        // For "T1-H" the name becomes "T1". A name with no dash is kept whole.
	        String[] nametemp = new String(windingRec.getName()).split("-");
			branch.setName(nametemp[0]);
		}
		branch.setRatingMva1(windingRec.getMvanom());
		// Amps = MVA / (√3 · V) · 10⁶ with the base voltage in volts. For example, 180 MVA at
		// 220000 V gives about 472 A.
		branch.setRatingAmps(windingRec.getMvanom()/(branch.getFromAclfBus().getBaseVoltage())/Math.sqrt(3)*1e6);

	}
	
	/**
	 * Copies the line's per-unit R, X and charging, amp rating and object id onto the branch. The
	 * MVA rating is picked from the from-bus voltage level.
	 */
	public static void mapBranchData(AclfBranch branch ,AcLineSegment acline){
        branch.setName(new String(((AclinesegmentRec)acline.getDataRec()).getName()));
        branch.setZ(new Complex(((AclinesegmentRec)acline.getDataRec()).getR_pu(),((AclinesegmentRec)acline.getDataRec()).getX_pu()));
        // The same per-unit charging value Bch_pu is placed on both the from and the to side.
        branch.setFromShuntY(new Complex(0.0,((AclinesegmentRec)acline.getDataRec()).getBch_pu()));
        branch.setToShuntY(new Complex(0.0,((AclinesegmentRec)acline.getDataRec()).getBch_pu()));
        branch.setRatingAmps(((AclinesegmentRec)acline.getDataRec()).getAmprating());
        branch.setBranchCode(AclfBranchCode.LINE);
        branch.setNumber(acline.getObjId());
        // Bus numbers are overwritten with line-end object ids, so a bus on several lines keeps
        // the number from the last line mapped.
        branch.getFromBus().setNumber(acline.getFromEnd().getObjId());
        branch.getToBus().setNumber(acline.getToEnd().getObjId());
        branch.setRatingMva1(getBaseMvaByVL(branch.getFromBus().getBaseVoltage()/1000));

	}
	
	/**
	 * Maps a line end's object id to the object id of the shunt paired with it. calMeasure fills
	 * it, and this class never clears it.
	 */
	public static HashMap<Long,Long> shuntMap = new HashMap<Long,Long>() ;

	
	/**
	 * Pairs line ends with shunts across all substations, then subtracts each shunt's Q
	 * measurement from its line end's Q measurement. For example, end Q 0.8 with shunt Q −0.3
	 * becomes 1.1. The records must already be registered in seNet.
	 */
	public static void calMeasure(PModelContainer container){
		PModelContainerHelper helper = new PModelContainerHelper(container);
		helper.visitSubstation(sub-> HShunt2Aclineend(sub,shuntMap));
		shuntMap.forEach((endId,shuntId)->{
			SEBaseRecord endRecord = seNet.getRecord(MeasureType.Q, endId);
			SEBaseRecord shuntRecord = seNet.getRecord(MeasureType.Q, shuntId);
			// A pair is skipped if either record is missing or the end's measured Q is exactly
			// zero.
			if(endRecord != null && shuntRecord !=null && endRecord.getMeasure() != 0.0)
				endRecord.setMeasure(endRecord.getMeasure() - shuntRecord.getMeasure());
		});
			
			
			
	}
	
	/**
	 * Returns bit i of status as '0' or '1', counting from the least significant bit. For status 5
	 * ("101"), i=0 gives '1', i=1 gives '0', and i=3 is past the string and gives '0'.
	 */
	public static char getStatus(int status ,int i){
    	char[] temp = getStatus(status);
    	if(temp.length > i)
    		return temp[temp.length - 1 - i];
    	else 
    		return '0';
    
    }
    
    /**
     * Negative values give the 32-character two's-complement form.
     */
    public static char[] getStatus(int status){
    	return Integer.toBinaryString(status).toCharArray();
    }


	
	/**
	 * Scales P by (100 − percent)/100. The percent is chosen by the band of P/Pmax: below 0 leaves
	 * P as is, [0, 0.2) uses percent1, [0.2, 0.95) uses percent2, and 0.95 or more uses percent3.
	 * For example, Pmax 300, P 150 and percent2 = 2 give 0.98 · 150 = 147.
	 */
	public static double getGenP(GeneratingunitRec genRec) {
		double percent = 0.0;
		double perNum = genRec.getP()/genRec.getPmax();
		if(perNum < 0.0)
			percent = 1;
		else if (perNum < 0.2)
			percent = (100.0f - genRec.getPercent1())/100.0f;
		else if (perNum < 0.95)
			percent = (100.0f - genRec.getPercent2())/100.0f;
		else 
			percent = (100.0f - genRec.getPercent3())/100.0f;
			
		return percent * genRec.getP();
	}


	/**
	 * Works like getGenP, but the band is Q/Qmax and the percents are percentq1–3.
	 */
	public static double getGenQ(GeneratingunitRec genRec) {
		double percent = 0.0;
		double perNum = genRec.getQ()/genRec.getQmax();
		if(perNum < 0.0)
			percent = 1;
		else if (perNum < 0.2)
			percent = (100.0f - genRec.getPercentq1())/100.0f;
		else if (perNum < 0.95)
			percent = (100.0f - genRec.getPercentq2())/100.0f;
		else 
			percent = (100.0f - genRec.getPercentq3())/100.0f;
			
		return percent * genRec.getQ();
	}


	/**
	 * Gives the not-used flag: codes 1 and 3 mean not used, and every other code, including 2,
	 * means used.
	 */
	public static boolean calVnis(int notuse) {
		if (notuse == 1 || notuse == 3) {
			return true;
		} else if (notuse == 2) {
			return false;
		}
		return false;
		
	}
	
	/**
	 * For each shunt in the substation, its code is compared with the segment name of every line
	 * end there, and each match records end id → shunt id. If two shunts carry the same code, the
	 * later one overwrites the earlier for that end.
	 */
	public static void HShunt2Aclineend(Substation st,HashMap<Long,Long> shuntMap){
    	// 计算断面的变电站，不需要考虑补偿直接减
    	if (((SubstationRec)st.getDataRec()).getCaculate_se() == SUB_EQU)
    		return;
    	List<ShuntCompensator> cps = st.getShuntCompensators(); 
		for(ShuntCompensator cp:cps){
			String acLineName = ((Compensator_pRec)cp.getDataRec()).getCode();
			List<AcLineEnd> aclineends = st.getAcLineEnds();
			for(AcLineEnd aclineend:aclineends)
				if(aclineend.getConnectedAcLineSeg() != null &&  aclineend.getConnectedAcLineSeg().getObjName().equals(acLineName))
					shuntMap.put(aclineend.getObjId(), cp.getObjId());
		}
    	
    }
    

    
	public static boolean calQuality(int quality){

		// Zero or negative quality collapses to 0, which isAlive reports as bad.
		int qual = (quality<1)? 0: quality;		
		return isAlive(qual);
	}


	/**
	 * Position k in Sys_Menu_Info tests bit k−1. The quality is bad if the REAL (bit 13), FAILURE
	 * (bit 4), UNINIT (bit 7), QUESTIONABLE (bit 0) or INVALID (bit 1) bit is set. For example,
	 * qual 1 gives false, while qual 8 (bit 3, not tested) gives true.
	 */
	private static boolean isAlive(int qual){
		if(qual < 1)
			return false;
		if ((qual & (1 << (Sys_Menu_Info.MENU_STATE_YC_REAL - 1))) > 0)
	      {
	         return false;
	      }

	      if ((qual & (1 << (Sys_Menu_Info.MENU_STATE_YC_FAILURE - 1))) > 0)
	      {
	         return false;
	      }

	      if ((qual & (1 << (Sys_Menu_Info.MENU_STATE_YC_UNINIT - 1))) > 0)
	      {
	         return false;
	      }

	      if ((qual & (1 << (Sys_Menu_Info.MENU_STATE_YC_QUESTIONABLE - 1))) > 0)
	      {
	         return false;
	      }

	      if ((qual & (1 << (Sys_Menu_Info.MENU_STATE_YC_INVALID - 1))) > 0)
	      {
	         return false;
	      }
		
		return true;
		
	}
	
    /**
     * Holds 1-based bit positions within the quality word. The fields are mutable statics, and
     * isAlive reads them on each call.
     */
    public static class Sys_Menu_Info
    {

    	public static int MENU_STATE_YC_QUESTIONABLE = 1;
    	public static int MENU_STATE_YC_INVALID = 2;
    	public static int MENU_STATE_YC_OVERFLOW = 3;
    	public static int MENU_STATE_YC_OUTOFRANGE = 4;
    	public static int MENU_STATE_YC_FAILURE = 5;
    	public static int MENU_STATE_YC_OLDDATA = 6;
    	public static int MENU_STATE_YC_SUSPECT = 7;
    	public static int MENU_STATE_YC_UNINIT = 8;
    	public static int MENU_STATE_YC_NIS = 9;
    	public static int MENU_STATE_YC_INHABIT_ALM = 10;
    	public static int MENU_STATE_YC_INHABIT_CTRL = 11;
    	public static int MENU_STATE_YC_CTRL_PENDING = 12;
    	public static int MENU_STATE_YC_MANUAL = 13;
    	public static int MENU_STATE_YC_REAL = 14;
    	public static int MENU_STATE_YC_CALC = 15;
    	public static int MENU_STATE_YC_ESTIM_REP = 16;
    	public static int MENU_STATE_YC_ASIDEBY = 17;
    	public static int MENU_STATE_YC_BYPASSBY = 18;
    	public static int MENU_STATE_YC_ABN_BYPASSBY = 19;
    	public static int MENU_STATE_YC_ABN_CALCITEM = 20;
    	public static int MENU_STATE_YC_SKIP = 21;
    	public static int MENU_STATE_YC_HIS_MODF = 22;
    	public static int MENU_STATE_YC_HIGHT1 = 23;
    	public static int MENU_STATE_YC_LOW1 = 24;
    	public static int MENU_STATE_YC_HIGHT2 = 25;
    	public static int MENU_STATE_YC_LOW2 = 26;
    	public static int MENU_STATE_YC_HIGHT3 = 27;
    	public static int MENU_STATE_YC_LOW3 = 28;
    	public static int MENU_STATE_YC_HIGHT4 = 29;
    	public static int MENU_STATE_YC_LOW4 = 30;
    	public static int MENU_STATE_YC_NORMAL = 31;

    }
    	
	/**
	 * Picks the rating from open kV bands, for example 220 → 305 and 500 → 1082. Values on a band
	 * edge or outside all bands, such as exactly 250 or 380, give 100.
	 */
	public static double getBaseMvaByVL(double voltageLevel) {
		
		if(voltageLevel > 900 && voltageLevel < 1100) {
			return 5196;
		}else if(voltageLevel > 700 && voltageLevel < 800) {
			return 2598;
		}else if (voltageLevel > 450 && voltageLevel < 550) {
			return 1082;
		}else if (voltageLevel > 300&& voltageLevel < 380) {
			return 686;
		}else if (voltageLevel > 200 && voltageLevel < 250) {
			return 305;
		}else if (voltageLevel > 100 && voltageLevel < 150) {
			return 114;
		}else if (voltageLevel > 60 && voltageLevel < 70) {
			return 70;
		}else if (voltageLevel > 30 && voltageLevel < 40) {
			return 37;
		}else {
			return 100;
		}
	}
}
