/*
 * Builds Huawei-style .hwt theme packages that carry a single font, from either a downloaded font
 * or a font file on the device, and copies them into the phone's themes folder. A public install
 * method shows a progress dialog and runs the matching build method on a new thread. It stores the
 * boolean result in installSuccess and then posts an empty message to handler, which dismisses the
 * dialog and shows a success or failure alert on the thread that constructed the object. Each
 * build stages description.xml, icons, the font renamed to DroidSansChinese.ttf and drawn preview
 * images under bribero/temphwt, zips that folder, copies the package out and removes the staging
 * files five seconds later on another thread. Other methods delete one package or every file in
 * the themes folder.
 */
package com.bribero.adapterutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.LocalInstall;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.InstallType;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.ActivityUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.Zip4jUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import net.tsz.afinal.FinalDb;

/**
 * 华为适配工具类
 */
public class HuaWeiUtil {
    /**
     * Activity used for asset access, dialogs, database access and opening the theme manager.
     */
    private Activity context;
    /**
     * Progress dialog shown by the install methods and dismissed in handler once the build thread
     * reports back.
     */
    private MyProgressDialog dialog;
    /**
     * Shared helper for file copies, bitmap saving and folder deletion on both build paths and in
     * the cleanup threads.
     */
    private FileUtils fileUtils = new FileUtils(context);
    /**
     * Result of the latest build, written by the worker thread and read by handler after that
     * thread's message arrives.
     */
    private boolean installSuccess;
    /**
     * Themes root used on Android O and later; the constructor replaces this default in every
     * case.
     */
    private String baseFolderName = "Huawei";
    /**
     * Brand as given; in this class only the constructor reads it, to choose baseFolderName.
     */
    private String brand;

    /**
     * Must run on a thread with a Looper, normally the main thread, because handler is created
     * during construction and the progress dialog is built here from the activity.
     */
    public HuaWeiUtil(Activity context, String brand) {
        this.context = context;
        dialog = MyProgressDialog.createDialog(context);
        this.brand = brand;
        // HUAWEI, PTAC, TIANYI and WIKO map to Huawei; any other value maps to Honor, including
        // null, since equals is called on the literal. For example "HONOR" gives Honor/Themes.
        if ("HUAWEI".equals(brand)) {
            baseFolderName = "Huawei";
        } else if ("PTAC".equals(brand)) {
            baseFolderName = "Huawei";
        } else if ("TIANYI".equals(brand)) {
            baseFolderName = "Huawei";
        } else if ("WIKO".equals(brand)) {
            baseFolderName = "Huawei";
        } else {
            baseFolderName = "Honor";
        }
    }

