package cn.sg.adapter.lmodel.on_offline.mapper.impl;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.DeviceType;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.MappingInfo;

import com.diffplug.common.base.Errors;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

/**
 * The mirror of {@link OnlineNameToOfflineNameMapper}: rows are keyed by name_off and give name_on,
 * with the same table-to-type rules. The lookups are the online mapper's, over this cache.
 */
public class OfflineNameToOnlineNameMapper extends OnlineNameToOfflineNameMapper {

    public OfflineNameToOnlineNameMapper(String path) {
        super(path);
    }

    @Override
    public void initDataCache(CimeFileParser.CimeFile file) {

        // As in the online mapper: a missing table or a bad row is skipped, the rest still loads.
        Arrays.stream(DataIntegrateElogNode.values()).forEach(Errors.suppress().wrap(node -> {

            Hashtable<String, Set<MappingInfo>> datas = dataCache.get(getDevcieKeyType(node));
            DeviceType type = getDevcieMappingType(node);

            file.getCimeFileNode(node.name()).getRows().stream().forEach(Errors.suppress().wrap(row -> {
                String name_on = row.getStringNoSingleQuotes("name_on");
                String name_off = row.getStringNoSingleQuotes("name_off");

                Set<MappingInfo> set = datas.get(name_off);
                if (set == null) {
                    set = Collections.synchronizedSet(new TreeSet<MappingInfo>());
                    datas.put(name_off, set);
                }
                set.add(new MappingInfoImpl(name_on, type));
            }));
        }));
    }

    /**
     * Chooses which cache table a node's rows go into: map_ld_t2w, map_ld_t3w and map_ld_pcap are
     * filed under LOAD, every other node under its own type.
     */
    private DeviceType getDevcieKeyType(DataIntegrateElogNode node) {
        switch (node) {
            case map_ld_t2w:
            case map_ld_t3w:
            case map_ld_pcap:
                return DeviceType.LOAD;
            default:
                return getDevcieMappingType(node);
        }
    }

    /**
     * Chooses the type recorded inside each MappingInfo.
     */
    private DeviceType getDevcieMappingType(DataIntegrateElogNode node) {
        switch (node) {
            case map_st:
                return DeviceType.Station;
            case map_t2w:
            case map_ld_t2w:
                return DeviceType.T2W;
            case map_t3w:
            case map_ld_t3w:
                return DeviceType.T3W;
            case map_ln:
                return DeviceType.ACLN;
            case map_scap:
                return DeviceType.SCAP;
            case map_pcap:
            case map_ld_pcap:
                return DeviceType.PCAP;
            case map_un:
                return DeviceType.UNIT;
            case map_ld:
                return DeviceType.LOAD;
            case map_dln_pos:
                return DeviceType.DCLNPOSITIVE;
            case map_dln_neg:
                return DeviceType.DCLNNEGITIVE;
            case map_cv:
                return DeviceType.CONVERTER;
            case map_cv_neg:
                return DeviceType.CONVERTERNEGITIVE;
            case map_dln2:
                return DeviceType.DCLNWIRE;
            case map_bus:
                return DeviceType.BUS;
            default:
                return null;
        }
    }
}
