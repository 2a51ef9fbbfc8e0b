/*
 * Prepares a physical network model for a later calculation by normalising, checking and copying
 * values held in its records. After setContainer supplies the container and builds the shared
 * helper, each public method walks the substations through a helper (or walks the container's line
 * list) and writes its results back into the same records. caculateT stores winding turns ratios
 * derived from nominal voltage, base voltage and tap position; convert2Pu stores per-unit line and
 * winding impedances; transP2PPre copies measured values into their _pre fields. The remaining
 * methods zero switch signals, clear one transformer status bit or print transformers with fewer
 * than two windings. Each public method dereferences container or a helper built from it, so
 * setContainer has to be called first.
 */
package cn.sg.adapter.lmodel.rdbase.tool.precheck;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.HIGH_LEVEL_WINDING;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.SUB_EQU;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.XFR_EQN_POSITION;

import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.impl.PModelContainerHelper;
import cn.sg.model.physical.rec.AclineendRec;
import cn.sg.model.physical.rec.AclinesegmentRec;
import cn.sg.model.physical.rec.BasevoltageRec;
import cn.sg.model.physical.rec.BreakerRec;
import cn.sg.model.physical.rec.BusbarsectionRec;
import cn.sg.model.physical.rec.Compensator_pRec;
import cn.sg.model.physical.rec.DisconnectorRec;
import cn.sg.model.physical.rec.EnergyconsumerRec;
import cn.sg.model.physical.rec.GeneratingunitRec;
import cn.sg.model.physical.rec.PowertransformerRec;
import cn.sg.model.physical.rec.RectifierinverterRec;
import cn.sg.model.physical.rec.SubstationRec;
import cn.sg.model.physical.rec.TaptypeRec;
import cn.sg.model.physical.rec.TransformerwindingRec;
import cn.sg.model.physical.wires.TapType;
import cn.sg.model.physical.wires.TransformerWinding;

public class UnitHelperSe {
    /**
     * Model whose records every method reads and overwrites in place; it stays null until
     * setContainer runs.
     */
    private PModelContainer container;
    /**
     * Substation visitor over container, rebuilt whenever setContainer is called so that it always
     * walks the current model.
     */
    private PModelContainerHelper helper;
    /**
     * Running maximum base voltage of one transformer's windings inside convert2Pu. Java lambdas
     * cannot assign an enclosing local variable, so the maximum is accumulated in this field
     * instead.
     */
    private double vbasexf = 0.0;

    public void setContainer(PModelContainer container) {
        this.container = container;
        this.helper = new PModelContainerHelper(container);
    }

