package com.drabelix.card.diy.loginAndVip.model;

/** Posted whenever the user logs in or out. */
public final class UserEvent {
}
