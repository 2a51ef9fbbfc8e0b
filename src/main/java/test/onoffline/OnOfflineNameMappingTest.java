/*
 * Checks a bidirectional device-name mapping between online and offline power-grid models for each
 * device type. load builds two mappers once for the whole class from the same data directory, one
 * for each direction. Each test takes a known online/offline name pair, looks it up in both
 * directions with the type-specific getter, and has dealMappingInfo check that the returned set
 * holds an entry with the expected name and device type. The size checks then pin the expected
 * cardinality, mostly one-to-one, with loads as the many-to-one case.
 */
package test.onoffline;

import cn.sg.adapter.lmodel.on_offline.mapper.IOnOffDeviceNameMapper;
import cn.sg.adapter.lmodel.on_offline.mapper.OnOffLineMapperFactory;
import cn.sg.common.RTModelException;

import java.util.Set;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnOfflineNameMappingTest {

    private static IOnOffDeviceNameMapper onToOff = null;
    private static IOnOffDeviceNameMapper offToOn = null;

    /**
     * Both mappers read the same directory, so a missing or malformed data set makes load throw
     * RTModelException and every test in the class fails.
     */
    @BeforeClass
    public static void load() throws RTModelException {
        onToOff = OnOffLineMapperFactory.newInstance(IOnOffDeviceNameMapper.DeviceNameMappingDirection.OnToOff,
                "testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp");
        offToOn = OnOffLineMapperFactory.newInstance(IOnOffDeviceNameMapper.DeviceNameMappingDirection.OffToOn,
                "testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp");
    }

    @Test
    public void testSt() {
        String onName = "国调.鹅城换流站";
        String offName = "粤惠州换流站";

        // The lookup returns a Set of MappingInfo, so one name can map to several devices;
        // dealMappingInfo checks membership, not position.
        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getStationNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.Station);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getStationNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.Station);

        // An exact size of 1 in both directions means this station pair maps one-to-one, with no
        // extra candidates.
        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testT2w() {
        String onName = "江苏.阳城厂/1号主变";
        String offName = "阳城电厂#1主变_2w";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getT2wNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.T2W);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getT2wNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.T2W);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testT3w() {
        String onName = "河南.洹安站/洹#1主变";
        String offName = "豫洹安站#1主变";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getT3wNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.T3W);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getT3wNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.T3W);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testLn() {
        String onName = "华中.葛岗线";
        // The offline side names AC lines by a generated branch id rather than a descriptive name.
        String offName = "AC302089_ac";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getAcLnNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.ACLN);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getAcLnNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.ACLN);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testScap() {
        String onName = "华中.奉节串补站/500kV.盘龙Ⅰ线串补";
        // A series capacitor maps to an offline AC branch id, the same naming form used for lines
        // in testLn.
        String offName = "AC25_ac";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getScapNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.SCAP);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getScapNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.SCAP);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testPcap() {
        String onName = "国调.高岭换流站/500kV.高沙I线高抗";
        String offName = "辽高沙甲高侧DK_1_1#电抗器";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getPcapNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.PCAP);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getPcapNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.PCAP);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testUn() {
        String onName = "江苏.阳城厂/21kV.#1机";
        String offName = "国阳城_1-21";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getUnitNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.UNIT);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getUnitNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.UNIT);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testLd() {
        String onName = "国调.鹅城换流站/500kV.鹅博乙线负荷";
        String offName = "粤惠州500@vr_ld";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getLoadNames(onName);
        // The size is checked before the membership check here, so a wrong count fails first.
        Assert.assertTrue(offInfo.size() == 1);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.LOAD);

        Assert.assertTrue(offInfo.size() == 1);
        // A second online load on the same station maps to the same offline load name; its result
        // size is not asserted.
        offInfo = onToOff.getLoadNames("国调.鹅城换流站/500kV.鹅博甲线负荷");
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.LOAD);

        // Querying the first load name again after the second lookup must still yield exactly one
        // entry.
        offInfo = onToOff.getLoadNames("国调.鹅城换流站/500kV.鹅博乙线负荷");
        Assert.assertTrue(offInfo.size() == 1);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.LOAD);

        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getLoadNames(offName);
        // The reverse lookup of the single offline load gives three online entries, so the mapping
        // is many-to-one for loads.
        Assert.assertTrue(onInfo.size() == 3);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.LOAD);
        dealMappingInfo(onInfo, "国调.鹅城换流站/500kV.鹅博甲线负荷", IOnOffDeviceNameMapper.DeviceType.LOAD);
        // This name is the same string as onName, so only two distinct online names are checked
        // among the three entries.
        dealMappingInfo(onInfo, "国调.鹅城换流站/500kV.鹅博乙线负荷", IOnOffDeviceNameMapper.DeviceType.LOAD);
    }

    @Test
    public void testDln_pos() {
        String onName = "国调.德宝直流极1线路";
        String offName = "德宝直流";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getDclnPositiveNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.DCLNPOSITIVE);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getDclnPositiveNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.DCLNPOSITIVE);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testDln_neg() {
        // The same online DC line name as in testDln_pos, queried through the negative-pole
        // getter, maps to a different offline name.
        String onName = "国调.德宝直流极1线路";
        String offName = "德宝直流-陕送川";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getDclnNegitiveNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.DCLNNEGITIVE);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getDclnNegitiveNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.DCLNNEGITIVE);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testCv() {
        String onName = "国调.泰州换流站/800kV.极2低端换流器";
        String offName = "国泰换__-525_负极@2";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getConverterNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.CONVERTER);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getConverterNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.CONVERTER);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testCv_neg() {

    }

    @Test
    public void testDln2() {
        String onName = "国调.锡泰直流极1线路";
        // The offline DC wire name joins two converter-side node names with a hyphen.
        String offName = "蒙锡换51_直流PD-国泰换__-525_直流PD";

        Set<IOnOffDeviceNameMapper.MappingInfo> offInfo = onToOff.getDclnWireNames(onName);
        dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapper.DeviceType.DCLNWIRE);
        Set<IOnOffDeviceNameMapper.MappingInfo> onInfo = offToOn.getDclnWireNames(offName);
        dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapper.DeviceType.DCLNWIRE);

        Assert.assertTrue(offInfo.size() == 1);
        Assert.assertTrue(onInfo.size() == 1);
    }

    @Test
    public void testBus() {

    }

    @Test
    public void testLd_t2w() {

    }

    @Test
    public void testLd_t3w() {

    }

    @Test
    public void testLd_pcap() {

    }

    // Asserts that the set contains an entry with the given name and device type
    private void dealMappingInfo(Set<IOnOffDeviceNameMapper.MappingInfo> info, String name, IOnOffDeviceNameMapper.DeviceType type) {
        // The null check comes before size(), so a null set fails as an assertion rather than a
        // NullPointerException.
        Assert.assertTrue(info != null);
        Assert.assertTrue(info.size() > 0);
        // anyMatch needs only one entry whose name and device type both equal the expected values;
        // other entries in the set are ignored. name must be non-null, since equals is called on
        // it.
        Assert.assertTrue(info.parallelStream().anyMatch(inf -> {
            if(name.equals(inf.getName()) && type.equals(inf.getDeviceType())) {
                return true;
            }
            return false;
        }));
    }
}
