/*
 * Keeps a stack of sticker and brush items in `bank`, draws them in list order, and lets the user
 * pick, drag, rotate/scale, bring to front or delete them by touch. `onTouchEvent` hit-tests on
 * ACTION_DOWN and records the gesture kind in `currentStatus` and the start point in
 * `oldx`/`oldy`. ACTION_MOVE then applies incremental deltas to `currentItem`. `currentItem` is
 * also the target of the colour and flip calls. `setType` must be called before `addBrushImage`,
 * because the type forms part of the asset path.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bribero.util.EventUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.ImageUtil;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
* 贴纸层view
* 
*/
public class BrushStickerView extends View {
	private int imageCount;
	
	private Paint rectPaint = new Paint();
	private Paint boxPaint = new Paint();
	
	private int color;
	
	public int width, height;
	
	public List<StickerItem> bank = new ArrayList<StickerItem>();

	private StickerItem currentItem;
	
	/**
	 * Gesture states set on ACTION_DOWN. STATUS_TOP moves the touched item to the end of `bank`,
	 * and since `onDraw` paints in list order, that item is then drawn over the others.
	 */
	private static int STATUS_DELETE = 2,STATUS_MOVE = 1,STATUS_TOP = 4,STATUS_IDLE  = 0,STATUS_ROTATE = 3;
	private int currentStatus;
	
	private Context mContext;
	private int type;
    private Point mPoint=new Point(0,0);//辅助点
	
	public BrushStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public BrushStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BrushStickerView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext=context;
		currentStatus = STATUS_IDLE;
		rectPaint.setColor(Color.RED);
		rectPaint.setAlpha(100);
		
