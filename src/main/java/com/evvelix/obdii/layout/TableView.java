/*
 * Draws a TableModel as a scrollable, zoomable grid with a header margin row and column, and turns
 * touch gestures into cell selections and listener callbacks. Each onDraw advances the fling
 * Scroller. drawTable then works out the visible rows and columns from the scroll offsets and
 * fills the pixel edge arrays that columnAt and rowAt later read to map touch points back to grid
 * slots. Taps set selectedRow and selectedColumn, selectFromTap or extendSelection turns them into
 * startRow to endColumn, and applySelection marks those cells in the model. The model reaches
 * refresh through the addRefreshable call made in the constructor.
 */
package com.evvelix.obdii.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.Vector;

public class TableView extends View implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, Refreshable {
    private final String className;
    private int defaultBackgroundColor;
    private int defaultForegroundColor;
    private int selectedBackgroundColor;

    private Rect textBounds;
    private Paint textPaint;
    private Paint styledTextPaint;
    private Paint cellPaint;

    private GestureDetector gestureDetector;
    private Scroller scroller;

    /**
     * Scroll offsets in scaled pixels. onScroll keeps them between 0 and the scaled content size,
     * and the Scroller drives them during a fling.
     */
    private float scrollX;
    private float scrollY;

    private Context context;
    private TableModel model;
    private float textSize;
    private Vector listeners;

    /**
     * Hit-test results from columnAt and rowAt: 0 is the header margin, -1 is past the last drawn
     * edge, and any other value is the model index plus one.
     */
    private int selectedColumn;
    private int selectedRow;
    private int viewWidth;
    private int viewHeight;

    /**
     * Recomputed on every draw. drawTable resets them to -1 first, and between draws they map slot
     * numbers back to model indexes.
     */
    private int firstVisibleColumn;
    private int firstVisibleRow;
    private int lastVisibleColumn;
    private int lastVisibleRow;

    /**
     * Zoom factors. columnScale multiplies column widths, the left margin and every text size;
     * rowScale multiplies row heights and the top margin.
     */
    private float columnScale;
    private float rowScale;

    /**
     * Pixel edges of each drawn slot, where slot 0 is the margin and slot k is the visible row or
     * column firstVisible + k - 1.
     */
    private int[] rowStarts;
    private int[] rowEnds;
    private int[] columnStarts;
    private int[] columnEnds;
    /**
     * Number of valid slots in the edge arrays. It stays 0 until a layout pass completes, so hit
     * tests return -1 before the first draw.
     */
    private int columnEdgeCount;
    private int rowEdgeCount;

    private RangePair selection;

    /**
     * Selection anchor and end as 0-based model indexes, in either order; applySelection sorts
     * them before marking cells.
     */
    private int startRow;
    private int startColumn;
    private int endRow;
    private int endColumn;

    /**
     * Registering with the model here is what lets model changes reach refresh. The gesture
     * detector gets this view as both its gesture listener and its double-tap listener.
     */
    public TableView(Context context, TableModel model, float textSize) {
        super(context);

        className = getClass().getName();

        defaultBackgroundColor = Color.WHITE;
        defaultForegroundColor = Color.BLACK;
        selectedBackgroundColor = Color.LTGRAY;

        textBounds = new Rect();
        textPaint = new Paint();
        styledTextPaint = new Paint();
        cellPaint = new Paint();

        scrollX = 0.0f;
        scrollY = 0.0f;

        columnScale = 1.0f;
        rowScale = 1.0f;

        selection = null;

        this.context = context;
        this.model = model;
        this.textSize = textSize;
        listeners = new Vector();

        gestureDetector = new GestureDetector(this.context, this);
        gestureDetector.setOnDoubleTapListener(this);
        scroller = new Scroller(this.context);

        firstVisibleColumn = 0;
        firstVisibleRow = 0;

        this.model.addRefreshable(this);
    }

