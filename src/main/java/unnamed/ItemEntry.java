/*
 * Holds one timed display entry: an optional animated sprite plus alignment, priority, duration,
 * flip, pivot and frame settings, which the constructor stores as given. The constructor is the
 * only place the image name is interpreted.
 */
package unnamed;

public final class ItemEntry extends TaggedItem {

    private byte ownerId;
    public byte align;
    public byte priority;
    public int duration;
    public byte flipMode;
    public byte pivot;
    public String imageName;
    public boolean hasPng;
    public FrameAnimator sprite;
    public Frame[] frames;
    public byte[] frameData;
    public boolean visible;

    @Override
    public final byte getType() {
        return this.ownerId;
    }

    public ItemEntry(final byte ownerId, final String imageName, final byte flipMode, final byte pivot, final byte align, final byte sequence, final int duration, final byte priority, final Frame[] frames, final byte[] frameData) {
        super(ownerId);
        this.imageName = imageName;
        this.flipMode = flipMode;
        this.pivot = pivot;
        this.align = align;
        this.ownerId = ownerId;
        // imageName must not be null; a name beginning with "nul" means no image, leaving
        // imageName null and sprite unset.
        if (this.imageName.startsWith("nul")) {
            this.imageName = null;
        }
        else {
            // hasPng is true when the name contains no ".png", and only then is a FrameAnimator
            // built from GameCanvas2.loadSprite and set to the given sequence.
            this.hasPng = (this.imageName.indexOf(".png") == -1);
            if (this.hasPng) {
                (this.sprite = new FrameAnimator(GameCanvas2.loadSprite(this.imageName, GameCanvas2.imageCache))).setSequence(0, sequence);
            }
        }
        this.duration = duration;
        this.priority = priority;
        this.frames = frames;
        this.frameData = frameData;
        this.visible = false;
    }
}
