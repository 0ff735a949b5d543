/*
 * ImageView that overlays invisible touch buttons on its picture and reports presses and releases
 * to a listener. Buttons live in a list guarded by the view's monitor, and touches are hit-tested
 * against them in list order. A nested handler tracks the one button currently held, so moving a
 * finger between buttons releases the old one before pressing the new one. On each layout the
 * drawable's bounds are mapped through the image matrix, and those two rectangles scale button
 * outlines when setShowButtons turns on outline drawing.
 */
package com.belvario.remotecontrolfordishtv.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belvario.remotecontrolfordishtv.remote.buttons.NamedButton;
import com.belvario.remotecontrolfordishtv.remote.buttons.RectButton;

import java.util.LinkedList;
import java.util.List;

public class RemoteInteractiveView extends ImageView {

    private static final String TAG = "RemoteView";
    /**
     * Holds the pressed-button state across touch events for this view.
     */
    private ButtonHandler buttonHandler = new ButtonHandler();

    /**
     * Hit-testable region with a name; onTouchEvent passes points in view coordinates.
     */
    public interface Button {
        String getName();
        boolean isPointInside(int x, int y);
    }

    public static class ButtonBuilder {

        private final String name;

        public ButtonBuilder(String name) {
            this.name = name;
        }

        public Button buildRect(int x, int y, int w, int h) {
            return new RectButton(name, x, y, w, h);
        }

    }
    private List<Button> buttons = new LinkedList<Button>();
    private Paint buttonsPaint = new Paint();

    public interface ButtonsListener {
        void remoteButtonPressed(RemoteInteractiveView view, Button btn);
        void remoteButtonReleased(RemoteInteractiveView view, Button btn);
    }
    /**
     * Optional; when null, presses and releases are still tracked but not reported.
     */
    public ButtonsListener buttonsListener;

    //
    // Constructors
    public RemoteInteractiveView(Context context) {
        super(context);
    }

    public RemoteInteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteInteractiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //
    // Layout changes

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed after every layout because the image matrix depends on the view's size.
        updateContentRect();
    }

    private RectF contentRect = new RectF();
    private RectF originalContentRect = new RectF();

    /**
     * originalContentRect is the drawable's own bounds; contentRect is where those bounds land on
     * screen after the image matrix scales and translates them. Without a drawable, both reset to
     * empty rects.
     */
    private void updateContentRect() {
        if (getDrawable() == null) {
            originalContentRect = new RectF();
            contentRect = new RectF();
        } else {
            originalContentRect = new RectF(getDrawable().getBounds());
            // mapRect works in place, so a copy is mapped to keep the original bounds intact.
            RectF resultedContentRect = new RectF(originalContentRect);
            this.getImageMatrix().mapRect(resultedContentRect);
            contentRect = resultedContentRect;
        }
    }

    //
    // Drawing
    private boolean showButtons = false;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showButtons) {
            buttonsPaint.setColor(Color.RED);
            buttonsPaint.setStrokeWidth(0);
            buttonsPaint.setStyle(Paint.Style.STROKE);

            for (Button button : buttons) {
                // Each button must be a NamedButton, or this cast throws ClassCastException.
                canvas.drawRect(buttonRect(((NamedButton) button).getBoundingRect()), buttonsPaint);
            }
        }
    }

    private Rect buttonRect(Rect bt) {
        Rect btRect = new Rect(bt);
        // Scale factors from drawable to screen: bounds 100 wide shown 200 wide give sw = 2.
        double sw = contentRect.width() / originalContentRect.width();
        double sh = contentRect.height() / originalContentRect.height();
        double width = btRect.width() * sw;
        double height = btRect.height() * sh;

        btRect.left = (int)(btRect.left * sw + contentRect.left);
        // right is built from the already moved left. With sw 2, contentRect.left 10, and a button
        // at left 20 with width 30, left becomes 50 and right becomes 110.
        btRect.right = (int)(btRect.left + width);

        btRect.top = (int)(btRect.top * sh + contentRect.top);
        btRect.bottom = (int)(btRect.top + height);

        return btRect;
    }

    private float getImageXFromViewX(float x) {
        // Inverse of the drawable-to-screen mapping: contentRect left 10 and width 200 over an
        // original 0..100 map view x 110 to 50.
        return originalContentRect.left + ((x - contentRect.left) / contentRect.width()) * originalContentRect.width();
    }

    private float getImageYFromViewY(float y) {
        return originalContentRect.top + ((y - contentRect.top) / contentRect.height()) * originalContentRect.height();
    }

    //
    // Touch Events

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception during handling is swallowed, and the event is reported as unconsumed.
        try{
        float imageX = getImageXFromViewX(event.getX());
        float imageY = getImageYFromViewY(event.getY());

        // MOVE is handled like DOWN, so dragging across buttons switches the pressed one.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Hit testing uses the raw view coordinates of the event.
            return buttonHandler.downButton(buttonInPoint((int) event.getX(), (int) event.getY()));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            return buttonHandler.upButton(buttonInPoint((int) event.getX(), (int) event.getY()));
        }



        // Any other action falls through to ImageView's own handling.
        return super.onTouchEvent(event);
        }catch (Exception e)
        {return false;}
    }

    /**
     * Returns the first button in list order that contains the point, or null. It is synchronized
     * with the list mutators below.
     */
    private synchronized Button buttonInPoint(int x, int y) {

        Button result = null;
        for(Button btn : buttons) {

            if (btn.isPointInside(x, y)) {
                result = btn;
                break;
            }
        }

        return result;
    }

    class ButtonHandler{
        private Button pressedButton;

        public boolean downButton(Button button) {
            // A new target, including null when the finger leaves all buttons, first releases the
            // previously held button.
            if (pressedButton != button) {
                // someone might lift the finger outside of button bounds
                notifyButtonRelease(pressedButton);
                pressedButton = button;
                notifyButtonPressed(pressedButton);
            }

            // Returning true keeps the gesture consumed only while a button is held.
            return pressedButton != null;
        }

        public boolean upButton(Button button) {
            // Releases only when the finger lifts over the held button or over no button. Lifting
            // over a different button leaves the state unchanged and returns false.
            if (pressedButton != null && (pressedButton == button || button == null)) {
                notifyButtonRelease(pressedButton);
                pressedButton = null;
                return true;
            }

            return false;
        }

        public void notifyButtonRelease(Button button) {
            if (button != null && buttonsListener != null) {
                buttonsListener.remoteButtonReleased(RemoteInteractiveView.this, button);
            }

        }

        public void notifyButtonPressed(Button button) {
            if (button != null && buttonsListener != null) {
                buttonsListener.remoteButtonPressed(RemoteInteractiveView.this, button);
            }
        }

    }

    // Buttons

    public synchronized void clearButtons() {
        buttons.clear();
    }

    public synchronized void setButtons(List<Button> newButtons) {
        // Elements are copied into the view's own list, replacing any earlier set.
        buttons.clear();
        buttons.addAll(newButtons);
    }

    public synchronized void addButton(Button button) {
        buttons.add(button);
    }

    public void setButtonsListener(ButtonsListener buttonsListener) {
        this.buttonsListener = buttonsListener;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        // Requests a redraw so the outlines appear or vanish at once.
        invalidate();
    }

}
