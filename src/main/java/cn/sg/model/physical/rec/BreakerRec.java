package cn.sg.model.physical.rec;

/**
 * 断路器记录：字段见 {@link SwitchRec}。
 */
public class BreakerRec extends SwitchRec {
}
