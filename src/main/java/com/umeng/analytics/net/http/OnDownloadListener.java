/*
 * Receives a download's progress percentages, then either the saved file or a failure message.
 */
package com.umeng.analytics.net.http;

import java.io.File;

public interface OnDownloadListener {

    void onSuccess(File file);

    void onFailed(String description);

    void onProgress(int progress);
}
