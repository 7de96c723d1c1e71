// Stand-in for ipu-basic's IpuUtility (the maker's library, which can't be had): only the member called.
package com.ai.ipu.basic.util;

public class IpuUtility {

	// 抛出带有该信息与原因的异常
	public static void error(String message, Throwable cause) {
		throw new RuntimeException(message, cause);
	}
}
