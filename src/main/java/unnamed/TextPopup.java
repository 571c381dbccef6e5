package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Launcher;

public final class TextPopup extends BaseScreen {
	
	public static TextPopup instance;

	private Vector lines = new Vector();
	private Vector imageItems = new Vector();
	private Hashtable imageTable;
	private String title = "";
	private String content = "";
	private int marginX = 5;
	private int lineY = 5;
	private int top;
	private int left;
	private int width;
	private int height;
	private int textIndent;
	private int titleHeight = 30;
	private byte mode;
	private static int scrollTarget;
	private static int scrollOffset;
	private static int scrollResidue;
	private static int scrollDelta;
	private static int maxScroll;
	private static int flingVelocity;
	private static int lineHeight = 14;
	private long lastTick;
	private int maxLineWidth = 0;
	private int dragStartOffset = 0;
	private boolean dragging = false;
	private int velocity;
	private int frameCount;
	private int dragStartFrame;
	private int dragStartY;
	
	public static TextPopup getInstance()
	{
		if(instance == null)
		{
			instance = new TextPopup();
			return instance;
		}
		else return instance;
	}
	
	public final void handleAction(int action, int mode2)
	{
		switch(action)
		{
		case 0:
			System.out.println("aaaaaaaaaaaaaaaaaaaaaa");
			lines.removeAllElements();
			imageItems.removeAllElements();
			// This clears the caller's table itself, since setContent keeps the reference it was
			// given. Dropping the instance makes getInstance build a fresh popup.
			imageTable.clear();
			Launcher.popup = null;
			Launcher.onPopupClosed();
			instance = null;
			return;
		case 1:
			NetworkManager.getInstance().onPopupConfirm(mode);
			break;
		}
	}

	public TextPopup() {
		computeLayout();
		super.rightCommand = new ActionTarget(Strings.closeLabel, 0);
		// lineHeight is static, so each new popup overwrites it for all instances.
		lineHeight = Metrics.fontHeight;
	}
	
	private void computeLayout()
	{
		width = Launcher.screenWidth - 20;
		height = Launcher.screenHeight - Launcher.bottomBarHeight - 20;
	}
	
	public final void refresh()
	{
		// setContent shrinks width and height, so the full size is restored before the layout is
		// rebuilt.
		computeLayout();
		setContent(imageTable, title, content, mode);
	}
	
	private void addLines(String s)
	{
		String s1;
		while(true)
		{
			int i = 0;
			i = s.indexOf("\u0118");
			if(i != -1)
			{
				addSegment(s.substring(0, i), "");
				s1 = s.substring(i + 1);
				int j = s1.indexOf("\n");
				if(j == -1)
				{
					addSegment(s1, "\u0118");
					return;
				}
				addSegment(s1.substring(0, j), "\u0118");
				s = s1.substring(j + 1);
				continue;
			}
			addSegment(s, "");
			return;
		}
	}
	
	private void addSegment(final String text, final String tag)
	{
		String s1;
		for(String s = text; s.equals("") == false;)
		{
			int i;
			int j;
            i = s.indexOf("\u0119");
			if(i != -1)
			{
				s1 = s.substring(0, i);
				if(s1.equals("") == false)
                {
                    addWrappedText(s1, tag, 0);
                }
				// the digit after \u0119 is the alignment of the following text
				j = Integer.parseInt(s.substring(i + 1, i + 2));
				s1 = s.substring(i + 2, s.length());
				int k = s1.indexOf("\n");
				if(k == -1)
				{
					addWrappedText(s1, tag, j);
					break;
				} else
				{
					addWrappedText(s1.substring(0, k), tag, j);
					s = s1.substring(k + 1);
				}
			} else
			{
				addWrappedText(s, tag, 0);
				break;
			}
		}

	}
	
	private void addWrappedText(String text, String tag, int alignment)
	{
		String lines_[] = null;
		boolean flag = false;
		if(text.indexOf("tem") != -1)
		{
			flag = true;
			// Wrap width example: width 220 and scale 1 give 220 - 30 - 8 = 182.
			lines_ = Launcher.altFont.wrap(text, (width - 30) - 8 * Metrics.scale);
		} else
		{
			lines_ = Launcher.textFont.wrap(text, (width - 30) - 8 * Metrics.scale);
		}
		for(int k = 0; k < lines_.length; k++)
		{
			int i2;
			if(flag == true) {
				i2 = Launcher.altFont.stringWidth(lines_[k]);
			}
			else {
				i2 = Launcher.textFont.stringWidth(lines_[k]);
			}
			if(i2 > maxLineWidth) {
				maxLineWidth = i2;
			}
			lineY += lineHeight;
			// lineY advances before each line, so the first line of the popup sits at -10 +
			// lineHeight.
			TextLine textLine = new TextLine(marginX, lineY, (new StringBuffer()).append(tag).append(lines_[k]).toString());
			textLine.align = alignment;
			lines.addElement(textLine);
		}

	}
	
