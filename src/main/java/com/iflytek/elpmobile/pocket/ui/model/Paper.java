/*
 * Document record keyed by id: equality and hashing look only at id, so two Paper objects with the
 * same id count as one in sets and maps whatever their other fields hold.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Paper implements Serializable {
    private String id;
    private String name;
    private String url;
    private long createTime;
    private int downloadCount;
    @Override
    public boolean equals(Object o) {
        // Returns false for every argument when id is null, the same instance included.
        return o instanceof Paper && id != null && id.equals(((Paper) o).id);
    }
    
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
