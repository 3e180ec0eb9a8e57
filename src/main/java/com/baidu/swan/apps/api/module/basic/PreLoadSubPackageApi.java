/*
 * Both public methods reduce to load over a JSONArray of roots: loadSubPackage wraps its single
 * root, and loadSubPackages passes roots as given. load resolves the app folder once, then works
 * through the roots in order. For each root it validates it, fetches a zip from SubPackageSource
 * and unpacks it into folder/root. The first failure returns at once, leaving earlier roots
 * unpacked and later ones untouched.
 */
package com.baidu.swan.apps.api.module.basic;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.subpackage.SubPackageSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 子包加载: fetches the running mini-program's sub-package {"root"} (or each of {"roots"}) from
 * the platform and unpacks it into the program's folder under that root.
 */
public class PreLoadSubPackageApi extends SwanBaseApi {
    public PreLoadSubPackageApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult loadSubPackage(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // A missing root becomes an empty string, which load rejects with 202 before any fetch.
        return answer(json, load(new JSONArray().put(json.optString("root"))));
    }

    /**
     * Loads several subpackages in one call.
     */
    public ISwanApiResult loadSubPackages(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        JSONArray roots = json.optJSONArray("roots");
        // A missing or non-array roots answers 202 without touching disk; an empty array loads
        // nothing and answers OK.
        return answer(json, roots == null ? new SwanApiResult(202, "illegal roots") : load(roots));
    }

    private ISwanApiResult load(JSONArray roots) {
        String appKey = SwanApp.get().getAppKey();
        File folder = SwanAppActivity.getAppFolder(getContext(), appKey);
        for (int i = 0; i < roots.length(); i++) {
            String root = roots.optString(i);
            // Any root containing "..", such as "a/../b" or even "pkg..v2", is refused before it
            // is used to build folder/root.
            if (TextUtils.isEmpty(root) || root.contains("..")) {
                return new SwanApiResult(202, "illegal root");
            }
            File zip = SubPackageSource.fetch(getContext(), appKey, root);
            // A null from fetch means no package was obtained; the answer is 1003, naming that
            // root.
            if (zip == null) {
                return new SwanApiResult(1003, "no sub-package " + root);
            }
            try {
                unzip(zip, new File(folder, root));
            } catch (IOException e) {
                return new SwanApiResult(1003, "sub-package " + root + " failed: " + e);
            }
        }
        return OK;
    }

    private static void unzip(File zip, File into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(into, entry.getName());
                // Comparing canonical paths refuses an entry such as "../x" that resolves outside
                // into. The appended separator stops a sibling folder like "into2" from passing a
                // bare prefix test. Files written before the refused entry stay on disk.
                if (!out.getCanonicalPath().startsWith(into.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates parent folders for files whose zip has no separate directory entries.
                out.getParentFile().mkdirs();
                try (OutputStream stream = new FileOutputStream(out)) {
                    copy(in, stream);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the current entry, not of the archive, so each file gets
        // only its own bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
