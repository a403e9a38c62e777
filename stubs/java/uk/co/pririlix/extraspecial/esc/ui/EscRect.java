// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): a rectangle in GUI pixels.
package uk.co.pririlix.extraspecial.esc.ui;

public record EscRect(int x, int y, int width, int height) {
    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }

    public boolean contains(double px, double py) {
        return px >= x && px < right() && py >= y && py < bottom();
    }

    /** Columns side by side, sized by their share of the width left after the gaps; the last takes the rest. */
    public EscRect[] splitColumns(float[] ratios, int gap) {
        float sum = 0;
        for (float r : ratios) {
            sum += r;
        }
        int available = Math.max(0, width - gap * (ratios.length - 1));
        EscRect[] out = new EscRect[ratios.length];
        int cx = x;
        for (int i = 0; i < ratios.length; i++) {
            int w = i == ratios.length - 1 ? Math.max(0, right() - cx) : Math.round(available * ratios[i] / sum);
            out[i] = new EscRect(cx, y, w, height);
            cx += w + gap;
        }
        return out;
    }
}
