package net.ralroren.base.framwork.mvpbase.model.impl;

/**
 * Base of the models; isDebug is set by BaseApi.setDebug (debug until told otherwise).
 */
public class MvpBaseModel {

    public static boolean isDebug = true;
}
