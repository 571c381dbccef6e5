/*
 * A lazily created shared popup menu of ActionTarget entries, opened either as a vertical list
 * (showList) or as a horizontal strip of cells (showExpanded). Both set geometry, reset scrolling,
 * and register the instance as Launcher.activeMenu. Each frame handleInput moves focus by keys,
 * turns pointer drags into targetScroll or a fling speed, and activates the item under a short
 * tap. Then animate eases scrollOffset toward targetScroll, damps flings, and slides the menu into
 * place, and paint draws from those same fields. Closing by back or by a tap outside clears
 * activeMenu and runs the static closeAction when one is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class ScrollMenu extends SoftkeyScreen
{
	/**
	 * Scroll offset at the moment of the press; drag distance is applied relative to it.
	 */
	private int touchStartScroll=0;
	
	public static ScrollMenu getInstance()
	{
		if(instance==null)
			return instance = new ScrollMenu();
		return instance;
	}
	
	/**
	 * Select is created only in layout mode 0; back is always created.
	 */
	public final void initButtons()
	{
		//Create buttons.
		if(Launcher.layoutMode==0)
			leftCommand=new ActionTarget(Strings.select, 0);
		rightCommand=new ActionTarget(Strings.back, 1);
	}
	
	
	/**
	 * Type 0 activates the focused item; type 1 closes without activating and runs closeAction if
	 * set.
	 */
	public final void handleAction(int type, int param)
	{
		switch(type)
		{
		case 0:
			activateFocused();
			break;
		case 1:
			expanded=false;
			Launcher.activeMenu=null;
			if(closeAction!=null)
				closeAction.execute();
			break;
		}
	}
	
	public final void showList(Vector items, int align)
	{
		// An empty vector leaves the menu untouched, so focusIndex 0 always names a real item.
		if(items.size()==0) return;
		if(Launcher.layoutMode>0)
			hideFocus=true;
		itemHeight = Metrics.lineHeight;
		// Icons are cleared on every show, so they must be assigned after this call.
		itemIcons=null;
		// Starting at screenHeight lets animate halve the offset toward 0.
		offsetY=Launcher.screenHeight;
		this.items=items;
		itemCount=this.items.size();
		height=0;
		width=0;
		for(int i=0;i<itemCount;i++)
		{
			ActionTarget currentItem = (ActionTarget)this.items.elementAt(i);
			// Width is the widest label plus 20 px.
			int itemWidth = Launcher.menuFont.stringWidth(currentItem.label)+20;
			if(itemWidth>width)
				width=itemWidth;
			height+=itemHeight;
		}
		// Width is kept between a third of the screen and screenWidth-4, e.g. 80 to 236 on a 240
		// px screen.
		if(width<(Launcher.screenWidth/3))
			width=(Launcher.screenWidth/3);
		if(width>Launcher.screenWidth-4)
			width=Launcher.screenWidth-4;
		height+=4;
		// Align 0 sits at x 2 (4 outside layout mode 0), 1 is right-aligned with a 2 px gap, and
		// any other value centers.
		if(align==0)
			left=(2*(Launcher.layoutMode!=0?2:1));
		else if(align==1)
			left=Launcher.screenWidth-width-2;
		else
			left=(Launcher.screenWidth>>1)-(width>>1);
		
		// More than five items caps the height at five rows plus padding; the rest scroll.
		if(itemCount>5)
			height=Metrics.lineHeight*5+4;
		
		top=Launcher.screenHeight-height-Metrics.margin-Launcher.bottomBarHeight;
		
		if(Config.altSkin)
			top = Launcher.canvasHeight - Launcher.bottomBarHeight - height - 5;
		
		if(Launcher.screenHeight<200)
			top+=10;
		// baseY starts near the bottom and animate moves it up to top, giving the slide-in.
		baseY=Launcher.screenHeight-itemHeight;
		if(Launcher.layoutMode>0)
		{
			top=Launcher.canvasHeight-height-Metrics.margin-3;
			if(Launcher.layoutMode==1)
				top-=7;
			leftCommand=null;
		}
		
		expanded=false;
		focusIndex=0;
		// Overflow beyond five rows, e.g. 8 items of 20 px give 60; five or fewer give 0.
		maxScroll=(itemCount-5)*itemHeight;
		if(maxScroll<0)
			maxScroll=0;
		targetScroll=0;
		scrollOffset=0;
		if(Launcher.overlayOpen)
			Launcher.closeOverlay();
		closeAction=null;
		// Visible span along the scroll axis: height here, width in expanded mode. It is used to
		// center focus and bound overscroll.
		scrollExtent=height;
		Launcher.activeMenu=this;
	}
	
	public final void showExpanded(Vector items, int xDown, int cellWidth, int cellHeight)
	{
		//No items, no menu.
		if(items.size()==0)
			return;
		if(Launcher.layoutMode>0)
			hideFocus=true;
		itemCount=items.size();
		//initialize
		offsetY=Launcher.screenHeight;
		expanded=true;
		// Each cell adds cellWidth, plus margins and 4 px, capped at the screen width; the box is
		// centered on xDown and kept from going left of 0.
		width=(cellWidth*itemCount)+(Metrics.margin<<1)+4;
		if(width>Launcher.screenWidth)
			width=Launcher.screenWidth;
		left=xDown-width/2;
		height=cellHeight+(Metrics.margin<<1)+4;
		if(left<0)
			left=0;
		top = Launcher.canvasHeight - Launcher.bottomBarHeight - height - (Metrics.margin << 1);
		// baseY equals top at once, so this mode has no baseY slide.
		baseY=top;
		// In this mode itemHeight is the horizontal step between cells.
		itemHeight=cellHeight;
		this.items=items;
		// focusIndex carries over from the last show and is only pulled into range.
		clampFocus();
		// Total cell span minus inner width, e.g. 10 cells of 30 px with 200 px inside give 100.
		maxScroll=(itemCount*itemHeight)-(width-(Metrics.margin<<1)-4);
		if(maxScroll<0)
			maxScroll=0;
		scrollExtent=width;
		closeAction=null;
		itemIcons=null;
		Launcher.activeMenu=this;
	}
	
	private void clampFocus() {
		if(focusIndex<0)focusIndex=0;
		// Any index past the end stops at the last item.
		if(focusIndex>=itemCount)focusIndex=itemCount-1;
	}
	
	/**
	 * The menu is closed before dispatch, so a handler that opens a menu again is not cleared
	 * afterwards. Dispatch goes to the item's listener, else its action, else the current screen.
	 */
	private void activateFocused() {
		expanded=false;
		Launcher.activeMenu=null;
		ActionTarget item=(ActionTarget)items.elementAt(focusIndex);
		if(item.listener!=null)
		{
			item.listener.handleAction(item.id, item.data);
			return;
		}
		else if(item.action != null)
		{
			item.action.execute();
			return;
		}
		else
			Launcher.currentScreen.handleAction(item.id, item.data);
	}
	
	//input//
	public final void handleInput()
	{
		super.handleInput();
		frameCounter++;
		
		boolean focusChanged = false;
		
		// Keys 2 or 4 step back and wrap to the last item; 8 or 6 step forward and wrap to 0.
		if(Launcher.isKeyPressed(2) || Launcher.isKeyPressed(4))
		{
			focusChanged = true;
			focusIndex--;
			
			if(focusIndex<0)
				focusIndex=itemCount-1;
			
			hideFocus=false;
		}
		
		else if(Launcher.isKeyPressed(8) || Launcher.isKeyPressed(6))
		{
			focusChanged = true;
			focusIndex++;
			
			if(focusIndex>itemCount-1)
				focusIndex=0;
			
			
			hideFocus=false;
		}
		
		if(Launcher.pointerPressed)
		{
			// The hit area matches the panel drawn in list mode; a press inside is consumed and
			// starts a drag timed in hundredths of a second.
			if(Launcher.isPointerIn(left-2, baseY-7, width+4, height+15))
			{
				Launcher.pointerPressed=false;
				touchStartScroll = scrollOffset;
				touchStartTime = System.currentTimeMillis()/10;
				dragging=true;
			}
		}
		
		if(dragging)
		{
			// Drags run vertically in list mode and horizontally in expanded mode.
			int dragDistance = Launcher.pointerDelta();
			
			if(expanded)
				dragDistance = Launcher.horizontalDragDelta();
			
			long elapsedTime = System.currentTimeMillis()/10 - touchStartTime;
			
			if(Launcher.pointerDragged)
			{
				// Every third frame the fling sample restarts, so a fling measures only the last
				// few frames.
				if(Launcher.frame%3==0)
				{
					touchStartY = Launcher.pointerY;
					dragStartFrame = frameCounter;
				}
				
				scrollSpeed=0;
				
				// Under 20*scale px of movement counts as a tap in progress and focus follows the
				// pointer. E.g. scroll 40, pointerY 130, baseY 100, itemHeight 20 give item 3.
				if(Math.abs(dragDistance)< 20*Metrics.scale)
				{
					int itemIndexOffset = (targetScroll + Launcher.pointerY - baseY) / itemHeight;
					
					if(expanded)
					{
						itemIndexOffset = (targetScroll + Launcher.pointerX - left) / itemHeight;
					}
					
					focusIndex=itemIndexOffset;
					clampFocus();
				}
				
				
				
				// A longer drag hides focus; holding 100 to 200 ms without moving shows it again.
				if(MathUtil.abs(dragDistance)>= 20*Metrics.scale)
				{
					hideFocus=true;
				}
				
				else if(elapsedTime>10 && elapsedTime < 20)
				{
					hideFocus=false;
				}
				
				// Past either end only a third of the drag is applied, giving resistance.
				targetScroll = touchStartScroll + dragDistance;
				//Resist dragging past either end.
				if(targetScroll<0)
				{
					targetScroll=touchStartScroll + dragDistance/3;
				}
				else if ( targetScroll > maxScroll)
				{
					targetScroll = touchStartScroll + dragDistance/3;
				}
				
				// While dragging, the offset follows directly without easing.
				scrollOffset= targetScroll;
			}
             
            
			if(Launcher.pointerReleased)
			{
				if(Launcher.isPointerIn(left-2, baseY-7, width+4, height+15))
				{
					int dragLength = (int)(frameCounter - dragStartFrame);
					
					int dragY = touchStartY - Launcher.pointerY;
					
					// A move over 40 px in under 10 frames inside the bounds flings; integer
					// division comes first, so 60 px over 3 frames gives 200.
					if(MathUtil.abs(dragY)>40 && dragLength<10)
					{
						if(targetScroll>0 && targetScroll<maxScroll)
							scrollSpeed = dragY / dragLength*10;
					}
					
					dragStartFrame=-1;
					
					
					// A short tap released within 100 ms shows focus and activates the item under
					// the pointer.
					if(Math.abs(dragDistance)< 20*Metrics.scale)
					{
						if(elapsedTime<=10)
						{
							hideFocus=false;
						}
						
						if(!hideFocus)
						{
							int itemIndexOffset = (targetScroll + Launcher.pointerY - baseY) / itemHeight;
							
							if(expanded)
							{
								itemIndexOffset = (targetScroll + Launcher.pointerX - left) / itemHeight;
							}
							
							focusIndex=itemIndexOffset;
							clampFocus();
							activateFocused();
						}
					}
					// Consuming the release keeps the block below from closing the menu.
					dragging=false;
					Launcher.pointerReleased=false;
				}
			}
		}
		
		// A release not consumed above closes the menu only when no drag was active; otherwise
		// just the drag ends.
		if(Launcher.pointerReleased)
		{
			if(!dragging)
			{
				expanded=false;
				Launcher.activeMenu=null;
				if(closeAction!=null)
					closeAction.execute();
			}
			dragging=false;
			Launcher.pointerReleased=false;
		}
		
		if(focusChanged)
		{
			// Key focus centers the item, clamped to bounds. E.g. focus 6, step 20 and extent 104
			// give 78, clamped to 60 for 8 items.
			targetScroll=(focusIndex*itemHeight)-scrollExtent/2+itemHeight/2;
			if(targetScroll>maxScroll)
			{
				targetScroll = maxScroll;
			}
				
			else if(targetScroll<0)
			{
				targetScroll = 0;
			}
				
		}
	}
	
	//animate//
	public final void animate()
	{
		// Halves the offset each frame, e.g. 320, 160, ..., 1, 0. A negative value stalls at -1,
		// hence the snap.
		if(offsetY!=0)
			offsetY+=(-offsetY)>>1;
		
		if(offsetY==-1)
			offsetY=0;
		
		if(scrollSpeed != 0)
		{
			// Out of bounds the fling loses a quarter per frame and moves at half rate.
			if(scrollOffset < 0  || scrollOffset > maxScroll )
			{
				scrollSpeed -= scrollSpeed/4;
				scrollOffset += scrollSpeed/(20);
				if(scrollSpeed/10 <= 1)
					scrollSpeed = 0;
			}
			
			if(scrollOffset < 0)
			{
				// Overscroll stops at half of scrollExtent, then the fling ends and the target
				// returns to the edge.
				if(scrollOffset < -scrollExtent/2)
				{
					scrollOffset = -scrollExtent/2;
					targetScroll=0;
					scrollSpeed=0;
				}
			}
			else if (scrollOffset>maxScroll)
			{
				if(scrollOffset > maxScroll+scrollExtent/2)
				{
					scrollOffset = maxScroll+scrollExtent/2;
					targetScroll=maxScroll;
					scrollSpeed=0;
				}
			}
			else
			{
				scrollOffset += scrollSpeed/10;
			}
			
			// The target tracks the fling so easing does not fight it; speed loses a tenth each
			// frame and stops below 10.
			targetScroll = scrollOffset;
			scrollSpeed -= scrollSpeed/10;
			if(scrollSpeed/10==0)
				scrollSpeed=0;
		}
		else
		{
			// With no fling, an out-of-range offset targets the nearest edge so easing springs it
			// back.
			if(scrollOffset<0)
				targetScroll=0;
			else if (scrollOffset>maxScroll)
				targetScroll=maxScroll;
		}
		
		
		if(scrollOffset!=targetScroll)
		{
			// Moves about a quarter of the gap per frame: the gap times 4 joins the accumulator,
			// offset moves by a sixteenth, and the low 4 bits stay as remainder. E.g. a 40 px gap
			// moves 10.
			scrollDelta=(targetScroll-scrollOffset)<<2;
			scrollVelocity+=scrollDelta;
			scrollOffset+=scrollVelocity>>4;
			scrollVelocity&=0xF;
			
		}
	
		// baseY closes a quarter of its gap to top each frame, at least 1 px, and snaps once it
		// reaches top.
		int deltaY =baseY-top;
		if(baseY>top)
		{
			deltaY>>=2;
			
			if(deltaY<=0)
				deltaY=1;
			
			baseY-=deltaY;
		}
		else
			baseY=top;
	}
	
	//paint//
	public final void paint(Graphics g)
	{
		//between translation//
		g.translate(0, offsetY);
		if(expanded)
		{
			Launcher.resetClip(g);
			Launcher.skin.drawPanel(g, left, top, width, height);
			// Content is clipped to one row of the inner width and shifted by the horizontal
			// scroll.
			g.translate(left+Metrics.margin+2, top+Metrics.margin+2);
			g.setClip(0, 0, width-(Metrics.margin<<1)-4, itemHeight);
			g.translate(-scrollOffset,0);
			
			// Only cells from the scroll position up to one panel width plus two are painted.
			int startIndex = scrollOffset/itemHeight;
			if(startIndex<0)
				startIndex=0;
			
			int endIndex = startIndex+width/itemHeight+2;
			
			if(endIndex>itemCount)
				endIndex=itemCount;
			
			
			
			if(!hideFocus)
				HudOverlay.drawHighlight(g, focusIndex*itemHeight, 0, itemHeight, itemHeight);
			
			for(int i=startIndex;i<endIndex;i++)
			{
				ActionTarget item=(ActionTarget)items.elementAt(i);
				item.paint(g,i*itemHeight+itemHeight/2, itemHeight/2);
				
			}
			
			if(focusIndex >= 0 && focusIndex < items.size())
			{
				ActionTarget currentItem = (ActionTarget)items.elementAt(focusIndex);
				
				// The clip is widened so the focused label can be drawn above the strip.
				g.setClip(scrollOffset-50, -100, scrollOffset+Launcher.screenWidth+100, height+200);
				
				int drawX = focusIndex * itemHeight + itemHeight / 2;
				
				//Keep the label of the focused item on screen.
				if(itemCount*itemHeight+(Metrics.margin<<1)+10 > Launcher.screenWidth)
				{
					// When the strip is wider than the screen, the label center moves so the whole
					// label stays between scrollOffset and 15 px before the right edge.
					int halfTextWidth = Launcher.labelFont.stringWidth(currentItem.label) / 2;
					
					if(drawX-halfTextWidth < scrollOffset)
						drawX = scrollOffset + halfTextWidth;
						
					else if (drawX+halfTextWidth > scrollOffset+Launcher.screenWidth-15)
						drawX = scrollOffset+Launcher.screenWidth - halfTextWidth-15;
				}
				
				Launcher.labelFont.drawString(g, currentItem.label, drawX, (-Metrics.labelHeight-Metrics.margin)-6-(Metrics.scale==2?15:0), 2);
			}
			
			Launcher.resetClip(g);
			
		}
		else
		{
		
			if(itemCount!=0)
			{
				//Reset translation//
				g.translate(-g.getTranslateX(),-g.getTranslateY());
			
				Launcher.resetClip(g);
				
				if(Config.altSkin)
					Launcher.skin.drawAltPanel(g, left-2, baseY-7, width+4, height+15);
				else
					Launcher.skin.drawPanel(g, left-2, baseY-7, width+4, height+15);
			
				g.setClip(left, baseY, width, height);
				
				g.translate(left+3, baseY+1);
				g.translate(0,-scrollOffset);
				
				// Centers the text vertically in each row.
				int textYOffset = (itemHeight-Metrics.fontHeight)/2;
				
				for(int i=0;i<itemCount;i++)
				{
					g.setColor(0*0x000000);
					if(!hideFocus && i==focusIndex)
					{
						if(Config.altSkin)
						{
							g.setColor(0x008991);
							g.fillRect(0, i*itemHeight,width-6, itemHeight);
						}
						else
							Launcher.skin.drawSelection(g, i*itemHeight,width-6, itemHeight);
					}
					
					short textOffset = 0;
					
					// An icon is drawn only when itemIcons has a non -1 entry for this row with a
					// sprite available; the label then shifts right by the icon width.
					if(itemIcons!=null)
					{
						if(i<itemIcons.length)
						{
							if(itemIcons[i]!=-1)
							{
								if(SpriteTables.getIcon(itemIcons[i])!=null)
								{
									textOffset=SpriteTables.getIcon(itemIcons[i]).width;
									SpriteTables.drawIcon(g, itemIcons[i], 3,i*itemHeight+textYOffset+1, 0x00);
								}
							}
						}
					}
					
					if(Config.altSkin)
						Launcher.labelFont.drawString(g,((ActionTarget)items.elementAt(i)).label,textOffset+5,i*itemHeight+textYOffset, 0x00);
					else
						Launcher.skin.drawString(g,((ActionTarget)items.elementAt(i)).label,textOffset+5,i*itemHeight+textYOffset, 0x00);
				}
				
				
			}
		}
		// The base class paints last, over the menu.
		super.paint(g);
	}
	
	

	private static ScrollMenu instance;
	
	/**
	 * Cleared by each show, so it must be set afterwards. It runs on back or on a tap outside, not
	 * when an item is activated.
	 */
	public static MenuAction closeAction;
	
	//Items
	public int
		left,			//Left coordinate of the menu.
		top,			//Top coordinate of the menu.
		width,			//Width of the menu itself.
		height,			//Height of the menu.
		itemHeight;		//Appointed item height.
	
	private int baseY;	//Top used for drawing and hit testing.
	
	/**
	 * ActionTarget entries; elements are cast without checks.
	 */
	private Vector items;
	
	private int itemCount=0;
	/**
	 * scrollVelocity holds a 4-bit fractional remainder for easing; targetScroll is where easing
	 * heads.
	 */
	private int maxScroll,scrollVelocity, scrollOffset, scrollDelta, targetScroll;

	private int offsetY;
	/**
	 * Static per-row icon ids, -1 meaning none.
	 */
	public static short[] itemIcons;
	/**
	 * Selects strip or list mode for the drag axis, hit index and painting.
	 */
	private boolean expanded=false;
	
	public ScrollMenu()
	{
		initButtons();
	}
	
	public static TileSet textRenderer;
	
	/**
	 * scrollSpeed is a fling speed in tenths of a pixel per frame.
	 */
	private int focusIndex, scrollSpeed, scrollExtent;
	
	
	/**
	 * Pointer Y at the last fling sample.
	 */
	private int touchStartY;
	private boolean dragging = false;
	
	private long touchStartTime;
	
	/**
	 * Incremented once per handleInput; fling duration is measured in these frames.
	 */
	private long frameCounter;
	
	/**
	 * Frame of the last fling sample; -1 after a release.
	 */
	private long dragStartFrame;
}
