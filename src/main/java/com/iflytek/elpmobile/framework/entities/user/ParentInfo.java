/*
 * Holds a parent account and its bound children; the first child whose change flag is set counts
 * as current, and when none is set the first child does. Which child is current survives restarts:
 * saveChildrenToCache writes the list as JSON under a key tied to the parent id, and
 * loadChildrenFromCache, run after a fresh list is set, copies the saved current id onto that
 * list.
 */
package com.iflytek.elpmobile.framework.entities.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * A parent and the children bound to the account; the child marked "change" is the current one.
 */
public class ParentInfo {

    private static final String KEY_CHILDREN = "key_parent_children_";

    private UserInfo userInfo;
    private ArrayList<ChildInfo> childrens = new ArrayList<ChildInfo>();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getId() {
        return userInfo == null ? "" : userInfo.getId();
    }

    public String getName() {
        return userInfo == null ? "" : userInfo.getName();
    }

    public String getMobile() {
        return userInfo == null ? "" : userInfo.getMobile();
    }

    public ArrayList<ChildInfo> getChildrens() {
        return childrens;
    }

    public void setChildrens(ArrayList<ChildInfo> childrens) {
        // Swaps null for an empty list so the loops and index lookups below can run on it.
        this.childrens = childrens == null ? new ArrayList<ChildInfo>() : childrens;
    }

    public void addChild(ChildInfo child) {
        // Removing first means a child with the same id (ChildInfo.equals compares ids) is
        // replaced and moved to the end instead of being added twice.
        childrens.remove(child);
        childrens.add(child);
    }

    /** The current child, or the first one when none is marked. */
    public ChildInfo getCurrChild() {
        int index = getCurrChildIndex();
        return index < 0 ? null : childrens.get(index);
    }

    public int getCurrChildIndex() {
        for (int i = 0; i < childrens.size(); i++) {
            if (childrens.get(i).isChange()) {
                return i;
            }
        }
        // With no flagged child the index is 0 if there are any children, else -1, which
        // getCurrChild turns into null.
        return childrens.isEmpty() ? -1 : 0;
    }

    public String getCurrChildId() {
        ChildInfo child = getCurrChild();
        return child == null ? "" : child.getId();
    }

    /** Keeps the children (and which one is current) for the next start. */
    public void saveChildrenToCache() {
        // The key ends with the parent id, so each parent keeps its own list, and the change flags
        // are saved along with the children.
        PreferenceUtils.putString(KEY_CHILDREN + getId(), new Gson().toJson(childrens));
    }

    void loadChildrenFromCache() {
        String json = PreferenceUtils.getString(KEY_CHILDREN + getId(), "");
        if (!json.isEmpty()) {
            ArrayList<ChildInfo> cached = new Gson().fromJson(json, new TypeToken<ArrayList<ChildInfo>>() {
            }.getType());
            // If several saved children are flagged the last one wins; if none is, the live list's
            // flags are left as they are.
            String current = null;
            for (ChildInfo child : cached) {
                if (child.isChange()) {
                    current = child.getId();
                }
            }
            if (current != null) {
                // Only the live child whose id matches stays flagged; if that child is no longer
                // bound, every flag becomes false and getCurrChild falls back to the first child.
                for (ChildInfo child : childrens) {
                    child.setChange(current.equals(child.getId()));
                }
            }
        }
    }
}
