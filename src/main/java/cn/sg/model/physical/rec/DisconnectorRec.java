package cn.sg.model.physical.rec;

/**
 * 刀闸记录：字段见 {@link SwitchRec}。
 */
public class DisconnectorRec extends SwitchRec {
}
