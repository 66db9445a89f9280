/*
 * Adds nothing to BaseRoleInfo; it exists as a separate serializable type.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class AssistantInfo extends BaseRoleInfo implements Serializable {
}
