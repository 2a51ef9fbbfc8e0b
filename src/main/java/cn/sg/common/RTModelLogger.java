/*
 * Hands out one shared java.util.logging logger named cn.sg to every caller of getLogger.
 */
package cn.sg.common;

import java.util.logging.Logger;

/**
 * 模型处理日志
 */
public class RTModelLogger {
	private static final Logger LOGGER = Logger.getLogger("cn.sg");

	public static Logger getLogger() {
		return LOGGER;
	}
}
