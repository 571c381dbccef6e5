/*
 * Shows a scrollable popup panel with marked-up text, separator bars and images, and lets the user
 * close or confirm it. setContent parses the content into positioned TextLine and ImageItem
 * entries, then shrinks the panel to fit and computes the scroll range. handleInput runs once per
 * frame, turning pointer drags, flings and up/down keys into a scroll offset. paint draws only the
 * entries inside that offset's window. The scroll state is static, so every instance shares it,
 * and a single shared instance is kept until it is closed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Launcher;

public final class TextPopup extends BaseScreen {
	
	/**
	 * Shared popup, set back to null by action 0 so that the next getInstance call builds a fresh
	 * popup.
	 */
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
	/**
	 * Static scroll state, shared by every instance; setContent resets the target and offset to 0
	 * but leaves the residue as it is.
	 */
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
		}
		return instance;
	}
	
	/**
	 * Id 0 comes from the right (close) command. It empties the content, detaches the popup from
	 * Launcher and drops the shared instance. Id 1 comes from the left command, which exists only
	 * when mode is not -1, and passes mode to NetworkManager.
	 */
	public final void handleAction(int id, int data)
	{
		switch(id)
		{
		case 0:
			lines.removeAllElements();
			imageItems.removeAllElements();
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

	/**
	 * lineHeight is static, so building a popup changes the line spacing for every instance.
	 */
	public TextPopup() {
		computeLayout();
		rightCommand = new ActionTarget(Strings.closeLabel, 0);
		lineHeight = Metrics.fontHeight;
	}
	
	private void computeLayout()
	{
		width = Launcher.screenWidth - 20;
		height = Launcher.screenHeight - Launcher.bottomBarHeight - 20;
	}
	
	/**
	 * setContent shrinks width and height, so computeLayout must restore the full size before the
	 * stored content is laid out again.
	 */
	public final void refresh()
	{
		computeLayout();
		setContent(imageTable, title, content, mode);
	}
	
	private void addLines(String s)
	{
		String rest;
		while(true)
		{
			int i = s.indexOf("\u0118");
			if(i != -1)
			{
				addSegment(s.substring(0, i), "");
				rest = s.substring(i + 1);
				int j = rest.indexOf("\n");
				if(j == -1)
				{
					addSegment(rest, "\u0118");
					return;
				}
				addSegment(rest.substring(0, j), "\u0118");
				s = rest.substring(j + 1);
				continue;
			}
			addSegment(s, "");
			return;
		}
	}
	
	private void addSegment(final String text, final String tag)
	{
		String part;
		for(String s = text; !s.equals("");)
		{
			int i = s.indexOf("\u0119");
			if(i != -1)
			{
				part = s.substring(0, i);
				if(!part.equals(""))
                {
                    addWrappedText(part, tag, 0);
                }
				// the digit after \u0119 is the alignment of the following text
				int alignment = Integer.parseInt(s.substring(i + 1, i + 2));
				part = s.substring(i + 2);
				int k = part.indexOf("\n");
				if(k == -1)
				{
					addWrappedText(part, tag, alignment);
					break;
				} else
				{
					addWrappedText(part.substring(0, k), tag, alignment);
					s = part.substring(k + 1);
				}
			} else
			{
				addWrappedText(s, tag, 0);
				break;
			}
		}

	}
	
	/**
	 * Each wrapped line moves lineY down by one lineHeight before it is stored, so the first line
	 * sits one line below the previous entry. The widest line is tracked so that setContent can
	 * narrow the panel.
	 */
	private void addWrappedText(String text, String tag, int alignment)
	{
		String[] wrapped;
		boolean altFont = false;
		if(text.indexOf("tem") != -1)
		{
			altFont = true;
			wrapped = Launcher.altFont.wrap(text, (width - 30) - 8 * Metrics.scale);
		} else
		{
			wrapped = Launcher.textFont.wrap(text, (width - 30) - 8 * Metrics.scale);
		}
		for(int k = 0; k < wrapped.length; k++)
		{
			int lineWidth;
			if(altFont) {
				lineWidth = Launcher.altFont.stringWidth(wrapped[k]);
			}
			else {
				lineWidth = Launcher.textFont.stringWidth(wrapped[k]);
			}
			if(lineWidth > maxLineWidth) {
				maxLineWidth = lineWidth;
			}
			lineY += lineHeight;
			TextLine textLine = new TextLine(marginX, lineY, tag + wrapped[k]);
			textLine.align = alignment;
			lines.addElement(textLine);
		}

	}
	
	public final void setContent(Hashtable images, String title, String text, byte mode)
	{
		frameCount = 0;
		leftCommand = null;
		if(mode != -1)
		{
			leftCommand = new ActionTarget(Strings.confirmLabel, 1);
		}
		this.mode = mode;
		maxLineWidth = 0;
		// The title height follows the title's width but is never less than 50+20*scale. At scale
		// 1, a title 20 wide gives 40, which is raised to 70.
		titleHeight = Launcher.textFont.stringWidth(title) + 20 * Metrics.scale;
		if(titleHeight < 50 + 20 * Metrics.scale) {
			titleHeight = 50 + 20 * Metrics.scale;
		}
		imageTable = images;
		this.title = title;
		content = text;
		lines.removeAllElements();
		imageItems.removeAllElements();
		boolean imageTag = false;
		marginX = 0;
		// lineY starts at -10, so the first text line lands at lineHeight-10.
		lineY = -10;
		int end;
		// content is split by \u00b5 into alternating text parts and image tags
		while((end = text.indexOf("\u00b5")) != -1)
		{
			String part = text.substring(0, end);
			text = text.substring(end + 1);
			if(imageTag)
            { // image tag: id,anchor,sameRowAsPrevious
				int k = part.indexOf(",");
				String imageId = part.substring(0, k);
				String rest = part.substring(k + 1);
				k = rest.indexOf(",");
				int anchor = Integer.parseInt(rest.substring(0, k));
				boolean sameRow = Integer.parseInt(rest.substring(k + 1)) != 0;
				Image image = (Image)imageTable.get(imageId);
				// HCENTER|TOP maps to column 1 and RIGHT|TOP to column 2; any other anchor maps to
				// 0. paint multiplies the column by half the inner width.
				int column = 0;
				if(anchor == (Graphics.HCENTER | Graphics.TOP)) {
					column = 1;
				}
				else if(anchor == (Graphics.RIGHT | Graphics.TOP)) {
					column = 2;
				}
				ImageItem item = new ImageItem(Integer.parseInt(imageId), column, lineY + lineHeight + 5, anchor);
				item.height = image.getHeight();
				// Aligns the bottoms of the two images. If the previous image is at y=50 with
				// height 20 and the new one is 30 high, the previous one moves to 60 and the new
				// one to 60+20-30=50, so both end at 80.
				if(sameRow)
				{
					ImageItem previous = (ImageItem)imageItems.elementAt(imageItems.size() - 1);
					int previousHeight = ((Image)imageTable.get(String.valueOf(previous.imageId))).getHeight();
					if(image.getHeight() > previousHeight) {
						previous.y += image.getHeight() - previousHeight;
					}
					item.y = (previous.y + previousHeight) - image.getHeight();
				}
				// The next text line then starts lineHeight-10 below the image's bottom.
				lineY = item.y + image.getHeight() - 10;
				imageItems.addElement(item);
				part = "";
			}
			// text part; a hex value between \u00b6 markers is a colored separator line
			imageTag = !imageTag;
			while(true)
			{
				for(int i; (i = part.indexOf("\u00b6")) != -1; part = part.substring(i + 1))
				{
					String separator = part.substring(0, i);
					try {
	                    Integer.parseInt(separator, 16);
	                    addLines("\u00b6" + separator);
	                    lineY -= lineHeight / 2;
	                }
	                catch (Exception e){
	                    addLines(separator);
	                }
				}
				
				if(!part.equals("")) {
					// The last character of the part is dropped before the text is added.
					addLines(part.substring(0, part.length() - 1));
				}
				// When no image tag is left but a separator marker is, the rest of the content is
				// taken into this loop and the text is emptied.
				if(text.indexOf("\u00b5") != -1 || text.indexOf("\u00b6") == -1) {
					break;
				}
				part = text;
				text = "";
			}
		}
		// remaining text after the last tag
		addLines(text);
		textIndent = 9 * Metrics.scale;
		// The widest line is floored at 140*scale. Example at scale 1 with width 220: a widest
		// line of 150 sets width to 170 and the indent to 10.
		if(maxLineWidth < 140 * Metrics.scale) {
			maxLineWidth = 140 * Metrics.scale;
		}
		if(maxLineWidth >= 120 && maxLineWidth < width - 30)
		{
			width = maxLineWidth + 20 * Metrics.scale;
			textIndent = 10 * Metrics.scale;
		}
		// The height shrinks to the content but never drops below 80*scale plus
		// PanelLayout.minExtraHeight.
		if(lineY + 10 + (lineHeight << 1) <  height - 30)
		{
			height = (lineY + 10 + (lineHeight << 1)) + 20;
		}
		if(height < 80 * Metrics.scale + PanelLayout.minExtraHeight)
		{
			height = 80 * Metrics.scale + PanelLayout.minExtraHeight;
		}
		// maxScroll is how far the content extends past the visible area, clamped to 0 when the
		// content fits.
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
		boolean keyScrolled = false;
		if(flingVelocity != 0) {
		      // Halves the fling each frame. An arithmetic shift leaves -1 at -1, so it is zeroed
		      // explicitly.
		      flingVelocity += -flingVelocity >> 1;
		}
		if(flingVelocity == -1) {
			flingVelocity = 0;
		}
		if(Launcher.pointerPressed && Launcher.isPointerIn(left, top, width, height) && !dragging)
		{
			dragStartOffset = scrollOffset;
			dragging = true;
			velocity = 0;
		}
		if(dragging)
		{
			int ypos = Launcher.pointerDelta();
			if(Launcher.pointerDragged)
			{
				// Every third Launcher frame, the pointer position and frame are recorded; release
				// measures the fling from this point.
				if(Launcher.frame % 3 == 0)
				{
					dragStartY = Launcher.pointerY;
					dragStartFrame = frameCount;
				}
				scrollTarget = dragStartOffset + ypos;
				velocity = 0;
				// Beyond the range, drag movement is halved. Example: with the drag started at
				// offset 0, a ypos of -40 gives a target of -20.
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
				// A fling needs a swipe of more than 40 pixels within 10 frames, ending inside the
				// range. Example: dy 60 over 3 frames gives a velocity of (60/3)*10=200.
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
		// Up and down keys step 14 pixels and are clamped to the range.
		if(Launcher.keyStates[2])
		{
			keyScrolled = true;
			scrollTarget -= 14;
		} else
		if(Launcher.keyStates[8])
		{
			keyScrolled = true;
			scrollTarget += 14;
		}
		if(keyScrolled)
		{
			if(scrollTarget < 0) {
				scrollTarget = 0;
			}
			if(scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
		}
		// velocity is in tenths of a pixel per frame. Inside the range it moves the offset by
		// velocity/10 and decays by a tenth. Past the range it decays faster and is stopped at
		// half the panel height.
		if(velocity != 0)
		{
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
			if(velocity / 10 == 0) {
				velocity = 0;
			}
		} else
		{
			// With no velocity, an offset outside the range sets the target back to the nearest
			// bound.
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
			// scrollResidue keeps the low 4 bits, so each frame moves about a quarter of the
			// remaining gap. A gap of 40 gives 160, moving the offset by 10.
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
		// Clips to the panel interior below the title bar; the translations let line and image y
		// values be used directly in content space.
		graphics.setClip(left + 4, top + HudOverlay.titleBarHeight + 4 * Metrics.scale, width - 8, height - HudOverlay.titleBarHeight - 8 * Metrics.scale);
		graphics.translate(left + textIndent, top + HudOverlay.titleBarHeight);
		graphics.translate(0, -scrollOffset);
		graphics.setColor(0);
		
		// lines
		for(int l = 0; l < lines.size(); l++)
		{
			TextLine textLine = (TextLine)lines.elementAt(l);
			// Skips lines outside the window that starts at scrollOffset.
			if(textLine.y <= scrollOffset - 10 || textLine.y >= scrollOffset + height){
				continue;
			}
			if(textLine.text.length() > 2 && textLine.text.substring(0, 1).equals("\u00b6")) {
				int hex = Integer.parseInt(textLine.text.substring(1, textLine.text.length()), 16);
				HudOverlay.drawBar(textLine.x, textLine.y, Launcher.screenWidth - (textLine.x << 1), 1, hex, graphics);
			}
			else
			{
				int xpos = textLine.x;
				// Alignment 2 shifts the x to about the middle and alignment 1 to the right edge.
				if(textLine.align == 2) {
					xpos += (width - 30) / 2 + 4;
				}
				else
				if(textLine.align == 1) {
					xpos += (width - 30) + 10;
				}
				if(textLine.text.length() > 2 && textLine.text.substring(0, 1).equals("\u0118")) {
					Launcher.altFont.drawString(graphics, textLine.text.substring(1, textLine.text.length()), xpos, textLine.y, textLine.align);
					continue;
				}
				// Lines starting with "0" are drawn as a label on a filled box centred on xpos.
				if(textLine.text.length() > 1 && textLine.text.substring(0, 1).equals("0")) {
					graphics.setColor(8654855);
					int width = Launcher.labelFont.stringWidth(textLine.text.substring(1)) + 20;
					graphics.fillRect(xpos - width / 2, textLine.y + Metrics.rowHeight / 2 - Metrics.labelHeight / 2 - 1, width, Launcher.labelFont.getHeight());
					Launcher.labelFont.drawString(graphics, textLine.text.substring(1), xpos, textLine.y + Metrics.rowHeight / 2 - Metrics.fontHeight / 2, textLine.align);
					continue;
				}
				Launcher.textFont.drawString(graphics, textLine.text, xpos, textLine.y, textLine.align);
			}
		}

		// images
		for(int j = 0; j < imageItems.size(); j++)
		{
			ImageItem item = (ImageItem)imageItems.elementAt(j);
			// Images are culled against the same window, and their x comes from the column.
			if(item.y + item.height > scrollOffset && item.y < scrollOffset + height)
			{
				graphics.drawImage((Image)imageTable.get(String.valueOf(item.imageId)), item.column * ((width - (textIndent << 1)) / 2), item.y, item.anchor);
			}
		}

		super.paint(graphics);
	}
	
}
