/*
 * Contract implemented by the Binder inner classes of both services here.
 */
package com.sybenex.shangang.service;

/**
 * Service与activity 的通信接口
 *
 * */
public interface ServiceInterface {

    public void startMyService();
    public void setLocation();
}
