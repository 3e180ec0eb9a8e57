/*
 * Stand-in for the platform's package server (a remote service that cannot be had here): the
 * sub-packages it serves are zip files in a folder on this device,
 * <files dir>/swan_package_source/<appKey>/<root>.zip.
 */
package com.baidu.swan.apps.subpackage;

import android.content.Context;

import java.io.File;

public final class SubPackageSource {
    private SubPackageSource() {
    }

    /** The sub-package's zip, or null when the server has none. */
    public static File fetch(Context context, String appKey, String root) {
        File zip = new File(context.getFilesDir(), "swan_package_source/" + appKey + "/" + root + ".zip");
        return zip.isFile() ? zip : null;
    }
}
