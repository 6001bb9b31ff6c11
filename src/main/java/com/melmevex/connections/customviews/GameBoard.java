package com.melmevex.connections.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.melmevex.connections.R;
import com.melmevex.connections.database.LevelDAO;
import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.CellPath;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Coordinate;
import com.melmevex.connections.game.Flow;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.MyApplication;
import com.melmevex.connections.view.TitleActivity;
import com.melmevex.connections.view.viewinterface.GameBoardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the View that is going to be draw it, is going to control the events and
 * is going to make draw the levels.
 */
public class GameBoard extends View {
    // define board dimensions
    /** Number of rows & cols, it will be defined with the board of the puzzle. */
    private int NUM_CELLS = 5;
    private final Rect rect = new Rect();
    private final Paint paintGrid = new Paint();
    private final Paint paintPath = new Paint();
    private final Paint paintCircles = new Paint();
    private final Path path = new Path();
    private int cellHeight, cellWidth;

    private ArrayList<Flow> flows;
    private Flow current = null;
    private Puzzle puzzle;
    private Challenge challenge;
    private int actualLevelNumber;

    /** Sound for when a new path is created. */
    private final MediaPlayer mp;
    /** Sound for when the path collide with another one. */
    private final MediaPlayer mpLoose;
    /** Sound for when the level is complete. */
    private final MediaPlayer mpWon;

    private GameBoardListener listener;

    /** Indicate if the vibration in the device is active. */
    private boolean vibrate;
    private final Vibrator vb;

    /** Number of movements that did the player. */
    private int moves;

    /**
     * Sound and vibration preferences are read once here; later changes arrive through the setters
     * at the end of the class.
     */
    public GameBoard(Context context, AttributeSet attrs) {
        super(context, attrs);

        /*
        Be careful about the width of the line, it is going to draw on half of the line. So if
        we set the width to 5 only 2.5 of it is going to be printed in each cell.
         */
        // customize the lines for drawing the grid
        paintGrid.setStyle(Paint.Style.STROKE);
        paintGrid.setColor(Color.parseColor("#ffffff"));
        paintGrid.setStrokeWidth(2);

        // customize the lines for drawing the path
        paintPath.setStyle(Paint.Style.STROKE);
        paintPath.setColor(Color.GREEN);
        paintPath.setStrokeCap(Paint.Cap.ROUND);
        paintPath.setStrokeJoin(Paint.Join.ROUND);
        paintPath.setAntiAlias(true);

        mp = MediaPlayer.create(getContext(), R.raw.forward);
        mpLoose = MediaPlayer.create(getContext(), R.raw.leak);
        mpWon = MediaPlayer.create(getContext(), R.raw.flow);

        vb = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if(Utility.getSoundOn(getContext())) {
            mp.setVolume(1.0f, 1.0f);
            mpWon.setVolume(1.0f, 1.0f);
            mpLoose.setVolume(1.0f, 1.0f);
        }
        else {
            mp.setVolume(0, 0);
            mpWon.setVolume(0, 0);
            mpLoose.setVolume(0, 0);
        }

        vibrate = Utility.getVibrationOn(getContext());

        moves = 0;
    }

    /*
    Following set of functions converts between screen & cell coordinates
     */
    /**
     * Convert x position in the screen to the corresponding col on the grid.
     * @param x Position on X axis.
     * @return Col on the grid which is being referenced with the position passed.
     */
    private int xToCol(int x) {
        // Integer division truncates toward zero, so a touch less than one cell width left of the
        // grid still maps to column 0; only a full cell further gives a negative value.
        return (x - getPaddingLeft()) / cellWidth;
    }

    /**
     * Convert y position in the screen to the corresponding row on the grid.
     * @param y Position on Y axis.
     * @return Row on the grid which is being referenced with the position passed.
     */
    private int yToRow(int y) {
        return (y - getPaddingTop()) / cellHeight;
    }

    /**
     * Convert a column on the grid to the corresponding X position which follow that column.
     * @param col Column on the grid.
     * @return X position which follow the column passed on the grid.
     */
    private int colToX(int col) {
        // Gives the cell's left edge; callers add cellWidth / 2 to reach its center.
        return col * cellWidth + getPaddingLeft();
    }

