/*
 * Represents one named box on the screen, with optional subtopics and a selection flag. draw
 * renders the front rectangle, offset back edges and the name, in red when selected and black
 * otherwise. click performs a hit test that updates the selection and returns the subtopics only
 * when the topic was already selected. move shifts the box only while it is selected, so a topic
 * must first be selected by a click before it can be dragged or opened.
 */
package osl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Topic {

    /**
     * dx and dy are the width and height of the front face.
     */
    private int dx;
    private int dy;
    /**
     * Both constructors overwrite these defaults.
     */
    private int x = 20;
    private int y = 40;

    private boolean selected = false;

    private String name;

    /**
     * Stays null for leaf topics, so clicking a selected leaf opens nothing.
     */
    private Topic[] topics = null;

    public Topic(int x, int y, int dx, int dy, String name) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.name = name;
    }

    public Topic(int x, int y, int dx, int dy, String name, Topic[] ts) {
        this(x, y, dx, dy, name);
        this.topics = ts;
    }

    public void draw(Graphics g) {
        g.setFont(new Font("Arial", Font.BOLD, 16));

        if (this.selected) {
            g.setColor(Color.RED);
        } else {
            g.setColor(Color.BLACK);
        }
        // Front rectangle from (x, y) to (x + dx, y + dy).
        g.drawLine(this.x, this.y, this.x + this.dx, this.y);
        g.drawLine(this.x + this.dx, this.y, this.x + this.dx, this.y + this.dy);
        g.drawLine(this.x + this.dx, this.y + this.dy, this.x, this.y + this.dy);
        g.drawLine(this.x, this.y + this.dy, this.x, this.y);

        // offset of the back edges, giving the box a 3D look
        int kx = 5;
        int ky = -5;
        // The back corners sit 5 to the right and 5 up; for Topic2 at (20, 100) the back top-left
        // corner is at (25, 95).
        g.drawLine(this.x, this.y, this.x + kx, this.y + ky);
        g.drawLine(this.x + kx, this.y + ky, this.x + this.dx + kx, this.y + ky);
        g.drawLine(this.x + this.dx, this.y, this.x + this.dx + kx, this.y + ky);
        g.drawLine(this.x + this.dx, this.y + this.dy, this.x + this.dx + kx, this.y + this.dy + ky);
        g.drawLine(this.x + this.dx + kx, this.y + ky, this.x + this.dx + kx, this.y + this.dy + ky);

        int shiftx = 13;
        int shifty = 3;
        // Places the baseline near the vertical middle: Topic1 at y 40 with height 40 gets its
        // text at (33, 63).
        g.drawString(this.name, this.x + shiftx, this.y + (this.dy / 2) + shifty);
    }


    public boolean contains(int x, int y) {

        // Bounds are inclusive, so the border counts as inside, while the offset back edges lie
        // outside the hit area.
        if ((this.x <= x) && (x <= this.x + this.dx) &&
                (this.y <= y) && (y <= this.y + this.dy)) {
            return true;
        }
        return false;
    }

    // a click on an already selected topic returns its subtopics
    public Topic[] click(int x, int y) {
        // The previous state is kept so that only a second consecutive hit opens the topic; a
        // click outside deselects it.
        boolean past = this.selected;
        this.selected = this.contains(x, y);
        if (past && this.selected) {
            return this.topics;
        }
        return null;
    }

    public void move(int dx, int dy) {
        // Unselected topics ignore the drag delta.
        if (this.selected) {
            this.x += dx;
            this.y += dy;
        }
    }
}