	public final void setContent(Hashtable hashtable, String s, String s1, byte byte0)
	{
		frameCount = 0;
		leftCommand = null;
		// -1 means there is no confirm key. Any other mode is passed to onPopupConfirm.
		if(byte0 != -1)
		{
			leftCommand = new ActionTarget(Strings.confirmLabel, 1);
		}
		mode = byte0;
		maxLineWidth = 0;
		titleHeight = Launcher.textFont.stringWidth(s) + 20 * Metrics.scale;
		if(titleHeight < 50 + 20 * Metrics.scale) {
			titleHeight = 50 + 20 * Metrics.scale;
		}
		imageTable = hashtable;
		title = s;
		content = s1;
		lines.removeAllElements();
		imageItems.removeAllElements();
		boolean flag = false;
		marginX = 0;
		lineY = -10;
		int end = 0;
		// content is split by \u00b5 into alternating text parts and image tags
		for(String s5 = ""; (end = s1.indexOf("\u00b5")) != -1;)
		{
			s5 = s1.substring(0, end);
			s1 = s1.substring(end + 1, s1.length());
			if(flag == true)
            { // image tag: id,anchor,sameRowAsPrevious
				String s6 = "";
				String s7 = "";
				int k = s5.indexOf(",");
				s6 = s5.substring(0, k);
				s7 = s5.substring(k + 1, s5.length());
				k = s7.indexOf(",");
				int l = Integer.parseInt(s7.substring(0, k));
				boolean flag1 = false;
				if(Integer.parseInt(s7.substring(k + 1, s7.length())) != 0) {
					flag1 = true;
				}
				Image image = (Image)imageTable.get((new StringBuffer()).append(s6).toString());
				int column = 0;
				// Anchor 17 is HCENTER|TOP and 24 is RIGHT|TOP. The column times half the inner
				// width gives the centre or right x when painting.
				if(l == 17) {
					column = 1;
				}
				else if(l == 24) {
					column = 2;
				}
				ImageItem imageitem = new ImageItem(Integer.parseInt(s6), column, lineY + lineHeight + 5, l);
				image.getWidth();
				imageitem.height = image.getHeight();
				// Same-row images are bottom-aligned. A taller new image pushes the previous one
				// down, and the new one ends on the previous one's bottom.
				if(flag1 == true)
				{
					ImageItem imageitem1 = (ImageItem)imageItems.elementAt(imageItems.size() - 1);
					int i1 = ((Image)imageTable.get((new StringBuffer()).append(imageitem1.imageId).toString())).getHeight();
					if(image.getHeight() > i1) {
						imageitem1.y += image.getHeight() - i1;
					}
					imageitem.y = (imageitem1.y + i1) - image.getHeight();
				}
				lineY = imageitem.y + image.getHeight() - 10;
				imageItems.addElement(imageitem);
				s5 = "";
			}
			// text part; a hex value between \u00b6 markers is a colored separator line
			flag = flag == false;
			String s4 = s5;
			while(true)
			{
				for(int i = -1; (i = s4.indexOf("\u00b6")) != -1; s4 = s4.substring(i + 1, s4.length()))
				{
					String s8 = "";
					s8 = s4.substring(0, i);
					// Only text that parses as hex becomes a separator line, and it takes half a
					// line of space. Any other text between markers is added as plain lines.
					try {
	                    Integer.parseInt(s8, 16);
	                    addLines((new StringBuffer("\u00b6")).append(s8).toString());
	                    lineY -= lineHeight / 2;
	                }
	                catch (Exception e){
	                    addLines(s8);
	                }
				}
				
				if(s4.equals("") == false) {
					addLines(s4.substring(0, s4.length() - 1));
				}
				// When no image tag is left but a separator marker is, the rest of the content is
				// taken into this loop and s1 is emptied.
				if(s1.indexOf("\u00b5") != -1 || s1.indexOf("\u00b6") == -1) {
					break;
				}
				s4 = s1;
				s1 = "";
			}
		}
		// remaining text after the last tag
		addLines(s1);
		textIndent = 9 * Metrics.scale;
		if(maxLineWidth < 140 * Metrics.scale) {
			maxLineWidth = 140 * Metrics.scale;
		}
		// The popup shrinks to the widest line plus a margin, but never below 140 * scale.
		if(maxLineWidth >= 120 && maxLineWidth < width - 30)
		{
			width = maxLineWidth + 20 * Metrics.scale;
			textIndent = 10 * Metrics.scale;
		}
		if(lineY + 10 + (lineHeight << 1) <  height - 30)
		{
			height = (lineY + 10 + (lineHeight << 1)) + 20;
		}
		if(height < 80 * Metrics.scale + PanelLayout.minExtraHeight)
		{
			height = 80 * Metrics.scale + PanelLayout.minExtraHeight;
		}
		// Content taller than the visible area minus two lines can be scrolled, and shorter
		// content gives 0.
		maxScroll = lineY - ((height - HudOverlay.titleBarHeight) - (2 * Metrics.margin) - (lineHeight << 1));
		if(maxScroll < 0)
		{
			maxScroll = 0;
		}
		scrollTarget = 0;
		scrollOffset = 0;
		left = (Launcher.screenWidth - width) / 2;
		top = (Launcher.screenHeight - Launcher.bottomBarHeight - height) / 2;
		lastTick = System.currentTimeMillis();
	}
	
