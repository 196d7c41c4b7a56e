/*
 * Callbacks through which a download reports progress, the finished file or failure.
 */
package com.seldevo.common.listener;

import java.io.File;

/**
 * 下载文件的监听
 */

public interface DownloadListener {
    void onDownloadSuccess(File file);

    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