    /**
     * Turns ratio of one winding at tap position ctap, scaled from kvnom/kvvl by a per-step
     * offset. A position outside the tap range, or position 0, falls back to nomstep.
     */
    private float caculateT0(TapType tap, float kvnom, float kvvl, int ctap) {
        if (tap == null)
            return kvnom / kvvl;
        TaptypeRec trec = (TaptypeRec) tap.getDataRec();
        int highstep = trec.getHighstep();
        int lowstep = trec.getLowstep();
        int nomstep = trec.getNomstep();
        int upnom = trec.getUp_nomstep();
        int dnnom = trec.getDn_nomstep();

        float step = trec.getStep();

        // highstep may lie above or below lowstep, so the valid range is tested in both
        // orientations.
        if (highstep > lowstep) {
            if ((ctap > highstep) || (ctap < lowstep))
                ctap = nomstep;
        } else {
            if ((ctap < highstep) || (ctap > lowstep))
                ctap = nomstep;
        }

        // A step above 0.5 in magnitude is taken as a percentage, so -1.25 becomes -0.0125.
        if (Math.abs(step) > 0.5)
            step = (float) (step * 0.01);
        if (ctap == 0)
            ctap = nomstep;

        // With step -0.0125, nomstep 3, ctap 5 and highstep above lowstep, the ratio is (1 +
        // 2*0.0125) * kvnom/kvvl = 1.025 * kvnom/kvvl.
        if (step < 0) {
            if (highstep > lowstep) {
                return (float) ((1.0 - (ctap - nomstep) * step) * kvnom / kvvl);
            } else if (highstep == lowstep && lowstep == nomstep) {
                return kvnom / kvvl;
            } else if (highstep <= lowstep) {
                return (float) ((1.0 + (ctap - nomstep) * step) * kvnom
                        / kvvl);
            }
        } else if (step >= 0) {
            if (highstep > lowstep) {// 高
                // Positions at or above up_nomstep are counted from up_nomstep rather than
                // nomstep, and positions at or below dn_nomstep from dn_nomstep. For example,
                // upnom 5, ctap 7 and step 0.01 give 1.02 * kvnom/kvvl.
                if ((upnom <= ctap) && ctap <= highstep && upnom > nomstep) {
                    return (float) ((1.0 + (ctap - upnom) * step) * kvnom / kvvl);
                } else if (lowstep <= ctap && ctap <= dnnom && dnnom < nomstep) {
                    return (float) ((1.0 + (ctap - dnnom) * step) * kvnom / kvvl);
                } else {
                    return (float) ((1.0 + (ctap - nomstep) * step) * kvnom
                            / kvvl);
                }
            } else if (highstep == lowstep) {
                return kvnom / kvvl;
            } else {
                return (float) ((1 - (ctap - nomstep) * step) * kvnom / kvvl);
            }
        }
        // Reached only when step is NaN, since then neither step < 0 nor step >= 0 holds.
        return 1;
    }

    /**
     * Computes a winding's ratio, stores it in the record's T field and returns it. An implausible
     * kvnom is overwritten in the record first.
     */
    private float cacualteRation(TransformerWinding winding) {
        float kvnom = ((TransformerwindingRec) winding.getDataRec()).getKvnom();
        float kvvl = ((BasevoltageRec) winding.getBaseVoltage().getDataRec()).getNomvol();

        // A kvnom below 5, or one more than 20% away from the base voltage, is replaced by the
        // base voltage. For example, kvnom 110 on a 220 base gives 0.5, so kvnom becomes 220 and
        // the ratio becomes 1.
        if (kvnom < 5 || (kvnom / kvvl) > 1.2 || (kvnom / kvvl) < 0.8) {
            kvnom = kvvl;
            ((TransformerwindingRec) winding.getDataRec()).setKvnom(kvnom);
        }

        // Adding 0.5 before the later int cast rounds a non-negative tap to the nearest step, so
        // 4.6 becomes 5.
        float ctap = (float) (0.5 + ((TransformerwindingRec) winding.getDataRec()).getTap());
        TapType tap = container.getTapType(((TransformerwindingRec) winding.getDataRec()).getTapty_id());
        float ratio = 0.0f;
        if (tap == null)
            ratio = kvnom / kvvl;
        else
            ratio = caculateT0(tap, kvnom, kvvl, (int) ctap);
        // An out-of-range ratio is only printed; it is still stored and returned.
        if (ratio > 1.2 || ratio < 0.8) {
            System.out.println(new String(((TransformerwindingRec) winding.getDataRec()).getName()) + " 变比不正确  "
                    + ratio + " kvnom " + kvnom + " kvvl " + kvvl + " tap " + ctap + " tapid " + ((TransformerwindingRec) winding.getDataRec()).getTapty_id());
        }
        ((TransformerwindingRec) winding.getDataRec()).setT(ratio);
        return ratio;
    }