	public final void handleInput()
	{
		if(System.currentTimeMillis() - lastTick >= 1000L) {
			lastTick = System.currentTimeMillis();
		}
		frameCount++;
		boolean flag = false;
		if(flingVelocity != 0) {
		      // Halving with an arithmetic shift never reaches zero from -1: -(-1) >> 1 is 0, so
		      // -1 would stay forever, hence the reset below. A value of +1 becomes 0 on its own.
		      flingVelocity += -flingVelocity >> 1;
		}
		if(flingVelocity == -1) {
			flingVelocity = 0;
		}
		if(Launcher.pointerPressed && Launcher.isPointerIn(left, top, width, height) == true && dragging == false)
		{
			dragStartOffset = scrollOffset;
			dragging = true;
			velocity = 0;
		}
		if(dragging == true)
		{
			int ypos = Launcher.pointerDelta();
			if(Launcher.pointerDragged)
			{
				if(Launcher.frame % 3 == 0)
				{
					dragStartY = Launcher.pointerY;
					dragStartFrame = frameCount;
				}
				scrollTarget = dragStartOffset + ypos;
				velocity = 0;
				// Past either end, the drag moves at half rate.
				if(scrollTarget < 0 || scrollTarget > maxScroll) {
					scrollTarget = dragStartOffset + ypos / 2;
				}
				scrollOffset = scrollTarget;
			}
			if(Launcher.pointerReleased)
			{
				dragging = false;
				int time = frameCount - dragStartFrame;
				int dy = dragStartY - Launcher.pointerY;
				// A fling needs more than 40 px of movement since the last sample, taken every
				// third tick, within 10 frames and inside the bounds. Dragging up gives a positive
				// dy, which scrolls down.
				if(MathUtil.abs(dy) > 40 && time < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
					velocity = (dy / time) * 10;
				}
				dragStartFrame = -1;
				if(Math.abs(ypos) < 10)
				{
					scrollTarget = dragStartOffset + ypos;
				}
			}
		}
		if(Launcher.keyStates[2])
		{
			flag = true;
			scrollTarget -= 14;
		} else
		if(Launcher.keyStates[8])
		{
			flag = true;
			scrollTarget += 14;
		}
		if(flag == true)
		{
			if(scrollTarget < 0) {
				scrollTarget = 0;
			}
			if(scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
		}
		if(velocity != 0)
		{
			// While overscrolled, the velocity decays by a quarter per frame and the overscroll is
			// capped at half the popup height.
			if(scrollOffset < 0 || scrollOffset > maxScroll)
			{
				velocity -= velocity / 4;
				scrollOffset += velocity / 20;
				if(velocity / 10 <= 1)
				{
					velocity = 0;
				}
			}
			if(scrollOffset < 0)
			{
				if(scrollOffset < -height / 2)
				{
					scrollOffset = -height / 2;
					velocity = 0;
					scrollTarget = 0;
				}
			} else
			if(scrollOffset > maxScroll)
			{
				if(scrollOffset > maxScroll + (height >> 1))
				{
					scrollOffset = maxScroll + (height >> 1);
					velocity = 0;
					scrollTarget = maxScroll;
				}
			} else
			{
				scrollOffset += velocity / 10;
			}
			scrollTarget = scrollOffset;
			velocity -= velocity / 10;
			// The velocity stops once it is below 10, when it would no longer move the offset.
			if(velocity / 10 == 0) {
				velocity = 0;
			}
		} else
		{
			// With no fling, an overscrolled offset springs back to the nearest bound.
			if(scrollOffset < 0) {
				scrollTarget = 0;
			} else
			if(scrollOffset > maxScroll) {
				scrollTarget = maxScroll;
			}
		}
		// ease the offset towards the target, keeping the fractional remainder
		if(scrollOffset != scrollTarget)
		{
			// Moves a quarter of the gap per frame in 1/16 units, keeping the low four bits. Gap
			// 10 gives delta 40, offset +2 and residue 8. A gap of -10 gives -40 >> 4 = -3 and
			// residue 8.
			scrollDelta = (scrollTarget - scrollOffset) << 2;
			scrollResidue += scrollDelta;
			scrollOffset += scrollResidue >> 4;
			scrollResidue &= 0xf;
		}
		super.handleInput();
	}

	public final void paint(Graphics graphics)
	{
		// draw background
		Launcher.drawBackground(graphics);
		
		Launcher.frameRenderer.drawPanel(graphics, left, top, height, width, 0, 0, HudOverlay.getInstance().frameStyle, titleHeight, HudOverlay.titleBarHeight, 1, 1, HudOverlay.getInstance().frameColor, HudOverlay.getInstance().borderColor, title);
		graphics.setClip(left + 4, top + HudOverlay.titleBarHeight + 4 * Metrics.scale, width - 8, height - HudOverlay.titleBarHeight - 8 * Metrics.scale);
		graphics.translate(left + textIndent, top + HudOverlay.titleBarHeight);
		graphics.translate(0, -scrollOffset);
		graphics.setColor(0);
		
		// lines
		for(int l = 0; l < lines.size(); l++)
		{
			TextLine textLine = (TextLine)lines.elementAt(l);
			// Lines outside the visible band are skipped.
			if(textLine.y <= scrollOffset - 10 || textLine.y >= scrollOffset + height){
				continue;
			}
			// A line starting with the separator marker holds a hex colour and is drawn as a 1 px
			// bar.
			if(textLine.text.length() > 2 && textLine.text.substring(0, 1).equals("\u00b6") == true) {
				int hex = Integer.parseInt(textLine.text.substring(1, textLine.text.length()), 16);
				HudOverlay.drawBar(textLine.x, textLine.y, Launcher.screenWidth - (textLine.x << 1), 1, hex, graphics);
			}
			else
			{
				int xpos = textLine.x;
				if(textLine.align == 2) {
					xpos += (width - 30) / 2 + 4;
				}
				else
				if(textLine.align == 1) {
					xpos += (width - 30) + 10;
				}
				if(textLine.text.length() > 2 && textLine.text.substring(0, 1).equals("\u0118") == true) {
					Launcher.altFont.drawString(graphics, textLine.text.substring(1, textLine.text.length()), xpos, textLine.y, textLine.align);
					continue;
				}
				// A line starting with "0" is drawn as a label over a filled box, with the "0"
				// stripped.
				if(textLine.text.length() > 1 && textLine.text.substring(0, 1).equals("0") == true) {
					graphics.setColor(8654855);
					int width = Launcher.labelFont.stringWidth((new StringBuffer()).append(textLine.text.substring(1)).append("").toString()) + 20;
					graphics.fillRect(xpos - width / 2, textLine.y + Metrics.rowHeight / 2 - Metrics.labelHeight / 2 - 1, width, Launcher.labelFont.getHeight());
					Launcher.labelFont.drawString(graphics, (new StringBuffer()).append(textLine.text.substring(1)).append("").toString(), xpos, textLine.y + Metrics.rowHeight / 2 - Metrics.fontHeight / 2, textLine.align);
					continue;
				}
				Launcher.textFont.drawString(graphics, textLine.text, xpos, textLine.y, textLine.align);
			}
		}

		// images
		for(int j = 0; j < imageItems.size(); j++)
		{
			ImageItem imageitem = (ImageItem)imageItems.elementAt(j);
			if(imageitem.y + imageitem.height > scrollOffset && imageitem.y < scrollOffset + height)
			{
				graphics.drawImage((Image)imageTable.get((new StringBuffer()).append(imageitem.imageId).toString()), imageitem.column * ((width - (textIndent << 1)) / 2), imageitem.y, imageitem.anchor);
			}
		}

		super.paint(graphics);
	}
	
}
