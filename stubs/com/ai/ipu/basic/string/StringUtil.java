// Stand-in for ipu-basic's StringUtil (the maker's library, which can't be had): only the member called.
package com.ai.ipu.basic.string;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
