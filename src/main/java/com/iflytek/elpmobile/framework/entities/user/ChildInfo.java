package com.iflytek.elpmobile.framework.entities.user;

/**
 * A student: the logged-in student, or one of a parent's children. "change" marks the child a
 * parent is looking at now.
 */
public class ChildInfo {

    private UserInfo userInfo;
    private ClassInfo classInfo;
    private boolean change;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public String getId() {
        return userInfo == null ? "" : userInfo.getId();
    }

    public String getName() {
        return userInfo == null ? "" : userInfo.getName();
    }

    public String getGradeCode() {
        return classInfo == null ? "" : classInfo.getGradeCode();
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChildInfo && getId() != null && getId().equals(((ChildInfo) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
