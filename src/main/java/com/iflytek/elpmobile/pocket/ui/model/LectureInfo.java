/*
 * Adds nothing to BaseRoleInfo; it exists as a separate serializable type for lecture entries.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class LectureInfo extends BaseRoleInfo implements Serializable {
}
