package com.garlaria.question.question_teacher.white;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlaria.question.question_teacher.white.TransactionCenter.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.robotpen.model.DevicePoint;

/**
 * The whiteboard canvas, one page shown at a time. Strokes come from touch, from a smart pen and
 * from the peer's data; each page keeps its own. Local strokes (touch and pen) are sent to the peer
 * through TransactionCenter, with coordinates divided by the page size given to setPaintZoom, and
 * the peer's arrive the same way and are multiplied back. The peer's colour and eraser are set
 * separately (setPlaybackColor, setPlaybackEraseType), as the control commands tell them.
 */
public class DoodleView extends View {

    /** PAINT only draws locally, PLAYBACK only shows the peer's strokes, BOTH does both. */
    public enum Mode {
        PAINT, PLAYBACK, BOTH
    }

    private static final int DEFAULT_SIZE = 5;

    /** One page: every stroke in drawing order, and which of them are local or the peer's. */
    private static class Page {
        final List<MyPath> paths = new ArrayList<>();
        final List<MyPath> local = new ArrayList<>();
        final List<MyPath> remote = new ArrayList<>();
    }

    private final Map<Integer, Page> pages = new HashMap<>();
    private final Paint paint = new Paint();
    private String sessionId;
    private String toAccount;
    private Mode mode = Mode.BOTH;
    private int bgColor = Color.TRANSPARENT;
    private int page;

    private int paintType = ActionTypeEnum.Path.getValue();
    private int paintColor = Color.BLACK;
    private int paintSize = DEFAULT_SIZE;
    private boolean erase;
    private int eraseSize;
    private int playbackColor = Color.BLACK;
    private boolean playbackErase;
    private int playbackEraseSize;

    private float zoomX = 1;
    private float zoomY = 1;
    private float offsetX;
    private float offsetY;
    private boolean isClick;

    /** Strokes being drawn: by touch, by the pen (with its page), by the peer. */
    private MyPath touchPath;
    private MyPath penPath;
    private int penPage;
    private MyPath remotePath;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Binds the view to a session: its strokes go to account, and the session's data is drawn
     * here. bgColor is painted under the strokes; -1 leaves the view transparent so that a picture
     * placed under it stays visible.
     */
    public void init(String sessionId, String account, Mode mode, int bgColor, Context context) {
        this.sessionId = sessionId;
        this.toAccount = account;
        this.mode = mode;
        this.bgColor = bgColor == -1 ? Color.TRANSPARENT : bgColor;
        TransactionCenter.getInstance().registerObserver(sessionId, this);
        invalidate();
    }

