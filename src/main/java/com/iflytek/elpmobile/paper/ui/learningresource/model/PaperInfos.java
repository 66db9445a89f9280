/*
 * One page of the paper library ("secretPapers" holds "list").
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

public class PaperInfos {

    public static class SecretPapers {
        private List<PaperBean> list;

        public List<PaperBean> getList() {
            return list;
        }
    }

    private SecretPapers secretPapers;

    public SecretPapers getSecretPapers() {
        return secretPapers;
    }
}
