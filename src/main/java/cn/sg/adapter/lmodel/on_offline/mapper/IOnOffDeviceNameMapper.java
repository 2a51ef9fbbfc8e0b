package cn.sg.adapter.lmodel.on_offline.mapper;

import java.util.Hashtable;
import java.util.Set;

/** 
 * 在离线设备命名转换接口
 */
public interface IOnOffDeviceNameMapper {
	/**
	 * 
	 * Title 方法 获取变电站名称对应的映射关系
	 * @param name
	 */
	public Set<MappingInfo> getStationNames(String name);

	/**
	 * Title 方法 获取两绕组变压器名称对应的映射关系
	 * @param name
	 */
	public Set<MappingInfo> getT2wNames(String name);

	/**
	 * Title 方法 获取三绕组对应的映射关系。
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getT3wNames(String name);

	/**
	 * Title 方法 获取交流线对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getAcLnNames(String name);

	/**
	 * Title 方法 获取串补对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getScapNames(String name);

	/**
	 * Title 方法 获取并补对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getPcapNames(String name);

	/**
	 * Title 方法 获取发电机对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getUnitNames(String name);

	/**
	 * Title 方法 获取负荷对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getLoadNames(String name);

	/**
	 * Title 方法 获取直流正向输电对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getDclnPositiveNames(String name);

	/**
	 * Title 方法 获取直流反向输电对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getDclnNegitiveNames(String name);

	/**
	 * Title 方法 获取直流换流器对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getConverterNames(String name);

	/**
	 * Title 方法 获取换流器反向传输对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getConverterNegitiveNames(String name);

	/**
	 * Title 方法 获取直流线对应的映射关系
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getDclnWireNames(String name);

	/**
	 * Title 方法 母线名称
	 * @param name
	 * @return
	 */
	public Set<MappingInfo> getBusNames(String name);

	/**
	 * Title 方法 获取指定设备类型的映射关系
	 * @param deviceType
	 * @return
	 */
	public Hashtable<String, Set<MappingInfo>> getDeviceTypeMappings(DeviceType deviceType);

	/**
	 * 设备名称映射结构
	 *
	 */
	public interface MappingInfo {
		/**
		 * Title 方法 获取设备名称
		 * @return
		 */
		public String getName();

		/**
		 * Title 方法 获取设备类型
		 * @return
		 */
		public DeviceType getDeviceType();
	}

	/**
	 * 映射转换方向
	 * OnToOff: 从在线转离线方向映射 OffToOn<br>从离线转在线方向映射
	 */
	public enum DeviceNameMappingDirection {
		/**
		 * 从在线转离线方向映射
		 */
		OnToOff("获取离线名称"),
		/**
		 * 从离线转在线方向映射
		 */
		OffToOn("获取在线名称");

		private String desc;

		DeviceNameMappingDirection(String desc) {
			this.desc = desc;
		}

		/**
		 * Returns the Chinese description, not the constant name. Use name() where the identifier
		 * is needed, since this text cannot be fed back to valueOf().
		 */
		public String toString() {
			return this.desc;
		}
	}

	/**
	 * 枚举设备类型
	 */
	public enum DeviceType {
		/**
		 * 枚举设备类型
		 */
		Station("厂站"),
		/**
		 * 枚举设备类型
		 */
		T2W("两绕组变压器"),
		/**
		 * 枚举设备类型
		 */
		T3W("三绕组变压器"),
		/**
		 * 枚举设备类型
		 */
		ACLN("交流线"),
		/**
		 * 枚举设备类型
		 */
		SCAP("串补"),
		/**
		 * 枚举设备类型
		 */
		PCAP("容抗器并补"),
		/**
		 * 枚举设备类型
		 */
		UNIT("发电机"),
		/**
		 * 枚举设备类型
		 */
		LOAD("负荷"),
		/**
		 * 枚举设备类型
		 */
		DCLNPOSITIVE("直流正向传输"),
		/**
		 * 枚举设备类型
		 */
		DCLNNEGITIVE("直流反向向传输"),
		/**
		 * 枚举设备类型
		 */
		DCLNWIRE("直流金属线"),
		/**
		 * 枚举设备类型
		 */
		CONVERTER("换流器"),
		/**
		 * 枚举设备类型
		 */
		CONVERTERNEGITIVE("换流器反向传输"),
		/**
		 * 枚举设备类型
		 */
		BUS("母线");
		private String desc;

		DeviceType(String desc) {
			this.desc = desc;
		}

		/**
		 * Display text only, as above; compare constants directly or by name().
		 */
		public String toString() {
			return this.desc;
		}
	}
}
