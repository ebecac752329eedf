/*
 * Shows two full-width banner images side by side as looping pages that a PagerScroller moves
 * between, and opens the launcher through UpdateChecker when either banner is tapped. Touches
 * reach the scroller two ways: onInterceptTouchEvent takes a horizontal drag away from the
 * children and gives the scroller a synthetic down, after which onTouchEvent passes every event
 * on. The scroller reports back through the PagerHost methods, and onPageChanged records the page
 * that drawOn later paints. Its size comes from DensityUtil rather than from the parent's measure
 * specs.
 */
package com.sytadex.go.module.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytadex.go.launcher.superwidget.update.UpdateChecker;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.CanvasDrawer;
import com.sytadex.utils.components.scroller.PagerHost;
import com.sytadex.utils.components.scroller.PagerScroller;

public class SettingDetailContainer extends ViewGroup implements View.OnClickListener, CanvasDrawer, PagerHost {
    
    /**
     * Both text sizes are converted from dp once, when the class loads.
     */
    private static final float TITLE_TEXT_SIZE = DensityUtil.dpToPx(14.0F);
    
    private static final float VERSION_TEXT_SIZE = DensityUtil.dpToPx(12.0F);
    
    private Paint paint;
    
    private String title;
    
    private String version;
    
    private PagerScroller scroller;
    
    private int viewWidth;
    
    private int viewHeight;
    
    /**
     * Recomputed by updateBounds whenever the laid-out size changes.
     */
    private float snapStart;
    
    private float snapEnd;
    
    private int currentPage;
    
    /**
     * Set to 36% and 73% of the view height by updateBounds.
     */
    private float threshold1;
    
    private float threshold2;
    
    /**
     * 点击的屏幕坐标，down事件发生时初始化
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * 触摸拦截状态 取值：0 不拦截，1 拦截
     */
    private int touchState = 0;

    public SettingDetailContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initViews();
    }

    public SettingDetailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initViews();
    }

    public SettingDetailContainer(Context context) {
        super(context);
        
        initViews();
    }
    
    /**
     * 初始化视图，设置监听
     */
    private void initViews() {
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        title = getResources().getString(R.string.setting_detail_title);
        version = getResources().getString(R.string.setting_detail_version);
        
        // The scroller is configured before the children exist; its page count is only set at the
        // end, once both banners are added.
        scroller = new PagerScroller(getContext(), this);
        scroller.setOverrideDrag(true);
        scroller.setScrollDuration(400);
        scroller.setOvershootLevel(0);
        scroller.setLoopEnabled(true);
        
        ImageView blImage = new ImageView(getContext());
        
        Drawable evaDrawable = null;
        Drawable blDrawable = null;
        
        // Decoding the banners may run out of memory; catching it leaves one or both drawables
        // null, and the views are still added, just with no background.
        try {
            evaDrawable = getResources().getDrawable(R.drawable.eva_banner);
            blDrawable  = getResources().getDrawable(R.drawable.bl_banner);
        } catch (OutOfMemoryError e) {
            // 内存不足时横幅图片可能为空
        }
        
        blImage.setBackgroundDrawable(blDrawable);
        blImage.setOnClickListener(this);
        // Child order sets page order: the bl banner is page 0 and the eva banner page 1.
        addView(blImage);
        
        ImageView evaImage = new ImageView(getContext());
        evaImage.setBackgroundDrawable(evaDrawable);
        addView(evaImage);
        
        evaImage.setOnClickListener(this);
        
        // The scroller takes its size from the bl banner's intrinsic size only when that banner
        // loaded; otherwise it waits for onSizeChanged.
        if (null != blDrawable) {
            scroller.setViewSize(blDrawable.getIntrinsicWidth(), blDrawable.getIntrinsicHeight());
        }
        
        // Always 2 here, since exactly two children are added above.
        scroller.setPageCount(getChildCount());
        
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        // Each child is placed one full view width to the right of the previous one; at width 300
        // the children span 0 to 300 and 300 to 600, so only the first lies inside this view's own
        // bounds.
        int width = r - l;
        int height = b - t;
        
        // Bounds are recomputed only when the size differs from the last layout, so repeated
        // layouts at the same size skip updateBounds and the redraw.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;
            updateBounds();
            invalidate();
        }
        
        int childCount = getChildCount();
        
        int offset = 0;
        
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(offset, 0, offset + width, height);
            offset += width;
        }
        
        
    }
    
    private void updateBounds() {
        // Shifting right by 4 divides by 16: a width of 480 gives 30 for both snap values, and a
        // height of 200 gives thresholds of 72 and 146.
        snapStart = viewWidth >> 4;
        snapEnd = snapStart;
        
        threshold1 = viewHeight * 0.36f;
        threshold2 = viewHeight * 0.73f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is the screen width less the side margin and height
        // is the top margin.
        setMeasuredDimension(DensityUtil.screenWidth - DensityUtil.sideMargin, DensityUtil.topMargin);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        scroller.resetFlag();
        // The scroller's flag is reset on every draw pass, before the children are drawn.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scroller != null) {
            // Every event goes to the scroller and true is returned, so this view keeps the whole
            // gesture once it has the down or a move it took over.
            scroller.onTouch(event, event.getAction());
        }
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Masking drops the pointer index bits so that multi-touch actions compare as their base
        // action.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once intercepting, later moves are claimed at once without checking the drag direction
        // again.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = x;
            touchDownY = y;
            // A down while the scroller is still animating is intercepted straight away, so that
            // touch goes to the scroller instead of a banner.
            touchState = scroller.isFinished() ? 0 : 1;
            break;
        case MotionEvent.ACTION_MOVE:
            int moveX = (int) (x - touchDownX);
            int moveY = (int) (y - touchDownY);
            // Only a drag that is more horizontal than vertical and past the touch slop is taken:
            // with a slop of 8, dx 20 and dy 5 qualifies, while dx 20 and dy 25 stays with the
            // child.
            if (Math.abs(moveY) < Math.abs(moveX) && Math.abs(moveX) > DensityUtil.touchSlop) {
                touchState = 1;
                // The real down went to the child, not to the scroller, so the scroller is handed
                // this move as a down to start its drag from here.
                scroller.onTouch(ev, MotionEvent.ACTION_DOWN);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // Up or cancel clears the state so the next gesture starts uncaptured.
            touchState = 0;
        }
            break;
        }
        return touchState != 0;

    }
    
    @Override
    public PagerScroller getScroller() {
        return scroller;
    }

    @Override
    public void setScroller(PagerScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (scroller != null) {
            // Keeps the scroller's page size in step with the view's actual size.
            scroller.setViewSize(w, h);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            scroller.computeScroll();
        }
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void postAnimation() {

    }

    @Override
    public void onScrollChanged(int newValue, int oldValue) {

    }

    @Override
    public void onPageChanged(int newPage, int oldPage) {
        // Only the page index is kept; drawOn reads it.
        this.currentPage = newPage;
    }

    @Override
    public void onPageSettled(int settledPage) {

    }

    @Override
    public void onClick(View v) {
        UpdateChecker.getInstance().installTouchHelper(getContext().getApplicationContext());
    }

    @Override
    public void drawOn(Canvas canvas) {
        int count = getChildCount();
        
        // The index is checked against the child count, then only that one child is drawn onto the
        // given canvas.
        if (currentPage < count) {
            View currentView = getChildAt(currentPage);
            currentView.draw(canvas);
        }
        
    }
    
}
