/*
 * Centred popup dialog with a header box, a named figure and a framed list of actions that shows
 * three rows at a time. Keys move the focus with wrap-around. Pointer input drags the list, flings
 * it with velocity, or picks a row on tap. update then eases the drawn offset towards the target
 * and pulls it back from overscroll. Choosing a row closes this popup or all menus, by the row's
 * flag, and then runs its action. setItems must come before painting, since lines starts null.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Launcher;

public final class PopupListScreen extends BaseDialog {
	private int posX;
	private int posY;
	private int width;
	private int height;
	private int listX;
	private int listY;
	private int listWidth;
	private int listHeight;
	/**
	 * Height of one row; the list box holds three rows plus 20 scaled pixels of padding.
	 */
	private int itemHeight;
	/**
	 * Index of the highlighted row; setItems resets it to 0 and the keys wrap it.
	 */
	private int focusIndex;
	/**
	 * Frame tiles for every list box, loaded once; stays null if the image fails to load.
	 */
	public static TileSet tile;
	private Vector items;
	/** Per item: 0 closes only this popup when chosen, anything else closes the menus too. */
	private byte[] flags;
	/** The header's lines. */
	private String[] lines;
	/** The name under the figure. */
	private String name;
	/**
	 * Scroll target at the start of the current drag; drag movement is added to it.
	 */
	private int scrollOffset;
	/**
	 * Pointer y sampled every second frame of a drag, used to measure a fling on release.
	 */
	private int touchY;
	/**
	 * Updates left before a quick tap selects; 0 means none is pending.
	 */
	private int closeDelay;
	/**
	 * Pointer y of the previous frame, which gives the per-frame drag distance.
	 */
	private int lastPointerY;
	/**
	 * True from a press inside the list until a release inside the popup.
	 */
	private boolean dragging;
	/**
	 * Set when a press catches the list while it still moves, so the hold window does not treat
	 * that press as a tap.
	 */
	private boolean dragged;
	/**
	 * frameCounter at the press; held frames are counted from it.
	 */
	private long pressTime;
	/**
	 * Frames counted by handleInput; the clock for taps and flings.
	 */
	private long frameCounter;
	/**
	 * Frame of the last touchY sample; set to -1 after release.
	 */
	private long lastFrame;
	/**
	 * Fling speed, applied in tenths and decaying each update.
	 */
	private int velocity;
	/**
	 * Target scroll offset in pixels that displayScroll eases towards.
	 */
	private int scrollY;
	/**
	 * Offset actually drawn; it can overshoot either end by up to half the list height.
	 */
	private int displayScroll;
	/**
	 * Carries the low four bits of the easing sum between updates.
	 */
	private int momentum;
	private int scrollDelta;
	/** How far the list scrolls: the rows past the three that show. */
	private int maxScroll;

	static {
		try {
			// Tiles are 20 scaled pixels square; a load failure is only printed.
			tile = new TileSet(Image.createImage(Icons.getResourcePath() + "/race/popup/tile0.png"), 20 * Metrics.scale, 20 * Metrics.scale);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public PopupListScreen() {
		this.items = new Vector();
		this.scrollOffset = 0;
		this.dragging = false;
		this.dragged = false;
		this.width = 200 * Metrics.scale;
		this.height = 190 * Metrics.scale;
		// Centred on screen: for example, a 240x320 screen at scale 1 gives posX 20 and posY 65.
		this.posX = (Launcher.width - this.width) / 2;
		this.posY = (Launcher.height - this.height) / 2;
		this.listY = 70 * Metrics.scale;
		this.listWidth = 120 * Metrics.scale;
		// At scale 1 this is 200 - 120 - 12 = 68, leaving 12 pixels on the right.
		this.listX = this.width - this.listWidth - 12 * Metrics.scale;
		this.itemHeight = 30 * Metrics.scale;
		// At scale 1 this is 110: three 30-pixel rows plus 10 pixels above and below, matching the
		// 10-pixel row start in handleInput and paint.
		this.listHeight = this.itemHeight * 3 + 20 * Metrics.scale;
		// Commands 0 and 1 come back through handleAction as select and close.
		leftCommand = new ActionTarget(Icons.selectLabel, 0, this);
		rightCommand = new ActionTarget(Icons.backLabel, 1, this);
	}

	/**
	 * Gives the popup its name under the figure, its header lines, and its items with their flags.
	 */
	public final void setItems(String name, String[] lines, Vector items, byte[] flags) {
		this.name = name;
		this.lines = lines;
		this.items = items;
		this.flags = flags;
		this.focusIndex = 0;
		// Example: 5 items at scale 1 give (5 - 3) * 30 = 60; three or fewer items give 0.
		this.maxScroll = Math.max(0, (items.size() - 3) * this.itemHeight);
	}

	/**
	 * Command 0 selects the focused row; command 1 closes only this popup.
	 */
	public final void handleAction(int command, int data) {
		switch (command) {
		case 0:
			this.select();
			return;
		case 1:
			Launcher.popup = null;
		}
	}

	/**
	 * Runs once a frame: it fires a pending tap, applies fling velocity, limits overscroll and
	 * eases displayScroll towards scrollY.
	 */
	public final void update() {
		// A short tap sets closeDelay to 5, so the selection fires five updates later.
		if (this.closeDelay > 0) {
			--this.closeDelay;
			if (this.closeDelay == 0) {
				this.select();
			}
		}

		if (this.velocity != 0) {
			// Out of range, velocity loses a quarter and moves the list by a twentieth, so
			// overscroll slows quickly; for example, 100 becomes 75 and moves 3 pixels.
			if (this.displayScroll < 0 || this.displayScroll > this.maxScroll) {
				this.velocity -= this.velocity / 4;
				this.displayScroll += this.velocity / 20;
				if (this.velocity / 10 <= 1) {
					this.velocity = 0;
				}
			}

			if (this.displayScroll < 0) {
				// Overscroll is capped at half the list height past either end. There the target
				// snaps to that end and velocity stops.
				if (this.displayScroll < -this.listHeight / 2) {
					this.displayScroll = -this.listHeight / 2;
					this.scrollY = 0;
					this.velocity = 0;
				}
			} else if (this.displayScroll > this.maxScroll) {
				if (this.displayScroll > this.maxScroll + this.listHeight / 2) {
					this.displayScroll = this.maxScroll + this.listHeight / 2;
					this.scrollY = this.maxScroll;
					this.velocity = 0;
				}
			} else {
				// In range, the list moves by a tenth of the velocity.
				this.displayScroll += this.velocity / 10;
			}

			this.scrollY = this.displayScroll;
			// Velocity keeps nine tenths each update and stops once its size is under 10.
			this.velocity -= this.velocity / 10;
			if (this.velocity / 10 == 0) {
				this.velocity = 0;
			}
		} else if (this.displayScroll < 0) {
			this.scrollY = 0;
		} else if (this.displayScroll > this.maxScroll) {
			this.scrollY = this.maxScroll;
		}

		// Ease the displayed offset towards the target scroll position.
		if (this.displayScroll != this.scrollY) {
			// Each step adds four times the gap to momentum and moves by momentum / 16, keeping
			// the low four bits. For example, a gap of 40 adds 160 and moves 10, so about a
			// quarter of the gap closes per update.
			this.scrollDelta = this.scrollY - this.displayScroll << 2;
			this.momentum += this.scrollDelta;
			this.displayScroll += this.momentum >> 4;
			this.momentum &= 15;
		}
	}

	/**
	 * Per-frame input: keys move the focus, a press in the list starts a drag, dragging scrolls,
	 * and release decides between fling, tap and select.
	 */
	public final void handleInput() {
		super.handleInput();
		++this.frameCounter;
		boolean moved = false;
		// Key 2 moves the focus back and key 8 moves it forward; back from row 0 wraps to the last
		// row.
		if (Launcher.isKeyPressed(2)) {
			--this.focusIndex;
			if (this.focusIndex < 0) {
				this.focusIndex = this.items.size() - 1;
			}

			moved = true;
		} else if (Launcher.isKeyPressed(8)) {
			++this.focusIndex;
			if (this.focusIndex >= this.items.size()) {
				this.focusIndex = 0;
			}

			moved = true;
		}

		if (Launcher.pointerPressed) {
			this.lastPointerY = Launcher.pressedY;
			this.dragged = false;
			// Only presses inside the list box start a drag, and the press is consumed.
			if (Launcher.isPointerIn(this.posX + this.listX, this.posY + this.listY, this.listWidth,
					this.listHeight)) {
				if (this.velocity != 0) {
					this.dragged = true;
				}

				Launcher.pointerPressed = false;
				this.scrollOffset = this.scrollY;
				this.pressTime = this.frameCounter;
				this.dragging = true;
			}
		}

		if (this.dragging) {
			// Positive dy means the pointer moved up, which raises the scroll target.
			int dy = this.lastPointerY - Launcher.pointerY;
			this.lastPointerY = Launcher.pointerY;
			long heldFrames = this.frameCounter - this.pressTime;
			if (Launcher.pointerDragged) {
				if (this.frameCounter % 2L == 0L) {
					this.touchY = Launcher.pointerY;
					this.lastFrame = this.frameCounter;
				}

				// Dragging cancels any fling.
				this.velocity = 0;
				// Small per-frame moves focus the row under the pointer. For example, scrollY 30,
				// a pointer 50 pixels below the list top and itemHeight 30 give row (30 + 50) / 30
				// = 2.
				if (Math.abs(dy) < 10 * Metrics.scale) {
					int listTop = this.posY + this.listY + 10 * Metrics.scale;
					int itemIndex = (this.scrollY + Launcher.pointerY - listTop) / this.itemHeight;
					if (itemIndex >= 0
							&& itemIndex < this.items.size()) {
						this.focusIndex = itemIndex;
					}
				}

				// touchScrolled hides the highlight in paint. A move of at least 10 scaled pixels
				// sets it, and a hold of 4 to 7 frames over a row, when not a catch, clears it.
				if (MathUtil.abs(Launcher.pointerDelta()) >= 10 * Metrics.scale) {
					touchScrolled = true;
				} else if (heldFrames > 3L && heldFrames < 8L) {
					int listTop = this.posY + this.listY + 10 * Metrics.scale;
					int itemIndex = (this.scrollY + Launcher.pointerY - listTop) / this.itemHeight;
					if (itemIndex >= 0
							&& itemIndex < this.items.size() && !this.dragged) {
						touchScrolled = false;
					}
				}

				if (this.scrollY >= 0 && this.scrollY <= 0) {
					// The target moves by half the pointer movement, and displayScroll follows at
					// once with no easing.
					this.scrollOffset = this.scrollY = this.scrollOffset + dy / 2;
				} else {
					this.scrollOffset = this.scrollY = this.scrollOffset + dy / 2;
				}

				this.displayScroll = this.scrollY;
			}

			// Release handling runs only while the pointer is inside the popup.
			if (Launcher.pointerReleased && Launcher.isPointerIn(this.posX, this.posY, this.width, this.height)) {
				this.dragged = false;
				int elapsed = (int) (this.frameCounter - this.lastFrame);
				int delta = this.touchY - Launcher.pointerY;
				// A fling needs more than 40 pixels since the last sample, fewer than 10 frames,
				// and a list strictly inside its range; for example, 60 pixels over 2 frames gives
				// velocity 300.
				if (MathUtil.abs(delta) > 40 && elapsed < 10
						&& this.scrollY > 0 && this.scrollY < this.maxScroll) {
					this.velocity = delta / elapsed * 10;
				}

				this.lastFrame = -1L;
				// A release that barely moved is a tap: a hold of 4 frames or less schedules the
				// select, and a longer hold selects now unless the drag scrolled.
				if (Math.abs(dy) < 10 * Metrics.scale) {
					if (heldFrames <= 4L) {
						touchScrolled = false;
						this.closeDelay = 5;
					} else if (!touchScrolled) {
						this.select();
					}
				}

				this.dragging = false;
				Launcher.pointerReleased = false;
			}
		} else if (Launcher.pointerReleased && !Launcher.isPointerIn(this.posX, this.posY, this.width, this.height)) {
			Launcher.pointerReleased = false;
			Launcher.popup = null;
		}

		if (moved) {
			// After a key move, the target centres the focused row. For example, row 4 at scale 1
			// gives 120 - 55 + 15 = 80, which is cut to a maxScroll of 60 for five items.
			this.scrollY = this.focusIndex * this.itemHeight - this.listHeight / 2 + this.itemHeight
					/ 2;
			if (this.scrollY > this.maxScroll) {
				this.scrollY = this.maxScroll;
				return;
			}

			if (this.scrollY < 0) {
				this.scrollY = 0;
			}
		}

	}

	/**
	 * Closes first, by the focused row's flag, then activates that row's action; flags needs an
	 * entry for each item.
	 */
	private void select() {
		if (this.flags[this.focusIndex] == 0) {
			Launcher.popup = null;
		} else {
			Launcher.closeMenus();
		}

		((ActionTarget) this.items.elementAt(this.focusIndex)).activate();
	}

	/**
	 * Draws the background and dialog frame, then works in popup coordinates: the header box and
	 * its lines, the name and figure left of the list, the tiled list frame, and finally the
	 * scrolled rows clipped to the box.
	 */
	public final void paint(Graphics graphics) {
		Launcher.drawBackground(graphics);
		Launcher.dialogFrame.draw(graphics, this.posX, this.posY, this.width, this.height, 0);
		graphics.translate(this.posX, this.posY);
		graphics.setColor(695195);
		graphics.fillRect(12 * Metrics.scale, 12 * Metrics.scale, this.width - 24 * Metrics.scale, 50 * Metrics.scale);
		graphics.setColor(12648440);
		graphics.fillRect(15 * Metrics.scale, 15 * Metrics.scale, this.width - 30 * Metrics.scale, 44 * Metrics.scale);

		graphics.setColor(0);
		// Lines are centred 25 scaled pixels into the header box; for example, two lines with
		// lineHeight 14 at scale 1 sit at y 23 and 37.
		for (int line = 0; line < this.lines.length; ++line) {
			Launcher.titleFont.drawString(graphics, this.lines[line], 20 * Metrics.scale, 12 * Metrics.scale + 25 * Metrics.scale
					- this.lines.length * Metrics.lineHeight
					/ 2 + line * Metrics.lineHeight, 0);
		}

		// The figure for building id 0 is drawn centred in the space left of the list, with the
		// name above it.
		Figure item = Config.findBuilding(0);
		Launcher.font.drawString(graphics, this.name, this.listX / 2, this.listY + this.listHeight / 2 - Metrics.fontHeight - 20
				* Metrics.scale, 2);
		item.draw(graphics, this.listX / 2, this.listY + this.listHeight / 2 + item.baseOffset, true);
		int x = this.listX;
		int y = this.listY;
		int w = this.listWidth;
		int h = this.listHeight;
		TileSet tileSet = PopupListScreen.tile;
		// Corner tiles, then edge tiles, then the filled centre of the list frame.
		tileSet.drawRow(0, x, y, 0, graphics);
		tileSet.drawRow(2, x + w - tileSet.tileWidth, y, 0, graphics);
		tileSet.drawRow(5, x, y + h - tileSet.tileHeight, 0, graphics);
		tileSet.drawRow(7, x + w - tileSet.tileWidth, y + h - tileSet.tileHeight, 0, graphics);

		int index;
		// Whole edge tiles fill the space between the corners, and one more is drawn flush against
		// each far corner to cover any remainder. For example, width 120 with 20-pixel tiles draws
		// 4 tiles, then one more at x + 80.
		for (index = 0; index < (w - (tileSet.tileWidth << 1)) / tileSet.tileWidth; ++index) {
			tileSet.drawRow(1, x + (index + 1) * tileSet.tileWidth, y, 0, graphics);
			tileSet.drawRow(6, x + (index + 1) * tileSet.tileWidth, y + h - tileSet.tileHeight, 0,
					graphics);
		}

		tileSet.drawRow(1, x + w - (tileSet.tileWidth << 1), y, 0, graphics);
		tileSet.drawRow(6, x + w - (tileSet.tileWidth << 1), y + h - tileSet.tileHeight, 0, graphics);

		for (index = 0; index < (h - (tileSet.tileHeight << 1)) / tileSet.tileHeight; ++index) {
			tileSet.drawRow(3, x, y + (index + 1) * tileSet.tileHeight, 0, graphics);
			tileSet.drawRow(4, x + w - tileSet.tileWidth, y + (index + 1) * tileSet.tileHeight, 0,
					graphics);
		}

		tileSet.drawRow(3, x, y + h - (tileSet.tileHeight << 1), 0, graphics);
		tileSet.drawRow(4, x + w - tileSet.tileWidth, y + h - (tileSet.tileHeight << 1), 0, graphics);
		graphics.setColor(4441283);
		// The centre fill stays inside the frame tiles.
		graphics.fillRect(x + tileSet.tileWidth, y + tileSet.tileHeight, w - (tileSet.tileWidth << 1),
				h - (tileSet.tileHeight << 1));
		// The origin moves to the list, the clip is set to the list box, and everything shifts up
		// by displayScroll so the rows scroll inside the box.
		graphics.translate(this.listX, this.listY);
		graphics.setClip(0, 0, this.listWidth, this.listHeight);
		graphics.translate(0, -this.displayScroll);

		for (index = 0; index < this.items.size(); ++index) {
			ActionTarget entry = (ActionTarget) this.items.elementAt(index);
			// Rows start 10 scaled pixels down, matching the row hit test in handleInput.
			if (index == this.focusIndex && !touchScrolled) {
				graphics.setColor(10543802);
				graphics.fillRect(4 * Metrics.scale, 10 * Metrics.scale + index * this.itemHeight, this.listWidth
						- 8 * Metrics.scale, this.itemHeight);
			}

			graphics.setColor(0);
			Launcher.font.drawString(graphics, entry.label, 10 * Metrics.scale, 10 * Metrics.scale + index * this.itemHeight
					+ this.itemHeight / 2 - Metrics.fontHeight / 2, 0);
		}

		super.paint(graphics);
	}
}
