/*
 * Shows a full-screen, undecorated window that draws the current array of topics and reacts to the
 * keyboard and mouse. A click updates each topic's selection, and a second click on a selected
 * topic that has subtopics pushes the current array onto the history and shows the subtopics
 * instead. Typing 'u' pops back to the previous array and 'q' exits. A drag moves the selected
 * topics by the pointer's change since the last recorded position, using the shared mx and my
 * fields.
 */
package osl;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.JFrame;

public class OSL extends JFrame {

    /**
     * Filled in by the constructor and used both to size the window and to clear the whole area in
     * paint.
     */
    private Dimension screen = null;
    /**
     * The level currently shown; it is replaced when a topic is opened and restored on undo. Only
     * Topic1 has subtopics.
     */
    private Topic[] topics = new Topic[]{
            new Topic(20, 40, 80, 40, "Topic1", new Topic[]{
                    new Topic(20, 40, 80, 40, "Topic5")
            }),
            new Topic(20, 100, 80, 40, "Topic2"),
            new Topic(20, 160, 80, 40, "Topic3"),
            new Topic(20, 220, 80, 40, "Topic4")
    };
    /**
     * Pointer position from the last press, click or drag; a drag moves topics by the change since
     * this point.
     */
    private int mx, my;

    /**
     * The stack holds the same Topic objects that were on screen, so after an undo their positions
     * and selection flags are as they were left.
     */
    private Stack<Topic[]> history = new Stack<>();

    public OSL() {
        this.screen = Toolkit.getDefaultToolkit().getScreenSize();

        setUndecorated(true);
        setSize(screen);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                switch (e.getKeyChar()) {
                    case 'q' -> System.exit(0);
                    case 'u' -> {
                        // Undo with an empty history leaves the topics unchanged and only
                        // repaints.
                        if (!history.isEmpty()) {
                            topics = history.pop();
                        }
                        repaint();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });
        addMouseListener(new MouseAdapter() {
            // Recording the press point makes the first drag event measure its movement from where
            // the button went down.
            public void mousePressed(MouseEvent e) {
                mx = e.getX();
                my = e.getY();
            }

            public void mouseClicked(MouseEvent e) {
                mx = e.getX();
                my = e.getY();
                // Every topic re-tests the click, so topics not under the pointer become
                // deselected. For example, clicking (50, 60) twice hits Topic1 (x 20..100, y
                // 40..80): the first click selects it and the second returns its subtopics.
                for (int i = 0; i < topics.length; i++) {
                    Topic[] open = topics[i].click(mx, my);
                    if (open != null) {
                        System.out.println("open");
                        // The current array is saved before it is replaced, so 'u' can return to
                        // it.
                        history.push(topics);
                        topics = open;
                    }
                }

                repaint();
            }
        });
        addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
                // Each topic gets the delta since the last point, for example mx 50 and a drag to
                // 60 gives a shift of 10; only selected topics actually move.
                for (int i = 0; i < topics.length; i++) {
                    topics[i].move(e.getX() - mx, e.getY() - my);
                }
                // Updating the origin makes the next drag event add only the new movement, not the
                // total since the press.
                mx = e.getX();
                my = e.getY();
                repaint();
            }

            public void mouseMoved(MouseEvent e) {
            }
        });
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(this);
    }

    public void paint(Graphics g) {
        // The old frame is erased first, otherwise moved boxes would leave trails.
        g.clearRect(0, 0, screen.width, screen.height);
        for (int i = 0; i < topics.length; i++) {
            topics[i].draw(g);
        }
    }

    public static void main(String[] args) {
        new OSL();
    }
}
