/*
 * One page of secret papers ("secretPapers" holds "list") and the date the next ones come out.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

public class VolumeInfos {

    public static class SecretPapers {
        private List<VolumeInfo> list;

        public List<VolumeInfo> getList() {
            return list;
        }
    }

    private String nextDate;
    private SecretPapers secretPapers;

    public String getNextDate() {
        return nextDate;
    }

    public SecretPapers getSecretPapers() {
        return secretPapers;
    }
}
