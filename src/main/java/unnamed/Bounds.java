/*
 * Holds an integer rectangle as two corner points that may arrive in either order. Width and
 * height are absolute differences, so they stay non-negative while the corners are reversed.
 * transform mirrors and swaps coordinates about the origin, which can leave left above right.
 * Callers therefore build the box at origin-relative coordinates, transform it, offset it into
 * place, and call normalize before treating left and top as the top-left corner.
 */
package unnamed;

public final class Bounds
{
    int left;
    int top;
    int right;
    int bottom;

    public Bounds() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    public final void setBounds(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getWidth() {
        // Example: left 10 and right 4 give a width of 6, the same as left 4 and right 10.
        if (this.left < this.right) {
            return this.right - this.left;
        }
        return this.left - this.right;
    }

    public final int getHeight() {
        if (this.top < this.bottom) {
            return this.bottom - this.top;
        }
        return this.top - this.bottom;
    }

    public final void offset(final int n, final int n2) {
        this.left += n;
        this.top += n2;
        this.right += n;
        this.bottom += n2;
    }

    // Bit 2 mirrors horizontally, bit 1 vertically, bit 4 swaps the axes.
    public final void transform(final int n) {
        if (n == 0) {
            return;
        }
        if ((n & 0x2) != 0x0) {
            this.left = -this.left;
            this.right = -this.right;
        }
        if ((n & 0x1) != 0x0) {
            this.top = -this.top;
            this.bottom = -this.bottom;
        }
        // The swap runs after the negations, so flags 6 turn (2, 3, 5, 7) into (3, -2, 7, -5): x
        // is negated first and then exchanged with y.
        if ((n & 0x4) != 0x0) {
            final int left = this.left;
            this.left = this.top;
            this.top = left;
            final int right = this.right;
            this.right = this.bottom;
            this.bottom = right;
        }
    }

    public final void normalize() {
        if (this.left > this.right) {
            final int left;
            final int right = (left = this.left);
            this.left = this.right;
            this.right = right;
        }
        if (this.top > this.bottom) {
            final int top;
            final int bottom = (top = this.top);
            this.top = this.bottom;
            this.bottom = bottom;
        }
    }
}
