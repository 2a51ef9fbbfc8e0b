/*
 * Checked exception that carries only a message, thrown when model processing fails.
 */
package cn.sg.common;

/**
 * 模型处理异常
 */
public class RTModelException extends Exception {
	private static final long serialVersionUID = 1L;

	public RTModelException(String msg) {
		super(msg);
	}
}