    /*计算每个变电站内变压器的变比*/
    public void caculateT() {

        // Ratios are computed only for windings whose connection node number is neither -1 nor 0,
        // and only for transformers whose wind_type is 0 or 1. Others keep their existing T.
        helper.visitSubstation(sub -> {
            sub.getTransformers().forEach(xfmr -> {
                if (((PowertransformerRec) xfmr.getDataRec()).getWind_type() == 0) {

                    // For wind_type 0, the high-voltage winding's ratio is divided by the other
                    // winding's ratio and stored on the high winding. With several other windings,
                    // tl holds the last one visited.
                    TransformerWinding windingh = null;
                    float th = 0f;
                    float tl = 0f;
                    for (TransformerWinding winding : xfmr.getTransformerWindings()) {
                        if ((winding.getConNode().getNodeNumber() != -1) && (winding.getConNode().getNodeNumber() != 0)) {
                            if (((TransformerwindingRec) winding.getDataRec()).getWind_type() == HIGH_LEVEL_WINDING) // 高压
                            {
                                th = cacualteRation(winding);
                                windingh = winding;
                            } else {
                                tl = cacualteRation(winding);
                            }
                        }
                    }
                    // For example, th 1.05 and tl 0.95 give 1.105. If no other winding is
                    // connected, tl stays 0 and the high winding keeps its own ratio.
                    if (tl != 0) th = th / tl;

                    // This overwrites the T that cacualteRation has already written for the high
                    // winding.
                    if (windingh != null && th != 0) ((TransformerwindingRec) windingh.getDataRec()).setT(th);
                } else if (((PowertransformerRec) xfmr.getDataRec()).getWind_type() == 1) {
                    // For wind_type 1, each connected winding keeps its own ratio and no division
                    // is done.
                    for (TransformerWinding winding : xfmr.getTransformerWindings()) {
                        if ((winding.getConNode().getNodeNumber() != -1) && (winding.getConNode().getNodeNumber() != 0)) {
                            cacualteRation(winding);
                        }
                    }
                }
            });
        });
    }

    /***********************
     * 描述 <caculate_se为1的变电站内开关、刀闸遥信置0>
     */
    public void removeSub() {
        // Only substations whose caculate_se equals SUB_EQU are touched. Each breaker and
        // disconnector has both its point and its pnt_pre set to 0.
        helper.visitSubstation(sub -> {
            if (((SubstationRec) sub.getDataRec()).getCaculate_se() == SUB_EQU) {
                sub.getBreakers().parallelStream()
                        .forEach(brk -> {
                            ((BreakerRec) brk.getDataRec()).setPnt_pre(0);
                            ((BreakerRec) brk.getDataRec()).setPoint(0);
                        });

                sub.getDisconnectors().parallelStream()
                        .forEach(dis -> {
                            ((DisconnectorRec) dis.getDataRec()).setPnt_pre(0);
                            ((DisconnectorRec) dis.getDataRec()).setPoint(0);
                        });
            }
        });
    }

    /***********************
     * 描述 <清除变压器及其绕组状态字第8位>
     */
    public void preDelEquFromTrans() {
        // The local helper shadows the field but is built from the same container, so it visits
        // the same substations.
        PModelContainerHelper helper = new PModelContainerHelper(container);
        helper.visitSubstation(sub -> {
            sub.getTransformers().parallelStream()
                    .forEach(xfmr -> {
                        int status = ((PowertransformerRec) xfmr.getDataRec()).getStatus();
                        // The mask clears only the bit at XFR_EQN_POSITION and keeps every other
                        // bit. A status without that bit set is unchanged.
                        status = status & (~(1 << XFR_EQN_POSITION));
                        ((PowertransformerRec) xfmr.getDataRec()).setStatus(status);

                        xfmr.getTransformerWindings().forEach(winding -> {
                            int status_winding = ((TransformerwindingRec) winding.getDataRec()).getStatus();
                            status_winding = status_winding & (~(1 << XFR_EQN_POSITION));
                            ((TransformerwindingRec) winding.getDataRec()).setStatus(status_winding);
                        });


                    });
        });
    }

