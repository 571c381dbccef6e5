/*
 * Cuts one image into equal tiles and draws a single region per call. The row-based methods use
 * the left column only; the column-based methods take any column and row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSet {
	public int tileWidth;
	public int tileHeight;
	public int rowCount;
	public Image image;

	public TileSet(Image image, int tileWidth, int tileHeight) {
		this.image = image;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		// Integer division drops a partial strip at the bottom; for example, a 90-pixel image with
		// 20-pixel tiles has 4 rows.
		rowCount = image.getHeight() / tileHeight;
	}

	public static TileSet load(String path, int tileWidth, int tileHeight) {
		// Builds the set from the image ImageLoader returns for the path.
		return new TileSet(ImageLoader.load(path), tileWidth, tileHeight);
	}

	public final void drawTile(int row, int x, int y, int transform, int anchor, Graphics graphics) {
		// Rows outside 0 to rowCount - 1 draw nothing.
		if (row >= 0 && row < rowCount) {
			graphics.drawRegion(image, 0, row * tileHeight, tileWidth, tileHeight, transform, x, y, anchor);
		}
	}

	public final void drawRow(int row, int x, int y, int transform, Graphics graphics) {
		// No row check here, and anchor 0 is used.
		graphics.drawRegion(image, 0, row * tileHeight, tileWidth, tileHeight, transform, x, y, 0);
	}

	public final void drawColumn(int col, int row, int x, int y, Graphics graphics) {
		// Only the column index is bounded, against the tiles across the image; row is passed through.
		if (col >= 0 && col < image.getWidth() / tileWidth) {
			graphics.drawRegion(image, col * tileWidth, row * tileHeight, tileWidth, tileHeight, 0, x, y, 0);
		}
	}

	public final void drawColumnTile(int col, int row, int x, int y, int anchor, Graphics graphics) {
		// Same bound as drawColumn, but with the caller's anchor.
		if (col >= 0 && col < image.getWidth() / tileWidth) {
			graphics.drawRegion(image, col * tileWidth, row * tileHeight, tileWidth, tileHeight, 0, x, y, anchor);
		}
	}
}
