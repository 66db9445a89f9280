/*
 * Where DiskCacheManager keeps the cached objects of one class: a directory, a file-name prefix,
 * and whether each user gets a directory of their own.
 */
package com.iflytek.icola.lib_utils.disk_cache;

public class CacheFileRule {

    final String dirName;
    final String filePrefix;
    final boolean isUserPrivate;

    public CacheFileRule(String dirName, String filePrefix, boolean isUserPrivate) {
        this.dirName = dirName;
        this.filePrefix = filePrefix;
        this.isUserPrivate = isUserPrivate;
    }
}
