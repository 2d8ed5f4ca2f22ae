/*
 * Event with one public flag, false unless the poster sets it.
 */
package com.lorvavo.baselibrary.event;

/**
 * Posted on the event bus after a login (or a change of the stored login info).
 */
public class LoginEvent {

    public boolean isOnline;
}
