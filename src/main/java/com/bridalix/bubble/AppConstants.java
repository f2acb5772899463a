/*
 * Holds app-wide string values, each set once by StringDecoder.decode in the static initializer
 * when the class is first loaded.
 */
package com.bridalix.bubble;

import codec.StringDecoder;

public class AppConstants {
    public static final String DEFAULT_TAG ;
    public static final String DEFAULT_KEY ;
    public static final String DEFAULT_VALUE ;

    /**
     * Unlike the three final constants above, these cache names are mutable statics, so any code
     * may reassign them after initialization.
     */
    public static String cacheDirName;
    public static String cacheFileName;


    static {
        DEFAULT_TAG = StringDecoder.decode(new byte[]{}, "");
        DEFAULT_KEY = StringDecoder.decode(new byte[]{}, "");
        DEFAULT_VALUE = StringDecoder.decode(new byte[]{}, "");

        cacheDirName = StringDecoder.decode(new byte[]{}, "");
        cacheFileName = StringDecoder.decode(new byte[]{}, "");
    }
}
