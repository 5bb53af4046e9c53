package com.drabelix.card.diy.entity;

/** Posted when a card is saved, so the saved cards reload. */
public final class RefreshEvent {
}
