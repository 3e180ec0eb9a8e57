package com.baidu.swan.apps.core.prefetch.resource.task;

/**
 * The kinds of resource that can be prefetched; NONE is no kind.
 */
public enum ResType {
    NONE, IMAGE, VIDEO;

    /**
     * The kind named, in any case ("image", "video"), or NONE.
     */
    public static ResType typeOf(String type) {
        // Case is ignored: "Image" gives IMAGE. Null, an unknown name or "none" gives NONE.
        for (ResType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return NONE;
    }
}
