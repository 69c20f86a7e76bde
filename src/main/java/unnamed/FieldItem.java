/*
 * Draws a one-line text field with an optional black label on the left and the value text centred
 * in a box that starts at valueX and is valueWidth wide. The constructor lays the box out from the
 * label's pixel width, and setValueX and setValueWidth move or resize it later. drawColored and
 * drawFocused fill the box white, add a one- or two-pixel border, then call paint to draw the text
 * clipped to the box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FieldItem extends TextItem {

    public String label;
    public int valueX;
    private byte gap = 4;   // 默认有4个像素的间隔
    private int labelX;
    private int valueWidth;

    public final void setValueX(int offset) {
        if (this.label != null) {
            // The value box runs from the offset to 5 px short of the right edge whether or not
            // there is a label; for example, width 200 and offset 60 give 135.
            this.valueWidth = (this.width - 5) - offset;
            this.valueX = offset;
        } else {
            this.valueWidth = this.width - offset - 5;
            this.valueX = offset;
        }
    }

    public final void setValueWidth(int newValueWidth) {
        this.valueWidth = newValueWidth;
        // The item's width is made to end exactly at the value box's right edge.
        this.width = this.valueX + this.valueWidth;
    }

    public FieldItem(String label, Font valueFont, int totalWidth) {
        this.x = 0;
        this.label = label;

        this.width = totalWidth;
        this.font = valueFont;

        if (label != null) {
            int labelFontWidth = valueFont.stringWidth(label);

            // With totalWidth 200 and a 40 px label, valueWidth is 200 - 40 - 4 - 10 = 146 and
            // valueX is 5 + 40 + 4 = 49, so the box ends at 195 with a 5 px right margin.
            this.valueWidth = (totalWidth - labelFontWidth - this.gap) - 10;
            this.labelX = 5;
            this.valueX = labelX + labelFontWidth + this.gap;
        } else {
            this.valueWidth = totalWidth - 10;
            this.valueX = 5;
        }

        // The item is 4 px taller than the font; the text is drawn at y + 2, which leaves 2 px
        // above and below.
        this.height = valueFont.getHeight() + 4;
    }

    public final void paint(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }

        if (this.label != null) {
            g.setColor(0);
            g.drawString(this.label, this.labelX + this.x, this.y + 3, 0);
        }

        int x = this.x + this.valueX;
        int y = this.y;
        int w = this.valueWidth;
        int h = this.height;

        // The clip is saved and restored around the value text, so text wider than the box is cut
        // off without limiting later drawing.
        GameUtil.saveClip(g);
        g.setClip(x, y, w, h);
        // 设置画笔
        g.setColor(GameUtil.colors[0]);
        if (this.text != null) {
            g.drawString(this.text, (w >> 1) + x, y + 2, Graphics.TOP | Graphics.HCENTER);
        }
        GameUtil.restoreClip(g);

    }

    public final void drawColored(Graphics g) {
        // 绘制白色底色
        g.setColor(0xFFFFFF);
        g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.height);
        g.setColor(0xC8C8C8);
        g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1, this.height - 1);

        this.paint(g);
    }

    public final void drawFocused(Graphics g) {
        // 绘制白色底色
        g.setColor(0xFFFFFF);
        g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.height);
        g.setColor(0x59A9DE);
        g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1, this.height - 1);
        // The second rectangle, 1 px inside the first, thickens the focus border to 2 px.
        g.drawRect(this.x + this.valueX + 1, this.y + 1, this.valueWidth - 3, this.height - 3);

        this.paint(g);
    }

    public final void fillBox(Graphics g, int color) {
    }
}
