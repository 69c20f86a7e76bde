/*
 * Draws rectangles, polygons, rounded rectangles and arcs on the Graphics held in graphics, which
 * must be set before any call. The rectangle-style methods accept corners in either order and sort
 * them first. A final mode argument picks the style: 2 outlines, 1 fills, and any other value only
 * sets the colour. The polygon filler rasterises by scanlines into a static buffer that all
 * instances share.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShapePainter
{
    Graphics graphics;
    
    /**
     * Example: corners (30, 40) and (10, 5) become x 10, y 5, width 20, height 35.
     */
    public final void drawRect(int rectX0, int rectY0, int rectX1, int rectY1, final int n, final int n2) {
        this.graphics.setColor(n);
        int n3 = rectX0;
        int n4 = rectY0;
        int n5 = rectX1;
        int n6 = rectY1;
        if (rectX0 > rectX1) {
            n3 = rectX1;
            n5 = rectX0;
        }
        if (rectY0 > rectY1) {
            n4 = rectY1;
            n6 = rectY0;
        }
        if (n2 == 2) {
            this.graphics.drawRect(n3, n4, n5 - n3, n6 - n4);
            return;
        }
        if (n2 == 1) {
            this.graphics.fillRect(n3, n4, n5 - n3, n6 - n4);
        }
    }
    
    /**
     * Holds the x crossings of one scanline. It only grows, to the largest vertex count filled so
     * far, since a row crosses each edge at most once and there are as many edges as vertices.
     */
    private static int[] scanBuffer;
    private static int scanBufferSize;
       
    // Mode 2 draws the outline through the (x, y) pairs, mode 1 fills it with horizontal scanlines.
    public final void drawPolygon(final int[] array, final int n, final int n2, final int n3, final int n4) {
        // n2 is the number of ints used from array as (x, y) pairs; fewer than 6 means fewer than
        // three points, so nothing is drawn.
        if (n2 < 6) {
            return;
        }
        this.graphics.setColor(n3);
        if (n4 == 2) {
            final int n6 = n2 / 2;
            int n7 = array[0];
            int n8 = array[1];
            // Joins each point to the next, then the last back to the first to close the outline.
            for (int i = 1; i < n6; ++i) {
                final int n9 = array[i << 1];
                final int n10 = array[(i << 1) + 1];
                this.graphics.drawLine(n7, n8, n9, n10);
                n7 = n9;
                n8 = n10;
            }
            this.graphics.drawLine(n7, n8, array[0], array[1]);
            return;
        }
        if (n4 == 1) {
            final Graphics graphics = this.graphics;
            final int n12 = n2 / 2;
            if (n12 < 3) {
                return;
            }
            final int[] array2;
            final int[] array3 = array2 = new int[n12];
            final int[] array4;
            final int[] array5 = array4 = new int[n12];
            for (int k = 0; k < n12; ++k) {
                array2[k] = array[k << 1];
                array4[k] = array[(k << 1) + 1];
            }
            if (ShapePainter.scanBufferSize == 0) {
                ShapePainter.scanBuffer = new int[n12];
                ShapePainter.scanBufferSize = n12;
            }
            else if (ShapePainter.scanBufferSize < n12) {
                ShapePainter.scanBuffer = new int[n12];
                ShapePainter.scanBufferSize = n12;
            }
            int n13 = array5[0];
            int n14 = array5[0];
            for (int l = 1; l < n12; ++l) {
                if (array5[l] < n13) {
                    n13 = array5[l];
                }
                else if (array5[l] > n14) {
                    n14 = array5[l];
                }
            }
            // Each row from the lowest to the highest y gathers where it crosses the edges; edge 0
            // runs from the last vertex to the first.
            for (int i2 = n13; i2 <= n14; ++i2) {
                int n15 = 0;
                for (int i3 = 0; i3 < n12; ++i3) {
                    int n16;
                    int n17;
                    if (i3 == 0) {
                        n16 = n12 - 1;
                        n17 = 0;
                    }
                    else {
                        n16 = i3 - 1;
                        n17 = i3;
                    }
                    int n18 = array5[n16];
                    int n19 = array5[n17];
                    int n20 = array3[n16];
                    int n21 = array3[n17];
                    if (n18 < n19) {}
                    else {
                        // Horizontal edges are skipped; otherwise orient the edge top to bottom.
                        if (n18 <= n19) {
                            continue;
                        }
                        final int n22 = array5[n16];
                        n18 = array5[n17];
                        n19 = n22;
                        final int n23 = array3[n16];
                        n20 = array3[n17];
                        n21 = n23;
                    }
                    // An edge counts over the half-open range from its top y to just above its
                    // bottom y, so a vertex shared by two edges adds one crossing, not two. The
                    // extra case lets the last row still count edges that end on it. Example: the
                    // edge (0, 0) to (10, 5) crosses row 2 at 2 * 10 / 5 + 0 = 4.
                    if (i2 >= n18 && i2 < n19) {
                        ShapePainter.scanBuffer[n15++] = (i2 - n18) * (n21 - n20) / (n19 - n18) + n20;
                    }
                    else if (i2 == n14 && i2 > n18 && i2 <= n19) {
                        ShapePainter.scanBuffer[n15++] = (i2 - n18) * (n21 - n20) / (n19 - n18) + n20;
                    }
                }
                // The crossings, after TrigMath.sortInts, are joined in pairs as horizontal spans,
                // first to second and third to fourth.
                TrigMath.sortInts(ShapePainter.scanBuffer, 0, n15 - 1);
                for (int n24 = 0; n24 < n15; n24 += 2) {
                    graphics.drawLine(ShapePainter.scanBuffer[n24], i2, ShapePainter.scanBuffer[n24 + 1], i2);
                }
            }
        }
    }
    
    public final void drawRoundRect(int x0, int y0, int x1, int y1, final int arcWidth, final int arcHeight, final int n3, final int n4) {
        this.graphics.setColor(n3);
        if (x0 > x1) {
            final int n5 = x0;
            x0 = x1;
            x1 = n5;
        }
        if (y0 > y1) {
            final int n6 = y0;
            y0 = y1;
            y1 = n6;
        }
        if (n4 == 2) {
            this.graphics.drawRoundRect(x0, y0, x1 - x0, y1 - y0, arcWidth, arcHeight);
            return;
        }
        if (n4 == 1) {
            this.graphics.fillRoundRect(x0, y0, x1 - x0, y1 - y0, arcWidth, arcHeight);
        }
    }
    
    public final void drawArc(int x0, int y0, int x1, int y1, int n3, final int n4, final int n5) {
        this.graphics.setColor(n5);
        if (x0 > x1) {
            final int n6 = x0;
            x0 = x1;
            x1 = n6;
        }
        if (y0 > y1) {
            final int n7 = y0;
            y0 = y1;
            y1 = n7;
        }
        // This method takes no mode: the arc is always outlined, starting at the smaller angle and
        // sweeping their difference, so 270 and 90 give start 90 and sweep 180.
        final int abs = Math.abs(n4 - n3);
        if (n3 > n4) {
            n3 = n4;
        }
        this.graphics.drawArc(x0, y0, x1 - x0, y1 - y0, n3, abs);
    }
}
