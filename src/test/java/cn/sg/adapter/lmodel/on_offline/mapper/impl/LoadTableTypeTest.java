package cn.sg.adapter.lmodel.on_offline.mapper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.DeviceNameMappingDirection;
import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper.DeviceType;
import cn.sg.adapter.lmodel.on_offline.mapper.OnOffLineMapperFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadTableTypeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** map_ld_t2w, map_ld_t3w and map_ld_pcap rows are filed under LOAD but keep their own type. */
    @Test
    public void ldRowsFiledUnderLoadKeepOwnType() throws Exception {
        StringBuilder text = new StringBuilder();
        String[][] rows = { { "map_ld", "负荷" }, { "map_ld_t2w", "变2" }, { "map_ld_t3w", "变3" }, { "map_ld_pcap", "容" } };
        for (String[] r : rows)
            text.append("<" + r[0] + ">\n@ name_on name_off\n// 在线 离线\n# '站.负荷' '" + r[1] + "'\n</" + r[0] + ">\n");
        File dir = tmp.getRoot();
        Files.write(new File(dir, DataIntegrateElogLoad.MAPPING_FILE_NAME).toPath(),
                text.toString().getBytes(Charset.forName("GB18030")));

        IOnOffDeviceNameMapper on = OnOffLineMapperFactory.newInstance(DeviceNameMappingDirection.OnToOff, dir.getPath());
        IOnOffDeviceNameMapper off = OnOffLineMapperFactory.newInstance(DeviceNameMappingDirection.OffToOn, dir.getPath());
        DeviceType[] types = { DeviceType.LOAD, DeviceType.T2W, DeviceType.T3W, DeviceType.PCAP };

        Set<IOnOffDeviceNameMapper.MappingInfo> all = on.getLoadNames("站.负荷");
        assertEquals(4, all.size());
        for (int i = 0; i < rows.length; i++) {
            String name = rows[i][1];
            DeviceType type = types[i];
            assertTrue(all.stream().anyMatch(m -> m.getName().equals(name) && m.getDeviceType() == type));
            Set<IOnOffDeviceNameMapper.MappingInfo> back = off.getLoadNames(name);
            assertEquals(1, back.size());
            assertEquals(type, back.iterator().next().getDeviceType());
        }
        assertNull(on.getT2wNames("站.负荷"));
        assertNull(off.getPcapNames("容"));
    }

    /** A folder without the mapping file leaves every table empty instead of failing. */
    @Test
    public void missingFileLeavesTablesEmpty() throws Exception {
        IOnOffDeviceNameMapper on = OnOffLineMapperFactory.newInstance(DeviceNameMappingDirection.OnToOff,
                tmp.getRoot().getPath());
        assertNull(on.getLoadNames("站.负荷"));
        assertTrue(on.getDeviceTypeMappings(DeviceType.BUS).isEmpty());
    }
}