		//点击不是当前图表编辑的界面，而是其他编辑模式的界面监听
		EventUtil.getInstance().setEditImageTextListener(new EventUtil.EditImageTextListener() {
			@Override
			public void click() {
				close();
			}
		},hashCode());
	}
	
	public void addBrushImage(String name){
		final StickerItem item = new StickerItem(getContext(),color);
		try {
			// Loads from assets at "brushstroke/<type>/<name>". On IOException the item is neither
			// added nor selected, but the view is still invalidated.
			item.init(ImageUtil.createByInput(getResources().getAssets().open("brushstroke/" + type + "/" + name)), this, name);//显示笔刷图片的位置
			bank.add(item);
			currentItem = item;
		} catch (IOException e) {
			e.printStackTrace();
		}
		invalidate();
	}

	public void addLocalBitImage(String path){
		StickerItem item = new StickerItem(getContext());
		item.init( BitmapFactory.decodeFile(path), this, path);
		bank.add(item);
		currentItem = item;
		invalidate();
	}

	public void addBitImage(String path) {
		final StickerItem item = new StickerItem(getContext());
		// The cast requires the view's context to be an Activity, or a ClassCastException is
		// thrown. This method does not itself add the item to `bank` or invalidate; it only passes
		// the item on and makes it the current selection.
		ImageShowUtil.showBrushStickerItem((Activity) getContext(), path, this, item);
        if (currentItem!=null){
            currentItem.isDrawHelpTool = false;
        }
        currentItem = item;
	}

	public void addStickerItem(StickerItem item) {bank.add(item);}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (StickerItem item : bank) {
			// A null entry stops the loop, so items after it are not drawn.
			if(item==null)break;
			item.draw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	private float oldx,oldy;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// `result` starts from the base View's handling and is set to true below when a sticker
		// claims the touch.
		boolean result = super.onTouchEvent(event);
		int action = event.getAction();
		float eventX = event.getX();
		float eventY = event.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			int deleteId = -1;
			EventUtil.getInstance().editImageTextListenerClick(this,hashCode());
			// The loop does not stop at the first hit, so a later item overrides an earlier one.
			// If the delete rects of items 0 and 2 both contain the point, `deleteId` ends as 2. A
			// rotate-handle hit is the exception: it returns at once, so no later item is checked.
			for (int i = 0; i < bank.size(); i++) {
				StickerItem item = bank.get(i);
				if(item==null)break;
				if ( item.detectDeleteRect.contains(eventX, eventY) ) {
					deleteId = i;
					currentStatus = STATUS_DELETE;
					result = true;
				} else if ( item.detectResetRect.contains(eventX, eventY) ){
					deleteId = i;
					currentStatus = STATUS_TOP;
				} else if (item.detectRotateRect.contains(eventX, eventY)) {//旋转
				    if (currentItem!=null){
                        currentItem.isDrawHelpTool = false;
                    }
					currentItem = item;
					item.isDrawHelpTool = true;
					currentStatus = STATUS_ROTATE;
					oldx = eventX; oldy = eventY;
					return true;
				} else if (detectInItemContent(item,eventX,eventY)) {//拖动
				    if (currentItem !=null){
                        currentItem.isDrawHelpTool = true;
                    }
                    currentStatus = STATUS_MOVE;
                    oldx = eventX; oldy = eventY;
				}
			}
			if ( currentStatus == STATUS_TOP ) {
				// Remove and re-append: with `bank` [A,B,C], tapping A's reset rect gives [B,C,A].
				bank.add(bank.remove(deleteId));
				currentStatus = STATUS_IDLE;
				invalidate();
				break;
			}
			// `deleteId` >= 0 ensures a delete-rect hit actually set the index before removing.
			if ( deleteId>=0 && currentStatus == STATUS_DELETE ) {
				bank.remove(deleteId);
				currentStatus = STATUS_IDLE;
				invalidate();
				break;
			}
			// Picks the last item whose axis-aligned `dstRect` holds the point, so the topmost one
			// wins. The rotated-content test above only decides whether to drag.
			for (int index = 0; index < bank.size(); index++) {
				StickerItem item = bank.get(index);
				if ( item.dstRect.contains(eventX, eventY) ) {
				    if (currentItem!=null){
                        currentItem.isDrawHelpTool = false;
                    }
					currentItem = item;
                    currentItem.isDrawHelpTool = true;
					invalidate();
					result = true;
				}
			}
			// A tap on empty space with no gesture started clears the selection and hides its
			// helper border.
			if (!result && currentItem!=null && currentStatus == STATUS_IDLE ) {
				currentItem.isDrawHelpTool = false;
				currentItem = null;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if ( currentStatus == STATUS_MOVE ) {//移动
				// Deltas are taken from the previous event, and `oldx`/`oldy` are updated every
				// time, so each move applies only the step since the last one.
				float difx = eventX-oldx;
				float dify = eventY-oldy;
				if (currentItem!=null){
                    currentItem.updatePos(difx, dify);
                    invalidate();
                }
				oldx = eventX; oldy = eventY;
			} else if (currentStatus == STATUS_ROTATE) { //旋转
                if (currentItem!=null){
                    // Passes the previous point plus the step; the item derives rotation and scale
                    // from these.
                    currentItem.updateRotateAndScale( oldx, oldy, eventX-oldx, eventY-oldy);
                    invalidate();
                }
                oldx = eventX; oldy = eventY;
            }
			result = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Ends any gesture. Returning false here does not undo the DOWN that already claimed
			// the stream.
			currentStatus = STATUS_IDLE;
			result = false;
			break;
		default:
			break;
		}
		
		return result;
	}
	
	/**
	 * Rotates the touch point by the item's negative angle around the `helpBox` centre, so a plain
	 * rectangle test matches the rotated sticker. The shared `mPoint` is reused, and the
	 * coordinates are truncated to int.
	 */
	private boolean detectInItemContent(StickerItem item,float x,float y){
        mPoint.set((int) (x), (int) (y));
        RectUtil.rotatePoint(mPoint, item.helpBox.centerX(), item.helpBox.centerY(), -item.roatetAngle);
        return item.helpBox.contains(mPoint.x, mPoint.y);
    }
	
	/**
	 * The stored colour is also used for items created later by `addBrushImage`.
	 */
	public void setColor(int color) {
		this.color = color;
		if (currentItem!=null) {
			currentItem.setColor(color);
			invalidate();
		}
	}
	
	public void setColorAll(int color) {
		this.color = color;
		for (StickerItem item : bank)
			item.setColor(color);
		invalidate();
	}
	
	public void clearColor() {
		if (currentItem!=null) {
			currentItem.clearColor();
			invalidate();
		}
	}
	
	public void flipH() {
		if (currentItem!=null) {
			currentItem.flipH();
			invalidate();
		}
	}
	
	public void flipV() {
		if (currentItem!=null) {
			currentItem.flipV();
			invalidate();
		}
	}
	
	/**
	 * Unlike `close`, this does not skip null entries.
	 */
	public void hideHelpBorder(){
		if (bank!=null){
			for (StickerItem item : bank){
				item.isDrawHelpTool = false;
			}
			invalidate();
		}
	}
	
	public void close() {
		for (StickerItem item : bank)
			if(item!=null)item.isDrawHelpTool = false;
		invalidate();
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Returns the live list; changes made by callers affect drawing and hit-testing.
	 */
	public List<StickerItem> getBank() {
		return bank;
	}
	
	public void clear() {
		bank.clear();
		invalidate();
	}
	
}
