package com.bribero.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 图片模糊算法
 */
public class BlurBitmap {

    /**
     * 标准
     * 1、否则会很吃内存而导致报错
     * 2、模糊处理后的图片的分辨率不需要很高
     */
    private final static float BITMAP_SCALE = 0.4f;

    /**
     * 模糊半径
     * 25以下
     */
    private final static float BLUR_RADIUS = 25f;

    /**
     * 图片的模糊化
     *
     * @param context
     * @param image
     * @return
     */
    public static Bitmap blur(Context context, Bitmap image) {
        // The image is shrunk by BITMAP_SCALE before blurring, so 1000x500 becomes 400x200. A side
        // of 1 px rounds to 0, which createScaledBitmap rejects, and this happens before the try.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        //这个相当于创建个指定大小的画板
        Bitmap bitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

        // 渲染脚本
        RenderScript rs = null;
        try {
            // 维持渲染状态的上下文对象。
            rs = RenderScript.create(context);

            // 新内置的高斯模糊，Intrinsics是内部的，固有的意思，Blur是模糊
            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // 分配内存 定义和创建Allocations来传递数据给RenderScript
            // 创建一个用来输入的分配
            Allocation allInput = Allocation.createFromBitmap(rs, bitmap);//将内存中的数据拷贝到虚拟内存中
            //创建一个用来输出的分配
            Allocation allOutput = Allocation.createFromBitmap(rs, outputBitmap);

            // 设置渲染的模糊程度， 25f是最大模糊度
            // Set the radius of the blur
            blurScript.setRadius(BLUR_RADIUS);
            // Perform the Renderscript 设置Kernels 【核仁】
            blurScript.setInput(allInput);

            //开始操作
            blurScript.forEach(allOutput);

            // Copy the output to the blurred bitmap
            allOutput.copyTo(outputBitmap);

        } catch (Exception ex) {
            // 出错时返回未模糊的缩放图
        } finally {
            //销毁渲染
            if (rs != null) {
                // Done in finally so the RenderScript context is freed even when blurring throws.
                rs.destroy();
            }
        }
        // The result always has the scaled size, not the size of the input.
        return outputBitmap;
    }


}
