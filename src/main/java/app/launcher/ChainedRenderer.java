/*
 * Links icon renderers into a singly linked chain: setNext appends to the tail, and each dispatch
 * call passes its arguments on to the next renderer if there is one, so subclasses add their own
 * work around the super call.
 */
package app.launcher;

import android.graphics.Canvas;

public abstract class ChainedRenderer<
        TViewModel extends IconViewModel,
        TViewContext extends IconViewContext<TViewModel>,
        TIconView extends IconView2<TViewModel, TViewContext>> {

        private ChainedRenderer<TViewModel, TViewContext, TIconView> next;
        private int layerId;

        protected ChainedRenderer(int type) {
            this.layerId = type;
        }

        /**
         * Recurses to the tail, so renderers keep the order in which they were added.
         */
        public void setNext(ChainedRenderer<TViewModel, TViewContext, TIconView> renderer) {
            if (next != null) {
                next.setNext(renderer);
            } else {
                next = renderer;
            }
        }

        public void dispatchViewContext(TViewContext t) {
            if (next != null) {
                next.dispatchViewContext(t);
            }
        }

        public void dispatchDraw(TIconView view, Canvas canvas, TViewContext context, float progress) {
            if (next != null) {
                next.dispatchDraw(view, canvas, context, progress);
            }
        }
    }
