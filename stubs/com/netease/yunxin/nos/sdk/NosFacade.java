// Stand-in for the upload SDK's NosFacade, a small working replacement of the upload service: it copies
// each file in chunks into a local store folder (files/nos/<productId>), reporting the real offsets,
// and gives back the stored file's URL.
package com.netease.yunxin.nos.sdk;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NosFacade {
    private static final int CHUNK = 8 * 1024;
    private static volatile NosComponent component;

    public static synchronized void setupOnce(NosComponent nosComponent, boolean replace) {
        if (component == null || replace) {
            component = nosComponent;
        }
    }

    public static void uploadSync(String sdkType, String sdkVersionName, List<String> filePaths,
                                  String objectName, Object extra, UploadCallback callback) {
        NosComponent setup = component;
        if (setup == null) {
            callback.onFailure(objectName, -1, "not set up");
            return;
        }
        File folder = new File(setup.context.getFilesDir(), "nos/" + setup.productId);
        for (String path : filePaths) {
            File source = new File(path);
            File target = new File(folder, source.getName());
            if (!source.isFile() || !source.canRead()) {
                callback.onFailure(objectName, -1, "cannot read " + path);
                return;
            }
            folder.mkdirs();
            long total = source.length();
            long offset = 0;
            byte[] chunk = new byte[CHUNK];
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                for (int n; (n = in.read(chunk)) > 0; ) {
                    out.write(chunk, 0, n);
                    offset += n;
                    callback.onProgress(objectName, offset, total);
                }
            } catch (IOException e) {
                callback.onFailure(objectName, -1, e.getMessage());
                return;
            }
            callback.onSuccess(objectName, Uri.fromFile(target).toString());
        }
    }
}
