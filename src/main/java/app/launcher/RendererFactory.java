/*
 * Picks a text renderer for a badge entry by its type code; returns null when the entry has no
 * count or its type has no renderer.
 */
package app.launcher;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;

public class RendererFactory {

    public static ChainedRenderer<BadgeNode, ViewContext, AbsChessView>
    createRenderer(AbsChessView view, BadgeNode node, BadgeEntry model) {
        int type = model.getType();
        ViewContext c = view.getViewContext();
        // The count check comes before the switch, so even a known type yields null without a
        // count.
        if (!model.hasCount()) {
            return null;
        }
        switch (type) {
            case 20:
                return new AppLabelContext(c, model);
            case 50:
                return new LayoutTextRenderer(c, node, model);
            case 42:
                return new BadgeViewContext(c, model);
            case 21:
            case 40:
                return new PlainGlyphRenderer(c, model);
            case 41:
                return new ShadowGlyphRenderer(c, model);
            default:
                break;

        }
        return null;
    }

}
