/*
 * Event type with one public, mutable flag and no methods.
 */
package com.lorvavo.baselibrary.event;

/**
 * Posted on the event bus when the login and register pages should close.
 */
public class FinishEvent {

    public boolean isNeedFinish;
}