    /**
     * Shows the dialog on the calling thread, so it should be called on the thread that owns
     * handler; the build itself runs on a new thread.
     */
    public void huaweiFont(final Font font) {
        dialog.setMessage("正在安装字体，请稍候");
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // installSuccess is written before the message is sent, so handleMessage reads the
                // result of this run.
                installSuccess = huaweiCreateHWT(font);
                // The message carries no data; handler only looks at installSuccess.
                handler.sendMessage(handler.obtainMessage());
            }
        }.start();
    }

    /**
     * Same threading as huaweiFont, but builds from a local file through localCreateHWT.
     */
    public void huaweiFontLocal(final File file) {
        dialog.setMessage("正在安装华为适配字体，请稍候");
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                installSuccess = localCreateHWT(file);
                handler.sendMessage(handler.obtainMessage());
            }
        }.start();
    }

    /**
     * 生成华为主题包
     *
     * @param font
     * @return
     */
    public boolean huaweiCreateHWT(Font font) {
        // Stages bribero/temphwt/<path>/ with description.xml, icons, fonts/ and preview/. It
        // zips that folder to <path>.hwt and copies the result into the themes folder. Any
        // exception returns false and leaves the files already written in place.
        try {
            //1.设置主题说明文件
            //1.1 创建文件夹
            FileUtils.createSDDir("bribero/temphwt/");
            // The font path names the staging folder; for example, path abc gives
            // bribero/temphwt/abc with fonts and preview subfolders.
            FileUtils.createSDDir("bribero/temphwt/" + font.getPath());
            FileUtils.createSDDir("bribero/temphwt/" + font.getPath() + "/fonts");
            FileUtils.createSDDir("bribero/temphwt/" + font.getPath() + "/preview");
            // On Android O (API 26) and later the package goes under baseFolderName/Themes, and
            // before that under HWThemes; the save path below repeats the same choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FileUtils.createSDDir("" + baseFolderName + "/Themes");
            } else {
                FileUtils.createSDDir("HWThemes");
            }
            //1.2创建文件
            String descName = "bribero/temphwt/" + font.getPath() + "/description.xml";
            // The writer below opens SDPATH plus the same relative name, so it writes into the
            // file created here.
            fileUtils.createSDFile(descName);
            //1.3写入主题内容信息
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(FileUtils.SDPATH + descName)));
            try {
            writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            writer.newLine();
            writer.write("<HwTheme>");
            writer.newLine();
            // The name is HTML-escaped in every field, so characters such as & or < in it cannot
            // break the XML; the same name fills the title, author, designer and font fields.
            writer.write("<title>" + TextUtils.htmlEncode(font.getName()) + "</title>");
            writer.newLine();
            writer.write("<title-cn>" + TextUtils.htmlEncode(font.getName()) + "</title-cn>");
            writer.newLine();
            writer.write("<author>" + TextUtils.htmlEncode(font.getName()) + "</author>");
            writer.newLine();
            writer.write("<designer>" + TextUtils.htmlEncode(font.getName()) + "</designer>");
            writer.newLine();
            writer.write("<screen>FHD</screen>");
            writer.newLine();
            writer.write("<version>1.0.0</version>");
            writer.newLine();
            writer.write("<font>" + TextUtils.htmlEncode(font.getName()) + "</font>");
            writer.newLine();
            writer.write("<font-cn>" + TextUtils.htmlEncode(font.getName()) + "</font-cn>");
            writer.newLine();
            writer.write("</HwTheme>");
            writer.flush();
            } finally {
                // Closing in finally releases the file handle even when a write fails; the
                // exception still reaches the outer catch, and the method returns false.
                writer.close();
            }

            //2.设置主题图标
            //2.1复制图标文件
            String dirPath = FileUtils.SDPATH;
            String iconFileName = "bribero/temphwt/" + "/" + font.getPath() + "/icons";
            // Copies the asset named icons as a single file named icons into the staging folder.
            fileUtils.writeToFile(context.getAssets().open("icons"), new File(dirPath + iconFileName));
            //3.设置主题字体
            //3.1 找到对应的mfs字体文件
            StringBuilder fileName = new StringBuilder();
            // Expected download location; for path abc this is SDPATH + bribero/abc/abc.mfs.
            fileName.append(FileUtils.SDPATH).append("bribero").append("/").append(font.getPath()).
                    append("/").append(font.getPath()).append(".").append("mfs");
            File mfsFile = new File(fileName.toString());
            //3.2 将文件名改为DroidSansChinese即可
            //如果字体是压缩包就需要先解压--就找到解压出来的字体文件
            //如果字体不是压缩包，就直接复制ttf文件
            if (mfsFile.exists()) {
                // An .mfs file is unpacked as a password-protected zip into its own folder, SDPATH
                // + bribero/abc, and must yield abc.ttf for the copy below.
                Zip4jUtil.unZip(fileName.toString(), fileName.substring(0, fileName.lastIndexOf("/")), "<FONT_ZIP_PASSWORD>");
            }
            StringBuilder fontPath = new StringBuilder();
            fontPath.append(FileUtils.SDPATH).append("bribero/temphwt/").
                    append(font.getPath()).append("/fonts/").append("DroidSansChinese").append(".ttf");
            //3.3将文件复制到temp
            File source = new File(fileName.substring(0, fileName.length() - 3) + "ttf");
            File target = new File(fontPath.toString());
            fileUtils.writeToFile(source, target);
            //3.4将解压出的ttf删除
            if (mfsFile.exists()) {
                // Only the unpacked copy is removed; a ttf that was downloaded as a plain file is
                // kept.
                source.delete();
            }

            //4.设置主题预览图
            createHWTThumb(font, fontPath.toString());
            createHWTPreview(font, fontPath.toString());
            //5.压缩成.hwt主题包并保存到SD卡中
            StringBuilder unzipPath = new StringBuilder();
            unzipPath.append(FileUtils.SDPATH).append("bribero/temphwt/").append("/").append(font.getPath());
            StringBuilder hwtPath = new StringBuilder();
            hwtPath.append(FileUtils.SDPATH).append("bribero/temphwt/").append("/").append(font.getPath()).append(".hwt");
            final StringBuilder finalUnzipPath1 = unzipPath;
            final StringBuilder finalHwtPath = hwtPath;
            // Zips the contents of the staging folder, so description.xml, icons, fonts and
            // preview sit at the package root; the package is written beside the folder as
            // abc.hwt.
            createZip(unzipPath.toString(), hwtPath.toString());
            StringBuilder saveFilePath = new StringBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                saveFilePath.append(Environment.getExternalStorageDirectory() + "/").append(baseFolderName + "/Themes/");
            } else {
                saveFilePath.append(Environment.getExternalStorageDirectory() + "/").append("HWThemes/");
            }
            // The themes folder is created here if missing, before the copy into it.
            File saveFilePathDir = new File(saveFilePath.toString());
            if (!saveFilePathDir.exists()) {
                saveFilePathDir.mkdirs();
            }
            // The final name is mlf. plus the font path plus .hwt, for example mlf.abc.hwt; remove
            // rebuilds the same name.
            saveFilePath.append("mlf." + font.getPath()).append(".hwt");
            fileUtils.writeToFile(new File(finalHwtPath.toString()), new File(saveFilePath.toString()));
            // Cleanup runs on its own thread after a 5000 ms pause, so the staging folder and
            // temporary package still exist for a while after this method returns.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fileUtils.delAllFile(finalUnzipPath1.toString());
                    new File(finalHwtPath.toString()).delete();
                }
            }.start();
            //调用安装接口
            FontUtil.install(context, font.getId());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(e.getMessage());
            return false;
        }
    }
    /**
     * 创建华为主题缩略图
     */
    public void createHWTThumb(Font font, String fileName) {
        //创建图片
        Bitmap bit = Bitmap.createBitmap(332, 182, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#fbe7c3"));//设置画笔颜色为淡黄
        canvas.drawRect(new Rect(0, 0, 332, 182), paint);
        Rect r = new Rect(0, 0, 332, 182);
        Paint style = new Paint();
        //从字体文件创建字体对象
        Typeface myTypeface = Typeface.createFromFile(fileName);
        style.setTypeface(myTypeface);
        style.setColor(Color.parseColor("#65120f"));//设置字体颜色
        style.setTextSize(40);//设置字体大小
        style.setTextAlign(Paint.Align.CENTER);//设置字体对齐方式为居中对齐
        style.setAntiAlias(true);//设置抗锯齿
        style.setFilterBitmap(true);
        Canvas newCanvas = new Canvas(bit);
        // With center alignment, x is the middle of the text, so r.centerX() = 166 centers each
        // line; 50, 100 and 150 are baselines.
        newCanvas.drawText(font.getName(), r.centerX(), 50, style);

        style.setTextSize(20);
        Canvas newCanvas2 = new Canvas(bit);
        newCanvas2.drawText("感觉美的字体，享受美的体验", r.centerX(), 100, style);
        style.setTextSize(20);
        Canvas newCanvas3 = new Canvas(bit);
        newCanvas3.drawText("Start from the heart", r.centerX(), 150, style);
        String path = FileUtils.SDPATH;
        // Saved in fonts/ as pic_font_default.jpg, beside DroidSansChinese.ttf.
        fileUtils.saveBitmap(bit, path + "bribero/temphwt/" + "/" + font.getPath() + "/fonts/pic_font_default.jpg");
    }

    /**
     * 创建华为主题预览图
     */
    public void createHWTPreview(Font font, String fileName) {
        //创建图片
        Bitmap bit = Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#fbe7c3"));//设置画笔颜色为淡黄
        canvas.drawRect(new Rect(0, 0, 1080, 1920), paint);

        Paint style = new Paint();
        //从字体文件创建字体对象
        Typeface myTypeface = Typeface.createFromFile(fileName);
        style.setTypeface(myTypeface);
        style.setColor(Color.parseColor("#65120f"));//设置字体颜色
        style.setTextSize(120);//设置字体大小
        style.setTextAlign(Paint.Align.LEFT);//设置字体对齐方式为左对齐
        style.setAntiAlias(true);//设置抗锯齿
        style.setFilterBitmap(true);
        Canvas canvas1 = new Canvas(bit);
        // Left aligned at x = 50; the 120 px name sits at baseline 300, and the 90 px taglines
        // step down by 150 from 500 to 1100.
        canvas1.drawText(font.getName(), 50, 300, style);

        style.setTextSize(90);
        canvas1.drawText("字与美的碰撞", 50, 500, style);

        canvas1.drawText("近距离感受字体之美", 50, 650, style);

        canvas1.drawText("专注您的手机颜值", 50, 800, style);

        canvas1.drawText("让您的手机华丽变身", 50, 950, style);

        canvas1.drawText("彰显您的品位生活", 50, 1100, style);

        style.setTextSize(70);
        canvas1.drawText("Start from the heart", 50, 1300, style);

        canvas1.drawText("Feel the beauty of the font", 50, 1400, style);

        canvas1.drawText("The perfect experience for you", 50, 1500, style);
        String path = FileUtils.SDPATH;
        // cover.jpg and preview_unlock_0.jpg are saved before the red lines are drawn, so they
        // show only the name and taglines.
        fileUtils.saveBitmap(bit, path + "bribero/temphwt/" + "/" + font.getPath() + "/preview/cover.jpg");
        String path2 = FileUtils.SDPATH;
        fileUtils.saveBitmap(bit, path2 + "bribero/temphwt/" + "/" + font.getPath() + "/preview/preview_unlock_0.jpg");

        // The red warning lines at baselines 1700 and 1800 are drawn onto the same bitmap, so they
        // appear only in preview_fonts_0.jpg.
        style.setColor(Color.parseColor("#ff0000"));//设置字体颜色
        style.setTextSize(80);
        canvas1.drawText("注意，请不要点应用", 50, 1700, style);
        canvas1.drawText("我们只换字体，不换主题", 50, 1800, style);

        String path3 = FileUtils.SDPATH;
        fileUtils.saveBitmap(bit, path3 + "bribero/temphwt/" + "/" + font.getPath() + "/preview/preview_fonts_0.jpg");
    }

    /**
     * 将目录下的文件和子文件夹压缩成zip包
     *
     * @param sourceFolder 待压缩的目录
     * @param zipFilePath  生成的压缩包路径
     */
    public void createZip(String sourceFolder, String zipFilePath)
            throws ZipException {

        // Creates a zip4j handle for zipFilePath; the parent folder is created when it is missing.
        ZipFile zipFile = new ZipFile(zipFilePath);
        File file = zipFile.getFile();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Any old archive is deleted first, so entries from an earlier package are not carried
        // into this one.
        if (file.exists()) {
            file.delete();
        }

        // 设置字符编码格式
        zipFile.setFileNameCharset("GBK");

        ZipParameters parameters = new ZipParameters();

        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // 压缩方式

        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // 压缩级别


        // 获取子文件列表
        File[] files = new File(sourceFolder).listFiles();

        // Files go to the archive root, and each subfolder is added under its own name, for
        // example fonts/DroidSansChinese.ttf; the source folder itself is not an entry.
        for (File subFile : files) {
            if (subFile.isFile()) {
                zipFile.addFile(subFile, parameters); // 添加文件到压缩包根目录
            } else {
                zipFile.addFolder(subFile, parameters); // 添加子文件夹到压缩包
            }
        }
    }

    /**
     * Deletes mlf.<path>.hwt for a downloaded font, looking in the fixed folder Huawei/Themes on
     * Android O and later and in HWThemes before that.
     */
    public void remove(Font font) {
        StringBuilder oldHwtPath = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            oldHwtPath.append(Environment.getExternalStorageDirectory() + "/").append("Huawei/Themes/");
        } else {
            oldHwtPath.append(Environment.getExternalStorageDirectory() + "/").append("HWThemes/");
        }
        oldHwtPath.append("mlf." + font.getPath()).append(".hwt");
        new File(oldHwtPath.toString()).delete();
    }

    /**
     * Same build as huaweiCreateHWT, for a font file on the device. A random code names the
     * staging folder and the package, the display name comes from the file name, and a
     * LocalInstall row records the code and name so delete(code) can remove the package later.
     */
    public boolean localCreateHWT(File file) {
        try {
            // A random UUID without dashes, 32 hex characters, so separate runs get separate
            // staging folders and package names.
            String code = UUID.randomUUID().toString().replaceAll("-", "");
            //1.设置主题说明文件
            //1.1 创建文件夹
            FileUtils.createSDDir("bribero/temphwt/");
            FileUtils.createSDDir("bribero/temphwt/" + code);
            FileUtils.createSDDir("bribero/temphwt/" + code + "/fonts");
            FileUtils.createSDDir("bribero/temphwt/" + code + "/preview");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FileUtils.createSDDir("" + baseFolderName + "/Themes");
            } else {
                FileUtils.createSDDir("HWThemes");
            }
            //1.2创建文件
            String descName = "bribero/temphwt/" + code + "/description.xml";
            fileUtils.createSDFile(descName);
            String fontName = file.getName();
            // Strips only the last extension: "my.font.ttf" gives "my.font", and a name without a
            // dot is used whole.
            if (file.getName().contains(".")) {
                fontName = file.getName().substring(0, file.getName().lastIndexOf("."));
            }
            //1.3写入主题内容信息
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(FileUtils.SDPATH + descName)));
            try {
            writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            writer.newLine();
            writer.write("<HwTheme>");
            writer.newLine();
            writer.write("<title>" + TextUtils.htmlEncode(fontName) + "</title>");
            writer.newLine();
            writer.write("<title-cn>" + TextUtils.htmlEncode(fontName) + "</title-cn>");
            writer.newLine();
            writer.write("<author>" + TextUtils.htmlEncode(fontName) + "</author>");
            writer.newLine();
            writer.write("<designer>" + TextUtils.htmlEncode(fontName) + "</designer>");
            writer.newLine();
            writer.write("<screen>FHD</screen>");
            writer.newLine();
            writer.write("<version>1.0.0</version>");
            writer.newLine();
            writer.write("<font>" + TextUtils.htmlEncode(fontName) + "</font>");
            writer.newLine();
            writer.write("<font-cn>" + TextUtils.htmlEncode(fontName) + "</font-cn>");
            writer.newLine();
            writer.write("</HwTheme>");
            writer.flush();
            } finally {
                writer.close();
            }

            //2.设置主题图标
            //2.1复制图标文件
            String dirPath = FileUtils.SDPATH;
            String iconFileName = "bribero/temphwt/" + "/" + code + "/icons";
            // Copies the same icons asset as the download path, into this code's staging folder.
            fileUtils.writeToFile(context.getAssets().open("icons"), new File(dirPath + iconFileName));
            //3.设置主题字体
            StringBuilder fontPath = new StringBuilder();
            fontPath.append(FileUtils.SDPATH).append("bribero/temphwt/").
                    append(code).append("/fonts/").append("DroidSansChinese").append(".ttf");
            //3.3将文件复制到temp
            fileUtils.writeToFile(file, new File(fontPath.toString()));

            //4.设置主题预览图
            createHWTThumb(fontName, code, fontPath.toString());
            createHWTPreview(fontName, code, fontPath.toString());
            //5.压缩成.hwt主题包并保存到SD卡中
            StringBuilder unzipPath = new StringBuilder();
            unzipPath.append(FileUtils.SDPATH).append("bribero/temphwt/").append("/").append(code);
            StringBuilder hwtPath = new StringBuilder();
            hwtPath.append(FileUtils.SDPATH).append("bribero/temphwt/").append("/").append(code).append(".hwt");
            final StringBuilder finalUnzipPath1 = unzipPath;
            final StringBuilder finalHwtPath = hwtPath;
            createZip(unzipPath.toString(), hwtPath.toString());
            StringBuilder saveFilePath = new StringBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                saveFilePath.append(Environment.getExternalStorageDirectory() + "/").append(baseFolderName + "/Themes/");
            } else {
                saveFilePath.append(Environment.getExternalStorageDirectory() + "/").append("HWThemes/");
            }
            // The package is named mlf.<code>.hwt, the name that delete(themeCode) rebuilds.
            saveFilePath.append("mlf." + code).append(".hwt");
            fileUtils.writeToFile(new File(hwtPath.toString()), new File(saveFilePath.toString()));
            // Same delayed cleanup as in huaweiCreateHWT: the staging folder and temporary package
            // are removed 5000 ms later.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fileUtils.delAllFile(finalUnzipPath1.toString());
                    new File(finalHwtPath.toString()).delete();
                }
            }.start();
            //保存到数据库
            FinalDb db = BaseDAO.getDb(context);
            LocalInstall localInstall = new LocalInstall();
            localInstall.setCode(code);
            localInstall.setName(fontName);
            localInstall.setCreateTime(new Date());
            db.save(localInstall);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(e.getMessage());
            return false;
        }
    }

    /**
     * 创建华为主题缩略图
     */
    public void createHWTThumb(String fontName, String code, String fileName) {
        //创建图片
        Bitmap bit = Bitmap.createBitmap(332, 182, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#fbe7c3"));//设置画笔颜色为淡黄
        canvas.drawRect(new Rect(0, 0, 332, 182), paint);
        Rect r = new Rect(0, 0, 332, 182);
        Paint style = new Paint();
        //从字体文件创建字体对象
        Typeface myTypeface = Typeface.createFromFile(fileName);
        style.setTypeface(myTypeface);
        style.setColor(Color.parseColor("#65120f"));//设置字体颜色
        style.setTextSize(40);//设置字体大小
        style.setTextAlign(Paint.Align.CENTER);//设置字体对齐方式为居中对齐
        style.setAntiAlias(true);//设置抗锯齿
        style.setFilterBitmap(true);
        Canvas newCanvas = new Canvas(bit);
        newCanvas.drawText(fontName, r.centerX(), 50, style);

        style.setTextSize(20);
        Canvas newCanvas2 = new Canvas(bit);
        newCanvas2.drawText("感觉美的字体，享受美的体验", r.centerX(), 100, style);
        style.setTextSize(20);
        Canvas newCanvas3 = new Canvas(bit);
        newCanvas3.drawText("Start from the heart", r.centerX(), 150, style);
        String path = FileUtils.SDPATH;
        fileUtils.saveBitmap(bit, path + "bribero/temphwt/" + "/" + code + "/fonts/pic_font_default.jpg");
    }

    /**
     * 创建华为主题预览图
     */
    public void createHWTPreview(String fontName, String code, String fileName) {
        //创建图片
        Bitmap bit = Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#fbe7c3"));//设置画笔颜色为淡黄
        canvas.drawRect(new Rect(0, 0, 1080, 1920), paint);

        Paint style = new Paint();
        //从字体文件创建字体对象
        Typeface myTypeface = Typeface.createFromFile(fileName);
        style.setTypeface(myTypeface);
        style.setColor(Color.parseColor("#65120f"));//设置字体颜色
        style.setTextSize(120);//设置字体大小
        style.setTextAlign(Paint.Align.LEFT);//设置字体对齐方式为左对齐
        style.setAntiAlias(true);//设置抗锯齿
        style.setFilterBitmap(true);
        Canvas canvas1 = new Canvas(bit);
        canvas1.drawText(fontName, 50, 300, style);

        style.setTextSize(90);
        canvas1.drawText("字与美的碰撞", 50, 500, style);

        canvas1.drawText("近距离感受字体之美", 50, 650, style);

        canvas1.drawText("专注您的手机颜值", 50, 800, style);

        canvas1.drawText("让您的手机华丽变身", 50, 950, style);

        canvas1.drawText("彰显您的品位生活", 50, 1100, style);

        style.setTextSize(70);
        canvas1.drawText("Start from the heart", 50, 1300, style);

        canvas1.drawText("Feel the beauty of the font", 50, 1400, style);

        canvas1.drawText("The perfect experience for you", 50, 1500, style);
        String path = FileUtils.SDPATH;
        fileUtils.saveBitmap(bit, path + "bribero/temphwt/" + "/" + code + "/preview/cover.jpg");

        String path2 = FileUtils.SDPATH;
        fileUtils.saveBitmap(bit, path2 + "bribero/temphwt/" + "/" + code + "/preview/preview_unlock_0.jpg");

        style.setColor(Color.parseColor("#ff0000"));//设置字体颜色
        style.setTextSize(80);
        canvas1.drawText("注意，请不要点应用", 50, 1700, style);
        canvas1.drawText("我们只换字体，不换主题", 50, 1800, style);

        String path3 = FileUtils.SDPATH;
        fileUtils.saveBitmap(bit, path3 + "bribero/temphwt/" + "/" + code + "/preview/preview_fonts_0.jpg");
    }

    /**
     * Deletes every plain file in the current themes folder, not only packages made here, and
     * leaves subfolders. If the folder is missing, listFiles returns null and nothing happens.
     */
    public void clearTheme() {
        StringBuilder destPath = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            destPath.append(Environment.getExternalStorageDirectory() + "/").append(baseFolderName + "/Themes/");
        } else {
            destPath.append(Environment.getExternalStorageDirectory() + "/").append("HWThemes/");
        }
        File file = new File(destPath.toString());
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }

    }

    /**
     * Removes a local-install package by the code stored in LocalInstall; code X gives mlf.X.hwt
     * in the folder chosen by baseFolderName and the Android version.
     */
    public void delete(String themeCode) {
        StringBuilder destPath = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            destPath.append(Environment.getExternalStorageDirectory() + "/").append(baseFolderName + "/Themes/");
        } else {
            destPath.append(Environment.getExternalStorageDirectory() + "/").append("HWThemes/");
        }
        destPath.append("mlf." + themeCode).append(".hwt");
        FileUtils.deleteFile(destPath.toString());
    }

    /**
     * Created during construction, so it handles messages on the constructing thread's Looper; it
     * receives the empty message from either install thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first in both outcomes.
            dialog.dismiss();
            if (installSuccess) {
                DialogUtil.alert(context, "字库安装成功",R.string.message_huawei_success, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm opens the system theme manager by package name so the new theme
                        // can be applied there; cancel only closes the alert.
                        ActivityUtil.openApp(context, "com.huawei.android.thememanager");

                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                //记录安装次数
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", InstallType.INTALL_TYPE_HW.type);
                MyHttpUtil.post(context, URLConfig.URL_INSTALL, params);
            }else {
                DialogUtil.alert(context, "字库安装失败",R.string.message_huawei_error, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    };
}