    /**
     * Convert a row on the grid to the corresponding Y position which follow that row.
     * @param row Row on the grid.
     * @return Y position which follow the row passed on the grid.
     */
    private int rowToY(int row) {
        return row * cellHeight + getPaddingTop();
    }

    // Override this method to set size of the view
    /**
     * Make the view square, keeping the padding around the board.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set this view's size, which must be square and fit in window
        int d = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        setMeasuredDimension(getPaddingLeft() + d + getPaddingRight(),
                d + getPaddingTop() + getPaddingBottom());

        paintPath.setStrokeWidth(cellWidth/3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        int lw = Math.max(1, (int) paintGrid.getStrokeWidth());
        // The grid stroke width is removed so the last line still fits inside the view. With w =
        // 600, padding 20 on each side and a stroke of 2: 558 / 5 = 111 per cell, and the path
        // stroke becomes 37.
        int gw = w - getPaddingLeft() - getPaddingRight() - lw;
        int gh = h - getPaddingTop() - getPaddingBottom() - lw;
        // Cell size uses the value of NUM_CELLS at the time the size or the puzzle changes.
        cellWidth = gw / NUM_CELLS;
        cellHeight = gh / NUM_CELLS;

        paintPath.setStrokeWidth(cellWidth/3);
    }

    /**
     * Draw the view.
     * @param canvas this is the canvas where we draw the actualization of the view.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {

        // draw the circles first, so that the grid overlays it
        for (Flow flow : flows)
        {
            // flows must already be set by initializeBoard before the first draw. Endpoint dots
            // have radius cellWidth / 3 around the cell center.
            paintCircles.setColor(flow.getColor());
            canvas.drawCircle(
                    colToX(flow.getStart().getCol()) + cellWidth / 2,
                    rowToY(flow.getStart().getRow()) + cellHeight / 2,
                    cellWidth / 3, paintCircles);
            canvas.drawCircle(
                    colToX(flow.getEnd().getCol()) + cellWidth / 2,
                    rowToY(flow.getEnd().getRow()) + cellHeight / 2,
                    cellWidth / 3, paintCircles);
        }

        //draw the grid
        for (int row = 0; row < NUM_CELLS; row++) {
            for (int col = 0; col < NUM_CELLS; col++) {
                int x = colToX(col);
                int y = rowToY(row);
                rect.set(x, y, x + cellWidth, y + cellHeight);
                canvas.drawRect(rect, paintGrid);
            }
        }

        //draw the paths
        for (Flow flow : flows)
        {
            // The shared Path is cleared for each flow, so a flow with no path or an empty one
            // draws nothing.
            path.reset();
            paintPath.setColor(flow.getColor());
            if (flow.getCellPath() != null)
            {
                if(flow.getCellPath().size()>0) {
                    List<Coordinate> lista = flow.getCellPath().getCoordinates();
                    Coordinate coor = lista.get(0);
                    path.moveTo(colToX(coor.getCol()) + cellWidth / 2,
                            rowToY(coor.getRow()) + cellHeight / 2);
                    for (int i = 1; i < lista.size(); i++) {
                        coor = lista.get(i);
                        path.lineTo(colToX(coor.getCol()) + cellWidth / 2,
                                rowToY(coor.getRow()) + cellHeight / 2);
                    }
                }
            }
            canvas.drawPath(path, paintPath);
        }
    }

    /**
     * Allow to check if two coordinates of a cell are neighbours.
     * @param col1 First cell column.
     * @param row1 First cell row.
     * @param col2 Second cell column.
     * @param row2 Second cell row.
     * @return True if both given cells are neighbours and false in other case.
     */
    private boolean areNeighbours(int col1, int row1, int col2, int row2)
    {
        // Manhattan distance of exactly 1: only orthogonal steps count, so diagonal cells and the
        // same cell are rejected; e.g. (2,3) and (3,3) give 1.
        return Math.abs(col1 - col2) + Math.abs(row1 - row2) == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int col = xToCol(x);
        int row = yToRow(y);

        // Touches outside the grid are still consumed and change nothing.
        if (col < 0 || row < 0 || col >= NUM_CELLS || row >= NUM_CELLS)
            return true; // out of grid

        //After each move count the number of cells "collided"
        int cellsCollided = 0;
        // Counting runs before this event is applied, so the percentage shows the board as it
        // stood after the previous event. Every cell is checked against every flow.
        for(int i = 0; i < NUM_CELLS; i++) {
            for(int j = 0; j < NUM_CELLS; j++) {
                if(isInFlowPaths(new Coordinate(i, j)) != null) {
                    cellsCollided++;
                }
            }
        }

        // Calculate the percentage that we need to display in the view.
        int pipeCompletedPercentage = (cellsCollided * 100) / (NUM_CELLS * NUM_CELLS);
        // Integer division rounds down: 7 covered cells on a 3x3 board give 700 / 9 = 77%.
        if(listener != null) {
            listener.setPipeCompleted(pipeCompletedPercentage + "%");
        }

        // touch starts
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Coordinate startTouch = new Coordinate(col,row);
            Flow flowNode = isInFlowPoints(startTouch);
            Flow flowPath = isInFlowPaths(startTouch);
            // Path membership is checked before endpoints, so pressing an endpoint that already
            // lies on a path extends that path instead of restarting it.
            if (flowPath != null) {
                // we started at a path: continue that path
                flowPath.getCellPath().append(new Coordinate(col,row));
                current = flowPath;
                moves++;
            } else if (flowNode != null) {
                // we started at an endpoint: start a new path
                CellPath path = new CellPath();
                // Starting from a bare endpoint replaces any earlier path of that flow.
                path.append(new Coordinate(col, row));
                flowNode.setCellPath(path);
                current = flowNode;
                moves++;
            } else {
                // Pressing an empty cell clears current, so following MOVE events are ignored
                // until the next ACTION_DOWN.
                current = null;
            }

            if(listener != null) {
                // The counter is refreshed on every press, including presses that start nothing.
                listener.setMovesTextView("" + moves);
            }
            invalidate();
            // Returning true on ACTION_DOWN is what lets this view receive the following MOVE
            // events.
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE && current != null) {
            if (current.getCellPath() == null || current.getCellPath().isEmpty()) {
                return true;
            }
            Coordinate actualPos = new Coordinate(col,row);
            List<Coordinate> aux = current.getCellPath().getCoordinates();
            Coordinate currEnd = aux.get(aux.size() - 1);
            Flow inFlowPath = isInFlowPaths(actualPos);
            Flow inFlowPoint = isInFlowPoints(actualPos);
            // A move is dropped when it skips cells, since fast drags are not filled in, when a
            // finished flow tries to leave its own path, or when it enters another flow's
            // endpoint; only the last case plays the leak sound.
            if (!areNeighbours(currEnd.getCol(),currEnd.getRow(), col, row) ||
                    (current.finished() && inFlowPath != current) ||
                    (inFlowPoint != null && inFlowPoint != current) ) {
                if(inFlowPoint != null && inFlowPoint != current) {
                    mpLoose.start();
                }
                // not touching cell we're in
                return true;
            }
            // The current flow takes the cell first; another flow passing through it is then cut
            // at this cell.
            current.getCellPath().append(actualPos);
            if (inFlowPath != null && inFlowPath != current) {
                // we're trying to cross someone else's flow: erase it
                inFlowPath.getCellPath().removeFrom(actualPos);
            }
            if (inFlowPoint == current ) {
                //The flow reached its endpoint, so the sound is played.
                mp.start();

                //The vibration sound is activated in that case if it is active the option.
                if(vibrate) {
                    vb.vibrate(100);
                }
                // completed a flow! check win condition
                boolean allFlowsDone = true;
                boolean allFlowsFinished = true;
                for (Flow flo : flows)
                {
                    if (!flo.finished()) {
                        allFlowsDone = false;
                        allFlowsFinished = false;
                    }
                }

                // Connecting every flow is not enough to win; every cell of the board must also
                // lie on some path.
                if (allFlowsDone)
                {
                    for (int i = 0; i < NUM_CELLS; i++)
                    {
                        for (int j = 0; j < NUM_CELLS; j++)
                        {
                            if (isInFlowPaths(new Coordinate(i, j)) == null)
                                allFlowsDone = false;
                        }
                    }
                }

                //If all the flows are done and the entire board is completed...
                if (allFlowsDone) {
                    mpWon.start();

                    //It is checked if it is necessary to actualize the high score.
                    LevelDAO levelDAO = LevelDAO.getInstance();
                    int highScore = levelDAO.getLevelHighScore(
                            new LevelDTO(puzzle.getId()), challenge, challenge.getPack(),
                            getContext());

                    //There is not played this level before or the moves required to complete
                    //it are fewer than the high score, so it must be actualize the high score.
                    if(moves < highScore || highScore < 1) {
                        // A stored score below 1 means the level has no recorded score yet;
                        // otherwise the lower move count wins, e.g. stored 12 and finished in 9
                        // saves 9.
                        highScore = moves;
                        levelDAO.updateLevel(new LevelDTO(puzzle.getId(), 1,
                                        moves), challenge, challenge.getPack(), getContext());

                    }
                    else {
                        levelDAO.updateLevel(new LevelDTO(puzzle.getId(), 1, 0),
                                challenge, challenge.getPack(), getContext());
                    }
                    //Invalidate the highScore on screen.
                    if(listener != null){
                        listener.actualizeHighScore();
                        //Message to notify that you have completed the level.
                        listener.showLevelComplete(highScore);
                    }

                    //Restart the number of moves.
                    moves = 0;
                    if(listener != null){
                        listener.checkAdEligibility();
                    }
                }
                //All the flows are connected but the board is not fully filled.
                else if(allFlowsFinished)
                {
                    // Shown only when every flow is connected but some cell is still empty.
                    Toast.makeText(getContext(), "Fill the pipe to completed the level",
                            Toast.LENGTH_SHORT).show();

                    // Sent each time a flow is completed while cells remain empty, so one level
                    // can log this several times.
                    MyApplication.getInstance().trackEvent("Flows Complete", "Puzzle " + challenge.getName(),
                            "Level " + puzzle.getId(), moves);
                }
            }

            invalidate();
            return true;
        }

