// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): where a box sits in its parent (0 start, 1 centre, 2 end, across and down).
package uk.co.pririlix.extraspecial.esc.ui;

public enum EscAnchor {
    TOP_LEFT(0, 0), TOP_CENTER(1, 0), TOP_RIGHT(2, 0), CENTER(1, 1), BOTTOM_LEFT(0, 2);

    final int across;
    final int down;

    EscAnchor(int across, int down) {
        this.across = across;
        this.down = down;
    }
}
