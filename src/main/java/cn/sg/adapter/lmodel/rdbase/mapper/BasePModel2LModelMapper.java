/*
 * Holds the target network and a failure flag for the mapper subclasses; each new mapper starts
 * with rtn true.
 */
package cn.sg.adapter.lmodel.rdbase.mapper;

import com.interpss.core.aclf.BaseAclfNetwork;

public abstract class BasePModel2LModelMapper {

    protected BaseAclfNetwork<?, ?> net;

    protected Boolean rtn = true;

    public BasePModel2LModelMapper(BaseAclfNetwork<?, ?> net) {
        this.net = net;
    }
}
