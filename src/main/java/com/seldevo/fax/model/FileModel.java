/*
 * List item for a fax attachment file, holding name, path, size in bytes, last-change time and a
 * selection flag. Two helpers turn size and time into display text.
 */
package com.seldevo.fax.model;

import com.seldevo.common.utils.TimeUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 传真文件列表 item 数据
 */
public class FileModel implements Serializable {

    /**
     * 文件展示名称
     */
    public String displayName;

    /**
     * 文件路径
     */
    public String path;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 文件最后更改时间
     */
    public long time;

    /**
     * 文件是否选中
     */
    public boolean isSelect;

    public FileModel(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public FileModel() {
        super();
    }

    /**
     * 获取文件显示时间
     */
    public String obtainDisplayTime() {
        // A time of zero or less gives an empty string instead of a formatted date.
        if (time <= 0) {
            return "";
        }
        return TimeUtils.formatDate5(time);
    }

    /**
     * 获取文件显示大小
     */
    public String obtainDisplaySize() {
        // Every size up to 1024, including 0, shows as "1kb".
        if (size <= 1024) {
            return "1kb";
        }

        // "#.00" always prints two decimals, e.g. 1536 bytes gives 1.5, shown as "1.50KB".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Exactly 1048576 bytes fails this test and is shown as "1.00MB".
        if (size < 1024 * 1024) {
            return decimalFormat.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return decimalFormat.format(size / 1024.0 / 1024.0) + "MB";
        } else {
            return decimalFormat.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
        }
    }
}
