/*
 * Adds nothing to DeliveryInfo; it only gives that data another type.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class MyAddress extends DeliveryInfo implements Serializable {
}
