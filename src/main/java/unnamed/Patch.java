package unnamed;

import java.util.Hashtable;

/**
 * One drawing step of a frame; MapData.applyPatches calls apply on each non-null patch.
 */
public interface Patch {
    void apply(MapData mapData, FrameAnimator animator, ShapePainter painter, Hashtable imageCache, String imagePrefix, int dx, int dy);
}
