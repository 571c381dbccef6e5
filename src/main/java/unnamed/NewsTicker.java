/*
 * Menu action controlling a background publisher: enabling starts a thread if none is running, and
 * disabling clears running so the loop exits after its current sleep. The thread fetches text
 * once, splits it on "/n", and publishes one item per minute in a cycle, skipping turns while
 * paused.
 */
package unnamed;

final class NewsTicker implements MenuAction, Runnable {
    public static boolean running = false;
    /** The one thread that publishes; one left over from before a disable ends after its sleep. */
    private static Thread thread;
    private final boolean enabled;

    public NewsTicker(boolean enabled) {
        this.enabled = enabled;
    }

    public final void execute() {
        if (!enabled) {
            running = false;
            return;
        }
        if (!running) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void run() {
        String data = MathUtil.fetchText(Strings.newsTexts[0][0].toLowerCase());
        // A null or empty fetch falls back to the built-in text.
        String[] items = data != null && data.length() > 0 ? Util.split(data, "/n")
                : Util.split(Strings.newsTexts[0][5], "/n");
        int idx = 0;
        while (running && thread == Thread.currentThread()) {
            if (!Pause.paused) {
                if (idx >= items.length) {
                    idx = 0;
                }
                Pricing.getInstance().publish(items[idx]);
                idx++;
            }
            Util.sleep(60000);
        }
    }
}
