/*
 * Draws a scrollable grid of icons with labels and moves a selection over it in response to key
 * codes. layout derives the column count, visible rows, total rows, furthest scroll and page size
 * from the canvas size and font, and paint and keyPressed both read them. rowOffset, the first row
 * shown, is kept so the selection stays on screen. In touch mode, stepping past the top or bottom
 * row first raises a MenuOverlay request and sets a pending flag, and only a second press wraps.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconGridCanvas extends Canvas {

	private String[] labels;
	private Image[] images;

	private byte cellWidth = 50, cellHeight = 50;
	private byte columns, visibleRows, maxScroll, rowOffset, pageSize, rowCount, lineHeight;
	private Font font;
	private byte selected;
	/**
	 * Set in touch mode while a previous- or next-screen request waits; paint hides the selection
	 * frame while either flag is set.
	 */
	private boolean prevPending = false;
	private boolean nextPending = false;
	private int startY = 0;


	public IconGridCanvas(byte menuIndex, String[] labels, Image[] images) {
		setFullScreenMode(true);
		this.labels = labels;
		this.images = images;

		// lineHeight adds one pixel under each label.
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		lineHeight = (byte) (font.getHeight() + 1);
		layout();

		while (selected != 0) advance();
	}

	private void layout() {
		// '+' binds tighter than '<<', so this subtracts twice (lineHeight + 6) for the top and
		// bottom bands; height 320 with a 14 px line leaves 280, and a 71 px row pitch gives 3
		// visible rows.
		short available = (short) (this.getHeight() - (lineHeight + 6 << 1));
		startY = lineHeight + 6 + 11;
		visibleRows = (byte) (available / (cellHeight + 2 + lineHeight + 5));
		System.out.println("in main screen canvas, bVerticalNumber: " + visibleRows);
		columns = (byte) ((this.getWidth() - 10) / (cellWidth + 20));
		// rowCount is the ceiling of labels / columns: width 240 gives 3 columns, and 10 labels
		// then give 1 partial row plus 3, so 4 rows, maxScroll 1 and pageSize 9.
		rowCount = (byte) (labels.length % columns);
		if (rowCount != 0) rowCount = 1;

		rowCount += labels.length / columns;
		maxScroll = (byte) (rowCount - visibleRows);
		if (maxScroll < 0) maxScroll = 0;

		pageSize = (byte) (visibleRows * columns);
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final void sizeChanged(int w, int h) {
		byte previous = selected;
		this.layout();

		// Steps the selection from 0 and the first row back to its old index through advance, so
		// rowOffset moves down whenever the selection leaves the new page.
		for (selected = 0, rowOffset = 0; selected != previous; advance()) ;

		this.repaint();
	}

	public final void paint(Graphics g) {
		this.setFullScreenMode(true);

		g.setColor(MainCanvas.backgroundColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		int y = startY;

		int span = getWidth();
		int step = columns;
		span -= step * (cellWidth + 20);
		// Centres the grid: width 240 less 3 * 70 leaves 30, so the first column starts at 15 + 5
		// = 20.
		int rowStartX = span / 2 + 5;

		int x = rowStartX;
		byte shownRows = (byte) Math.min(visibleRows, rowCount);
		byte index = (byte) (rowOffset * columns);


		// scroll bar along the right edge
		if (maxScroll > 0) {
			// The bar spans the shown rows and is cut into maxScroll + 1 steps; three rows give
			// 208 px, so with maxScroll 1 the thumb is 104 px tall at offset 0 or 104, and any
			// remainder is added to its height.
			span = (cellHeight + 2 + lineHeight + 5) * shownRows - 5;
			step = span / (maxScroll + 1);
			int remainder = span % (maxScroll + 1);
			g.setColor(0xffffff);
			g.fillRect(getWidth() - 4 - 3, y + 3, 4, span);
			g.setColor(210, 210, 210);
			g.drawRect(getWidth() - 4 - 3, y + 3, 4, span);
			g.setColor(0, 128, 192);
			g.fillRect(getWidth() - 4 - 3, y + 3 + rowOffset * step, 4, step + remainder);
		}

		for (byte row = 0; row < visibleRows; ++row) {
			for (byte col = 0; col < columns && index < labels.length; ++col) {
				if (index == selected) {
					g.setColor(0, 128, 192);

					if (!AppMidlet.touchEnabled) {
						g.drawRoundRect(x - 2, y - 2, cellWidth + 4, cellHeight + 4, 8, 8);
						g.drawRoundRect(x - 3, y - 1, cellWidth + 6, cellHeight + 2, 10, 10);
					} else {
						if (nextPending || prevPending) {
						} else {
							g.drawRoundRect(x - 2, y - 2, cellWidth + 4, cellHeight + 4, 8, 8);
							g.drawRoundRect(x - 3, y - 1, cellWidth + 6, cellHeight + 2, 10, 10);
						}
					}
				}

				g.setFont(font);
				g.setColor(0);
				g.drawImage(images[index], x, y, Graphics.TOP | Graphics.LEFT);
				span = x + (cellWidth - font.stringWidth(labels[index])) / 2;

				// With more than three columns there is no room under each icon. Only the selected
				// label is drawn, centred near the bottom.
				if (columns <= 3) {
					g.drawString(labels[index], span, y + cellHeight + 2, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawString(labels[selected], AppScreen.width / 2, AppScreen.height - (2 * font.getHeight() + 10), Graphics.BOTTOM | Graphics.HCENTER);
				}

				x = x + cellWidth + 20;
				++index;
			}

			y = y + cellHeight + 2 + lineHeight + 5;
			x = rowStartX;
		}

		MenuOverlay.draw(1, g);
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
			case -4 -> this.advance();

			case -3 -> {
				// Stepping back from index 0 wraps to the last label and shows the last page.
				if (this.selected == 0) {
					selected = (byte) (labels.length - 1);
					rowOffset = (byte) (rowCount - visibleRows);
					if (rowOffset < 0) {
						rowOffset = 0;
					}

					this.repaint();
					return;
				}

				selected--;
				if (selected < rowOffset * columns) {
					rowOffset--;
				}
			}

			case -2 -> {
				// Adding a row would pass the last row, so the selection wraps to the same column
				// of the top row: with 10 labels in 3 columns, 9 + 3 = 12 and 12 % 12 gives 0.
				if (this.selected + columns >= rowCount * columns) {
					if (!AppMidlet.touchEnabled) {
						selected = (byte) ((this.selected + columns) % (rowCount * columns));
						rowOffset = 0;
						this.repaint();
						return;
					}

					if ((MenuOverlay.nextMenu != null || NavigationState.nextState != null) && !nextPending) {
						MenuOverlay.nextRequested = true;
						nextPending = true;
						this.repaint();
						return;
					}

					if ((MenuOverlay.nextMenu != null || NavigationState.nextState != null) && nextPending) {
						selected = (byte) ((this.selected + columns) % (rowCount * columns));
						rowOffset = 0;
						nextPending = false;
						this.repaint();
						return;
					}

					selected = (byte) ((this.selected + columns) % (rowCount * columns));
					rowOffset = 0;
					this.repaint();
					return;
				}

				// The selection lands one row down and is clamped to the last label when that row
				// is short, so 8 + 3 = 11 becomes 9; while a previous-screen request is pending,
				// the press only clears that flag.
				if (!prevPending) {
					selected = (byte) (columns + selected);
					if (selected >= rowOffset * columns + pageSize) {
						rowOffset++;
					}

					if (selected > labels.length - 1) {
						selected = (byte) (labels.length - 1);
					}
				}

				if (prevPending) {
					prevPending = false;
				}

			}

			case -1 -> {
				// Subtracting a row would go above the top, so the selection wraps to the same
				// column of the last row and shows the last page; from 1 this gives 12 + 1 - 3 =
				// 10, which is clamped to 9.
				if (this.selected - columns < 0) {
					if (!AppMidlet.touchEnabled) {
						selected = (byte) (rowCount * columns + (this.selected - columns));
						rowOffset = (byte) (rowCount - visibleRows);
						if (rowOffset < 0) {
							rowOffset = 0;
						}

						if (selected > labels.length - 1) {
							selected = (byte) (labels.length - 1);
							repaint();
							return;
						}

						repaint();
						return;
					}

					if ((MenuOverlay.prevMenu != null || NavigationState.prevState != null) && !prevPending) {
						MenuOverlay.prevRequested = true;
						prevPending = true;
						this.repaint();
						return;
					}

					if ((MenuOverlay.prevMenu != null || NavigationState.prevState != null) && prevPending) {
						selected = (byte) (rowCount * columns + (this.selected - columns));
						if (selected > labels.length - 1) {
							selected = (byte) (labels.length - 1);
						}

						rowOffset = (byte) (rowCount - visibleRows);
						if (rowOffset < 0) {
							rowOffset = 0;
						}

						prevPending = false;
						repaint();
						return;
					}

					selected = (byte) (rowCount * columns + (this.selected - columns));
					if (selected > labels.length - 1) {
						selected = (byte) (labels.length - 1);
					}

					rowOffset = (byte) (rowCount - visibleRows);
					if (rowOffset < 0) {
						rowOffset = 0;
					}

					this.repaint();
					return;
				}

				if (!nextPending) {
					selected -= columns;
					if (selected < rowOffset * columns) {
						rowOffset--;
					}
				}

				if (nextPending) {
					nextPending = false;
				}

			}
		}

		this.repaint();
	}

	private void advance() {
		// Wraps to the first label and page after the last one; otherwise the page scrolls one row
		// when the selection passes its last cell, as from 8 to 9 with pageSize 9.
		if (selected == labels.length - 1) {
			selected = 0;
			rowOffset = 0;
			return;
		}
		selected++;
		if (selected >= rowOffset * columns + pageSize) rowOffset++;
	}
}
