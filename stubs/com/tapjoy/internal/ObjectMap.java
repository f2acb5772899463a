// Stand-in for Tapjoy's internal map.
package com.tapjoy.internal;

import java.util.HashMap;

public class ObjectMap extends HashMap<Object, Object> {
}
