package unnamed;

import java.util.Hashtable;

/**
 * One drawing step of a PatchSet. MapData.applyPatches calls apply on each non-null entry.
 */
public interface Patch {
    void apply(MapData tds, FrameAnimator ea, ShapePainter sp, Hashtable variables, String date, int elapsed, int projectTime);
}
