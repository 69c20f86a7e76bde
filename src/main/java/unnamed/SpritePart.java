package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one rectangle of a tileset frame at (x, y) relative to the given origin. symmetry indexes
 * row 0 of TrigMath.SYMMETRY_TABLE for the transform handed to drawRegion.
 */
public final class SpritePart implements Patch
{
    short typeIndex;
    short partIndex;
    short x;
    short y;
    byte symmetry;

    public final void apply(final MapData mapData, final FrameAnimator frameAnimator, final ShapePainter shapePainter, final Hashtable imageCache, final String imagePrefix, final int dx, final int dy) {
        final AnimationData animationData = mapData.tilesets[this.typeIndex];
        final Bounds bounds = animationData.frames[this.partIndex];
        // The image name is the prefix plus (y - 1000) plus ".png", so y 1003 with prefix "s"
        // loads "s3.png".
        final Image image = GameCanvas2.loadImage(new StringBuffer().append(imagePrefix).append(animationData.y - 1000).append(".png").toString(), imageCache);
        final int symmetryFlags = TrigMath.SYMMETRY_TABLE[0][this.symmetry];
        // Both scales at 10000 mean unscaled, which allows a direct drawRegion.
        if (frameAnimator.scaleX == 10000 && frameAnimator.scaleY == 10000) {
            final Bounds bounds2;
            (bounds2 = new Bounds()).setBounds(this.x, this.y, this.x + bounds.getWidth(), this.y + bounds.getHeight());
            // transform(0) returns at once, so the destination box is not mirrored here; the
            // mirroring goes to drawRegion as symmetryFlags.
            bounds2.transform(0);
            bounds2.offset(dx, dy);
            if (image == null) {
                // -65536 is 0xFFFF0000, and setColor keeps the low 24 bits, so a missing image
                // shows as a red outline.
                shapePainter.drawRect(bounds2.left, bounds2.top, bounds2.right, bounds2.bottom, -65536, 2);
                return;
            }
            // Normalized so drawRegion gets the top-left corner.
            bounds2.normalize();
            shapePainter.graphics.drawRegion(image, bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight(), symmetryFlags, bounds2.left, bounds2.top, Graphics.TOP | Graphics.LEFT);
            return;
        }
        else {
            if (image == null) {
                // Without the image, outline the transformed and scaled quad instead.
                final int width2 = bounds.getWidth();
                final int height2 = bounds.getHeight();
                final int[] array = { 0, 0, 0, height2, width2, height2, width2, 0 };
                // Order matters: offset, mirror, scale, rotate by 0, then move to the screen
                // origin; 8 ints are the four corners.
                TrigMath.translatePoints(array, 0, 8, this.x, this.y);
                TrigMath.flipPoints(array, 0, 8, symmetryFlags);
                TrigMath.scalePoints(array, 0, 8, frameAnimator.scaleX, frameAnimator.scaleY);
                TrigMath.rotatePoints(array, 0, 8, 0, 0, 0);
                TrigMath.translatePoints(array, 0, 8, dx, dy);
                shapePainter.drawPolygon(array, 0, 8, -65536, 2);
                return;
            }
            final Bounds bounds3;
            (bounds3 = new Bounds()).setBounds(this.x, this.y, this.x + bounds.getWidth(), this.y + bounds.getHeight());
            bounds3.transform(symmetryFlags);
            final int scaleX = frameAnimator.scaleX;
            final int scaleY = frameAnimator.scaleY;
            // Scale factors are fixed-point with 10000 meaning 1.0.
            bounds3.left = bounds3.left * scaleX / 10000;
            bounds3.top = bounds3.top * scaleY / 10000;
            bounds3.right = bounds3.right * scaleX / 10000;
            bounds3.bottom = bounds3.bottom * scaleY / 10000;
            bounds3.offset(dx, dy);
            bounds3.normalize();
            // The part, transformed as drawRegion would, is stretched over the scaled box.
            if (bounds3.getWidth() > 0 && bounds3.getHeight() > 0) {
                shapePainter.graphics.drawImage(GameUtil.scaleImage(Image.createImage(image, bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight(), symmetryFlags), bounds3.getWidth(), bounds3.getHeight()), bounds3.left, bounds3.top, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
    }
}
