package app.launcher;

import android.view.View;

/**
 * The view of a native ad and the ids of its parts (title, body, icon, images, call to action)
 * inside it.
 */
public class AdViewHolder {
    private final View containerView;
    public final int titleId;
    public final int bodyId;
    public final int iconId;
    public final int callToActionId;
    public final int mainImageId;
    public final int coverImageId;

    private AdViewHolder(Builder builder) {
        containerView = builder.containerView;
        titleId = builder.titleId;
        bodyId = builder.bodyId;
        iconId = builder.iconId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        coverImageId = builder.coverImageId;
    }

    public View getContainerView() {
        return containerView;
    }

    public static class Builder {
        private final View containerView;
        private int titleId;
        private int bodyId;
        private int iconId;
        private int callToActionId;
        private int mainImageId;
        private int coverImageId;

        public Builder(View containerView) {
            this.containerView = containerView;
        }

        public Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public Builder setBodyId(int id) {
            bodyId = id;
            return this;
        }

        public Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder setMainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder setCoverImageId(int id) {
            coverImageId = id;
            return this;
        }

        public AdViewHolder build() {
            return new AdViewHolder(this);
        }
    }
}
