/*
 * Keeps one shared controller that positions a floating video window and animates it to docking
 * spots after drags and flings. Callers load screen size, bounds, sizes and gesture coordinates
 * through the setters and updateScreenSize. updateFloatWindow, handleTouchMove, snapHorizontal and
 * snapVertical then turn that stored state into target coordinates. They pass these to
 * animateMove, whose ObjectAnimator calls moveTo on each frame, and moveTo forwards x and y to the
 * PlaybackControl. Screen width and height stay 0 until updateScreenSize runs, and every position
 * setter has to be called before the method that reads it, because nothing is recomputed on
 * demand.
 */
package com.meizu.media.video.base.player.floatwindow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.player.control.PlaybackControl;
import com.meizu.media.video.base.util.PhoneUtils;

/**
 * The public constructor allows extra instances, but init and getInstance hand out one shared
 * instance; all instances share the static context and fling threshold.
 */
public class FloatWindowController {
    /**
     * Replaced by every init call, even when the shared instance already exists.
     */
    private static Context context;
    /**
     * Velocity threshold shared by all instances; a gesture counts as a fling on an axis only when
     * its velocity magnitude is strictly above 2000.
     */
    private static int flingVelocity = 2000;
    private static FloatWindowController instance = null;

    /**
     * Gap kept under the window when it docks at the bottom; the bottom docking y is screenHeight
     * - windowHeight - bottomMargin.
     */
    private int bottomMargin;
    /**
     * Last position given to setCurrentPosition; only snapVertical reads currentX and currentY.
     */
    private int currentX;
    private int currentY;
    /**
     * Raw pointer position at touch-down; subtracting it from the touch position gives the drag
     * offset used by updateFloatWindow and handleTouchMove.
     */
    private float downRawX;
    private float downRawY;
    private PlaybackControl player;
    /**
     * 0 means no saved x; snapHorizontal fills it on demand and clears it back to 0 after
     * returning from an edge.
     */
    private int savedCenterX;
    /**
     * Real display size from getRealSize, including system bar areas; 0 until updateScreenSize has
     * run.
     */
    private int screenHeight;
    private int screenWidth;
    private float spareOffsetY;
    private float spareOffsetZ;
    /**
     * Window position when the gesture began; handleTouchMove classifies the start region from
     * these values alone.
     */
    private int startX;
    private int startY;
    /**
     * Top docking y in many branches, and the upper limit of the middle region in handleTouchMove.
     */
    private int topBound;
    /**
     * Added to windowHeight - viewHeight to get the top threshold and top docking y used by
     * updateFloatWindow and handleTouchMove.
     */
    private int topOffset;
    private float touchRawX;
    private float touchRawY;
    /**
     * Distances whose magnitude is at most this count as no deliberate movement on that axis.
     */
    private int touchSlop;
    /**
     * A vertical distance of at least this magnitude makes isVerticalFling choose the vertical
     * axis whatever the velocities are.
     */
    private int minDistance;
    /**
     * Actual view size, refreshed from VideoUtils at the start of updateFloatWindow and
     * handleTouchMove; the snap methods use whatever value the last refresh left.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Width and height of the view part that stays on screen when docked: with viewWidth 400 and
     * windowWidth 214 the left dock x is 214 - 400 = -186, which leaves 214 pixels visible.
     */
    private int windowWidth;
    private int windowHeight;

    /**
     * Creates the instance only on the first call; later calls only swap the stored context.
     */
    public static synchronized void init(Context context) {
        FloatWindowController.context = context;
        if (instance == null) {
            instance = new FloatWindowController();
        }
    }

    /**
     * The null check here is outside the lock, but init checks again under its lock, so two first
     * callers still create a single instance. Once the instance exists the context argument is
     * ignored.
     */
    public static FloatWindowController getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    /**
     * Defaults are touch slop 20, minimum vertical distance 100 and a 214 by 150 docking window;
     * setConfig can replace all four.
     */
    public FloatWindowController() {
        this.player = null;

        this.topBound = 0;
        this.bottomMargin = 0;
        this.touchSlop = 20;
        this.minDistance = 100;
        this.windowHeight = 150;
        this.windowWidth = 214;
        this.startX = 0;
        this.startY = 0;
        this.currentX = 0;
        this.currentY = 0;
        this.downRawY = 0;
        this.downRawX = 0;
        this.touchRawX = 0;
        this.touchRawY = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.savedCenterX = 0;
        this.spareOffsetY = 0;
        this.spareOffsetZ = 0;
    }

