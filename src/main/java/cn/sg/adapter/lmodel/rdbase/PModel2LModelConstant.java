/*
 * Shared integer and char flags that the mappers compare against fields of the physical model
 * records.
 */
package cn.sg.adapter.lmodel.rdbase;

public interface PModel2LModelConstant {
    public final static int TYPE_3W = 1;
    public final static int XFR_EQN_POSITION = 8;
    public final static String TYPE_3W_STRING = "3W";
    public final static String TYPE_2W_STRING = "2W";
    public final static int HIGH_LEVEL_WINDING = 0;
    public final static int NORMAL_POSITION = 0;
    public final static char ON = '1';
    /**
     * A connection node with this int flag has no bus, and mappers skip that equipment.
     */
    public final static int NODE_NOT_CONNECTED = -1;
    public final static int CHARGING_POSITION = 24;
    public final static int SUB_EQU = 1;
    public final static int LINE_EQU = 1;
    public final static int OPEN_FLAG = 0;
}
