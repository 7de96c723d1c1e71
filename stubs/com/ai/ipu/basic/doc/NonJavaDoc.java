// Stand-in for ipu-basic's NonJavaDoc (the maker's library, which can't be had): a marker annotation.
package com.ai.ipu.basic.doc;

public @interface NonJavaDoc {
}
