package com.iflytek.elpmobile.framework.bridge;

/**
 * An object a page reaches through JavaScript, knowing the name it is registered under.
 */
public abstract class BaseInterface {

    /** The address of the page this interface serves. */
    public abstract String getUrl();

    public abstract void setJSInterfaceName(String name);

    public abstract String getJSInterfaceName();
}
