package com.lorvavo.baselibrary.event;

/**
 * Posted on the event bus after the user has logged out.
 */
public class LogoutEvent {
}
