package org.af.cardlist;

/**
 * A view a card list may use in place of its own scroll-to-top button.
 */
public interface IScrollToTopView {
}