    /** A pen colour such as "#ff0000"; it also leaves the eraser. */
    public void setPaintColor(String color) {
        paintColor = Color.parseColor(color);
        erase = false;
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    /** The kind of action drawn from now on, a value registered with SupportActionType. */
    public void setPaintType(int type) {
        paintType = type;
    }

    /** Local strokes erase from now on, size pixels wide, until a colour is chosen. */
    public void setEraseType(int size) {
        erase = true;
        eraseSize = size;
    }

    public void setPlaybackColor(String color) {
        playbackColor = Color.parseColor(color);
        playbackErase = false;
    }

    public void setPlaybackEraseType(int size) {
        playbackErase = true;
        playbackEraseSize = size;
    }

    /** The size of one page in pixels, which sent and received coordinates are relative to. */
    public void setPaintZoom(float width, float height) {
        zoomX = width;
        zoomY = height;
    }

    /** Where the view sits on the screen; the pen reports screen positions. */
    public void setPaintOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /** Whether touch draws; until it does, touches pass on to the parents (scrolling). */
    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    /** Shows the page, 0-based; a page not seen before starts empty. */
    public void setPage(int page) {
        this.page = page;
        touchPath = null;
        remotePath = null;
        invalidate();
    }

    /** Redraws after the page or the size changed. */
    public void onResume() {
        postInvalidate();
    }

    /** Stops drawing the session's data. */
    public void end() {
        TransactionCenter.getInstance().unregisterObserver(sessionId, this);
        touchPath = null;
        penPath = null;
        remotePath = null;
    }

    /** Removes every stroke of the current page, local and the peer's. */
    public void clear() {
        pages.remove(page);
        touchPath = null;
        remotePath = null;
        if (penPage == page) {
            penPath = null;
        }
        postInvalidate();
    }

    /** Undoes the last local stroke of the current page, here and at the peer. */
    public void paintBack() {
        Page p = pages.get(page);
        if (p == null || p.local.isEmpty()) {
            return;
        }
        MyPath last = p.local.remove(p.local.size() - 1);
        p.paths.remove(last);
        if (last == touchPath) {
            touchPath = null;
        }
        if (last == penPath) {
            penPath = null;
        }
        send(Transaction.REVOKE, 0, 0);
        invalidate();
    }

    /**
     * A smart pen position on the given page. Pressure above 0 draws; a point without pressure
     * lifts the pen and ends the stroke.
     */
    public void setDevicePoint(DevicePoint point, int page) {
        if (mode == Mode.PLAYBACK) {
            return;
        }
        float x = point.getX() - offsetX;
        float y = point.getY() - offsetY;
        if (point.getPressure() > 0) {
            if (penPath == null || penPage != page) {
                penPath = startLocal(page, x, y);
                penPage = page;
                if (penPath != null) {
                    send(Transaction.START, x, y);
                }
            } else {
                penPath.lineTo(x, y);
                send(Transaction.MOVE, x, y);
            }
        } else if (penPath != null) {
            List<PointF> points = penPath.getPoints();
            PointF last = points.get(points.size() - 1);
            send(Transaction.END, last.x, last.y);
            penPath = null;
        }
        if (page == this.page) {
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClick || mode == Mode.PLAYBACK) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchPath = startLocal(page, x, y);
                if (touchPath != null) {
                    send(Transaction.START, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPath != null) {
                    List<Transaction> moves = new ArrayList<>();
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        moves.add(moveLocal(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    moves.add(moveLocal(x, y));
                    send(moves);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchPath != null) {
                    touchPath.lineTo(x, y);
                    send(Transaction.END, x, y);
                    touchPath = null;
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /** Draws what the peer sent, on the current page. */
    void onTransactions(List<Transaction> transactions) {
        if (mode == Mode.PAINT) {
            return;
        }
        for (Transaction t : transactions) {
            float x = t.x * zoomX;
            float y = t.y * zoomY;
            switch (t.type) {
                case Transaction.START:
                    remotePath = startRemote(x, y);
                    break;
                case Transaction.MOVE:
                case Transaction.END:
                    if (remotePath == null) {
                        remotePath = startRemote(x, y);
                    } else {
                        remotePath.lineTo(x, y);
                    }
                    if (t.type == Transaction.END) {
                        remotePath = null;
                    }
                    break;
                case Transaction.REVOKE:
                    Page p = pages.get(page);
                    if (p != null && !p.remote.isEmpty()) {
                        MyPath last = p.remote.remove(p.remote.size() - 1);
                        p.paths.remove(last);
                        if (last == remotePath) {
                            remotePath = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        postInvalidate();
    }

    /** The strokes of a page in drawing order; empty for a page never drawn on. */
    public List<MyPath> getPaths(int page) {
        Page p = pages.get(page);
        return p == null ? new ArrayList<MyPath>() : new ArrayList<>(p.paths);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        Page p = pages.get(page);
        if (p == null) {
            return;
        }
        // Erasing clears pixels to transparent, so the strokes are drawn on their own layer.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        for (MyPath path : p.paths) {
            path.onDraw(canvas, paint);
        }
        canvas.restoreToCount(saved);
    }

    private Page page(int index) {
        Page p = pages.get(index);
        if (p == null) {
            p = new Page();
            pages.put(index, p);
        }
        return p;
    }

    private MyPath startLocal(int pageIndex, float x, float y) {
        MyPath path = SupportActionType.getInstance().create(paintType, x, y, paintColor,
                erase ? eraseSize : paintSize, erase);
        if (path != null) {
            Page p = page(pageIndex);
            p.paths.add(path);
            p.local.add(path);
        }
        return path;
    }

    private Transaction moveLocal(float x, float y) {
        touchPath.lineTo(x, y);
        return new Transaction(Transaction.MOVE, x / zoomX, y / zoomY);
    }

    private MyPath startRemote(float x, float y) {
        MyPath path = SupportActionType.getInstance().create(paintType, x, y, playbackColor,
                playbackErase ? playbackEraseSize : DEFAULT_SIZE, playbackErase);
        if (path != null) {
            Page p = page(page);
            p.paths.add(path);
            p.remote.add(path);
        }
        return path;
    }

    private void send(int type, float x, float y) {
        List<Transaction> one = new ArrayList<>(1);
        one.add(new Transaction(type, x / zoomX, y / zoomY));
        send(one);
    }

    /** Sends once the view is bound to a session. */
    private void send(List<Transaction> transactions) {
        if (sessionId != null) {
            TransactionCenter.getInstance().send(sessionId, toAccount, transactions);
        }
    }
}