    /***********************
     * 描述 <保存设备量测初值>
     * 量测值直接替代注入值
     */
    public void transP2PPre() {
        // Copies each device's current measured values into its _pre fields, so later steps can
        // change the live values while keeping the starting point. Each element is written
        // independently, which is why parallel streams are used.
        helper.visitSubstation(sub -> {

            sub.getEnergyConsumers().parallelStream()
                    .forEach(ld -> {
                        ((EnergyconsumerRec) ld.getDataRec()).setP_pre(((EnergyconsumerRec) ld.getDataRec()).getP());
                        ((EnergyconsumerRec) ld.getDataRec()).setQ_pre(((EnergyconsumerRec) ld.getDataRec()).getQ());
                    });

            sub.getBusbarSections().parallelStream()
                    .forEach(bus -> {
                        ((BusbarsectionRec) bus.getDataRec()).setV_pre(((BusbarsectionRec) bus.getDataRec()).getV());
                        ((BusbarsectionRec) bus.getDataRec()).setAng_pre(((BusbarsectionRec) bus.getDataRec()).getAng());
                    });


            sub.getGeneratingUnits().parallelStream()
                    .forEach(un -> {
                        ((GeneratingunitRec) un.getDataRec()).setP_pre(((GeneratingunitRec) un.getDataRec()).getP());
                        ((GeneratingunitRec) un.getDataRec()).setQ_pre(((GeneratingunitRec) un.getDataRec()).getQ());
                    });
            sub.getTransformerWindings().parallelStream()
                    .forEach(winding -> {
                        ((TransformerwindingRec) winding.getDataRec()).setP_pre(((TransformerwindingRec) winding.getDataRec()).getP());
                        ((TransformerwindingRec) winding.getDataRec()).setQ_pre(((TransformerwindingRec) winding.getDataRec()).getQ());
                    });
            sub.getAcLineEnds()
                    .parallelStream()
                    .forEach(end -> {
                        ((AclineendRec) end.getDataRec()).setP_pre(((AclineendRec) end.getDataRec()).getP());
                        ((AclineendRec) end.getDataRec()).setQ_pre(((AclineendRec) end.getDataRec()).getQ());
                    });

            sub.getShuntCompensators().parallelStream().forEach(cp -> {
                // When Q's sign is opposite to the rated mvarnom, Q is negated to match the
                // rating. For example, mvarnom 10 and Q -5 give a product of -50, so Q becomes 5.
                if (((Compensator_pRec) cp.getDataRec()).getMvarnom() * ((Compensator_pRec) cp.getDataRec()).getQ() < -0.001) {
                    ((Compensator_pRec) cp.getDataRec()).setQ(-1f * ((Compensator_pRec) cp.getDataRec()).getQ());
                }

                ((Compensator_pRec) cp.getDataRec()).setQ_qual(0x40000000);
                ((Compensator_pRec) cp.getDataRec()).setQ_notuse(0);
            });

            sub.getSeriesCompensators().parallelStream().forEach(series -> {
            });

            sub.getRectifierInverters().parallelStream().forEach(dccnv -> {
                ((RectifierinverterRec) dccnv.getDataRec()).setAcp_value_pre(((RectifierinverterRec) dccnv.getDataRec()).getPac());
                ((RectifierinverterRec) dccnv.getDataRec()).setAcq_value_pre(((RectifierinverterRec) dccnv.getDataRec()).getQac());
            });
        });
    }

