/*
 * A singleton screen that lays out Vectors of ActionTarget items as a five-column grid of cells,
 * one Vector per page, drawn over whichever screen was current when show ran. setPages installs
 * the pages and calls refreshPage, which works out row counts, visible rows and the scroller
 * layout. handleInput turns key, pointer and scroll input into moves of selectedIndex or page
 * changes through changePage, and updateCursor keeps cursorTarget on the selected item. paint
 * draws the parent, the header, the cell grid, the items in view, the message lines or a popup,
 * and the detail panel when detail mode is on. Most layout and selection state is static and
 * shared through the single instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Launcher;

public final class PagedListScreen extends GameScreen {

	/**
	 * Created lazily by getInstance.
	 */
	public static PagedListScreen instance;

	private static String[] titles;
	
	private static int offsetX;
	public static int offsetY;
	
	public static int gridWidth;
	public static int gridHeight;
	
	public static int cellSize;

	
	/**
	 * Column count used in all index arithmetic: 5 for a page with an item Vector, 1 when the
	 * current page Vector is null.
	 */
	private static int columns = 5;
	/**
	 * Total grid rows of the current page, never fewer than visibleRows.
	 */
	private static int rows;
	/**
	 * Rows shown at once: 5 for plain grids with at least three full rows, otherwise 2, which
	 * leaves room below the grid for message lines.
	 */
	public static int visibleRows = 5;
	
	private static int lineHeight;
	
	/**
	 * One line of height, reserved above the grid when a title or a locked page's name is drawn
	 * there; zero otherwise.
	 */
	private static int extraOffset;
	
	public static int pageIndex;
	private int pageCount;	
	/**
	 * One Vector of ActionTarget per page; a null entry makes the page draw its item from
	 * extraItems instead.
	 */
	public Vector pages[];
	
	/**
	 * Indexed by page number; supplies the item painted for a page without a Vector and the cursor
	 * target when the selection lies past the page's items.
	 */
	private Vector extraItems;
	
	/**
	 * Header targets per page, set by setHeader and copied into activeHeader on every update.
	 */
	private ActionTarget pageHeaders[];
	/**
	 * When a page's flag is set, refreshPage reserves a line above the grid and paint draws that
	 * page's name from pageNames there.
	 */
	private boolean pageLocked[];
	private String pageNames[];
		
	public static String selectedLabel;
	public static int selectedIndex = 0;
	
	public static boolean inDetailMode = false;
	
	/**
	 * Multiplier from 0 to 99 applied to the detail range values; adjustZoom wraps it at both
	 * ends.
	 */
	private static int fontScale = 0;
	

	/**
	 * Zero or minus half a cell; when negative, the viewport height visibleRows * cellSize -
	 * scrollOffset grows by half a cell, so part of a third row shows.
	 */
	public static int scrollOffset = 0;
	
	/**
	 * Lines shown below a two-row grid or in the popup next to the selected cell; emptied by
	 * reset.
	 */
	private static Vector messages = new Vector();
	
	/**
	 * Screen that was current when show ran; update, paint and handleKey forward to it and goBack
	 * shows it again.
	 */
	private static GameScreen parentScreen;
	
	/**
	 * Starts below the screen in show and is halved toward zero on each update.
	 */
	private int transitionOffset;
	
	/**
	 * Stamped by updateCursor; paint draws the popup only once the clock has moved past it.
	 */
	private int lastUpdateTime = 0;
	
	public boolean singleColumn = false;
	
	public static boolean needsRefresh = false;

	public static boolean showTitle = false;

	/**
	 * True after Up from the top row moves focus to the page tabs; Left and Right then change
	 * pages and the cell highlight is hidden.
	 */
	private static boolean allSelected = false;
	private static int detailWidth = 0;
	private static int detailHeight;
	private static String detailText = "";
	/**
	 * Frames left to show an arrow as pressed in the detail panel; set to 5 and counted down once
	 * per handleInput.
	 */
	private int leftArrowTimer;
	private int rightArrowTimer;
	private boolean focused = false;
	private int popupWidth = 80 * Metrics.scale;
	
	public static PagedListScreen getInstance() {
		if (instance == null) {
			instance = new PagedListScreen();
		}
		return instance;
	}
	
	public void show() {
		
		// Remembers the current screen as the parent; update, render, handleKey and goBack all
		// use it, so show must run before them.
		parentScreen = Launcher.currentScreen;
		
		transitionOffset = Launcher.height + 50;
		
		lastUpdateTime = Launcher.currentTime();
			
		needsRefresh = true;
		
		// Starting width of the detail panel; updateDetail recomputes it from the text once detail
		// mode is entered.
		detailWidth = 86;
		if (Launcher.tier != 0) {
			detailWidth = 86 + 20 * 2 * Launcher.tier;
		}
		
		showTitle = false;
		
		super.show();
	}
	
	/**
	 * Command 0 comes from the cancel target made in initWidgets and 1 from the confirm target,
	 * which runs the selected item's action; 7 to 11 open a slot, character, record or item by the
	 * index in param and ignore indices past the end of their list.
	 */
	public void handleAction(int command, int param) {
		
		switch (command) {
			
			case 0: 
				goBack();
				break;
			
			case 1:
				if (selectedIndex < pages[pageIndex].size()) {
					((ActionTarget) pages[pageIndex].elementAt(selectedIndex)).action.execute();
					updateCursor();
				}

				break;	
				
			case 7: 
				Game.getInstance().openSlot(param, 0);
				break;
				
			case 8: 
				if (param < Catalog.characters.size()) {
					CharacterData character = (CharacterData) Catalog.characters.elementAt(param);				
					Game.getInstance().showCharacter(character);
				}
				break;
				
			case 9:
				if (param < Catalog.records.size()) {
					Record r = (Record) Catalog.records.elementAt(param);				
					Game.getInstance().openSlot(r.id, 4);
				}
				break;
				
			case 10:
				if (param < Game.inventory.size()) {
					ItemStack item = (ItemStack) Game.inventory.elementAt(param);				
					Game.getInstance().showItem(item.id, item.level);
				}
				break;
				
			case 11:
				if (param < Game.equipped.size()) {
					Record r = Game.findRecord(((ItemStack) Game.equipped.elementAt(param)).id);
					Game.getInstance().showItem(r.id, r.slot);
				}
				break;
				
			case 12: 
				break;
				
			case 13:
				break;	

			case 15:
				// param picks the step; with param 0 the step is applied only when Config.lastSlot
				// is -1, and the screen closes either way.
				byte steps[] = { 0, 102};			
				if (param != 0 || Config.lastSlot == -1) {
					byte step = steps[param];
					Build.prepare();
					Build.select(step);
				}
				goBack();
				break;

		}
	}				
	
	public void handleKey(int code, int param) {		
		parentScreen.handleKey(code, param);
	}
	
	/**
	 * While in detail mode the first call only leaves detail mode. Otherwise it stops the
	 * scroller, shows the parent again and, during a battle on stage 25 or 57, opens the matching
	 * tutorial overlay.
	 */
	public void goBack() {
	
		if (inDetailMode) {
			inDetailMode = false;
			return;
		}
		
		Launcher.scroller.moving = false;
		
		singleColumn = false;
		
		parentScreen.show();
		
		if (Launcher.hasBattle) {
						
			if (Config.stage == 25 && TutorialScreen.stepG != 0) {
				Launcher.overlay = new TutorialScreen();
				
				// Step 2 moves on to 3 before the overlay shows it.
				if (TutorialScreen.stepG == 2) {
					TutorialScreen.stepG = 3;
				}
				Launcher.overlay.showStepG(Build.steps);
				
				GameMidlet.instance.effect = Mover.idleEffect;
				
			} else
			if (Config.stage == 57 ) {
				Launcher.overlay = new TutorialScreen();
				Launcher.overlay.showStepD(Build.steps);
			}
		}
	}
	    
    public void initWidgets() {
    	defaultTarget = new ActionTarget(Icons.cancelIcon, 0);
		cursorTarget = new ActionTarget(Icons.confirmIcon, 1);
    }
    
	
	public PagedListScreen() {

		lineHeight = Metrics.lineHeight;
		
		// 30 pixels per scale unit, replaced by 24 on screens narrower than 150 and by 35 on tier
		// 1; the tier check runs last, so it wins when both apply.
		cellSize = 30 * Metrics.scale;
		if (Launcher.width < 150) {
			cellSize = 24;
		}
		if (Launcher.tier == 1) {
			cellSize = 35;
		}
		
		computeLayout();

		initWidgets();
		
		// Example: scale 1, tier 0 gives 25 + 40 + 0 = 65; scale 2, tier 1 gives 0 + 80 + 10 = 90.
		detailHeight = 25 * (2 - Metrics.scale) + 40 * (Launcher.tier + 1) + 10 * (Metrics.scale - 1);
		
 	 }

	/**
	 * The grid is five cells wide and six high plus borders; offsetX centres five columns on
	 * centerX and offsetY centres the grid in the height left after screenPadding. Example:
	 * cellSize 30 gives a width of 163 plus the margin. Must run again whenever cellSize or the
	 * screen size changes.
	 */
	public static void computeLayout() {
		gridWidth = cellSize * 5 + 11 + Metrics.margin + 2;
		gridHeight = cellSize * 6 + 5 * 2 + Metrics.margin;
		offsetX = Launcher.centerX - cellSize * 5 / 2;
		offsetY = (Launcher.height - screenPadding) / 2 - gridHeight / 2;
		
	}
	
	public static int getFontScale() {
		return fontScale;
	}
	
	public static void enterDetailMode() {
		inDetailMode = true;
		updateDetail();
	}
	
	public static boolean isDetailShown() {
		return inDetailMode;
	}
	
	/**
	 * The pixel width is measured once here so paint can decide whether a line has to scroll
	 * sideways.
	 */
	public static void addMessage(String s) {
		if (s == null) {
			return;
		}
		messages.addElement(new TextLine(s, Launcher.font.stringWidth(s)));
	}
	
	/**
	 * Resets to page 0 and leaves detail mode; the three per-page arrays are rebuilt, so headers
	 * and locked flags from earlier pages are dropped. titles needs an entry for every page,
	 * because refreshPage reads titles[pageIndex].
	 */
	public void setPages(String[] titles, Vector[] pages, Vector extraItems) {
		
		pageIndex = 0;
	
		this.pages = pages;
		
		pageHeaders = new ActionTarget[pages.length];
		pageLocked = new boolean[pages.length];
		pageNames = new String[pages.length];

		this.extraItems = extraItems;
		
		this.titles = titles;
	
		pageCount = this.pages.length;
		
		inDetailMode = false;

		HudOverlay.getInstance().configure(this.titles[pageIndex], gridWidth, gridHeight, pageCount);
		
		refreshPage();
	}
	
	public void refreshPage() {
				
		selectedIndex = 0;
		extraOffset = 0;
		
		if (showTitle || pageLocked[pageIndex]) {
			extraOffset = Metrics.lineHeight;
		}
		
		if (pages[pageIndex] != null) {			
	
			// Example: 17 items give 3 full rows, so five visible rows; the remainder of 2 adds a
			// fourth row, and rows is raised to 5. 4 items give 0 full rows, two visible rows,
			// then 1 row raised to 2.
			rows = pages[pageIndex].size() / 5;
			if (rows >= 3 && !singleColumn && !showTitle && !pageLocked[pageIndex]) {
				visibleRows = 5;
			} else {
				visibleRows = 2;
			}
			if (pages[pageIndex].size() % 5 != 0) {
				rows++;
			}
			if (rows < visibleRows) {
				rows = visibleRows;
			}
			
		}
		
		// A null page counts as one item in one column, so the scroller still lays out a single
		// cell.
		int numItems = 1;
		if (pages[pageIndex] == null) {
			columns = 1;
		} else {
			numItems = pages[pageIndex].size();
			columns = 5;
		}
		
		scrollOffset = -cellSize / 2;
		if (visibleRows > 2 || showTitle || pageLocked[pageIndex]) {
			scrollOffset = 0;
		}
		
		// The top edge matches the translate in paint, moved down by extraOffset when a title or
		// page name takes a line.
		Launcher.scroller.layout(offsetX, HudOverlay.getInstance().headerBottom + HudOverlay.headerPadding + Metrics.margin + (!showTitle && !pageLocked[pageIndex] ? 0 : extraOffset), cellSize, cellSize, cellSize * columns, cellSize * (rows), cellSize * 5, visibleRows * cellSize - scrollOffset, numItems);
		updateCursor();
		
		HudOverlay.getInstance().setTitle(titles[pageIndex], pageIndex);
	}

	public void update() {
		
		parentScreen.update();
		
		if (transitionOffset != 0) {
			// Each call adds half of the negated offset, so 500 goes to 250, 125 and so on down to
			// 0; a value of -1 would never change under the shift, so it is cleared below.
			transitionOffset += -transitionOffset >> 1;
		}
		if (transitionOffset == -1) {
			transitionOffset = 0;
		}	
		
		if (pages[pageIndex] != null) {
		
			int count = pages[pageIndex].size();
			// Items are refreshed on every update while needsRefresh stays set; reset is what
			// clears it.
			for (int i = 0; i < count; i++) {
				if (needsRefresh) {
					((ActionTarget) pages[pageIndex].elementAt(i)).refresh();	
				}
			}
		}
		
		if (pageHeaders[pageIndex] != null) {
			this.activeHeader = pageHeaders[pageIndex];
		} else {
			this.activeHeader = null;
		}
	}
	
	public static void loadAssets() {
		GameMidlet.assetKey = "frp1qr";
		MathUtil.key = "frp2qr";		
		HudOverlay.assetName = Launcher.lookup(GameMidlet.assetKey, -2); 	
	}
	
	public void setHeader(ActionTarget target, int index) {
		pageHeaders[index] = target;
	}
	
	public void handleInput() {
		
		// In detail mode the Left/Right keys and the two on-screen arrows change fontScale, and a
		// tap on the value between them activates the cursor target.
		if (inDetailMode) {
			
			// left / right
			if (Launcher.isKeyPressed(4)) {
				adjustZoom(-1);
				leftArrowTimer = 5;
			} else if (Launcher.isKeyPressed(6)) {
				adjustZoom(+1);
				rightArrowTimer = 5;
			}   
			
			if (Launcher.isPointerIn(0, 0, Launcher.width, Launcher.height - Launcher.topInset)) {
				Launcher.scrollPending = false; // pointer inside the screen does not change pages here
			}
			
			 if (Launcher.pointerDown) {
				 // Rebuilds the detail panel's position for hit testing: below the selected cell,
				 // centred on it, and pushed back inside the screen when detailWidth would cross
				 // either edge.
				 int dx = selectedIndex % columns * cellSize;
				 int dy =  (selectedIndex / columns + 1) * cellSize;
				
				int x = offsetX + dx + cellSize / 2 - detailWidth / 2;
				if (x + 5 < 0) {
					dx = -cellSize / 2 + detailWidth / 2- offsetX - 5;
				} else if (dx + cellSize / 2 - detailWidth / 2 + detailWidth > Launcher.width) {
					dx = Launcher.width - detailWidth - cellSize / 2 + detailWidth / 2 ;
				} 
				
				x = offsetX + dx;
				int y = (offsetY + HudOverlay.headerPadding + Metrics.margin) + dy;
				// The panel is split into four bands, and the arrow row sits at the middle of the
				// second.
				int channelHeight = (detailHeight - (Metrics.margin << 1)) / 4;
												
				y += Metrics.margin + 8;
		
				x += cellSize / 2 - 35 * (Launcher.tier + 1)/2 - 2 - 10 - 10 * Metrics.scale;
				y += channelHeight / 2 + channelHeight + Metrics.gap / 2 ;
	
				// decrease arrow, increase arrow, and the value between them
				if (Launcher.isPointerIn(x, y - 15 * Metrics.scale - 5, 20 + 20 * Metrics.scale, 30 * Metrics.scale)) {
					adjustZoom(-1);
					leftArrowTimer = 5;
				} else if (Launcher.isPointerIn(x + 35 * (Launcher.tier + 1), y - 15 * Metrics.scale - 5, 20 + 20 * Metrics.scale, 30 * Metrics.scale)) {
					adjustZoom(1);
					rightArrowTimer = 5;
				} else if (Launcher.isPointerIn(x + 20 + 20 * Metrics.scale, y - 15 * Metrics.scale - 5, 35 * (Launcher.tier + 1) - (20 + 20 * Metrics.scale), 30 * Metrics.scale)) {
					cursorTarget.activate();					
				}
			}	
			if (leftArrowTimer > 0) {
				leftArrowTimer--;
			}
			if (rightArrowTimer > 0) {
				rightArrowTimer--;
			}
					
		} else {
		
			// right
			if (Launcher.isKeyPressed(6)) {
				
				// In the last column, on a single-column page or with the tabs focused, Right
				// changes page instead, and refreshPage sets selectedIndex back to 0.
				if (selectedIndex % columns != columns - 1 && columns != 1 && !allSelected) {				
					selectedIndex++;			
				} else {
					changePage(+1);	
				}
				
				Launcher.scroller.scrollTo(selectedIndex);
	
				updateCursor();
				
			// left
			} else if (Launcher.isKeyPressed(4)) {
				
				if (selectedIndex % columns != 0 && columns != 1 && !allSelected) {
					selectedIndex--;
				} else {
					changePage(-1);
				}
				Launcher.scroller.scrollTo(selectedIndex);
				
				updateCursor();
				
			// up
			} else if (Launcher.isKeyPressed(2)) {
	
				if (pages[pageIndex] != null && pages[pageIndex].size() > 0 && !allSelected) {
					// From the top row Up moves focus to the tabs and sets every other page's tab
					// to state 4; Down later restores them with state 0.
					if (selectedIndex / columns <= 0) {
						for (int page = 0; page < pages.length; page++) {
							if (page != pageIndex) {
								HudOverlay.getInstance().setTabState(4, page);
							}
						}
						allSelected = true;
					} else {
						selectedIndex -= columns;
					}
				}
				Launcher.scroller.scrollTo(selectedIndex);
				
				updateCursor();
	        // down
	        } else if (Launcher.isKeyPressed(8)) {		
	        	if (allSelected) {
	        		allSelected = false;
	        		for (int page = 0; page < pages.length; page++) {
						if (page != pageIndex) {
							HudOverlay.getInstance().setTabState(0, page);
						}
					}
	        	} else if (columns > 1 && selectedIndex / columns + 1 < rows) {
	        		selectedIndex += columns;
	        	}
	        	Launcher.scroller.scrollTo(selectedIndex);
	        	
	        	updateCursor();
	        }
			
			// Change page with scroller
			if (Launcher.scrollPending) {
				// The flag stays set while consumeScroll returns zero, so a later call can still
				// pick the scroll up.
				int scroll = HudOverlay.getInstance().consumeScroll();
				if(scroll != 0) {
					changePage(scroll);
					Launcher.scrollPending = false;
				}
			}
		}
		
		super.handleInput();
	}
	
	private void adjustZoom(int dir) {
		
		// Wraps around: -1 from 0 gives 99 and +1 from 99 gives 0.
		fontScale += dir; 
		if (fontScale < 0) {
			fontScale = 99;
		}
		if (fontScale > 99) {
			fontScale = 0;
		}
		
		updateCursor();
		updateDetail();
	}
	
	public void setFocused(boolean focused) {
		this.focused = focused;						
	}
	
	/**
	 * Ignored in detail mode. Choosing the index that is already selected activates its target
	 * unless suppressActivate is set, so a second tap on a cell confirms it.
	 */
	public void setSelection(int index, boolean suppressActivate) {
		
		if (inDetailMode) {
			return;
		}
		
		if (selectedIndex == index && cursorTarget != null && !suppressActivate ) {
			cursorTarget.activate();
		} 

		selectedIndex = index;
		
		updateCursor();
	}
	
	private static void updateDetail() {
		// Page 1 reads the range from Catalog.records and other pages from Catalog.entries, both
		// at selectedIndex and multiplied by fontScale. The width is the text width plus padding,
		// at least 86 per scale unit; on a nonzero tier it is set to 86 + 40 per tier instead, for
		// example 166 on tier 2.
		if (pageIndex == 1) {
			Record r = (Record) Catalog.records.elementAt(selectedIndex);
			detailText =  Launcher.formatRange(r.minValue * fontScale, r.maxValue * fontScale, true);
		} else {
			detailText = Launcher.formatRange(Catalog.entries[selectedIndex].range[0] * fontScale, Catalog.entries[selectedIndex].range[1] * fontScale, true);
		}
		
		detailWidth = Launcher.font.stringWidth(detailText);
		detailWidth += 16 + 30 * Launcher.tier;
		if (detailWidth < 86 * Metrics.scale) {
			detailWidth = 86 * Metrics.scale;
		}
		if (Launcher.tier != 0) {
			detailWidth = 86 + 20 * 2 * Launcher.tier;
		}
	}
		
	public void changePage(final int dir) {
			
		// Right from the last page gives page 0 and left from page 0 gives the last page;
		// refreshPage then resets the selection and layout.
		pageIndex += dir;
			
		if (pageIndex == pageCount) {
			pageIndex = 0;
		}
		if (pageIndex < 0) {
			pageIndex = pageCount - 1;
		}
		
		refreshPage();
		
	}
	
	/**
	 * Picks the selected item of the page, or the page's extra item when the selection lies past
	 * the items; a null extra item keeps the previous cursorTarget. It also restarts the popup
	 * delay and marks items for refresh.
	 */
	public void updateCursor() {
		
		if (pages[pageIndex] != null && selectedIndex < pages[pageIndex].size()) {
			cursorTarget = (ActionTarget) pages[pageIndex].elementAt(selectedIndex);
		} else if (extraItems != null && pageIndex < extraItems.size()) {
			ActionTarget target = (ActionTarget) extraItems.elementAt(pageIndex);
			if (target != null) {
				cursorTarget = target;
			}
		} else {
			cursorTarget = null;
		}
		needsRefresh = true;

		lastUpdateTime = Launcher.currentTime();
		
	}
		
	public void paint(final Graphics g) {

		parentScreen.paint(g);
		
		Launcher.drawBackground(g);
		
		HudOverlay.getInstance().drawHeader(g);
		
		g.setColor(0x0);
		// From here on the origin is the grid's top-left below the header. Later translates for
		// the title, page name and scroll build on one another, so new drawing steps must respect
		// their order.
		g.translate(offsetX, HudOverlay.getInstance().headerBottom + HudOverlay.headerPadding + Metrics.margin);	
		
		if (showTitle) {
		    String title = Launcher.formatRange(GameMidlet.instance.labels[0], GameMidlet.instance.labels[2], true);
		    Launcher.textRenderer.drawText(g, title, 0, 0, 0);
			g.translate(0, extraOffset);
		}
		
		if (pages[pageIndex] != null) {
			if (pageLocked[pageIndex]) {
			    Launcher.textRenderer.drawText(g, pageNames[pageIndex], 0, 0, 0);
				g.translate(0, extraOffset);
			}
			
			g.setClip(0, 0, 5 * cellSize, visibleRows *  cellSize - scrollOffset);
			
			g.translate(0, - ScrollState.offset);
			{
				// Every cell box is drawn, including empty padding rows; the clip keeps them
				// inside the viewport.
				for (int i = 0; i < rows * columns; i++) {
				    
				    // Draw a box for each cell
				    HudOverlay.drawCell(g, (i % columns) * cellSize, cellSize * (i / columns), cellSize, cellSize);

				} 
			}
			if (!focused && !allSelected) {
				int padding = 3;
				HudOverlay.drawHighlight(padding + (selectedIndex % columns) * cellSize, (selectedIndex / columns) * cellSize + padding, cellSize - 5, cellSize - 5, 0x22FF77, g);				
			}
			
			// draw only the items of the rows in view
			int count = pages[pageIndex].size();
			// Example: cellSize 30, scrolled by 65, five visible rows: the first index is 65 / 30
			// * 5 = 10 and the last is 10 + 6 * 5 = 40, capped at the item count; the extra row
			// covers the row that is only partly visible.
			int index = ScrollState.offset / cellSize * columns;
			if (index < 0) {
				index = 0;
			}
			int last = ScrollState.offset / cellSize * columns + (visibleRows + 1) * columns;
			if (last > pages[pageIndex].size()) {
				last = pages[pageIndex].size();
			}
			for (; index < last && index < count; index++) {
				((ActionTarget) pages[pageIndex].elementAt(index)).paint(g, cellSize * (index % columns), cellSize * (index / columns));
			}
			
			// Undoes the scroll shift and moves down by -scrollOffset, so with two visible rows
			// the content below starts half a cell lower.
			g.translate(0, ScrollState.offset - scrollOffset);	
			
			
			
			g.setClip(0, 0, gridWidth - 9, gridHeight);			
			// Two visible rows leave room for the optional portrait bubble and the message lines
			// under the grid; otherwise the messages appear as a popup next to the selected cell.
			if (visibleRows == 2) {

				if (showTitle) {
					if (Build.portrait != null) {
						
						g.translate(0, extraOffset);
						
						g.setColor(0xA2E0D8);
						int y = visibleRows * cellSize;
						g.fillTriangle(30 * Metrics.scale, y - (Metrics.scale == 2 ? 10 : 0), 8 * Metrics.scale, y + 20*2*Metrics.scale, 30 * Metrics.scale + 22*Metrics.scale, y + 20*2*Metrics.scale);
						
						g.setColor(0xCBEEE9);
						g.fillArc(8 * Metrics.scale, y + 20*2*Metrics.scale - 10*Metrics.scale, 44*Metrics.scale, 20*Metrics.scale, 0, 360);
						
						Build.portrait.draw(g, 30 * Metrics.scale, y + 45*Metrics.scale, false);
						g.translate(60*Metrics.scale, 0);
						
					}
				}		
				
				if (messages != null && selectedIndex < pages[pageIndex].size()) {
					int width = gridWidth;
					int xOffset = 0;
					
					if (showTitle) {
						xOffset = 80;
					}
					
					g.setClip(0, visibleRows * cellSize, width - xOffset + 5, gridHeight);
					
					for (int line = 0; line < messages.size(); line++) {
						TextLine text = (TextLine) messages.elementAt(line);
						int scroll = 0;
						// Lines wider than the column scroll sideways; advanceScroll steps the
						// offset each frame, and a negative offset draws the line unshifted.
						if (text.width > gridWidth + 5 - xOffset) {
							text.advanceScroll(gridWidth + 5 - xOffset);	
							if (text.scroll >= 0) {
								scroll = text.scroll;
							}
						}		
						Launcher.textRenderer.drawText(g, text.text, 2 - scroll, visibleRows * cellSize + line * lineHeight, 0);				
					}				
				}
								
			} else {
				
				int deltaTime = Launcher.currentTime() - lastUpdateTime;				
				
				// The popup waits until the clock has moved past the last cursor change.
				if (deltaTime > 0) {				
				
					if (!inDetailMode && messages != null && selectedIndex < pages[pageIndex].size()) {	
						
						
						int x = (selectedIndex % columns) * cellSize - popupWidth / 2 + cellSize / 2;
						int y = (selectedIndex / columns + 1) * cellSize - ScrollState.offset + 5;
						int height = messages.size() * Metrics.lineHeight + (Metrics.margin << 1) + 8;
						
						// keep the popup on screen
						if (y + height + offsetY + 12 > Launcher.height){
							y -= height + cellSize + 10;
						}
						if (y + offsetY < 0){
							y = - offsetY; 
						}
												
						if (x + offsetX + 5 + popupWidth > Launcher.width) {
							x = (Launcher.width - (offsetX + 5 + popupWidth));
						}	else if (x + offsetX < 0) {	
							x = -offsetX;
						}
						
						g.setClip(x, y, popupWidth, height * Metrics.scale);	
						
						Launcher.panelRenderer.drawPanel(g, x, y, popupWidth, height, HudOverlay.panelColors[2], HudOverlay.panelColors[3], 1);
						
						x += Metrics.margin;
						y += Metrics.margin - Metrics.lineHeight / 2;

						for (int line = 0; line < messages.size(); line++) {
							TextLine text = (TextLine) messages.elementAt(line);
							int scroll = 0;
							if (text.width > popupWidth + 5) {
								text.advanceScroll(popupWidth);
								if (text.scroll >= 0) {
									scroll = text.scroll;
								}
							}
							Launcher.textRenderer.drawText(g, text.text, x - scroll, y + 5 + line * lineHeight, 0);				
						}
						
					} 
			
				}
				
			}
			
			if (inDetailMode) {				
				Launcher.drawBackground(g);
				
				// The detail panel is drawn last, over the grid, with its origin at the scroller's
				// top.
				g.translate(offsetX, Launcher.scroller.top);	
				Launcher.panelRenderer.drawDetail(g, selectedIndex, columns, cellSize, detailWidth, detailHeight, pageIndex, fontScale, detailText, leftArrowTimer, rightArrowTimer);
			}
			
		} else {

			// A page without an item Vector paints only its extra item.
			g.setClip(-5, 0, gridWidth - 10, gridHeight);
			
			((ActionTarget) extraItems.elementAt(pageIndex)).paint(g, 0, 0);	
			
		} 
		
		// While an active, unfinished tutorial overlay is present, the base class drawing is
		// skipped.
		if (Launcher.overlay != null && !TutorialScreen.finished && TutorialScreen.active) {
			return;
		} 

		super.paint(g);
	}
	
    /**
     * Also rebuilds the detail text while detail mode is on, so it follows the current fontScale
     * and selection.
     */
    public static void reset() {
		needsRefresh = false;
		messages.removeAllElements();
		
		if (inDetailMode) {
			updateDetail();
		}
	}

}