    /**
     * Null is accepted; every method that forwards to the player checks for null and does nothing,
     * or returns 0 or false, without one.
     */
    public void setPlayer(PlaybackControl player) {
        this.player = player;
    }

    /**
     * Must be set before handleTouchMove, which compares these values against the screen edges to
     * pick its branch.
     */
    public void setStartPosition(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }

    /**
     * Together with setDownPosition this gives the drag offset; both must be current before
     * updateFloatWindow or handleTouchMove is called.
     */
    public void setTouchPosition(float touchRawX, float touchRawY) {
        this.touchRawX = touchRawX;
        this.touchRawY = touchRawY;
    }

    public void setDownPosition(float downRawX, float downRawY) {
        this.downRawX = downRawX;
        this.downRawY = downRawY;
    }

    /**
     * Read by snapVertical to decide whether the window lies outside the screen.
     */
    public void setCurrentPosition(int currentX, int currentY) {
        this.currentX = currentX;
        this.currentY = currentY;
    }

    /**
     * Uses the context from AppContextHolder rather than the static context field. The result is
     * cached, so the movement methods reflect the display only as it was on the last call.
     */
    public void updateScreenSize() {
        WindowManager wm = (WindowManager) AppContextHolder.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point realSize = new Point();
        display.getRealSize(realSize);
        screenWidth = realSize.x;
        screenHeight = realSize.y;
    }

    /**
     * topOffset shifts the top threshold, topBound is the top docking y, and bottomMargin is
     * subtracted for the bottom docking y.
     */
    public void setBounds(int topOffset, int topBound, int bottomMargin) {
        this.topOffset = topOffset;
        this.topBound = topBound;
        this.bottomMargin = bottomMargin;
    }

    /**
     * The size arguments come height first, then width.
     */
    public void setConfig(int touchSlop, int minDistance, int H, int W) {
        this.touchSlop = touchSlop;
        this.minDistance = minDistance;
        this.windowHeight = H;
        this.windowWidth = W;
    }