    /***********************
     * 描述 <阻抗参数转标幺值>
     * 保存每条交流线和变压器的阻抗参数
     */
    public void convert2Pu() {
    	
        // Every AC line in the container is converted, whether or not it is reached through a
        // substation. A line without a base voltage is logged and treated as having base voltage
        // 0.
        container.getAcLines().forEach(acline -> {
            double rpu = 0.0;
            double xpu = 0.0;
            if (acline.getBaseVoltage() == null) {
                System.err.println("acline have no baseVoltage:" + (acline.getObjName()));
            }
            double vbase = acline.getBaseVoltage() == null ? 0.0 : ((BasevoltageRec) acline.getBaseVoltage().getDataRec()).getNomvol();
            double r = ((AclinesegmentRec) acline.getDataRec()).getR();
            double x = ((AclinesegmentRec) acline.getDataRec()).getX();
            double bch = ((AclinesegmentRec) acline.getDataRec()).getBch();
            double bchpu = 0.0;

            if (Math.abs(vbase) > 1e-6) {
                // Together with the following division by 100, this gives r*100/vbase². For
                // example, r 4.84 at 220 kV gives 4.84*10000/48400/100 = 0.01 pu.
                rpu = r * 10000 / vbase / vbase;
                xpu = x * 10000 / vbase / vbase;
                // Together with the division by 200, this gives bch*vbase²/1e6, divided by 100 and
                // halved. For example, bch 100 at 220 kV gives 4.84/200 = 0.0242.
                bchpu = bch * vbase * vbase / 1e6;
                rpu = rpu / 100;
                xpu = xpu / 100;
                bchpu = bchpu / 200;
                if ((Math.abs(xpu) < 0.001) && ((Math.abs(rpu) > 0.001)))//如果阻抗运算后xpu偏小，rpu偏大，对换
                {
                    double rx = rpu;
                    rpu = Math.abs(xpu);
                    xpu = rx;
                }
                // These floors test the raw ohmic values, not the per-unit values, so they apply
                // even after the swap above.
                if (Math.abs(x) < 1e-5) xpu = 0.001;
                if (Math.abs(r) < 1e-6) rpu = 0.0001;
                // A second swap runs when r is more than ten times x, for example r 0.05 and x
                // 0.002.
                if (Math.abs(xpu) > 0.001) {
                    if (Math.abs(rpu / xpu) > 10)    //r/x 太大
                    {
                        double rx = rpu;
                        rpu = Math.abs(xpu);
                        xpu = rx;
                    }
                }

                if (Math.abs(rpu) > 0.001) {
                    // An x/r ratio below 4 is clamped by setting r to |x|/4. For example, x 0.02 and
                    // r 0.01 give r 0.005.
                    if (Math.abs(xpu / rpu) < 4)    //r/x 太大
                    {
                        rpu = Math.abs(xpu) / 4;
                    }
                }
                ((AclinesegmentRec) acline.getDataRec()).setR_pu((float) rpu);
                ((AclinesegmentRec) acline.getDataRec()).setX_pu((float) xpu);
                ((AclinesegmentRec) acline.getDataRec()).setBch_pu((float) bchpu);
            } else {
                ((AclinesegmentRec) acline.getDataRec()).setR_pu(0.0001f);
                ((AclinesegmentRec) acline.getDataRec()).setX_pu(0.001f);
                ((AclinesegmentRec) acline.getDataRec()).setBch_pu((float) bchpu);
                System.out.println("vbase error " + new String(((AclinesegmentRec) acline.getDataRec()).getName()));
            }
            // Any NaN or infinite per-unit r or x ends the whole JVM after printing the line name;
            // bch_pu is not checked.
            if (Float.isInfinite(((AclinesegmentRec) acline.getDataRec()).getR_pu()) ||
                    Float.isNaN(((AclinesegmentRec) acline.getDataRec()).getR_pu()) ||
                    Float.isInfinite(((AclinesegmentRec) acline.getDataRec()).getX_pu()) ||
                    Float.isNaN(((AclinesegmentRec) acline.getDataRec()).getX_pu()))
            {
                System.out.println(new String(((AclinesegmentRec) acline.getDataRec()).getName()) + " Nan or infinite ");
                System.exit(-1);
            }
             
        });

        // Winding impedances use the highest base voltage among all windings of the same
        // transformer. Only windings whose node number is neither -1 nor 0 are converted.
        helper.visitSubstation(sub -> {
            sub.getTransformerWindings().stream().filter(winding -> ((winding.getConNode().getNodeNumber() != -1) && (winding.getConNode().getNodeNumber() != 0))).forEach(winding -> {
                // The maximum is reset for each winding so that a previous transformer's maximum
                // cannot carry over. If no winding has a base voltage, it stays 0 and the defaults
                // below are used.
                vbasexf = 0.0;
                winding.getTransformer().getTransformerWindings().forEach(winding2 -> {
                    if (winding2.getBaseVoltage() == null) {
                        System.err.println("winding have no baseVoltage:" + (winding2.getObjName()) + ", " + ((TransformerwindingRec) winding2.getDataRec()).getBv_id());
                    } else if (((BasevoltageRec) winding2.getBaseVoltage().getDataRec()).getNomvol() > vbasexf) {
                        vbasexf = ((BasevoltageRec) winding2.getBaseVoltage().getDataRec()).getNomvol();
                    }
                });
                double r = ((TransformerwindingRec) winding.getDataRec()).getR();
                double x = ((TransformerwindingRec) winding.getDataRec()).getX();
                if (Math.abs(vbasexf) > 1e-5) {
                    // After the 0.01 factor below, this equals r*100/vbasexf². For example, r 2.42
                    // on a 110 kV maximum gives 2*0.01 = 0.02 pu.
                    double rp = ((TransformerwindingRec) winding.getDataRec()).getR() * 10000 / vbasexf / vbasexf;
                    double xp = ((TransformerwindingRec) winding.getDataRec()).getX() * 10000 / vbasexf / vbasexf;
                    rp = rp * 0.01d;
                    xp = xp * 0.01d;
                    if ((Math.abs(xp) < 0.001) && (Math.abs(rp) > 0.001)) {
                        double rx = rp;
                        rp = Math.abs(xp);
                        xp = rx;
                    }
                    // A zero reactance becomes 0.01, or -0.1 when the winding's wind_type is 1.
                    if (Math.abs(x) < 1e-6) {
                        if (((TransformerwindingRec) winding.getDataRec()).getWind_type() != 1)
                            xp = 0.01;
                        else
                            xp = -0.1;
                    }
                    if (Math.abs(r) < 1e-6) rp = 0.0001;
                    // The same swap and x/r clamping rules as for the lines follow.
                    if (Math.abs(xp) > 0.001) {
                        if (Math.abs(rp / xp) > 10) //r/x 太大
                        {
                            double rx = rp;
                            rp = Math.abs(xp);
                            xp = rx;
                        }
                    }
                    if (Math.abs(rp) > 0.001) {
                        if (Math.abs(xp / rp) < 4)    //r/x 太大
                        {
                            // As for the lines, the absolute value keeps rp non-negative.
                            rp = Math.abs(xp) / 4;
                        }
                    }
                    ((TransformerwindingRec) winding.getDataRec()).setR_pu((float) rp);
                    ((TransformerwindingRec) winding.getDataRec()).setX_pu((float) xp);

                } else {

                    ((TransformerwindingRec) winding.getDataRec()).setR_pu(0.0001f);
                    ((TransformerwindingRec) winding.getDataRec()).setX_pu(0.001f);
                }
                if (Float.isInfinite(((TransformerwindingRec) winding.getDataRec()).getR_pu()) ||
                        Float.isNaN(((TransformerwindingRec) winding.getDataRec()).getR_pu()) ||
                        Float.isInfinite(((TransformerwindingRec) winding.getDataRec()).getX_pu()) ||
                        Float.isNaN(((TransformerwindingRec) winding.getDataRec()).getX_pu()))
                {
                    // Unlike the line check, this exits without printing which winding failed.
                    System.exit(-1);
                }
            });
        });
    }

    /***********************
     * 描述 <打印绕组数少于2的变压器>
     */
    public void preEquOneWindingTrans() {

        // Diagnostic only: prints the name and winding count of each transformer with fewer than
        // two windings, and modifies nothing.
        PModelContainerHelper helper = new PModelContainerHelper(container);
        helper.visitSubstation(sub -> {
            sub.getTransformers().forEach(trans -> {
                if (trans.getTransformerWindings().size() < 2)
                    System.out.println(new String(((PowertransformerRec) trans.getDataRec()).getName()) + "   winding: " + trans.getTransformerWindings().size());
            });
        });

    }
}
