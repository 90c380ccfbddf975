/*
 * Integer execution states of a command: Prepared, Started, then Finished.
 */
package com.veltadex.cloud;

public class CloudActionEnum {
	/* 命令接口执行状态枚举值 */
	public static final int Prepared = 0;
	public static final int Started = 1;
	public static final int Finished = 2;

}
