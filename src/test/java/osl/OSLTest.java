/*
 * Tests the topic-box window by building OSL in-process, calling its registered mouse and key
 * listeners directly, and sampling pixels from an off-screen paint. Most tests begin with start,
 * feed events through the helpers, then check colours at box corners that sit 60 pixels apart from
 * y 40 to 220. One test instead launches the program in its own JVM and presses q through a real
 * Robot, and one exercises Topic alone.
 */
package osl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the program's own frame through its listeners and reads what paint draws; each point
 * checked is a box's top-left corner: black, red when selected, white where no box is.
 */
public class OSLTest {

    private OSL osl;

    /**
     * osl stays null in tests that never call start, so the guard skips disposing a window that
     * was never built.
     */
    @After
    public void dispose() {
        if (osl != null) {
            osl.dispose();
        }
    }

    private void start() {
        // Loads MouseEvent before the window shows: loading it while the toolkit thread handles
        // the pointer entering the new window can deadlock the two.
        MouseEvent.getMouseModifiersText(0);
        osl = new OSL();
    }

    /**
     * Listeners are invoked on this thread rather than through the event queue, so each event's
     * effect is complete before the helper returns.
     */
    private void click(int x, int y) {
        MouseEvent e = new MouseEvent(osl, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false);
        for (MouseListener l : osl.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    private void press(int x, int y) {
        MouseEvent e = new MouseEvent(osl, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false);
        for (MouseListener l : osl.getMouseListeners()) {
            l.mousePressed(e);
        }
    }

    private void drag(int x, int y) {
        MouseEvent e = new MouseEvent(osl, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 0, false);
        for (MouseMotionListener l : osl.getMouseMotionListeners()) {
            l.mouseDragged(e);
        }
    }

    private void key(char c) {
        KeyEvent e = new KeyEvent(osl, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c);
        for (KeyListener l : osl.getKeyListeners()) {
            l.keyPressed(e);
        }
    }

    /**
     * Paints the whole frame again on every call, so a sample always reflects the state after the
     * latest event; a fresh image the frame's size is used each time.
     */
    private Color pixel(int x, int y) {
        BufferedImage image = new BufferedImage(osl.getWidth(), osl.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(Color.WHITE);
        osl.paint(g);
        g.dispose();
        return new Color(image.getRGB(x, y));
    }

    @Test
    public void startDrawsTopLevelTopics() {
        start();
        for (int y = 40; y <= 220; y += 60) {
            assertEquals(Color.BLACK, pixel(20, y));
        }
        assertEquals(Color.WHITE, pixel(10, 10));
    }

    @Test
    public void clickSelectsAndClickElsewhereDeselects() {
        start();
        // (30, 50) lies inside the first box, whose top-left is (20, 40); (500, 500) is inside
        // none.
        click(30, 50);
        assertEquals(Color.RED, pixel(20, 40));
        assertEquals(Color.BLACK, pixel(20, 100));
        click(500, 500);
        assertEquals(Color.BLACK, pixel(20, 40));
    }

    @Test
    public void clickOnSelectedTopicOpensSubtopics() {
        start();
        click(30, 50);
        // System.out is swapped only around the second click and restored in finally, so a failing
        // click cannot leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(30, 50);
        } finally {
            System.setOut(out);
        }
        assertEquals("open", printed.toString().trim());
        // Topic5 stands where Topic1 was, unselected; Topic2 to Topic4 are gone.
        assertEquals(Color.BLACK, pixel(20, 40));
        assertEquals(Color.WHITE, pixel(20, 100));
        assertEquals(Color.WHITE, pixel(20, 220));
    }

    @Test
    public void uGoesBackOneLevel() {
        start();
        click(30, 50);
        click(30, 50);
        key('u');
        assertEquals(Color.RED, pixel(20, 40));
        assertEquals(Color.BLACK, pixel(20, 100));
        // A second u at the top level changes nothing: the first box stays selected and all four
        // boxes remain.
        key('u');
        assertEquals(Color.RED, pixel(20, 40));
        assertEquals(Color.BLACK, pixel(20, 220));
    }

    @Test
    public void dragMovesSelectedTopicsOnly() {
        start();
        click(30, 50);
        // The move is measured from the click at (30, 50): the delta (10, -5) takes the corner
        // from (20, 40) to (30, 35), while the unselected second box stays put.
        drag(40, 45);
        assertEquals(Color.RED, pixel(30, 35));
        assertEquals(Color.WHITE, pixel(20, 40));
        assertEquals(Color.BLACK, pixel(20, 100));
        // From the last drag point (40, 45) the delta is (10, 10), so the corner goes to (40, 45).
        drag(50, 55);
        assertEquals(Color.RED, pixel(40, 45));
        // A press away from the last drag point starts the next drag there.
        press(60, 70);
        drag(65, 75);
        // The delta (5, 5) is taken from the press at (60, 70), not from the last drag at (50,
        // 55), moving the corner from (40, 45) to (45, 50).
        assertEquals(Color.RED, pixel(45, 50));
    }

    @Test(timeout = 60000)
    public void qEndsTheProgram() throws Exception {
        // Runs the compiled classes in a separate JVM, so the program's exit ends only that
        // process and its exit code can be checked.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "osl.OSL")
                .inheritIO().start();
        try {
            Robot robot = new Robot();
            // The bare screen is black: wait until the window's background and a box are drawn.
            while (Color.BLACK.equals(robot.getPixelColor(10, 10)) || !Color.BLACK.equals(robot.getPixelColor(20, 220))) {
                Thread.sleep(100);
            }
            robot.mouseMove(600, 600);
            robot.keyPress(KeyEvent.VK_Q);
            robot.keyRelease(KeyEvent.VK_Q);
            // The q key must end the program with status 0 within 30 seconds; destroyForcibly in
            // finally stops the child if any step fails or times out.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            p.destroyForcibly();
        }
    }

    @Test
    public void topicContainsEdgesAndClickWithoutSubtopicsOpensNothing() {
        // Edges are inclusive: with the corner at (20, 40), points (20, 40) and (100, 80) are
        // inside, while one pixel beyond on any side is not.
        Topic t = new Topic(20, 40, 80, 40, "T");
        assertTrue(t.contains(20, 40));
        assertTrue(t.contains(100, 80));
        assertFalse(t.contains(19, 40));
        assertFalse(t.contains(101, 80));
        assertFalse(t.contains(20, 81));
        assertNull(t.click(30, 50));
        // A second click on the same spot, now on a selected topic, still returns null, because
        // this topic has no subtopics to open.
        assertNull(t.click(30, 50));
    }
}
