/* Stand-in for the hybrid runtime's AndroidResources: the running application's strings. */
package io.dcloud.common.adapter.util;

import io.dcloud.common.util.ReflectUtils;

public class AndroidResources {

    public static String getString(int id) {
        return ReflectUtils.getApplicationContext().getString(id);
    }
}
