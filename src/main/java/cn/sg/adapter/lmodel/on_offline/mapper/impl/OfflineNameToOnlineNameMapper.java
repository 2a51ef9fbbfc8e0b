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
 * with the online mapper's table-to-type rules and lookups, over this cache.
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
}
