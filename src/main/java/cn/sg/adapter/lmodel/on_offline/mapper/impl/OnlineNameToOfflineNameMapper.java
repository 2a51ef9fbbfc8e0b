/*
 * Builds, from a parsed CIME file, a lookup from online device names to the offline names they
 * correspond to, and serves it per device type. initDataCache walks every DataIntegrateElogNode
 * section. For each one, getDevcieKeyType chooses which inherited dataCache table the rows land
 * in, and getDevcieMappingType sets the type attached to each offline name. The getters then read
 * those tables, so initDataCache must run before any lookup.
 */
package cn.sg.adapter.lmodel.on_offline.mapper.impl;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper;

import com.diffplug.common.base.Errors;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

public class OnlineNameToOfflineNameMapper extends DataIntegrateElogLoad implements IOnOffDeviceNameMapper {


    /**
     * The path is handed straight to DataIntegrateElogLoad; this class keeps no fields of its own.
     */
    public OnlineNameToOfflineNameMapper(String path) {
        super(path);
    }

    @Override
    public void initDataCache(CimeFileParser.CimeFile file) {

        // Each section runs inside Errors.suppress, so an exception for one node, such as an
        // absent section or table, is swallowed and the loop goes on with the next node.
        Arrays.stream(DataIntegrateElogNode.values()).forEach(Errors.suppress().wrap(node -> {

            DeviceType key = getDevcieKeyType(node);

            DeviceType type = getDevcieMappingType(node);

            // The table comes from the inherited dataCache and is filled in place. Sections
            // sharing a key type, like the four load sections, merge into one table.
            Hashtable<String, Set<MappingInfo>> datas = dataCache.get(key);

            CimeFileParser.CimeFileNode cimeFileNode = file.getCimeFileNode(node.name());

            // Row failures are swallowed one at a time as well, so a bad row is skipped while the
            // rest of its section still loads.
            cimeFileNode.getRows().stream().forEach(Errors.suppress().wrap(row -> {
                String name_on = row.getStringNoSingleQuotes("name_on");
                String name_off = row.getStringNoSingleQuotes("name_off");
                // The offline name carries the mapping type, not the key type. For example, a
                // map_ld_t2w row with name_on A and name_off B puts, under key A in the LOAD
                // table, an entry for B tagged T2W.
                MappingInfoImpl impl = new MappingInfoImpl(name_off, type);

                Set<MappingInfo> set = datas.get(name_on);
                if (set == null) {
                    // Created the first time an online name is seen. As a TreeSet it keeps entries
                    // ordered and skips any entry that compares equal to one already present, so
                    // one online name can collect several distinct offline names.
                    set = Collections.synchronizedSet(new TreeSet<MappingInfo>());
                    datas.put(name_on, set);
                }

                set.add(impl);

            }));
        }));
    }

    /**
     * Chooses the table a section's rows go into. map_ld_t2w, map_ld_t3w and map_ld_pcap all land
     * in LOAD alongside map_ld; any node not listed yields null.
     */
    protected DeviceType getDevcieKeyType(DataIntegrateElogNode node) {

        switch (node) {

            case map_st:
                return DeviceType.Station;
            case map_t2w:
                return DeviceType.T2W;
            case map_t3w:
                return DeviceType.T3W;
            case map_ln:
                return DeviceType.ACLN;
            case map_scap:
                return DeviceType.SCAP;
            case map_pcap:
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
            case map_ld_t2w:
                return DeviceType.LOAD;
            case map_ld_t3w:
                return DeviceType.LOAD;
            case map_ld_pcap:
                return DeviceType.LOAD;
            default:
                return null;
        }
    }

    /**
     * Chooses the type attached to each offline name. It matches getDevcieKeyType except for the
     * three load variants, which keep T2W, T3W and PCAP, so a load lookup can return transformer
     * or capacitor names.
     */
    protected DeviceType getDevcieMappingType(DataIntegrateElogNode node) {

        switch (node) {

            case map_st:
                return DeviceType.Station;
            case map_t2w:
                return DeviceType.T2W;
            case map_t3w:
                return DeviceType.T3W;
            case map_ln:
                return DeviceType.ACLN;
            case map_scap:
                return DeviceType.SCAP;
            case map_pcap:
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
            case map_ld_t2w:
                return DeviceType.T2W;
            case map_ld_t3w:
                return DeviceType.T3W;
            case map_ld_pcap:
                return DeviceType.PCAP;
            default:
                return null;
        }
    }

    /**
     * 获取厂站名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getStationNames(String name) {
        // Yields null when no row had this online name; the set returned is the cached one, so
        // changes made to it show up in later lookups.
        return dataCache.get(DeviceType.Station).get(name);
    }

    /**
     * 获取两绕组变压器名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getT2wNames(String name) {
        return dataCache.get(DeviceType.T2W).get(name);
    }

    /**
     * 获取三绕组变压器名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getT3wNames(String name) {
        return dataCache.get(DeviceType.T3W).get(name);
    }

    /**
     * 交流线名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getAcLnNames(String name) {
        return dataCache.get(DeviceType.ACLN).get(name);
    }

    /**
     * 获取串联补偿器名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getScapNames(String name) {
        return dataCache.get(DeviceType.SCAP).get(name);
    }

    /**
     * 获取并联补偿器名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getPcapNames(String name) {
        return dataCache.get(DeviceType.PCAP).get(name);
    }

    /**
     * 获取机组名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getUnitNames(String name) {
        return dataCache.get(DeviceType.UNIT).get(name);
    }

    /**
     * 获取负荷名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getLoadNames(String name) {
        // This table is fed by four sections, so one result set can hold offline names tagged
        // LOAD, T2W, T3W or PCAP.
        return dataCache.get(DeviceType.LOAD).get(name);
    }

    /**
     * 获取直流线正极名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getDclnPositiveNames(String name) {
        return dataCache.get(DeviceType.DCLNPOSITIVE).get(name);
    }


    /**
     * 获取直流线负极名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getDclnNegitiveNames(String name) {
        return dataCache.get(DeviceType.DCLNNEGITIVE).get(name);
    }

    /**
     * 获取换流器正极名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getConverterNames(String name) {
        return dataCache.get(DeviceType.CONVERTER).get(name);
    }

    /**
     * 获取换流器负极名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getConverterNegitiveNames(String name) {
        return dataCache.get(DeviceType.CONVERTERNEGITIVE).get(name);
    }

    /**
     * 获取直流联线
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getDclnWireNames(String name) {
        return dataCache.get(DeviceType.DCLNWIRE).get(name);
    }

    /**
     * 获取母线名称
     *
     * @param name
     * @return
     */
    @Override
    public Set<MappingInfo> getBusNames(String name) {
        return dataCache.get(DeviceType.BUS).get(name);
    }

    /**
     * 获取所有的映射名称
     */
    @Override
    public Hashtable<String, Set<MappingInfo>> getDeviceTypeMappings(DeviceType type) {
        // Hands out the cached table itself rather than a copy, so a caller's changes alter what
        // every getter returns afterwards.
        return dataCache.get(type);
    }
}
