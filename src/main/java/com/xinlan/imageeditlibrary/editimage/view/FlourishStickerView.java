/*
 * Draws a text sticker that the user can move, rotate, scale, delete or open for editing, and
 * keeps its style (colour, font, gradient, stroke, shadow). onDraw splits mText into lines with
 * parseText, then drawText measures mTextRect, derives mHelpBoxRect and paints each character
 * separately under a scale and rotation about the box centre. drawContent then places the delete,
 * rotate and edit icons at the box corners. onTouchEvent hit-tests against the rects from the last
 * draw, so a touch only works correctly after at least one draw. Style comes from drawFlourish,
 * which loads the font through a callback, and the EventUtil singleton links this sticker with
 * other listeners through keys that use this view's hashCode.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bribero.activity.R;
import com.bribero.bean.Flourish;
import com.bribero.bean.Font;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.Zip4jUtil;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.fragment.FlourishFragment;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示的贴纸item view
 */
@SuppressLint("ClickableViewAccessibility")
public class FlourishStickerView extends View {
    public static final int PADDING = 32;
    /**
     * Default text size in pixels, applied to both the fill paint and the border paint in
     * initView.
     */
    public static final float TEXT_SIZE_DEFAULT = 80f;
    public static final int TEXT_TOP_PADDING = 10;
    /**
     * Assigned from outside; clearTextContent sets the fragment's flourishStickerView to null so
     * the fragment lets go of a deleted sticker.
     */
    public FlourishFragment fragment;
    /**
     * 基本mode状态
     */
    private static final int DELETE_MODE = 5;
    /**
     * ACTION_DOWN picks the mode, and ACTION_UP or ACTION_CANCEL sets it back to IDLE_MODE;
     * DELETE_MODE is acted on and cleared inside the same ACTION_DOWN.
     */
    private static final int EDIT_MODE = 6;
    private static final int IDLE_MODE = 2;
    private static final int MOVE_MODE = 3;
    private static final int ROTATE_MODE = 4;
    /**
     * Touch anchor for the current gesture. In move mode it advances only by whole pixels; in
     * rotate mode it starts at the rotate icon's centre, not at the finger.
     */
    private float last_x = 0;
    private float last_y = 0;
    /**
     * 删除贴纸按钮图片
     */
    private Bitmap mDeleteBitmap;
    /**
     * 旋转贴纸按钮图片
     */
    private Bitmap mRotateBitmap;
    /**
     * 编辑贴纸按钮图片
     */
    private Bitmap mResetBitmap;
    private int mCurrentMode = IDLE_MODE;
    public Flourish flourish;
    public String mText; // 文字
    /**
     * Fill paint for the glyphs; when the gradient is on, drawText replaces its shader before
     * every character.
     */
    private TextPaint mPaint = new TextPaint(); // 文字画笔
    /**
     * 边框画笔
     */
    private TextPaint borderPaint = new TextPaint();
    private Paint debugPaint = new Paint();
    private Rect mResetRect = new Rect();// 编辑按钮源图片矩形区域
    /**
     * Stroke paint (white, 8 px) for the rounded help box outline.
     */
    private Paint mHelpPaint = new Paint();
    /**
     * Angle in degrees, applied about the help box centre to the text, the outline and the icon
     * positions.
     */
    public float mRotateAngle = 0;
    /**
     * Scale factor built up by multiplying in updateRotateAndScale; applied about the help box
     * centre.
     */
    public float mScale = 1;
    /*-----------------------------------------------------
     * control Layout
       -----------------------------------------------------*/
    public int layout_x = 0;
    public int layout_y = 0;
    /**
     * Makes resetView run only on the first measure, so later layout passes keep the position the
     * user chose.
     */
    public boolean isInitLayout = true;
    public boolean isShowHelpBox = true;// 是否显示虚线边框

