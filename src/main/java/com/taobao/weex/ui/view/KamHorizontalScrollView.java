/*
 * Pages horizontally through an unbounded sequence of numbered views while the inner container
 * holds only three children: the previous, current and next page, with the current one at index 1.
 * On release, onTouchEvent judges the gesture from a ring buffer of recent move positions or,
 * failing that, from drag distance. nextPage or prevPage then adds a view at one end, drops one at
 * the other, and shifts the scroll offset so the content does not jump. A layout listener on the
 * container then recentres on index 1. Setup runs only from onFinishInflate, so the three pages
 * exist only when the view is inflated from XML with a ViewGroup as its first child.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.meizu.log.Logger;

/**
 * 基于weex环境实现的可循环横向滚动的视图实现类
 */
public class KamHorizontalScrollView extends HorizontalScrollView {

    private static String tag = "KamHorizontalScrollView";
    /**
     * Logical number of the page in the middle child; it starts at 0 and moves by one per page
     * turn, with no bound in either direction.
     */
    private int PageNo =0;
    private ViewGroup childGroup = null;
    private Context context;
    /**
     * X at ACTION_DOWN, compared with the release X when no quick swipe is detected.
     */
    private int startpos;
    /**
     * Slot 0 is the write index cycling through 1, 2 and 3; slots 1 to 3 hold the latest
     * ACTION_MOVE x values.
     */
    private int[] poscache = new int[4];//save 3 MovePos + head index(startIndex =1)
    public KamHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public KamHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KamHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startpos = (int) event.getX();
                initSpeedChange((int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A positive result means the finger moved left quickly, so the next page is
                // shown.
                int speedSpec = releaseSpeedChange((int) event.getX());
                if(speedSpec > 0){
                    nextPage();
                }else if(speedSpec < 0){
                    prevPage();
                }else{
                    // A slow drag turns the page only past a quarter of the view width, e.g. 300
                    // px on a 1200 px wide view; a drag to the right goes back, a drag to the left
                    // goes forward, and anything shorter snaps back to the middle child.
                    if(Math.abs(event.getX() - startpos) > getWidth()/4){
                        if(event.getX() - startpos > 0){
                            prevPage();
                        }else{
                            nextPage();
                        }
                    }else{
                        scrollToPage(1);
                    }
                }
                // Returning true skips HorizontalScrollView's own release handling, so its fling
                // does not compete with the paging scroll.
                return true;
            case MotionEvent.ACTION_MOVE:
                movingSpeedChange((int) event.getX());
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i(tag,"onFinishInflate Called!");
        init();
    }
    /**
     * 初始化容器视图
     */
    private void init(){

        // Assumes a first child exists and is a ViewGroup; otherwise the cast or the count call
        // fails.
        childGroup = (ViewGroup)getChildAt(0);
        Logger.log("s2dw", "ss " + childGroup.getChildCount());
        // The listener is registered before the pages are added, so their first layout already
        // recentres on the middle page.
        childGroup.addOnLayoutChangeListener(listener);
        //初始化三项视图
        addRight(createExampleView(-1));
        addRight(createExampleView(0));
        addRight(createExampleView(1));
    }
    View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Log.i(tag, "onLayoutChanged Called!");
            // Each add or remove relayouts the container, and this smoothly scrolls back to the
            // child at index 1.
            scrollToPage(1);
        }
    };

    //~~~~~~~~~目前默认可以对横向滚动的容器视图添加子View~~~~~~~~

    public void prevPage() {
        // Keeps three children: the page before the new current one goes in front and the
        // rightmost page is dropped.
        PageNo --;
        addLeft(createExampleView(PageNo-1));
        removeRight();
    }
    public void nextPage() {
        // Mirror of prevPage: appends the page after the new current one and drops the leftmost.
        PageNo ++;
        addRight(createExampleView(PageNo+1));
        removeLeft();
    }

    //~~~~~~~~~ ViewGroup对子View的包装~~~~~~~~~~~~~
    private int getChildLeft(int pos){
        // Returns 0 for an out-of-range index or before init, which scrolls to the start.
        if(pos < 0 || childGroup == null || pos >= childGroup.getChildCount()) return 0;
        View child = childGroup.getChildAt(pos);
        return child.getLeft();
    }
    public boolean addRight(View childView){
        if(childView == null || childGroup == null) return false;
        childGroup.addView(childView);
        return true;
    }
    public boolean removeRight(){
        if(childGroup == null || childGroup.getChildCount() <=0 ) return false;
        childGroup.removeViewAt(childGroup.getChildCount()-1);
        return true;
    }
    public boolean addLeft(View childView){
        if(childView == null || childGroup == null) return false;
        childGroup.addView(childView,0);
        // Reads the layout-params width because the new child is not measured yet, and 0 falls
        // back to the screen width; shifting scrollX by that width keeps the same content in view,
        // e.g. a scrollX of 300 plus 300 gives 600.
        int vWidth = childView.getLayoutParams().width;
        vWidth = (vWidth == 0?getWinWidth() : vWidth);
        Log.i(tag, "the new view's width = " + childView.getLayoutParams().width);
        this.scrollTo(vWidth + getScrollX(), 0);
        return true;

    }
    public boolean removeLeft(){
        if(childGroup == null || childGroup.getChildCount() <=0 ) return false;
        // Reads the measured width before removal and scrolls back by it, so the remaining
        // children stay where they were on screen.
        int vWidth = childGroup.getChildAt(0).getWidth();
        childGroup.removeViewAt(0);
        this.scrollTo(getScrollX() - vWidth,0);
        return true;
    }
    public boolean scrollToPage(int pageNo) {
        // Accepts only indices of existing children; the target is that child's left edge.
        if(childGroup == null || pageNo < 0 || pageNo >= childGroup.getChildCount()) return false;
        this.smoothScrollTo(getChildLeft(pageNo),0);
        return true;
    }

    private int getWinWidth(){
        DisplayMetrics bmp = new DisplayMetrics();
        return context.getResources().getDisplayMetrics() .widthPixels;
    }
    private int getWinHeight(){
        DisplayMetrics bmp = new DisplayMetrics();
        return context.getResources().getDisplayMetrics() .heightPixels;
    }




    //*************example***********
    private View createExampleView(int index){
        // Uses a fixed 300 px width and the full screen height; addLeft reads this width from the
        // layout params.
        FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(300,getWinHeight());

        int[] bg_colors = {Color.rgb(240, 180, 180),Color.rgb(240, 240, 180),
                Color.rgb(180, 240, 240),Color.rgb(180, 240, 180)};
        TextView tw = new TextView(context);
        // The double modulo keeps the colour index in 0 to 3 for negative page numbers, e.g. -1
        // gives 3 and 5 gives 1.
        tw.setBackgroundColor(bg_colors[((index % 4) + 4) % 4]);
        tw.setText("" + index);
        tw.setTextSize(40f);
        tw.setGravity(Gravity.CENTER);
        tw.setLayoutParams(mlp);
        return tw;
    }

    //===================记录手势滑动位置=====================
    private void initSpeedChange(int x){
        if(poscache.length > 1){
            // Each gesture starts with the write index at slot 1.
            poscache[0] = 1;
            for(int i=1; i < poscache.length; i++) {
            }
        }
    }
    private void movingSpeedChange(int x){
        // Advances the index through 1, 2, 3, 1 and stores x there, so the buffer holds the three
        // latest move positions.
        poscache[0] = (poscache[0] % (poscache.length-1)) + 1;
        poscache[poscache[0]] = x;
    }
    private int releaseSpeedChange(int x){
        return releaseSpeedChange(x,30);
    }
    private int releaseSpeedChange(int x, int threshold){
        int specType = 0; // 0: normal, 1: quick left, -1: quick right, based on the recorded move positions
        // Advancing once more lands on the oldest stored position. Example: moves at 500, 480 and
        // 460 fill slots 2, 3 and 1, the index becomes 2, and a release at 400 is 100 px left of
        // 500, above the 30 px threshold, so the result is 1.
        poscache[0] = (poscache[0] % (poscache.length-1)) + 1;

        if((poscache[poscache[0]] - x) > threshold){
            specType = 1;
            //quick left
        }else if((x - poscache[poscache[0]]) > threshold){
            //quick right
            specType = -1;
        }
        return specType;
    }


    //===================记录手势滑动位置=====================
}
