package com.dalvivik.mysonicwall.dataLayer.models;

/**
 * Event for posting that the user wants to logout
 */
public class LogoutEvent {

    /**
     * Carries no data. The event type alone signals the logout request.
     */
    public LogoutEvent() {

    }
}
