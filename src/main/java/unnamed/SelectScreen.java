/*
 * A GameScreen that is also a menu action. execute saves Army.targetId and the current screen,
 * then shows itself. Up or down cycles selectedIndex over the two options built in the
 * constructor. Action 0 returns to the saved screen; any other action hands the display to a
 * numeric TextBox. Its OK command copies the text into input, brings the game canvas back and then
 * runs ParseCommand. paint lists the options with the selected one highlighted, followed by the
 * entered number.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;
import main.Launcher;

/**
 * Sends troops to the army's target: up and down pick one of the options, the left soft key sends
 * it; fire asks for a number, which is sent with the text given; the right soft key goes back.
 */
public class SelectScreen extends GameScreen implements MenuAction, CommandListener {
    public int targetId;
    public int selectedValue;
    public Vector options = new Vector();
    public TextLine input = new TextLine("", 0);
    private GameScreen previous;
    private TextBox box;

    public SelectScreen() {
        // The ids 1 and 0 given to the middle and right commands match the two branches of
        // handleAction.
        leftCommand = new ActionTarget(Strings.armySend[0], new SelectCommand(this));
        middleCommand = new ActionTarget(Strings.armySend[1], 1);
        rightCommand = new ActionTarget(Icons.back, 0);
        for (int i = 0; i < 2; i++) {
            ArmyOption option = new ArmyOption();
            // Option values are 1 and 2, with names taken from Strings.armySend[2] and [3].
            option.value = (byte) (i + 1);
            option.name = Strings.armySend[2 + i];
            options.addElement(option);
        }
    }

    /** Shows the screen for the army's target. */
    public void execute() {
        targetId = Army.targetId;
        selectedIndex = 0;
        // previous must be saved before show(), because handleAction(0) returns to it. Before the
        // first execute it is still null.
        previous = Launcher.currentScreen;
        show();
    }

    public void submit() {
        new ConfirmCommand(this).execute();
    }

    public void handleInput() {
        super.handleInput();
        if (Launcher.isKeyPressed(2) || Launcher.isKeyPressed(8)) {
            // Both keys step forward by one modulo the option count, so with two options up and
            // down each flip between them. An empty options Vector would divide by zero here.
            selectedIndex = (selectedIndex + 1) % options.size();
        }
    }

    public void handleAction(int id, int data) {
        if (id == 0) {
            previous.enter();
        } else {
            // The box starts from the last entered text and accepts at most three characters in
            // NUMERIC mode.
            box = new TextBox(Strings.armySend[1], input.text, 3, TextField.NUMERIC);
            box.addCommand(new Command(Strings.armySend[0], Command.OK, 0));
            box.setCommandListener(this);
            // The display leaves the game canvas until commandAction sets Launcher.instance
            // current again.
            Display.getDisplay(GameMidlet.instance).setCurrent(box);
        }
    }

    /** The number given is parsed; a number is sent. */
    public void commandAction(Command command, Displayable displayable) {
        // Every command from the box ends here, and OK is the only one added.
        input.text = box.getString();
        // The canvas is restored before ParseCommand runs, so whatever that command shows appears
        // on the game display.
        Display.getDisplay(GameMidlet.instance).setCurrent(Launcher.instance);
        new ParseCommand(this).execute();
    }

    public void paint(Graphics g) {
        g.setColor(0xFFF4D0);
        g.fillRect(0, 0, Launcher.screenWidth, Launcher.screenHeight);
        for (int i = 0; i < options.size(); i++) {
            g.setColor(i == selectedIndex ? 0xF0B040 : 0xFFF4D0);
            // Rows start at y = 20, each Metrics.lineHeight tall, with 10 pixels of margin at each
            // side.
            g.fillRect(10, 20 + i * Metrics.lineHeight, Launcher.screenWidth - 20, Metrics.lineHeight);
            g.setColor(0);
            Launcher.font.drawString(g, ((ArmyOption) options.elementAt(i)).name, 14, 20 + i * Metrics.lineHeight, 0);
        }
        // The number line sits 10 pixels below the two option rows.
        Launcher.font.drawString(g, Strings.armySend[1] + ": " + input.text, 14, 30 + 2 * Metrics.lineHeight, 0);
        // super.paint runs last, so whatever it draws lies on top of the list.
        super.paint(g);
    }
}
