// Stand-in for the utilityframe library, which no registry here serves: the one call this app makes.
package com.framework.utilityframe.utility;

public class utility {

    /** True when both are null or equal ignoring case. */
    public static boolean stringCompareIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
