package cn.sg.adapter.lmodel.on_offline.mapper.impl;

import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.DeviceType;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.MappingInfo;

import java.util.Comparator;

/**
 * 设备名称映射. Ordered by name, then type, so a TreeSet keeps one entry per name and type.
 */
public class MappingInfoImpl implements MappingInfo, Comparable<MappingInfo> {

    private static final Comparator<MappingInfo> ORDER = Comparator.comparing(MappingInfo::getName)
            .thenComparing(MappingInfo::getDeviceType);

    private final String name;
    private final DeviceType deviceType;

    public MappingInfoImpl(String name, DeviceType deviceType) {
        this.name = name;
        this.deviceType = deviceType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public int compareTo(MappingInfo o) {
        return ORDER.compare(this, o);
    }
}