    /**
     * Recomputed on every drawText call, unscaled and unrotated; the gradient coordinates in
     * setTextColorGradient are based on it.
     */
    private Rect mTextRect = new Rect(); // 文字位置大小
    private Rect mDeleteRect = new Rect();
    private Rect mRotateRect = new Rect();
    /**
     * Scaled about its own centre but not rotated; detectInHelpBox rotates the touch point back
     * before testing it.
     */
    public RectF mHelpBoxRect = new RectF(); // 虚线框位置大小
    private boolean isShowBorder = false;
    private boolean isShowShader = false;
    /**
     * Icon target rects. initView replaces them with ICON_WIDTH squares, and drawContent moves
     * them on every draw.
     */
    private RectF mDeleteDstRect = new RectF();
    public RectF mRotateDstRect = new RectF();
    private RectF mResetDstRect = new RectF();
    private Rect mBgRect = new Rect();
    private RectF mBgDstRect = new RectF();
    /**
     * Snap tolerance in degrees used by rotate().
     */
    private int rotateRange = 5;
    /**
     * 文字间距
     */
    public float textSpace = 0f;
    /**
     * 行距
     */
    private int lineSpace = 20;
    /**
     * 字体排列方式
     */
    public boolean isVertical = false;
    private boolean mAutoNewLine = false; // 自动换行标记位
    /**
     * Lines of mText, rebuilt by parseText on every draw.
     */
    private List<String> mTextContents = new ArrayList<>(2);
    /**
     * Reused scratch point for detectInHelpBox, so no object is allocated per touch.
     */
    private Point mPoint = new Point(0, 0);
    /**
     * When non-null, drawText applies it to both paints on every draw.
     */
    private Typeface typeface;
    private int shaderStartColor;
    private int shaderEndColor;
    /**
     * Gradient settings: type 1 is horizontal, 2 vertical, 3 diagonal; setTextColorGradient turns
     * any other type into a null shader, so the plain colour shows.
     */
    private int shaderType;
    private EditText mEditText;
    private int layerColor;
    /**
     * Chooses the gradient layout in setTextColorGradient: per character when true, across the
     * whole text rect when false.
     */
    public boolean isSingle;
    /**
     * Raised by every invalidate() call on this view through the override below.
     */
    public int drawCount = 0;

    /**
     * This field is emptied whenever the sticker is cleared.
     */
    public void setEditText(EditText editText) {
        this.mEditText = editText;
    }

    /**
     * Counts each redraw request in drawCount before handing it to View.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        drawCount++;
    }

    public FlourishStickerView(Context context) {
        super(context);
        initView(context);

    }

    public FlourishStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlourishStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Null or empty text makes onDraw return before drawing anything, including the help box and
     * icons.
     */
    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets letter spacing in ems for horizontal text; vertical layout instead uses textSpace as a
     * multiplier on the step between characters. drawText applies it again on every draw.
     */
    public void setTextSpace(float space) {
        textSpace = space;
        mPaint.setLetterSpacing(space);//设置字符间距
        borderPaint.setLetterSpacing(space);//设置字符间距
        invalidate();
    }

