package unnamed;

/**
 * The patches that make up one frame, filled in by MapData when it reads patch sets.
 */
public final class PatchSet {

    Patch[] patches;
}