    /**
     * Gives the player's getCurrentPosition value, or 0 with no player; snapHorizontal uses it as
     * its x, so with no player the left-side branches run.
     */
    public int getVideoWidth() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Gives the player's getDuration value, or 0 with no player; snapHorizontal passes it as the
     * fixed y.
     */
    public int getVideoHeight() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * The end point of every animation frame and of the plain drag in updateFloatWindow; x and y
     * go to the player's setVideoSize.
     */
    public void moveTo(int x, int y) {
        if (player != null) {
            player.setVideoSize(x, y);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * With toEdge true it animates x from the player-reported x to a side dock and remembers that
     * x. With toEdge false it animates back to the remembered x and forgets it. Example: screen
     * 1080 and view 400 give the default saved x (1080 - 400) / 2 = 340.
     */
    public void snapHorizontal(boolean toEdge, boolean unusedFlag) {
        // Fills a centred default only when nothing is saved yet.
        if (savedCenterX == 0) {
            savedCenterX = (this.screenWidth - this.viewWidth) / 2;
        }
        int i = getVideoWidth();
        int j = getVideoHeight();

        if (toEdge) {
            // Overwrites the default just computed, so a later restore returns to this x.
            savedCenterX = i;

            // A positive x docks right at screenWidth - windowWidth; an x of 0 or less docks left
            // at windowWidth - viewWidth.
            if (i > 0) {
                animateMove("mWmX", i, screenWidth - windowWidth, i, j);
            } else {
                animateMove("mWmX", i, windowWidth - viewWidth, i, j);
            }
        } else {
            // When x is positive the return starts from the right dock position rather than from x
            // itself.
            if (i > 0) {
                animateMove("mWmX", screenWidth - windowWidth, savedCenterX, i, j);
            } else {
                animateMove("mWmX", i, savedCenterX, i, j);
            }
            // Cleared so the next edge snap computes or stores a fresh value.
            savedCenterX = 0;
        }
    }

    /**
     * Brings the window back when currentY or currentX lies outside the screen. When vertical is
     * true in landscape, it also picks the centre of the left or right half as the x target.
     */
    public void snapVertical(boolean vertical, int direction) {
        int centerX = (screenWidth - viewWidth) / 2;
        if (vertical) {
            // Example in landscape with screen 1920 and view 400: half is 960, the left-half
            // centre is (960 - 400) / 2 = 280 and the right-half centre is 280 + 960 = 1240.
            if (PhoneUtils.isLandscape()) {
                // Direction 0 splits the screen at the middle (currentX <= 960 goes left); any
                // other direction splits at the quarter, so only currentX below 480 goes left.
                if (direction == 0) {
                    if (currentX <= screenWidth / 2) {
                        centerX = (screenWidth / 2 - viewWidth) / 2;
                    } else {
                        centerX = (screenWidth / 2 - viewWidth) / 2
                                + screenWidth / 2;
                    }
                } else {
                    if (currentX < screenWidth / 4) {
                        centerX = (screenWidth / 2 - viewWidth) / 2;
                    } else {
                        centerX = (screenWidth / 2 - viewWidth) / 2
                                + screenWidth / 2;
                    }
                }
            } else {
                centerX = (screenWidth - viewWidth) / 2;
            }
        }

        // Only the first failing check starts an animation, and above-top wins over the others; a
        // window fully inside the screen does not move. The y animations use centerX as their
        // fixed x, so x jumps to centerX at once while y slides.
        if (currentY < 0) {
            // Above the top the window returns to topBound, not to 0.
            animateMove("mWmY", currentY, topBound, centerX, currentY);
        } else if (currentY > screenHeight - viewHeight) {
            // screenHeight - viewHeight is the lowest y that keeps the whole view on screen.
            animateMove("mWmY", currentY, screenHeight - viewHeight,
                    centerX, currentY);
        } else if (currentX < 0 || currentX > screenWidth - viewWidth) {
            // Horizontal correction runs only when y was already in range, and it keeps currentY
            // as the fixed y.
            animateMove("mWmX", currentX, centerX, currentX, currentY);
        }
    }

    /**
     * During a drag it moves the window straight to the finger offset. Once the offset passes a
     * side, top or bottom threshold it animates the window in from beyond the screen edge to the
     * docking position instead.
     */
    public void updateFloatWindow() {
        Log.d("PlayerUtils", "video updateFloatWindow mTouchY:" + touchRawY
                + " mDownY: " + downRawY);
        viewWidth = VideoUtils
                .getFloatWindowWidth();
        viewHeight = VideoUtils
                .getFloatWindowHeight();
        // The int casts truncate toward zero, so an offset of -0.7 becomes 0.
        int i = (int) (touchRawX - downRawX);
        int j = (int) (touchRawY - downRawY);
        // Corners are tested before single edges. Example: screen 1080x1920, view 400x300, window
        // 214x150, topOffset 50, bottomMargin 100 give left i < -186, right i > 866, top j < -100
        // and bottom j > 1670. A drag of (-250, -150) hits this first case, so x animates from
        // -400 to -186 with y held at -100.
        if ((i < windowWidth
                - viewWidth)
                && (j < this.windowHeight- viewHeight
                        + topOffset))
            animateMove("mWmX", -viewWidth,
                    (windowWidth - viewWidth), i,
                    this.windowHeight- viewHeight
                            + topOffset);
        else if ((i < windowWidth - viewWidth)
                && (j > screenHeight
                        - this.windowHeight - bottomMargin))
            animateMove("mWmX", -viewWidth,
                    (windowWidth - viewWidth), i, screenHeight
                            - this.windowHeight - bottomMargin);
        else if((i > screenWidth - windowWidth)
                && (j < this.windowHeight
                - viewHeight + topOffset))
            animateMove("mWmX", screenWidth,
                    (screenWidth - windowWidth), i,
                    this.windowHeight 
                           - viewHeight + topOffset);
        else if ((i > screenWidth - windowWidth)
                && (j > screenHeight
                        - this.windowHeight - bottomMargin))
            animateMove("mWmX", screenWidth,
                    (screenWidth - windowWidth), i, screenHeight
                            - this.windowHeight - bottomMargin);
        else if (i < (windowWidth - viewWidth))
            animateMove("mWmX", -viewWidth,
                    (windowWidth - viewWidth),
                    i, j);
        else if (i > (screenWidth - windowWidth))
            animateMove("mWmX", screenWidth,
                    (screenWidth - windowWidth),
                    i, j);
        else if (j < this.windowHeight
                - viewHeight + topOffset)
            animateMove("mWmY", (-viewHeight), (this.windowHeight
                    - viewHeight + topOffset), i, j);
        else if (j > (screenHeight - this.windowHeight - bottomMargin))
            animateMove("mWmY", screenHeight,
                    (screenHeight - this.windowHeight - bottomMargin), i, j);
        else {
            // Inside every threshold the window follows the finger directly, without animation.
            moveTo(i, j);
        }
    }

    /**
     * The property name chooses the moving axis: "mWmX" animates x and keeps fixedY, "mWmY"
     * animates y and keeps fixedX. Any exception while building or starting the animator is logged
     * and swallowed, and the window then does not move.
     */
    public void animateMove(final String property,
            final float from, final float to,
            final int fixedX,
            final int fixedY) {
        try {
            // The property name is also the name of the value holder, which lets the listener read
            // the frame value back with getAnimatedValue(property).
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,
                    property, from, to);
            objectAnimator.setDuration(400);
            // With tension 1.0 the value runs slightly past the target and settles back within the
            // 400 ms.
            objectAnimator.setInterpolator(new OvershootInterpolator(1.0F));
            objectAnimator.start();
            objectAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(
                                ValueAnimator animation) {
                            // Only the animated property follows the animator; the other axis stays fixed
                            int x = property
                                    .equals("mWmX") ? (int) Float
                                    .parseFloat(animation
                                            .getAnimatedValue(property)
                                            .toString())
                                    : fixedX;

                            // The frame value is parsed from its string form and truncated to int.
                            int y = property
                                    .equals("mWmY") ? (int) Float
                                    .parseFloat(animation
                                            .getAnimatedValue(property)
                                            .toString())
                                    : fixedY;
                            moveTo(x, y);
                        }
                    });
        } catch (Exception e) {
            // Exceptions are only logged; the caller gets no signal that the move failed.
            Log.d("PlayerUtils",
                    "video updateFloatWindowMoveAnima Exception = "
                            + e);
        }

    }

    /**
     * Vertical wins when the vertical speed is at least the horizontal speed, ties included, or
     * when the vertical distance reaches minDistance. Example: vx 3000, vy 2500 and distanceY 120
     * count as vertical because 120 >= 100.
     */
    private boolean isVerticalFling(float distanceY, float velocityX,
            float velocityY) {
        return Math.abs(velocityY) >= Math.abs(velocityX)
                || Math.abs(distanceY) >= minDistance;
    }

    /**
     * True for a distance above touchSlop, or for any distance above 1 with speed above the fling
     * threshold, whatever the velocity's sign. Example with slop 20: distance 5 and velocity -2500
     * give true.
     */
    private boolean isRightFling(float distance, float velocity) {
        return distance > touchSlop
                || ((distance > 1) && (Math.abs(velocity) > flingVelocity));
    }

    /**
     * Mirror of isRightFling for negative distances: below -touchSlop, or below -1 with speed
     * above the threshold.
     */
    private boolean isLeftFling(float distance, float velocity) {
        return distance < -touchSlop
                || ((distance < -1) && (Math.abs(velocity) > flingVelocity));
    }

    // Snaps the float window towards an edge, depending on the region it started in and the gesture
    public void handleTouchMove(float distanceX, float distanceY,
            float velocityX, float velocityY) {
        // The view size is refreshed first because the region limits below depend on it.
        viewWidth = VideoUtils
                .getFloatWindowWidth();
        viewHeight = VideoUtils
                .getFloatWindowHeight();
        // Drag offsets serve as the start values of every animation this method starts.
        int diffX = (int) (touchRawX - downRawX);
        int diffY = (int) (touchRawY - downRawY);

        int moveX = 0;
        int moveY = 0;
        // Largest x and y that keep the whole view on screen; the start region is measured against
        // them.
        int mPercentW = (screenWidth - viewWidth);
        int mPercentH = (screenHeight - viewHeight);
        // The start position, not the current finger position, decides the region.
        int mWmX = startX;
        int mWmY = startY;

        // Small, slow gestures on both axes are ignored.
        if (Math.abs(distanceX) <= touchSlop
                && Math.abs(distanceY) <= touchSlop
                && Math.abs(velocityX) <= flingVelocity
                && Math.abs(velocityY) <= flingVelocity)
            return;
        // Middle region: the window started strictly inside on both axes.
        if (mWmX > 0 && mWmX < mPercentW && mWmY > topBound
                && mWmY < mPercentH) {
            // When both distances pass the slop only one axis moves, the one isVerticalFling
            // picks. Distance and velocity must then point opposite ways (distance below -slop
            // with velocity above the threshold, or the reverse); otherwise nothing moves.
            if (Math.abs(distanceX) > touchSlop
                    && Math.abs(distanceY) > touchSlop) {
                if (isVerticalFling(distanceY, velocityX, velocityY)) {
                    // A vertical fling from the middle also centres x: with screen 1080 and view
                    // 400 the fixed x is 340 while y slides to the bottom or to topBound.
                    if (distanceY < -touchSlop && velocityY > flingVelocity) {
                        moveX = (screenWidth - viewWidth) / 2;
                        moveY = mPercentH;
                        animateMove("mWmY", diffY, moveY, moveX, mWmY);
                    } else if (distanceY > touchSlop
                            && velocityY < -flingVelocity) {
                        moveX = (screenWidth - viewWidth) / 2;
                        moveY = topBound;
                        animateMove("mWmY", diffY, moveY, moveX, mWmY);
                    }
                } else {
                    if (distanceX < -touchSlop && velocityX > flingVelocity) {
                        moveX = screenWidth - windowWidth;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    } else if (distanceX > touchSlop
                            && velocityX < -flingVelocity) {
                        moveX = windowWidth - viewWidth;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    }
                }
            } else {
                // Here each axis is tested on its own, so an X and a Y animation can both start.
                // Both animators run together, each calling moveTo with its own fixed value for
                // the other axis.
                if (isLeftFling(distanceX, velocityX)) {
                    moveX = screenWidth - windowWidth;
                    moveY = mWmY;
                    animateMove("mWmX", diffX, moveX, mWmX, moveY);
                } else if (isRightFling(distanceX, velocityX)) {
                    moveX = windowWidth - viewWidth;
                    moveY = mWmY;
                    animateMove("mWmX", diffX, moveX, mWmX, moveY);
                }
                // The same helpers serve the y axis: a negative distance docks at the bottom and a
                // positive one at topBound.
                if (isLeftFling(distanceY, velocityY)) {
                    moveX = (screenWidth - viewWidth) / 2;
                    moveY = screenHeight - viewHeight;
                    animateMove("mWmY", diffY, moveY, moveX, mWmY);
                } else if (isRightFling(distanceY, velocityY)) {
                    moveY = topBound;
                    moveX = (screenWidth - viewWidth) / 2;
                    animateMove("mWmY", diffY, moveY, moveX, mWmY);
                }
            }
        } else {
            // Top region, start y at or above topBound, split into left, middle and right columns
            // by start x.
            if (mWmY <= topBound) {
                // Left column: start x at or beyond the left edge.
                if (mWmX <= 0) {
                    if (Math.abs(distanceX) > touchSlop
                            && Math.abs(distanceY) > touchSlop) {
                        if (isVerticalFling(distanceY, velocityX, velocityY)) {
                            if (distanceY < -touchSlop
                                    && velocityY > flingVelocity) {
                                moveX = mWmX;
                                moveY = screenHeight - viewHeight;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else if (distanceY > touchSlop
                                    && velocityY < -flingVelocity) {
                                moveX = mWmX;
                                // The top dock here is windowHeight - viewHeight + topOffset: with
                                // 150, 300 and 50 that is -100, so 200 pixels of the view stay
                                // visible.
                                moveY = windowHeight - viewHeight + topOffset;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        } else if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            // Exactly at 0 the window jumps to the right dock; partly off the left
                            // edge it goes to the centre instead.
                            if (mWmX == 0) {
                                moveX = screenWidth - windowWidth;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            } else {
                                moveX = (screenWidth - viewWidth) / 2;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            }
                        } else {
                            // Any other non-vertical gesture here, including one whose velocities
                            // fail every test, docks the window on the left.
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    } else {
                        if (isLeftFling(distanceX, velocityX)) {
                            if (mWmX == 0) {
                                moveX = screenWidth - windowWidth;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            } else {
                                moveX = (screenWidth - viewWidth) / 2;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            }
                        } else if (isRightFling(distanceX, velocityX)) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }

                        if (isLeftFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = screenHeight - viewHeight;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (isRightFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = windowHeight - viewHeight + topOffset;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    }
                } else if (mWmX > 0 && mWmX < mPercentW) {
                    // Middle column of the top region.
                    if (Math.abs(distanceX) > touchSlop
                            && Math.abs(distanceY) > touchSlop) {
                        if (isVerticalFling(distanceY, velocityX, velocityY)) {
                            if (distanceY < -touchSlop
                                    && velocityY > flingVelocity) {
                                // Exactly at topBound a downward gesture goes to the bottom; above
                                // topBound it goes back to topBound.
                                if (mWmY == topBound) {
                                    moveX = mWmX;
                                    moveY = screenHeight - viewHeight;
                                    animateMove("mWmY", diffY, moveY, moveX,
                                            mWmY);
                                } else {
                                    moveX = mWmX;
                                    moveY = topBound;
                                    animateMove("mWmY", diffY, moveY, moveX,
                                            mWmY);
                                }
                            } else if (distanceY > touchSlop
                                    && velocityY < -flingVelocity) {
                                moveX = mWmX;
                                moveY = topOffset;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        } else if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (distanceX > touchSlop
                                && velocityX < -flingVelocity) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    } else {
                        if (isLeftFling(distanceX, velocityX)) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (isRightFling(distanceX, velocityX)) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                        if (isLeftFling(distanceY, velocityY)) {
                            if (mWmY == topBound) {
                                moveX = mWmX;
                                moveY = screenHeight - viewHeight;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else {
                                moveX = mWmX;
                                moveY = topBound;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        } else if (isRightFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = windowHeight - viewHeight + topOffset;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    }
                } else if (mWmX >= mPercentW) {
                    // Right column: a positive distance brings the window to the centre instead of
                    // the left dock.
                    if (Math.abs(distanceX) > touchSlop
                            && Math.abs(distanceY) > touchSlop) {
                        if (isVerticalFling(distanceY, velocityX, velocityY)) {
                            if (distanceY < -touchSlop
                                    && velocityY > flingVelocity) {
                                moveX = mWmX;
                                moveY = screenHeight - viewHeight;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else if (distanceY > touchSlop
                                    && velocityY < -flingVelocity) {
                                moveX = mWmX;
                                moveY = windowHeight - viewHeight + topOffset;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        } else if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (distanceX > touchSlop
                                && velocityX < -flingVelocity) {
                            moveX = (screenWidth - viewWidth) / 2;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    } else {
                        if (isLeftFling(distanceX, velocityX)) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (isRightFling(distanceX, velocityX)) {
                            moveX = (screenWidth - viewWidth) / 2;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }

                        if (isLeftFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = screenHeight - viewHeight;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (isRightFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = windowHeight - viewHeight + topOffset;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    }
                }
            } else if (mWmY >= mPercentH) {
                // Bottom region, start y at or below mPercentH; the top region wins when both
                // hold. The bottom dock is screenHeight - windowHeight - bottomMargin, for example
                // 1920 - 150 - 100 = 1670.
                if (mWmX <= 0) {
                    if (Math.abs(distanceX) > touchSlop
                            && Math.abs(distanceY) > touchSlop) {
                        if (isVerticalFling(distanceY, velocityX, velocityY)) {
                            if (distanceY < -touchSlop
                                    && velocityY > flingVelocity) {
                                moveX = mWmX;
                                moveY = screenHeight - windowHeight - bottomMargin;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else if (distanceY > touchSlop
                                    && velocityY < -flingVelocity) {
                                moveX = mWmX;
                                moveY = topBound;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        } else if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            // At x exactly 0 the window goes to the right dock; with a negative x
                            // it goes to the centre.
                            if (mWmX == 0) {
                                moveX = screenWidth - windowWidth;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            } else {
                                moveX = (screenWidth - viewWidth) / 2;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            }
                        } else if (distanceX > touchSlop
                                && velocityX < -flingVelocity) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    } else {
                        if (isLeftFling(distanceX, velocityX)) {
                            if (mWmX == 0) {
                                moveX = screenWidth - windowWidth;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            } else {
                                moveX = (screenWidth - viewWidth) / 2;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            }
                        } else if (isRightFling(distanceX, velocityX)) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }

                        if (isLeftFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = screenHeight - windowHeight - bottomMargin;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (isRightFling(distanceY, velocityY)) {
                            moveX = diffX;
                            moveY = topBound;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    }
                } else if (mWmX > 0 && mWmX < mPercentW) {
                    // Middle column of the bottom region.
                    if (Math.abs(distanceX) > touchSlop
                            && Math.abs(distanceY) > touchSlop) {
                        if (isVerticalFling(distanceY, velocityX, velocityY)) {
                            if (distanceY < -touchSlop
                                    && velocityY > flingVelocity) {
                                moveX = mWmX;
                                moveY = screenHeight - windowHeight - bottomMargin;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else if (distanceY > touchSlop
                                    && velocityY < -flingVelocity) {
                                // Exactly at screenHeight - viewHeight an upward gesture goes to
                                // topBound; lower than that it returns to screenHeight -
                                // viewHeight.
                                if (mWmY == screenHeight - viewHeight) {
                                    moveX = mWmX;
                                    moveY = topBound;
                                    animateMove("mWmY", diffY, moveY, moveX,
                                            mWmY);
                                } else {
                                    moveX = mWmX;
                                    moveY = screenHeight - viewHeight;
                                    animateMove("mWmY", diffY, moveY, moveX,
                                            mWmY);
                                }
                            }
                        } else if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (distanceX > touchSlop
                                && velocityX < -flingVelocity) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    } else {
                        if (isLeftFling(distanceX, velocityX)) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (isRightFling(distanceX, velocityX)) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }

                        if (isLeftFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = screenHeight - windowHeight - bottomMargin;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (isRightFling(distanceY, velocityY)) {
                            if (mWmY == screenHeight - viewHeight) {
                                moveX = mWmX;
                                moveY = topBound;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else {
                                moveX = mWmX;
                                moveY = screenHeight - viewHeight;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        }
                    }
                } else if (mWmX >= mPercentW) {
                    // Right column of the bottom region: a positive distance centres the window
                    // horizontally.
                    if (Math.abs(distanceX) > touchSlop
                            && Math.abs(distanceY) > touchSlop) {
                        if (isVerticalFling(distanceY, velocityX, velocityY)) {
                            if (distanceY < -touchSlop
                                    && velocityY > flingVelocity) {
                                moveX = mWmX;
                                moveY = screenHeight - windowHeight - bottomMargin;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            } else if (distanceY > touchSlop
                                    && velocityY < -flingVelocity) {
                                moveX = mWmX;
                                moveY = topBound;
                                animateMove("mWmY", diffY, moveY, moveX, mWmY);
                            }
                        } else if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (distanceX > touchSlop
                                && velocityX < -flingVelocity) {
                            moveX = (screenWidth - viewWidth) / 2;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    } else {
                        if (isLeftFling(distanceX, velocityX)) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else if (isRightFling(distanceX, velocityX)) {
                            moveX = (screenWidth - viewWidth) / 2;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }

                        if (isLeftFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = screenHeight - windowHeight - bottomMargin;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (isRightFling(distanceY, velocityY)) {
                            moveX = mWmX;
                            moveY = topBound;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    }
                }

            } else if (mWmX <= 0) {
                // Side regions: start y strictly between topBound and mPercentH, with x at or
                // beyond the left edge.
                if (Math.abs(distanceX) > touchSlop
                        && Math.abs(distanceY) > touchSlop) {
                    if (isVerticalFling(distanceY, velocityX, velocityY)) {
                        if (distanceY > touchSlop
                                && velocityY < -flingVelocity) {
                            moveY = topBound;
                            moveX = mWmX;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (distanceY < -touchSlop
                                && velocityY > flingVelocity) {
                            moveY = screenHeight - viewHeight;
                            moveX = mWmX;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    } else {
                        if (distanceX < -touchSlop
                                && velocityX > flingVelocity) {
                            // At x exactly 0 the window docks right; partly off-screen it centres.
                            if (mWmX == 0) {
                                moveX = screenWidth - windowWidth;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            } else {
                                moveX = (screenWidth - viewWidth) / 2;
                                moveY = mWmY;
                                animateMove("mWmX", diffX, moveX, mWmX, moveY);
                            }
                        } else if (distanceX > touchSlop
                                && velocityX < -flingVelocity) {
                            moveX = windowWidth - viewWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    }
                } else {
                    // Per-axis tests: a positive x distance docks left, a negative one docks right
                    // or centres; a y animation may start as well.
                    if (isRightFling(distanceX, velocityX)) {
                        moveX = windowWidth - viewWidth;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    } else if (isLeftFling(distanceX, velocityX)) {
                        if (mWmX == 0) {
                            moveX = screenWidth - windowWidth;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        } else {
                            moveX = (screenWidth - viewWidth) / 2;
                            moveY = mWmY;
                            animateMove("mWmX", diffX, moveX, mWmX, moveY);
                        }
                    }

                    if (isRightFling(distanceY, velocityY)) {
                        moveX = mWmX;
                        moveY = topBound;
                        animateMove("mWmY", diffY, moveY, moveX, mWmY);
                    } else if (isLeftFling(distanceY, velocityY)) {
                        moveX = mWmX;
                        moveY = screenHeight - viewHeight;
                        animateMove("mWmY", diffY, moveY, moveX, mWmY);
                    }
                }
            } else if (mWmX >= mPercentW) {
                // Right side with y in range: a negative x distance docks right, a positive one
                // centres, and vertical gestures go to topBound or the bottom.
                if (Math.abs(distanceX) > touchSlop
                        && Math.abs(distanceY) > touchSlop) {
                    if (isVerticalFling(distanceY, velocityX, velocityY)) {
                        if (distanceY > touchSlop
                                && velocityY < -flingVelocity) {
                            moveX = mWmX;
                            moveY = topBound;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        } else if (distanceY < -touchSlop
                                && velocityY > flingVelocity) {
                            moveX = mWmX;
                            moveY = screenHeight - viewHeight;
                            animateMove("mWmY", diffY, moveY, moveX, mWmY);
                        }
                    } else if (distanceX < -touchSlop
                            && velocityX > flingVelocity) {
                        moveX = screenWidth - windowWidth;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    } else if (distanceX > touchSlop
                            && velocityX < -flingVelocity) {
                        moveX = (screenWidth - viewWidth) / 2;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    }
                } else {
                    if (isLeftFling(distanceX, velocityX)) {
                        moveX = screenWidth - windowWidth;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    } else if (isRightFling(distanceX, velocityX)) {
                        moveX = (screenWidth - viewWidth) / 2;
                        moveY = mWmY;
                        animateMove("mWmX", diffX, moveX, mWmX, moveY);
                    }

                    if (isRightFling(distanceY, velocityY)) {
                        moveX = mWmX;
                        moveY = topBound;
                        animateMove("mWmY", diffY, moveY, moveX, mWmY);
                    } else if (isLeftFling(distanceY, velocityY)) {
                        moveX = mWmX;
                        moveY = screenHeight - viewHeight;
                        animateMove("mWmY", diffY, moveY, moveX, mWmY);
                    }
                }
            }
        }
    }

}