    /**
     * Scans the right edges from left to right and returns the first slot whose edge lies past x.
     * Slot 0 is returned as is; slot k becomes firstVisibleColumn + k, which is the model index
     * plus one. Example: firstVisibleColumn 3 and x in slot 2 give 5, model column 4. A point
     * right of the last edge gives -1.
     */
    private int columnAt(int x) {
        for (int i = 0; i < columnEdgeCount; i++) {
            if (x < columnEnds[i]) {
                if (i > 0) {
                    i += firstVisibleColumn;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Lays out and paints one frame in two passes over the visible slots. The first pass fills
     * every slot's background and borders, plus the header and corner text. The second redraws the
     * non-empty body cells and their text, letting text spill into empty neighbours. Layout
     * results stay in fields for hit testing.
     */
    private void drawTable(Canvas canvas) {
        firstVisibleRow = -1;
        lastVisibleRow = -1;
        firstVisibleColumn = -1;
        lastVisibleColumn = -1;

        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(textSize);
        textPaint.setColor(defaultForegroundColor);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);

        styledTextPaint.setTypeface(Typeface.SANS_SERIF);
        styledTextPaint.setTextSize(textSize);
        styledTextPaint.setColor(defaultForegroundColor);
        styledTextPaint.setAntiAlias(true);
        styledTextPaint.setSubpixelText(true);
        styledTextPaint.setStrokeWidth(5.0f);
        styledTextPaint.setStyle(Paint.Style.FILL);

        cellPaint.setColor(defaultBackgroundColor);
        canvas.drawPaint(cellPaint);

        // The edge counts are cleared before the arrays are rebuilt, so if layout throws, hit
        // tests find no slot instead of reading stale edges.
        rowEdgeCount = 0;
        columnEdgeCount = 0;

        Row[] rows = model.getRows();
        Column[] columns = model.getColumns();
        float position;
        float dimension;
        float scaled;

        // The first visible column is the first whose cumulative scaled right edge reaches
        // scrollX, or the last column where rounding leaves the sum short of the scaled total.
        // Drawing starts at its left edge, so scrolling moves the view by whole columns.
        position = 0.0F;
        for (int j = 0; j < columns.length; j++) {
            position += columns[j].getWidth() * columnScale;
            if (position >= scrollX || j == columns.length - 1) {
                firstVisibleColumn = j;
                break;
            }
        }
        position = 0.0F;
        // Same search for rows, against scrollY and the row heights scaled by rowScale.
        for (int i = 0; i < rows.length; i++) {
            position += rows[i].getHeight() * rowScale;
            if (position >= scrollY || i == rows.length - 1) {
                firstVisibleRow = i;
                break;
            }
        }

        int leftMargin = model.getLeftMargin();
        int topMargin = model.getTopMargin();

        // Adds scaled widths to the left margin, starting at the first visible column, until the
        // sum reaches the view width; that column is the last drawn, even if it is only partly on
        // screen. Example: margin 40, widths 100, scale 1 and viewWidth 250 give sums 140, 240 and
        // 340, so the third column is last. If all columns fit, the last column is used.
        lastVisibleColumn = columns.length - 1;
        position = leftMargin * columnScale;
        for (int j = firstVisibleColumn; j < columns.length; j++) {
            position += columns[j].getWidth() * columnScale;
            if (position >= viewWidth) {
                lastVisibleColumn = j;
                break;
            }
        }
        // Same search for the last visible row, starting below the scaled top margin.
        lastVisibleRow = rows.length - 1;
        position = topMargin * rowScale;
        for (int i = firstVisibleRow; i < rows.length; i++) {
            position += rows[i].getHeight() * rowScale;
            if (position >= viewHeight) {
                lastVisibleRow = i;
                break;
            }
        }

        // Each axis gets one extra slot for the margin. Example: columns 2 to 5 visible give 4
        // columns and 5 column slots.
        int totalColumns = lastVisibleColumn - firstVisibleColumn + 1;
        int totalRows = lastVisibleRow - firstVisibleRow + 1;
        int columnEdges = totalColumns + 1;
        int rowEdges = totalRows + 1;
        columnStarts = new int[columnEdges];
        columnEnds = new int[columnEdges];

        // Each end is cut from the running float sum, not from a sum of rounded widths, so
        // truncation error never builds up and each start equals the previous end. Example: margin
        // 40 and two columns of 100.5 give ends 40, 140 and 241. Indexes outside the column array
        // get zero width.
        position = 0.0F;
        for (int j = 0; j < columnEdges; j++) {
            if (j > 0) {
                int column = firstVisibleColumn + (j - 1);
                if (column >= 0 && column < columns.length) {
                    dimension = columns[column].getWidth();
                } else {
                    dimension = 0;
                }
            } else {
                dimension = leftMargin;
            }
            scaled = dimension * columnScale;
            if (j == 0) {
                columnStarts[j] = 0;
                columnEnds[j] = (int) scaled;
            } else {
                columnStarts[j] = columnEnds[j - 1];
                columnEnds[j] = (int) (position + scaled);
            }
            position += scaled;
        }
        // Row slots are built the same way, from the top margin and the scaled row heights.
        rowStarts = new int[rowEdges];
        rowEnds = new int[rowEdges];

        position = 0.0F;
        for (int i = 0; i < rowEdges; i++) {
            if (i > 0) {
                int row = firstVisibleRow + (i - 1);
                if (row >= 0 && row < rows.length) {
                    dimension = rows[row].getHeight();
                } else {
                    dimension = 0;
                }
            } else {
                dimension = topMargin;
            }
            scaled = dimension * rowScale;
            if (i == 0) {
                rowStarts[i] = 0;
                rowEnds[i] = (int) scaled;
            } else {
                rowStarts[i] = rowEnds[i - 1];
                rowEnds[i] = (int) (position + scaled);
            }
            position += scaled;
        }
        // The counts are published only now, after both edge arrays are complete.
        rowEdgeCount = rowEdges;
        columnEdgeCount = columnEdges;

        // First pass over all slots. Slot (0,0) is the corner, slot row 0 holds the column
        // headers, slot column 0 holds the row headers, and every other slot is a body cell
        // painted with its own background and borders.
        for (int i = 0; i < rowEdges; i++) {
            int top = rowStarts[i];
            int bottom = rowEnds[i];
            int height = bottom - top;

            for (int j = 0; j < columnEdges; j++) {
                int left = columnStarts[j];
                int right = columnEnds[j];
                int width = right - left;

                if (j == 0 && i == 0) {
                    cellPaint.setStyle(Paint.Style.FILL);
                    cellPaint.setColor(model.isCornerSelected() ? selectedBackgroundColor : model.getCornerBackgroundColor());
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    cellPaint.setStyle(Paint.Style.STROKE);
                    cellPaint.setColor(defaultForegroundColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    String text = model.getCornerText();
                    if (text != null) {
                        // Header text size follows columnScale only, not rowScale. It is set
                        // before measuring, so the text is centred at the size it is drawn.
                        textPaint.setTextSize(textSize * columnScale);
                        textPaint.getTextBounds(text, 0, text.length(), textBounds);
                        // The text is centred horizontally, and its baseline sits half the spare
                        // height above the bottom. Example: a 30 pixel slot and 10 pixel text give
                        // a baseline 10 pixels above the bottom.
                        int x = (width - textBounds.width()) / 2 + left;
                        int y = bottom - (height - textBounds.height()) / 2;
                        textPaint.setColor(model.getCornerTextColor());
                        canvas.drawText(text, x, y, textPaint);
                    }
                } else if (i == 0) {
                    // Slot j maps back to model column firstVisibleColumn + j - 1. The header
                    // shows that column's title in the model's header colours.
                    int column = firstVisibleColumn + (j - 1);
                    cellPaint.setStyle(Paint.Style.FILL);
                    cellPaint.setColor(model.isColumnHeaderSelected(column) ? selectedBackgroundColor : model.getColumnHeaderColor(column));
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    cellPaint.setStyle(Paint.Style.STROKE);
                    cellPaint.setColor(defaultForegroundColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    String text = columns[column].getTitle();
                    textPaint.setTextSize(textSize * columnScale);
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    int x = (width - textBounds.width()) / 2 + left;
                    int y = bottom - (height - textBounds.height()) / 2;
                    textPaint.setColor(model.getColumnHeaderTextColor(column));
                    canvas.drawText(text, x, y, textPaint);
                } else if (j == 0) {
                    // Row headers map slot i to model row firstVisibleRow + i - 1 and take their
                    // text and colours from the model's row header settings.
                    int row = firstVisibleRow + (i - 1);
                    cellPaint.setStyle(Paint.Style.FILL);
                    cellPaint.setColor(model.isRowHeaderSelected(row) ? selectedBackgroundColor : model.getRowHeaderColor(row));
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    cellPaint.setStyle(Paint.Style.STROKE);
                    cellPaint.setColor(defaultForegroundColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    String text = rows[row].getTitle();
                    textPaint.setTextSize(textSize * columnScale);
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    int x = (width - textBounds.width()) / 2 + left;
                    int y = bottom - (height - textBounds.height()) / 2;
                    textPaint.setColor(model.getRowHeaderTextColor(row));
                    canvas.drawText(text, x, y, textPaint);
                } else {
                    int column = firstVisibleColumn + (j - 1);
                    int row = firstVisibleRow + (i - 1);
                    // Body cells get only background and borders here. Their text waits for the
                    // second pass, which needs to know which cells in the whole row are empty
                    // first.
                    Cell cell = model.getCell(row, column);

                    cellPaint.setStyle(Paint.Style.FILL);
                    cellPaint.setColor(cell.isSelected() ? selectedBackgroundColor : cell.getBackgroundColor());
                    canvas.drawRect(left, top, right, bottom, cellPaint);
                    cellPaint.setStyle(Paint.Style.STROKE);
                    cell.selectTopBorder();
                    int topColor = cell.getTopBorderColor();
                    cell.selectBottomBorder();
                    int bottomColor = cell.getBottomBorderColor();
                    cell.selectLeftBorder();
                    int leftColor = cell.getLeftBorderColor();
                    cell.selectRightBorder();
                    int rightColor = cell.getRightBorderColor();
                    // Borders are only drawn when their colour has a non-zero alpha.
                    if ((topColor & 0xFF000000) != 0) {
                        cellPaint.setColor(topColor);
                        cellPaint.setStrokeWidth(0.0f);
                        canvas.drawLine(left, top, right, top, cellPaint);
                    }
                    if ((rightColor & 0xFF000000) != 0) {
                        cellPaint.setColor(rightColor);
                        cellPaint.setStrokeWidth(0.0f);
                        canvas.drawLine(right, top, right, bottom, cellPaint);
                    }
                    if ((bottomColor & 0xFF000000) != 0) {
                        cellPaint.setColor(bottomColor);
                        cellPaint.setStrokeWidth(0.0f);
                        canvas.drawLine(right, bottom, left, bottom, cellPaint);
                    }
                    if ((leftColor & 0xFF000000) != 0) {
                        cellPaint.setColor(leftColor);
                        cellPaint.setStrokeWidth(0.0f);
                        canvas.drawLine(left, bottom, left, top, cellPaint);
                    }
                }
            }
        }
        // Per-row scratch arrays indexed by model column. They are sized to all columns so the
        // overflow scan can index any visible column directly; only the visible entries are
        // written for each row.
        Cell[] rowCells = new Cell[columns.length];
        CellText[] rowCellTexts = new CellText[columns.length];
        boolean []rowCellEmpty = new boolean[columns.length];

        // Second pass, one visible body row at a time: first gather the text and emptiness of
        // every visible column, then draw each non-empty cell.
        for(int i = 1; i < rowEdges; i++) {
            int top = rowStarts[i];
            int bottom = rowEnds[i];
            int height = bottom - top;

            int row = firstVisibleRow + (i-1);
            for(int j=firstVisibleColumn; j <= lastVisibleColumn; j++) {
                Cell cell = model.getCell(row, j);
                rowCells[j] = cell;
                CellText cellText = null;
                // If getCellText throws, the exception message is shown in the cell with the
                // cell's own justification, size and colour and no styling. A null message leaves
                // the cell counted as empty.
                try {
                    cellText = cell.getCellText();
                } catch (Throwable throwable) {
                    cellText = new CellText(
                            throwable.getMessage(), Typeface.SANS_SERIF, cell.getJustification(), cell.getTextSize(),
                            cell.getTextColor(), false, false, false);
                }
                rowCellTexts[j] = cellText;
                String text = cellText.getText();
                // Null or zero-length text marks the cell as room that a neighbour's text may
                // overflow into.
                if(text == null || text.length() == 0) {
                    rowCellEmpty[j] = true;
                } else {
                    rowCellEmpty[j] = false;
                }
            }
            for (int j = 1; j < columnEdges; j++) {
                int left = columnStarts[j];
                int right = columnEnds[j];
                int width = right - left;

                int column = firstVisibleColumn + (j - 1);
                Cell cell = rowCells[column];

                // Fallbacks for when reading the CellText throws: the text becomes "Err", and any
                // field read before the failure keeps its value.
                String text = null;
                Typeface typeface = Typeface.SANS_SERIF;
                Justification justification = Justification.CenterJustify;
                float newSize = 0.0F;
                int color = cell.getTextColor();
                boolean isBold = false;
                boolean isItalic = false;
                boolean isUnderline = false;

                try {
                    CellText cellText = rowCellTexts[column];
                    text = cellText.getText();
                    typeface = cellText.getTypeface();
                    justification = cellText.getJustification();
                    newSize = cellText.getTextSize();
                    color = cellText.getTextColor();
                    isBold = cellText.isBold();
                    isItalic = cellText.isItalic();
                    isUnderline = cellText.isUnderline();
                } catch (Throwable throwable) {
                    text = "Err";
                }
                // A non-positive size falls back to the view's textSize before zoom. Example: size
                // 0, textSize 20 and columnScale 1.5 give 30.
                if (newSize <= 0) {
                    newSize = textSize;
                }
                float actualSize = newSize * columnScale;

                // Empty cells are skipped entirely, so nothing here paints over text that a
                // neighbour spills into them.
                if (text == null || text.length() <= 0) {
                    continue;
                }
                cellPaint.setStyle(Paint.Style.FILL);
                cellPaint.setColor(cell.isSelected() ? selectedBackgroundColor : cell.getBackgroundColor());
                canvas.drawRect(left, top, right, bottom, cellPaint);
                cellPaint.setStyle(Paint.Style.STROKE);
                cell.selectTopBorder();
                int topColor = cell.getTopBorderColor();
                cell.selectBottomBorder();
                int bottomColor = cell.getBottomBorderColor();
                cell.selectLeftBorder();
                int leftColor = cell.getLeftBorderColor();
                cell.selectRightBorder();
                int rightColor = cell.getRightBorderColor();
                if ((topColor & 0xFF000000) != 0) {
                    cellPaint.setColor(topColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawLine(left, top, right, top, cellPaint);
                }
                if ((rightColor & 0xFF000000) != 0) {
                    cellPaint.setColor(rightColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawLine(right, top, right, bottom, cellPaint);
                }
                if ((bottomColor & 0xFF000000) != 0) {
                    cellPaint.setColor(bottomColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawLine(right, bottom, left, bottom, cellPaint);
                }
                if ((leftColor & 0xFF000000) != 0) {
                    cellPaint.setColor(leftColor);
                    cellPaint.setStrokeWidth(0.0f);
                    canvas.drawLine(left, bottom, left, top, cellPaint);
                }

                styledTextPaint.setTypeface(typeface);
                styledTextPaint.setFakeBoldText(isBold);
                // Bold uses fake bold and italic uses a -0.25 horizontal skew on the chosen
                // typeface. Both are set again for every cell because the paint is shared.
                styledTextPaint.setTextSkewX(isItalic ? -0.25f : 0);
                styledTextPaint.setUnderlineText(isUnderline);
                styledTextPaint.setColor(color);

                styledTextPaint.setTextSize(actualSize);
                styledTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                int x = (width - textBounds.width()) / 2 + left;
                int y = bottom - (height - textBounds.height()) / 2;
                int x0;
                // Picks the horizontal start from the justification; unknown values are centred.
                // Example: left 200, width 100 and text 40 wide give 200, 230 and 260 for left,
                // centre and right.
                switch (justification) {
                    case LeftJustify:
                        x0 = left;
                        break;

                    case CenterJustify:
                        x0 = (width - textBounds.width()) / 2 + left;
                        break;

                    case RightJustify:
                        x0 = right - textBounds.width();
                        break;

                    default:
                        x0 = (width - textBounds.width()) / 2 + left;
                        break;
                }
                // Saving the canvas keeps the clip below from reaching later cells; restore drops
                // it.
                canvas.save();
                // Let the text overflow into adjacent empty cells on either side.
                for(int k = column-1; k >= firstVisibleColumn; k--) {
                    if(rowCellEmpty[k]) {
                        // Model column k maps to slot k - firstVisibleColumn + 1. The scan stops
                        // at the first non-empty cell or at the edge of the visible range.
                        left = columnStarts[(k - firstVisibleColumn) + 1];
                    } else {
                        break;
                    }
                }
                for(int k = column+1; k <= lastVisibleColumn; k++) {
                    if(rowCellEmpty[k]) {
                        right = columnEnds[(k - firstVisibleColumn) + 1];
                    } else {
                        break;
                    }
                }
                // Clipping to the widened band lets long text run into empty cells but cuts it off
                // at the first occupied one.
                canvas.clipRect(left, top, right, bottom);
                canvas.drawText(text, x0, y, styledTextPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Works like columnAt on the vertical edges: 0 is the top margin, firstVisibleRow + k is the
     * model row plus one, and -1 is below the last drawn row.
     */
    private int rowAt(int y) {
        for (int i = 0; i < rowEdgeCount; i++) {
            if (y < rowEnds[i]) {
                if (i > 0) {
                    i += firstVisibleRow;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears the model's selection, sorts the bounds and marks every cell of the inclusive
     * rectangle. Example: start (5,2) and end (3,4) select rows 3 to 5 and columns 2 to 4, which
     * is nine cells. The RangePair keeps the unsorted anchor and end; its size comes from the row
     * and column counts only when it is first created.
     */
    private void applySelection() {
        model.clearSelection();
        int rowStart;
        int rowEnd;
        if(startRow < endRow) {
            rowStart = startRow;
            rowEnd = endRow;
        } else {
            rowStart = endRow;
            rowEnd = startRow;
        }
        int columnStart;
        int columnEnd;
        if(startColumn < endColumn) {
            columnStart = startColumn;
            columnEnd = endColumn;
        } else {
            columnStart = endColumn;
            columnEnd = startColumn;
        }
        for(int row=rowStart; row <= rowEnd; row++) {
            for(int column=columnStart; column <= columnEnd; column++) {
                Cell cell = model.getCell(row, column);
                cell.setSelected(true);
            }
        }
        if(selection == null) {
            selection = new RangePair(model.getRowCount(), model.getColumnCount());
        }
        selection.setStarts(startRow, startColumn);
        selection.setEnds(endRow, endColumn);
    }

    /**
     * Unscaled sum of all row heights, with the margin excluded; callers multiply it by rowScale.
     * A null row array gives 0.
     */
    private int getScrollHeight() {
        int scrollHeight = 0;
        Row[] rows = model.getRows();
        if(rows != null) {
            for(int i=0; i<rows.length; i++) {
                scrollHeight += rows[i].getHeight();
            }
        }
        return scrollHeight;
    }

    /**
     * Width counterpart of getScrollHeight; the call sites scale it by columnScale.
     */
    private int getScrollWidth() {
        int scrollWidth = 0;
        Column[] columns = model.getColumns();
        if(columns != null) {
            for(int i=0; i<columns.length; i++) {
                scrollWidth += columns[i].getWidth();
            }
        }
        return scrollWidth;
    }
    @Override
    public void refresh() {
        postInvalidate();
    }

    /**
     * Uses exact float comparison, and asks for a redraw only if at least one factor changed.
     */
    public void setZoom(float columnScale, float rowScale) {
        boolean changed = false;
        if(columnScale != this.columnScale) {
            this.columnScale = columnScale;
            changed = true;
        }
        if(rowScale != this.rowScale) {
            this.rowScale = rowScale;
            changed = true;
        }
        if(changed) {
            postInvalidate();
        }
    }

    /**
     * A listener equal to one already added is ignored, so each listener gets one call per
     * gesture.
     */
    public void addListener(TableListener listener) {
        if(! listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Turns the tapped slot into selection bounds. The corner selects the whole table. A column
     * header selects the whole column, with the anchor at the last row and the end at row 0. A row
     * header selects the whole row, with the anchor at the last column and the end at column 0. A
     * body slot selects that one cell. If the tap is outside the grid, no branch matches and the
     * previous bounds are applied again. Always returns true.
     */
    public boolean selectFromTap() {
        model.clearSelection();

        if (selectedRow == 0 && selectedColumn == 0) {
            startRow = 0;
            startColumn = 0;
            endRow = model.getRowCount()-1;
            endColumn = model.getColumnCount()-1;
        } else if (selectedRow == 0 && selectedColumn != -1) {
            startRow = 0;
            startColumn = selectedColumn - 1;
            endRow = model.getRowCount()-1;
            endColumn = selectedColumn - 1;
            startRow = model.getRowCount()-1;
            startColumn = selectedColumn - 1;
            endRow = 0;
            endColumn = selectedColumn - 1;
        } else if (selectedColumn == 0 && selectedRow != -1) {
            startRow = selectedRow - 1;
            startColumn = 0;
            endRow = selectedRow - 1;
            endColumn = model.getColumnCount()-1;
            startRow = selectedRow - 1;
            startColumn = model.getColumnCount()-1;
            endRow = selectedRow - 1;
            endColumn = 0;
        } else if (selectedRow > 0 && selectedColumn > 0) {
            startRow = selectedRow-1;
            startColumn = selectedColumn-1;
            endRow = selectedRow-1;
            endColumn = selectedColumn-1;
        }
        applySelection();

        return true;
    }

    /**
     * Moves only the end and keeps the anchor, so the selection spans from the earlier tap. A
     * corner press ends at (0,0), a column header at row 0 of that column, and a row header at
     * column 0 of that row. Example: anchor (2,1) and a long press on slot (5,4) select rows 2 to
     * 4 and columns 1 to 3.
     */
    public boolean extendSelection() {
        if (selectedRow == 0 && selectedColumn == 0) {
            endRow = model.getRowCount()-1;
            endColumn = model.getColumnCount()-1;
            endRow = 0;
            endColumn = 0;
        } else if (selectedRow == 0 && selectedColumn != -1) {
            endRow = model.getRowCount()-1;
            endColumn = selectedColumn - 1;
            endRow = 0;
            endColumn = selectedColumn - 1;
        } else if (selectedColumn == 0 && selectedRow != -1) {
            endRow = selectedRow - 1;
            endColumn = model.getColumnCount()-1;
            endRow = selectedRow - 1;
            endColumn = 0;
        } else if (selectedRow > 0 && selectedColumn > 0) {
           endRow = selectedRow-1;
            endColumn = selectedColumn-1;
        }
        applySelection();

        return true;
    }

    /**
     * Values follow the hit-test rule: 0 for a header, -1 outside the grid, otherwise the model
     * index plus one.
     */
    public int getCurrentColumn() {
        return selectedColumn;
    }

    public int getCurrentRow() {
        return selectedRow;
    }

    /**
     * Null until applySelection first runs.
     */
    public RangePair getSelection() {
        return selection;
    }
    /**
     * Updates the hit position but not the selection. Listeners are notified, with 0-based
     * indexes, only for a body slot inside the model.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        selectedColumn = columnAt((int) x);
        selectedRow = rowAt((int) y);

        if (selectedRow > 0 && selectedColumn > 0) {
            int theRow = selectedRow-1;
            int theColumn = selectedColumn-1;
            int rowCount = model.getRowCount();
            int columnCount = model.getColumnCount();
            if(theRow >= 0 && theRow < rowCount && theColumn >= 0 && theColumn < columnCount) {
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    TableListener listener = (TableListener) it.next();
                    listener.cellDoubleTapped(theRow, theColumn);
                }
            }
        }
        postInvalidate();

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    /**
     * Touching down stops a running fling. Returning true makes onTouchEvent claim the gesture, so
     * the later move and up events arrive.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        return true;
    }

    /**
     * While the scroller is still running, its position is copied in and another redraw is posted;
     * this is what animates a fling frame by frame. Errors from drawing are printed and swallowed,
     * so they do not propagate out of onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            scrollY = scroller.getCurrY();
            postInvalidate();
        }
        try {
            drawTable(canvas);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        int width = (int) (getScrollWidth() * columnScale);
        int height = (int) (getScrollHeight() * rowScale);

        // Velocity is negated because the content moves opposite to the finger. Bounds are the
        // scaled totals.
        scroller.fling((int) scrollX, (int) scrollY, -(int) velocityX, -(int) velocityY, 0, width, 0, height);
        postInvalidate();
        return true;
    }

    /**
     * Extends the selection from the existing anchor to the pressed slot, then notifies listeners
     * for a body slot inside the model.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        selectedColumn = columnAt((int) x);
        selectedRow = rowAt((int) y);

        extendSelection();

        if (selectedRow > 0 && selectedColumn > 0) {
            int theRow = selectedRow-1;
            int theColumn = selectedColumn-1;
            int rowCount = model.getRowCount();
            int columnCount = model.getColumnCount();
            if(theRow >= 0 && theRow < rowCount && theColumn >= 0 && theColumn < columnCount) {
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    TableListener listener = (TableListener) it.next();
                    listener.cellLongPressed(theRow, theColumn);
                }
            }
        }
        postInvalidate();
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        int width = (int) (getScrollWidth() * columnScale);
        int height = (int) (getScrollHeight() * rowScale);

        // distanceX and distanceY are the old position minus the new one, so adding them moves the
        // content with the finger. Each axis is clamped to the range from 0 to the scaled total.
        scrollX += distanceX;
        if (scrollX < 0.0f) {
            scrollX = 0.0f;
        } else if (scrollX > width) {
            scrollX = width;
        }
        scrollY += distanceY;
        if (scrollY < 0.0f) {
            scrollY = 0.0f;
        } else if (scrollY > height) {
            scrollY = height;
        }
        postInvalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * GestureDetector calls this only after ruling out a double tap, so a double tap does not also
     * change the selection here.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        selectedColumn = columnAt((int) x);
        selectedRow = rowAt((int) y);

        selectFromTap();

        if (selectedRow > 0 && selectedColumn > 0) {
            int theRow = selectedRow - 1;
            int theColumn = selectedColumn - 1;
            int rowCount = model.getRowCount();
            int columnCount = model.getColumnCount();
            if (theRow >= 0 && theRow < rowCount && theColumn >= 0 && theColumn < columnCount) {
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    TableListener listener = (TableListener) it.next();
                    listener.cellTapped(theRow, theColumn);
                }
            }
        }
        postInvalidate();
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * drawTable reads this size to find the last visible row and column; both values are 0 until
     * the first call.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Every touch goes through the gesture detector, whose result decides whether this view keeps
     * receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Each colour setter posts a redraw so the new colour shows on the next frame.
     */
    public void setDefaultBackgroundColor(int color) {
        defaultBackgroundColor = color;
        postInvalidate();
    }

    public void setDefaultForegroundColor(int color) {
        defaultForegroundColor = color;
        postInvalidate();
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
        postInvalidate();
    }
}
