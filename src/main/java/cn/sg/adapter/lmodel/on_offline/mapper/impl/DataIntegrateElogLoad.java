package cn.sg.adapter.lmodel.on_offline.mapper.impl;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.DeviceType;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.MappingInfo;
import cn.sg.common.RTModelLogger;

import org.ieee.odm.common.ODMException;

import java.io.File;
import java.util.Hashtable;
import java.util.Set;

/**
 * 在离线名称映射文件加载基类
 * <p>
 * Reads the mapping file {@link #MAPPING_FILE_NAME} in the given folder and hands it to
 * {@link #initDataCache(CimeFileParser.CimeFile)}. Every device type has a table in dataCache, so
 * every get*Names lookup finds one; a file that cannot be read is logged and leaves them empty.
 */
public abstract class DataIntegrateElogLoad {

    /** 映射文件名 */
    public static final String MAPPING_FILE_NAME = "name_mapping.cime";

    /** 设备类型 -> (名称 -> 映射) */
    protected Hashtable<DeviceType, Hashtable<String, Set<MappingInfo>>> dataCache = new Hashtable<>();

    public DataIntegrateElogLoad(String path) {
        for (DeviceType type : DeviceType.values()) {
            dataCache.put(type, new Hashtable<String, Set<MappingInfo>>());
        }
        try {
            initDataCache(CimeFileParser.parseFile(new File(path, MAPPING_FILE_NAME).getPath()));
        } catch (ODMException e) {
            RTModelLogger.getLogger().severe(e.toString());
        }
    }

    /**
     * Title 方法 将映射文件的表装入dataCache
     * @param file
     */
    protected abstract void initDataCache(CimeFileParser.CimeFile file);

    /**
     * 映射文件的表名
     */
    public enum DataIntegrateElogNode {
        map_st, map_t2w, map_t3w, map_ln, map_scap, map_pcap, map_un, map_ld, map_dln_pos, map_dln_neg,
        map_cv, map_cv_neg, map_dln2, map_bus, map_ld_t2w, map_ld_t3w, map_ld_pcap
    }
}
