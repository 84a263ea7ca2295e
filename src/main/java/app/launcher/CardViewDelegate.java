/*
 * Card behavior built on a RoundRectDrawable that initialize installs as the card background;
 * radius, padding and color are then read and written through that drawable, while elevation goes
 * straight to the card's view. Padding is set in two steps: the drawable's padding is set from an
 * elevation value, then updatePadding turns that padding and the radius into shadow padding on the
 * card, or zeroes it when compat padding is off.
 */
package app.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class CardViewDelegate implements CardViewImpl {

    @Override
    public void initialize(CardViewApi cardView, Context context,
            ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        final RoundRectDrawable background = new RoundRectDrawable(backgroundColor, radius);
        cardView.setCardBackground(background);
        View view = cardView.getCardView();
        view.setClipToOutline(true);
        view.setElevation(elevation);
        // Must follow setCardBackground, since every later getCardImpl call casts the current
        // background.
        setRadiusAndPadding(cardView,maxElevation);
    }

    @Override
    public void setRadius(CardViewApi cardView, float radius) {
        getCardImpl(cardView).setRadius(radius);
    }

    @Override
    public void setRadiusAndPadding(CardViewApi cardView, float shadowElevation) {
        getCardImpl(cardView).setPadding(shadowElevation, cardView.getUseCompatPadding(), cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public float getRadius(CardViewApi cardView) {
        return getCardImpl(cardView).getRadius();
    }

    @Override
    public float getMinWidth(CardViewApi cardView) {
        // Minimum size is the drawable padding on both sides; a padding of 6 gives 12.
        final float w = getShadowSize(cardView) * 2;
        return w;
    }

    @Override
    public float getMinHeight(CardViewApi cardView) {
        final float w = getShadowSize(cardView) * 2;
        return w;
    }

    @Override
    public float getShadowSize(CardViewApi cardView) {
        return getCardImpl(cardView).getPadding();
    }

    @Override
    public void setElevation2(CardViewApi cardView, float elevation) {
        cardView.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation2(CardViewApi cardView) {
        return cardView.getCardView().getElevation();
    }

    @Override
    public void updatePadding(CardViewApi cardView) {
        if (!cardView.getUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0);
            return;
        }
        final float radius = getRadius(cardView);
        final float shadow = getShadowSize(cardView);
        // Fractional paddings round up, e.g. 4.2 becomes 5; the same value is used on left and
        // right, and on top and bottom.
        final int hPadding = (int) Math.ceil(RoundRectShape.calculateHorizontalPadding(radius, shadow,
                cardView.getPreventCornerOverlap()));
        final int vPadding = (int) Math.ceil(RoundRectShape.calculateVerticalPadding(radius, shadow,
                cardView.getPreventCornerOverlap()));
        cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void syncPadding(CardViewApi cardView) {
        setRadiusAndPadding(cardView, getRadius(cardView));
    }

    @Override
    public void syncPaddingForce(CardViewApi cardView) {
        setRadiusAndPadding(cardView, getRadius(cardView));
    }

    @Override
    public void setBackgroundColor(CardViewApi cardView, ColorStateList color) {
        getCardImpl(cardView).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewApi cardView) {
        return getCardImpl(cardView).getColor();
    }

    /**
     * Casts without checking, so any drawable-backed method throws if the background is not the
     * RoundRectDrawable installed by initialize.
     */
    private RoundRectDrawable getCardImpl(CardViewApi cardView) {
        return (RoundRectDrawable) cardView.getCardBackground();
    }

    @Override
    public void release() {

    }

}