    public void setTextGravity(boolean isVertical) {
        this.isVertical = isVertical;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * The stroke is one fifth of the given width; for example 10 becomes a 2 px stroke.
     */
    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width / 5);
        invalidate();
    }

    public void setShowBorder(boolean isShow) {
        isShowBorder = isShow;
        invalidate();
    }

    /**
     * Turning the gradient off removes the shader at once; turning it on only sets the flag, and
     * drawText rebuilds the shader for each character.
     */
    public void setShowShader(boolean isShow) {
        isShowShader = isShow;
        if (!isShow) {
            mPaint.setShader(null);
        }
        invalidate();
    }

    /**
     * The shadow goes on the fill paint only; the border stroke has none.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        mPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
        invalidate();
    }

    public void setBorderTypeFace(Typeface tf) {
        borderPaint.setTypeface(tf);
        invalidate();
    }

    /**
     * Runs from the EventUtil listener that initView registers.
     */
    public void hideHelpBorder() {
        isShowHelpBox = false;
        invalidate();//更新
    }

    /**
     * Final text alignment is LEFT, so each x passed to canvas.drawText is the left edge of a
     * glyph.
     */
    private void initView(Context context) {
        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sticker_delete);
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sticker_rotate);
        mResetBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sticker_edit);
        mDeleteRect.set(0, 0, mDeleteBitmap.getWidth(), mDeleteBitmap.getHeight());
        mRotateRect.set(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
        mResetRect.set(0, 0, mResetBitmap.getWidth(), mResetBitmap.getHeight());

        mDeleteDstRect = new RectF(0, 0, EditImageActivity.ICON_WIDTH, EditImageActivity.ICON_WIDTH);
        mRotateDstRect = new RectF(0, 0, EditImageActivity.ICON_WIDTH, EditImageActivity.ICON_WIDTH);
        mResetDstRect = new RectF(0, 0, EditImageActivity.ICON_WIDTH, EditImageActivity.ICON_WIDTH);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TEXT_SIZE_DEFAULT);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setTextSize(TEXT_SIZE_DEFAULT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setTextAlign(Paint.Align.LEFT);
        borderPaint.setStrokeWidth(2);

        mHelpPaint.setColor(Color.WHITE);
        mHelpPaint.setStyle(Paint.Style.STROKE);
        mHelpPaint.setAntiAlias(true);
        mHelpPaint.setStrokeWidth(8);

        // Registers a click callback with EventUtil under this view's hashCode; when it fires,
        // this sticker's help box is hidden.
        EventUtil.getInstance().setEditImageTextListener(new EventUtil.EditImageTextListener() {
            @Override
            public void click() {
                hideHelpBorder();
            }
        }, hashCode());
    }

    /**
     * resetView reads the measured size, so it must run after super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInitLayout) {
            isInitLayout = false;
            resetView(); // 重置位置
        }
    }

    /**
     * parseText runs on every draw, so a change to mText shows on the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        parseText();
        drawContent(canvas);
    }

    /**
     * 按换行符切分文字为多行
     */
    protected void parseText() {  // 先解析换行
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        mTextContents.clear();
        // split drops trailing empty strings but keeps inner ones: "a\n\nb" gives three lines,
        // "ab\n" gives one, and "\n" alone gives none, so drawText returns early.
        String[] contents = mText.split("\n");
        for (String text : contents) {
            mTextContents.add(text);
        }
    }

    /**
     * Icon positions are worked out before the isShowHelpBox check, so the hit rects stay current
     * even while the box and icons are hidden.
     */
    private void drawContent(Canvas canvas) {
        drawText(canvas); // 绘制文字
        // Half the icon width, so each icon is centred on its corner: delete at top-left, rotate
        // at bottom-right, edit at top-right.
        int offset = (int) mDeleteDstRect.width() >> 1;
        mDeleteDstRect.offsetTo(mHelpBoxRect.left - offset, mHelpBoxRect.top - offset);
        mRotateDstRect.offsetTo(mHelpBoxRect.right - offset, mHelpBoxRect.bottom - offset);
        mResetDstRect.offsetTo(mHelpBoxRect.right - offset, mHelpBoxRect.top - offset);
        RectUtil.rotateRect(mDeleteDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(),
                mRotateAngle);
        RectUtil.rotateRect(mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(),
                mRotateAngle);
        RectUtil.rotateRect(mResetDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(),
                mRotateAngle);
        if (!isShowHelpBox) {
            return;
        }
        // Only the outline is drawn on a rotated canvas; the icon bitmaps stay upright and are
        // drawn at their rotated positions.
        canvas.save();
        canvas.rotate(mRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
        canvas.drawRoundRect(mHelpBoxRect, 10, 10, mHelpPaint);
        canvas.restore();
        canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, null); // 绘制删除按钮
        canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, null); // 绘制旋转按钮
        canvas.drawBitmap(mResetBitmap, mResetRect, mResetDstRect, null); // 绘制编辑按钮
    }

    private void drawText(Canvas canvas) {
        drawText(canvas, layout_x, layout_y, mScale, mRotateAngle); // 绘制文字
    }

    /**
     * Position, scale and angle are parameters, so a caller can render with values other than the
     * view's own. As a side effect it rewrites mTextRect and mHelpBoxRect.
     */
    public void drawText(Canvas canvas, int x, int y, float mScale, float mRotateAngle) {
        if (ListUtil.isEmpty(mTextContents)) {
            return;
        }

        if (typeface != null) {
            mPaint.setTypeface(typeface);
            borderPaint.setTypeface(typeface);
        }
        // Vertical text uses no letter spacing, because textSpace already sets the gap between
        // stacked characters.
        if (isVertical) {
            mPaint.setLetterSpacing(0);//设置字符间距
            borderPaint.setLetterSpacing(0);//设置字符间距
        } else {
            mPaint.setLetterSpacing(textSpace);//设置字符间距
            borderPaint.setLetterSpacing(textSpace);//设置字符间距
        }
        mTextRect.set(0, 0, 0, 0); // 清空重新计算
        Rect rect = new Rect();
        final int lineHeight = (int) mPaint.getFontSpacing();   // 行距

        for (int i = 0; i < mTextContents.size(); i++) {
            String text = mTextContents.get(i);
            if (!isVertical) {
                // An empty line has zero-height bounds, so it is given the full line height and
                // still adds to the rect.
                mPaint.getTextBounds(text, 0, text.length(), rect);
                if (rect.height() <= 0) {
                    rect.set(0, 0, 0, lineHeight);
                }
                RectUtil.rectAddV(mTextRect, rect, 0, lineHeight);
            } else {

                // Vertical mode measures only the first line. Each character adds its height plus
                // lineSpace*(textSpace+1.1); with height 60 and textSpace 0 that is 60+22=82.
                // maxRight keeps the widest glyph.
                int maxRight = 0;
                for (int j = 0; j < text.length(); j++) {
                    char p = text.charAt(j);
                    mPaint.getTextBounds(StringUtil.getValue(p), 0, 1, rect);
                    int height = (int) (rect.height() + lineSpace * (textSpace + 1.1));
                    if (rect.right > maxRight) {
                        maxRight = rect.right;
                    }
                    rect.right = maxRight;
                    RectUtil.rectAddV(mTextRect, rect, 0, height);
                }
                break;
            }
        }
        // The box sits 15 px above the text rect's top and 40 px above its bottom.
        mTextRect.offset(x, y); // 移动到x, y位置处
        mHelpBoxRect.set(mTextRect.left, mTextRect.top - 15, mTextRect.right, mTextRect.bottom - 40);

        RectUtil.scaleRect(mHelpBoxRect, mScale);//扩大虚线框
        canvas.save();
        // Scale and rotation both pivot on the scaled box centre, so text, box and icons share one
        // centre.
        canvas.scale(mScale, mScale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY()); // 整体绘制缩放
        canvas.rotate(mRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY()); // 整体绘制旋转

        /**
         * 开始绘制文字
         */
        y = y + (lineHeight >> 1);
        int x_tmp;
        int lineStart = 0;
        for (int i = 0; i < mTextContents.size(); i++) {
            x_tmp = x;
            if (!isVertical) {
                String text = mTextContents.get(i);
                for (int j = 0; j < text.length(); j++) {
                    if (isShowShader) {
                        // lineStart+j is the character's index in mText, since each line is
                        // followed by one '\n'. In "ab\ncd", 'c' is at 3+0=3.
                        setTextColorGradient(shaderStartColor, shaderEndColor, shaderType, mPaint, lineStart + j);
                    }
                    char p = text.charAt(j);
                    // Characters are drawn one at a time so each can get its own gradient; x
                    // advances by the measured width of each.
                    float width = mPaint.measureText(text, j, j + 1); // 单个字符宽度
                    canvas.drawText(StringUtil.getValue(p), x_tmp, y, mPaint);
                    if (isShowBorder) {
                        canvas.drawText(StringUtil.getValue(p), x_tmp, y, borderPaint);
                    }
                    x_tmp += width;
                }
                // The +1 skips the newline that split removed.
                lineStart += text.length() + 1;
                y += lineHeight;
            } else {

                for (int j = 0; j < mTextContents.get(i).length(); j++) {
                    if (isShowShader) {
                        // Only the first line is drawn in vertical mode, so j is also the index in
                        // mText.
                        setTextColorGradient(shaderStartColor, shaderEndColor, shaderType, mPaint, j);
                    }
                    char p = mTextContents.get(i).charAt(j);
                    Rect charBounds = new Rect();
                    mPaint.getTextBounds(mText, j, j + 1, charBounds);
                    canvas.drawText(StringUtil.getValue(p), x_tmp, y, mPaint);
                    if (isShowBorder) {
                        canvas.drawText(StringUtil.getValue(p), x_tmp, y, borderPaint);
                    }
                    // Vertical step is char height plus lineSpace*(textSpace+1); with height 60
                    // and textSpace 0 that is 80 px.
                    y += charBounds.height() + lineSpace * (textSpace + 1.0F);
                }
                break;
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float eventX = event.getX(); // x
        float eventY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Plain contains on the unrotated box. A hit notifies EventUtil and then the
                // flourish listener with code 1. isShowHelpBox is set afterwards, so this box
                // stays visible even if the notification reached this view's own hide callback.
                boolean inHelpBox = mHelpBoxRect.contains(eventX, eventY);

                if (inHelpBox) {//如果不是一个item，格式刷不被改变
                    EventUtil.getInstance().editImageTextListenerClick(this, hashCode());
                    if (EventUtil.getInstance().editImageFlourishChangeListener != null) {
                        EventUtil.getInstance().editImageFlourishChangeListener.click(this, 1);
                    }
                    isShowHelpBox = true;//显示虚线框
                    invalidate();//更新
                }

                // Icons are checked before the box body, so a touch on an icon that overlaps a box
                // corner triggers the icon. Delete only acts while the box is visible, because the
                // icon is not drawn otherwise.
                if (mDeleteDstRect.contains(eventX, eventY)) {

                    if (!isShowHelpBox) {
                        return handled;
                    }
                    isShowHelpBox = true;// 展示外边框和操作图片
                    mCurrentMode = DELETE_MODE;
                    handled = true;
                } else if (mRotateDstRect.contains(eventX, eventY)) {
                    isShowHelpBox = true;
                    mCurrentMode = ROTATE_MODE; // 触发旋转 模式
                    last_x = mRotateDstRect.centerX();
                    last_y = mRotateDstRect.centerY();
                    handled = true;
                } else if (mResetDstRect.contains(eventX, eventY)) {
                    isShowHelpBox = true;// 展示外边框和操作图片
                    mCurrentMode = EDIT_MODE;
                    if (EventUtil.getInstance().editImageFlourishChangeListener != null) {
                        EventUtil.getInstance().editImageFlourishChangeListener.click(this, 2);
                    }
                    handled = true;
                } else if (detectInHelpBox(eventX, eventY)) {
                    isShowHelpBox = true;// 展示外边框和操作图片
                    mCurrentMode = MOVE_MODE;
                    last_x = eventX;
                    last_y = eventY;
                    handled = true;
                } else {

                    isShowHelpBox = false;// 隐藏外边框和操作图片
                    invalidate();
                }
                // Delete runs at once on the down event, not on release.
                if (mCurrentMode == DELETE_MODE) {
                    mCurrentMode = IDLE_MODE;
                    clearTextContent();
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Snapping to right angles happens only when a rotate gesture ends.
                if (mCurrentMode == ROTATE_MODE) {
                    rotate();
                }
                mCurrentMode = IDLE_MODE;
                handled = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only whole pixels are applied, and the fraction stays in last_x. From 100, a
                // move to 103.7 applies 3 and last becomes 103; a move to 104.2 then applies 1.
                if (mCurrentMode == MOVE_MODE) {
                    int offset_x = (int) (eventX - last_x);
                    int offset_y = (int) (eventY - last_y);
                    layout_x += offset_x;
                    layout_y += offset_y;
                    invalidate();
                    last_x += offset_x;//记住已移动到的位置，余下的小数留给下一次
                    last_y += offset_y;
                } else if (mCurrentMode == ROTATE_MODE) {
                    float offset_x = eventX - last_x;
                    float offset_y = eventY - last_y;
                    updateRotateAndScale(offset_x, offset_y); // 更新
                    invalidate();//更新
                    last_x = eventX;//记住最后eventX位置
                    last_y = eventY;
                }
                handled = true;
                break;
            }
        }
        return handled;
    }

    /**
     * Rotates the touch point by the negative angle about the box centre and tests it against the
     * unrotated box; coordinates are cut to int first.
     */
    private boolean detectInHelpBox(float x, float y) { // 检测 是否点击到 文字区域
        mPoint.set((int) x, (int) y);
        RectUtil.rotatePoint(mPoint, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), -mRotateAngle);
        return mHelpBoxRect.contains(mPoint.x, mPoint.y);
    }

    // 清空贴纸
    public void clearTextContent() { // 清空文字内容
        if (mEditText != null) {
            mEditText.setText(null);
        }
        setText(null);
        mTextRect.set(0, 0, 0, 0); // 清空大小位置
        mHelpBoxRect.set(0, 0, 0, 0); // 清空大小位置
        if (EventUtil.getInstance().editImageCloseListener != null) {
            EventUtil.getInstance().editImageCloseListener.close(this);
        }
        if (fragment != null) {
            fragment.flourishStickerView = null;
        }
    }

    public void clear() {
        if (mEditText != null) {
            mEditText.setText(null);
        }
        setText(null);
        mTextRect.set(0, 0, 0, 0); // 清空大小位置
        mHelpBoxRect.set(0, 0, 0, 0); // 清空大小位置
        invalidate();
    }

    /**
     * 更新旋转和缩放的位置
     */
    public void updateRotateAndScale(float offset_x, float offset_y) { // 更新缩放和旋转 位置
        float centerX = mHelpBoxRect.centerX(); // 文字框中心点x
        float centerY = mHelpBoxRect.centerY();
        float x = mRotateDstRect.centerX(); // 缩放和旋转图片中心点
        float y = mRotateDstRect.centerY();
        float diff_x_1 = x - centerX;
        float diff_y_1 = y - centerY;
        float diff_x_2 = x + offset_x - centerX;
        float diff_y_2 = y + offset_y - centerY;
        float length1 = (float) Math.sqrt(diff_x_1 * diff_x_1 + diff_y_1 * diff_y_1);
        float length2 = (float) Math.sqrt(diff_x_2 * diff_x_2 + diff_y_2 * diff_y_2);
        float factor = length2 / length1; // 求出 缩放或放大 倍数系数
        mScale = mScale * factor; // 更新放大缩小
        float width = mHelpBoxRect.width() * factor; // 得到缩放或放大后的宽度
        if (width < 70) {
            mScale = mScale / factor;
            return;
        }
        float dot = diff_x_1 * diff_x_2 + diff_y_1 * diff_y_2;
        float cross = diff_x_1 * diff_y_2 - diff_x_2 * diff_y_1;
        double cos = dot / (length1 * length2);
        // Rounding can push cos slightly past ±1, where acos would give NaN; the scale change
        // stays applied.
        if (cos > 1 || cos < -1) { // 超出acos定义域时不旋转
            return;
        }
        float alpha = (float) Math.toDegrees(Math.acos(cos)); // 求得 cos (alpha)
        int direction = cross > 0 ? 1 : -1; // 向量叉乘结果 顺时针 还是逆时针
        alpha = direction * alpha;
        mRotateAngle += alpha;
    }

    /**
     * The origin goes to a third of the width and an eighth of the height, for example (360, 240)
     * on a 1080x1920 view. Lines are rebuilt on the next draw.
     */
    public void resetView() { // 重置位置
        layout_x = getMeasuredWidth() / 3;
        layout_y = getMeasuredHeight() / 8;
        mRotateAngle = 0;
        mScale = 1;
        mTextContents.clear();
    }

    public float getScale() {
        return mScale;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public boolean isAutoNewLine() {
        return mAutoNewLine;
    }

    /**
     * Does nothing when the value is unchanged; postInvalidate may be called from any thread.
     */
    public void setAutoNewline(boolean mAutoNewLine) {
        if (this.mAutoNewLine == mAutoNewLine) {
            return;
        }
        this.mAutoNewLine = mAutoNewLine;
        postInvalidate();
    }

    /**
     * Stores the settings and installs a LinearGradient on p. Its coordinates use unscaled text
     * space, because drawText calls this inside the scaled and rotated canvas. Empty text leaves
     * the shader unchanged.
     */
    public void setTextColorGradient(int start, int end, int type, TextPaint p, int position) {

        if (StringUtil.isEmpty(mText)) {
            return;
        }

        shaderStartColor = start;
        shaderEndColor = end;
        shaderType = type;

        LinearGradient horizontalGradient;
        LinearGradient verticalGradient;
        LinearGradient diagonalGradient;

        if (isSingle){

            Rect rect = new Rect();
            // In single mode the gradient spans only the character at position, measured from
            // mText. Horizontal callers pass the character's offset within mText.
            p.getTextBounds(mText, position, position+1, rect);
            int textWidth = (int) p.measureText(mText, position, position + 1);
            int textHeight = rect.height();
            int x_tmp = 0;//当前字符左边位置
            int y_tmp = mTextRect.top + textHeight;
            if (this.isVertical) {
                y_tmp = 0;
                // Adds the steps for characters 0..position, then subtracts one step to reach the
                // top of the character at position. With heights 60, lineSpace 20 and textSpace 0,
                // position 1 gives 160-80=80 below the top.
                for (int j = 0; j <= position; j++) {
                    Rect charBounds = new Rect();
                    p.getTextBounds(mText, j, j + 1, charBounds);
                    y_tmp += charBounds.height() + lineSpace * (textSpace + 1.0F);
                }
                y_tmp = mTextRect.top + y_tmp - (int) (textHeight + lineSpace * (textSpace + 1.0F));
            }
            // Measures from the start of the current line to position. lastIndexOf returns -1 when
            // no newline comes before, so the start is 0. In "ab\ncd", position 4 starts at 3 and
            // measures "c".
            x_tmp = mTextRect.left + (int) p.measureText(mText, mText.lastIndexOf('\n', position - 1) + 1, position);
            verticalGradient = null;
            diagonalGradient = null;
            horizontalGradient = null;

            if (type == 1) {
                //渐变类型为水平渐变
                if (isVertical) {
                    horizontalGradient = new LinearGradient(mTextRect.left, 0, mTextRect.right, 0, start, end, Shader.TileMode.CLAMP);
                } else {
                    horizontalGradient = new LinearGradient(x_tmp, 0, x_tmp + textWidth, 0, start, end, Shader.TileMode.CLAMP);
                }
            }
            if (type == 2) {
                //渐变类型为垂直渐变
                if (isVertical) {
                    verticalGradient=   new LinearGradient(mTextRect.left,y_tmp-lineSpace/2,mTextRect.left,y_tmp+textHeight-lineSpace/2,start,end,Shader.TileMode.CLAMP);
                } else {
                    // Spans the full text height, shortened by lineSpace plus 30 px at the bottom.
                    verticalGradient = new LinearGradient(mTextRect.left,mTextRect.top,mTextRect.left,mTextRect.bottom-lineSpace - 30,start,end,Shader.TileMode.CLAMP);
                }
            }
            if (type == 3) {
                //渐变类型为斜向渐变
                if (isVertical) {
                    diagonalGradient = new LinearGradient(mTextRect.left, y_tmp, mTextRect.right, y_tmp + textHeight, start, end, Shader.TileMode.CLAMP);
                } else {
                    diagonalGradient= new LinearGradient(x_tmp, mTextRect.top, x_tmp + textWidth, mTextRect.bottom,start,end, Shader.TileMode.CLAMP);
                }


            }

            // A type other than 1–3 falls to the last branch with a null gradient, which removes
            // the shader.
            if (type ==3){
                p.setShader(diagonalGradient);
            } else if (type==2){
                p.setShader(verticalGradient);
            } else {
                p.setShader(horizontalGradient);
            }

        } else {

            horizontalGradient = null;
            verticalGradient = null;
            diagonalGradient = null;

            if (type == 1) {
                //渐变类型为水平渐变
                horizontalGradient = new LinearGradient(mTextRect.left, 0, mTextRect.right,
                        0, start, end, Shader.TileMode.CLAMP);
            }
            if (type == 2) {
                //渐变类型为垂直渐变
                verticalGradient = new LinearGradient(mTextRect.left,mTextRect.top,mTextRect.left,mTextRect.bottom-lineSpace - 30,start,end,Shader.TileMode.CLAMP);
            }

            if (type == 3) {
                //渐变类型为斜向渐变
                diagonalGradient = new LinearGradient(mTextRect.left,mTextRect.top - 50,mTextRect.right,mTextRect.bottom + 50,start,end,Shader.TileMode.CLAMP);

            }

            if (type ==3){
                p.setShader(diagonalGradient);
            } else if (type==2){
                p.setShader(verticalGradient);
            } else {
                p.setShader(horizontalGradient);
            }
        }

    }

    public void clearTextTypeFace() {
        mPaint.setTypeface(null);
        typeface = null;
        invalidate();
    }

    /**
     * The font id is cast to int. The font callback may run later, while colour, gradient, shadow
     * and border apply at once. The value 2 turns the gradient or border on. Shadow offsets are
     * halved, so 10 becomes 5. The context must be an Activity because of the cast.
     */
    public void drawFlourish(Flourish flourish) {
        this.flourish = flourish;
        Font font=new Font();
        font.setId((int) flourish.getFid());
        FontUtil.getFont((Activity) getContext(), font, new FontUtil.GetFontEvent() {
            @Override
            public void success(String filePath) {
                Typeface typeface = Typeface.createFromFile(filePath);
                setTypeface(typeface);
                setBorderTypeFace(typeface);
            }
        });//设置字体
        setTextColor(flourish.getTextColor()); //设置文字颜色
        if (flourish.getShowShader() == 2) {
            setShowShader(true);//设置开启渐变色
            setGradientColor(flourish.getStartColor(), flourish.getEndColor(), flourish.getShaderType());
        } else {
            setShowShader(false);
        }
        setShadowLayer(flourish.getShadowRadius(), (float) (flourish.getShadowX() / 2.0), (float) (flourish.getShadowY() / 2.0), flourish.getShadowColor());
        if (flourish.getShowBorder() == 2) {
            setShowBorder(true);
            setBorderColor(flourish.getBorderColor());
            setBorderWidth(flourish.getBorderWidth());
        } else {
            //不显示边框
            setShowBorder(false);
        }
    }

    //设置渐变色并重绘
    public void setGradientColor(int startC, int endC, int type) {
        shaderStartColor = startC;
        shaderEndColor = endC;
        shaderType = type;
        invalidate();
    }

    /**
     * Builds FileUtils.SDPATH + "bribero/" + path + "/" + path + ".mfs", unzips it into that
     * folder, and loads the .ttf next to it.
     */
    private void changeTextFont(Font font) {//解压mfs字库并加载字体，稍后删除解压出的ttf文件
        // Does nothing if the .mfs file is missing. The .ttf path is made by replacing "mfs" with
        // "ttf" everywhere in the path string. The extracted file is deleted on a background
        // thread after one second; the typeface has already been created from it by then.
        if(font==null)return;
        StringBuilder path = new StringBuilder();
        path.append(FileUtils.SDPATH).append("bribero").append("/");
        path.append(font.getPath()).append("/");
        path.append(font.getPath()).append(".");
        path.append("mfs");
        File file = new File(path.toString());
        if (file.exists()) {
            Zip4jUtil.unZip(path.toString(), path.substring(0, path.lastIndexOf("/")),"<FONT_ZIP_PASSWORD>");
            Typeface typeface = Typeface.createFromFile(path.toString().replace("mfs", "ttf"));
            setTypeface(typeface);
            setBorderTypeFace(typeface);
            final StringBuilder zipPath = path;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        //删除该解压字库
                        new FileUtils((Activity) getContext());
                        FileUtils.deleteFile(zipPath.toString().replace("mfs", "ttf"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Reduces the angle modulo 360 and snaps to the nearest of 0, ±90, 180, 270 within
     * rotateRange, dropping whole turns. 88 becomes 90, 452 (remainder 92) becomes 90, -183
     * becomes 180, and 7 stays 7.
     */
    public void rotate() {
        float angle = mRotateAngle % 360;
        if (Math.abs(angle) < rotateRange || (Math.abs(angle) > 360 - rotateRange && Math.abs(angle) < 360 + rotateRange)) {
            mRotateAngle = 0;
        }
        if (angle > 90 - rotateRange && angle < 90 + rotateRange) {
            mRotateAngle = 90;
        }
        if (angle > -90 - rotateRange && angle < -90 + rotateRange) {
            mRotateAngle = -90;
        }
        if (Math.abs(angle) > 180 - rotateRange && Math.abs(angle) < 180 + rotateRange) {
            mRotateAngle = 180;
        }
        if (angle > 270 - rotateRange && angle < 270 + rotateRange) {
            mRotateAngle = 270;
        }
        if (angle > -270 - rotateRange && angle < -270 + rotateRange) {
            mRotateAngle = -270;
        }
        invalidate();
    }
}
