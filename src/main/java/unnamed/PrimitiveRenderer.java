/*
 * Patch that draws one vector primitive at an offset. Its coordinate pairs are copied, flipped by
 * the symmetry entry, scaled by the animator, rotated by zero and moved by dx and dy.
 * primitiveType then picks point, line, rectangle, triangle, polygon, ellipse, rounded rectangle
 * or arc drawing.
 */
package unnamed;

import java.util.Hashtable;

public final class PrimitiveRenderer implements Patch {

    /**
     * In the ellipse and triangle cases, 1 fills and 2 outlines; other values draw nothing there.
     */
    byte fillMode;

    byte primitiveType;

    byte symmetry;

    int color;

    short pointCount;

    /**
     * Holds pointCount x/y pairs; rounded rectangles and arcs also read coords[4] and coords[5]
     * untransformed.
     */
    short[] coords;

    public final void apply(MapData mapData, FrameAnimator animator,
	    ShapePainter painter, Hashtable imageCache, String imagePrefix,
	    int dx, int dy) {
	int symmetryFlags = TrigMath.SYMMETRY_TABLE[0][this.symmetry];
	// Two ints per point, e.g. 3 points give 6.
	int[] points = new int[this.pointCount << 1];
	for (int i = 0; i < points.length; i++) {
	    points[i] = this.coords[i];
	}
	TrigMath.flipPoints(points, 0, points.length, symmetryFlags);
	TrigMath.scalePoints(points, 0, points.length, animator.scaleX,
		animator.scaleY);
	TrigMath.rotatePoints(points, 0, points.length, 0, 0, 0);
	TrigMath.translatePoints(points, 0, points.length, dx, dy);
	switch (this.primitiveType) {
	case 1:
	    int px = points[0];
	    int py = points[1];
	    painter.graphics.setColor(this.color);
	    // A point is drawn as a zero-length line.
	    painter.graphics.drawLine(px, py, px, py);
	    break;
	case 2:
	    int x1 = points[0];
	    int y1 = points[1];
	    int x2 = points[2];
	    int y2 = points[3];
	    painter.graphics.setColor(this.color);
	    painter.graphics.drawLine(x1, y1, x2, y2);
	    break;
	case 3:
	    painter.drawRect(points[0], points[1], points[2], points[3],
		    this.color, this.fillMode);
	    break;
	case 5:
	    painter.drawPolygon(points, 0, points.length, this.color,
		    this.fillMode);
	    break;
	case 6:
	    int left = points[0];
	    int top = points[1];
	    int right = points[2];
	    int bottom = points[3];
	    painter.graphics.setColor(this.color);
	    // normalize the bounding box corners
	    if (left > right) {
		int tmp = left;
		left = right;
		right = tmp;
	    }
	    if (top > bottom) {
		int tmp = top;
		top = bottom;
		bottom = tmp;
	    }
	    if (this.fillMode == 2) {
		painter.graphics.drawArc(left, top, right - left, bottom - top,
			0, 360);
	    } else if (this.fillMode == 1) {
		painter.graphics.fillArc(left, top, right - left, bottom - top,
			0, 360);
	    }
	    break;
	case 4:
	    int tx1 = points[0];
	    int ty1 = points[1];
	    int tx2 = points[2];
	    int ty2 = points[3];
	    int tx3 = points[4];
	    int ty3 = points[5];
	    painter.graphics.setColor(this.color);
	    if (this.fillMode == 2) {
		painter.graphics.drawLine(tx1, ty1, tx2, ty2);
		painter.graphics.drawLine(tx2, ty2, tx3, ty3);
		painter.graphics.drawLine(tx3, ty3, tx1, ty1);
	    } else if (this.fillMode == 1) {
		painter.graphics.fillTriangle(tx1, ty1, tx2, ty2, tx3, ty3);
	    }
	    break;
	case 8:
	    // With bit 0x4 of the symmetry flags set, coords[4] and coords[5] are passed in swapped
	    // order.
	    if ((symmetryFlags & 0x4) != 0) {
		painter.drawRoundRect(points[0], points[1], points[2],
			points[3], this.coords[5], this.coords[4], this.color,
			this.fillMode);
	    } else {
		painter.drawRoundRect(points[0], points[1], points[2],
			points[3], this.coords[4], this.coords[5], this.color,
			this.fillMode);
	    }
	    break;
	case 9:
	case 10:
	    // Angles go through the same symmetry flags so the arc follows the flip; types 9 and 10
	    // draw alike.
	    int as = TrigMath.transformAngle(this.coords[4], symmetryFlags);
	    int ae = TrigMath.transformAngle(this.coords[5], symmetryFlags);

	    painter.drawArc(points[0], points[1], points[2], points[3], as, ae,
		    this.color);
	    break;
	}

    }
}
