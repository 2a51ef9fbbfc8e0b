/*
 * Creates the device-name mapper for a mapping direction, passing the path to the matching
 * implementation.
 */
package cn.sg.adapter.lmodel.on_offline.mapper;

import cn.sg.adapter.lmodel.on_offline.mapper.impl.OfflineNameToOnlineNameMapper;
import cn.sg.adapter.lmodel.on_offline.mapper.impl.OnlineNameToOfflineNameMapper;
import cn.sg.common.RTModelException;

public class OnOffLineMapperFactory {

	public static IOnOffDeviceNameMapper newInstance(IOnOffDeviceNameMapper.DeviceNameMappingDirection direction,
			String path) throws RTModelException {

		switch (direction) {
		case OnToOff:
			return new OnlineNameToOfflineNameMapper(path);
		case OffToOn:
			return new OfflineNameToOnlineNameMapper(path);
		// Both current constants have cases, so this only catches constants added later.
		default:
			throw new RTModelException("unsupported DeviceNameMappingDirection " + direction);
		}
	}

}