        // touch ends or no flow is being drawn
        else {
            return true;
        }
    }

    /**
     * This set the listener of the events of the GameBoard.
     * @param listener Listener which is going to call each method with specific events.
     */
    public void setEventListener(GameBoardListener listener) {
        this.listener = listener;
    }

    public void setColor(int c) {
        paintPath.setColor(c);
        invalidate();
    }

    /**
     * Clears every drawn path but keeps the flows and their endpoints. challenge and puzzle must
     * already be set, since they are read for tracking.
     */
    public void reset() {
        MyApplication.getInstance().trackEvent("Click", "Btn Reset Level",
                "Puzzle " + challenge.getName() + " of Level " + puzzle.getId());
        for(Flow f : flows) {
            if(f.getCellPath() != null) {
                f.getCellPath().reset();
            }
        }
        moves = 0;
        invalidate();
        if(listener != null) {
            listener.setMovesTextView("0");
            listener.setPipeCompleted("0%");
        }
    }

    /**
     * Initialize the board passing a new level.
     * @param challenge Challenge selected.
     * @param numberLevel Level to display as current.
     */
    public void initializeBoard(Challenge challenge, int numberLevel){
        // numberLevel must match a puzzle id in the challenge; if none matches, puzzle keeps its
        // previous value.
        this.challenge = challenge;
        this.actualLevelNumber = numberLevel;
        for(Puzzle p : this.challenge.getPuzzles()) {
            if(p.getId() == this.actualLevelNumber) {
                this.puzzle = p;
                break;
            }
        }
        this.flows = this.puzzle.getFlows();
        this.NUM_CELLS = this.puzzle.getSize();
        this.moves = 0;
        actualizeTitle();

        if(listener != null) {
            listener.actualizeHighScore();
        }

        invalidate();
    }

    /**
     * Method is set the next puzzle giving by default the information of the board.
     */
    public void setNextPuzzle() {
        MyApplication.getInstance().trackEvent("Click", "Btn Next Level",
                "Puzzle " + challenge.getName() + " from Level " + puzzle.getId());
        // The last list entry is treated as the highest id and ids are stepped by one, so a gap in
        // ids leaves the previous puzzle loaded.
        if (actualLevelNumber < challenge.getPuzzles().get(challenge.getPuzzles().size()-1).getId()) {
            actualLevelNumber++;
            for(Puzzle p : challenge.getPuzzles()) {
                if(p.getId() == actualLevelNumber) {
                    this.puzzle = p;
                    break;
                }
            }
            this.flows = this.puzzle.getFlows();
            this.NUM_CELLS = this.puzzle.getSize();
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        else{
            // At the last puzzle the board stays on it, and reset() below clears its paths.
            if(listener != null) {
                listener.showPackComplete();
            }
        }
        actualizeTitle();
        if(listener != null) {
            listener.actualizeHighScore();
        }
        moves = 0;
        // reset() also zeroes moves and the listener's counters, and sends a tracking event.
        reset();
        invalidate();
    }

    public void setPreviousPuzzle() {
        MyApplication.getInstance().trackEvent("Click", "Btn Previous Level",
                "Puzzle " + challenge.getName() + " from Level " + puzzle.getId());
        // The first list entry is treated as the lowest id, mirroring setNextPuzzle.
        if (actualLevelNumber > challenge.getPuzzles().get(0).getId()) {
            actualLevelNumber--;
            for(Puzzle p : challenge.getPuzzles()) {
                if(p.getId() == actualLevelNumber) {
                    this.puzzle = p;
                    break;
                }
            }
            this.flows = this.puzzle.getFlows();
            this.NUM_CELLS = this.puzzle.getSize();
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        else{
            Toast.makeText(getContext(),"No previous level in this Challenge!",Toast.LENGTH_LONG)
                    .show();
        }
        actualizeTitle();
        if(listener != null) {
            listener.actualizeHighScore();
        }
        reset();
        moves = 0;
        invalidate();
    }

    /**
     * Method that allow to check if the coordinate is inside of a flow as a point.
     * In case that is a flow point we return that Flow and in other case we return null.
     * @param coor Coordinate which is going to be use to check.
     * @return Flow that contain that point or null if there is not a point with that coordinate.
     */
    private Flow isInFlowPoints(Coordinate coor)
    {
        // Returns the first matching flow in list order.
        for (Flow flow : flows)
        {
            if (flow.getStart().equals(coor) || flow.getEnd().equals(coor)) {
                return flow;
            }
        }
        // no start or end point at this position
        return null;
    }

    /**
     * Allow check if the coordinate is inside of a flow path.
     * In case that is a path point we return that FLow and in other case we return null.
     * @param coor Coordinate which is going to look for in some path.
     * @return Flow that contain in the path the coordinate or null if there is not any.
     */
    private Flow isInFlowPaths(Coordinate coor)
    {
        for (Flow flow : flows)
        {
            // Flows with no path yet are skipped; if paths share a cell, the first flow in list
            // order wins.
            if (flow.getCellPath() != null && flow.getCellPath().contains(coor)) {
                return flow;
            }
        }
        // no path passes through this position
        return null;
    }

    /**
     * Update the title of the hosting activity with the current level.
     */
    private void actualizeTitle(){
        // The title changes only when the view is hosted by a TitleActivity; other contexts leave
        // it as it is.
        if(this.getContext() instanceof TitleActivity){
            ((TitleActivity)this.getContext()).setTitleTextView("Puzzle " + puzzle.getId() + " - "
                    + puzzle.getSize() + "x" + puzzle.getSize());
        }
    }

    /**
     * Get the moves done during the level.
     * @return the moves done during the level.
     */
    public int getMoves() {
        return moves;
    }

    /**
     * Get the puzzle currently loaded.
     * @return the puzzle currently loaded.
     */
    public Puzzle getPuzzle() {
        return puzzle;
    }

    public Challenge getChallenge() {
        return challenge;
    }


    public void setSoundOnOff(boolean isChecked) {
        if(isChecked) {
            mp.setVolume(1.0F, 1.0F);
            mpWon.setVolume(1.0F, 1.0F);
            mpLoose.setVolume(1.0F, 1.0F);
        }
        else {
            mp.setVolume(0F,0F);
            mpWon.setVolume(0F,0F);
            mpLoose.setVolume(0F,0F);
        }
    }

    public void setVibrationOnOff(boolean isChecked) {
        vibrate = isChecked;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mp.release();
        mpLoose.release();
        mpWon.release();
    }
}
