package unnamed;

/**
 * One line of text with where it stands, and a sideways scroll for a line too wide to show.
 */
public class TextLine {
    public String text;
    public String label;
    public String subtext;
    public int itemId;
    public int width;
    public int x;
    public int y;
    public int align;
    /**
     * Starting at -20 gives the 20-step wait before the first slide.
     */
    public int scroll = -20;

    public TextLine() {
    }

    public TextLine(String text, int width) {
        this.text = text;
        this.width = width;
    }

    public TextLine(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Slides the line one pixel for a window of that width; it waits 20 steps before it starts and
     * again after the end shows.
     */
    public void advanceScroll(int window) {
        scroll++;
        // With width 120 and window 100, scroll runs from -20 to 40 and resets at 41: 20 steps
        // waiting, 20 sliding, 20 waiting at the end.
        if (scroll > width - window + 20) {
            scroll = -20;
        }
    }
}
