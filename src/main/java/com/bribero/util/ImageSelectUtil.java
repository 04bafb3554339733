/*
 * Launches the PictureSelector gallery or camera for still images, optionally wiring in Luban
 * compression and UCrop cropping, and delivers the picks to the calling Activity under a request
 * code. Every short overload fills in PictureConfig.CHOOSE_REQUEST as the request code (the
 * compress overloads also pass no preselection) and delegates to the full form. Each compression
 * engine reports every output path back keyed by its source, so the selector can attach it to the
 * right item. Each crop engine starts UCrop from the selector's own fragment with a fixed aspect
 * ratio. Once results arrive, getCompressPath reads a LocalMedia and prefers its compressed file.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.brilevia.plugin.GlideEngine;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Holds no state; every method is static and only builds and starts a selector request, so nothing
 * here needs clearing between calls.
 */
public class ImageSelectUtil {

    /**
     * Opens the image-only gallery, which takes between 1 and maxNum picks and hides the camera
     * tile; Glide draws the thumbnails, and the picks return to activity under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public static void imageSelect(Activity activity, int maxNum) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxNum)
                .setMinSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same gallery as the two-argument form, but with a caller-chosen request code, so several
     * pickers on one screen can be told apart in onActivityResult.
     */
    public static void imageSelect(Activity activity, int maxNum, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxNum)
                .setMinSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    /**
     * Opens the camera directly for one still image, with no compression or crop;
     * forResultActivity returns the shot to activity under CHOOSE_REQUEST.
     */
    public static void cameraSelect(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .forResultActivity(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera capture with a caller-chosen request code.
     */
    public static void cameraSelect(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .forResultActivity(requestCode);
    }

    /**
     * Delegates with no preselected items and the default request code.
     */
    public static void imageSelectForCompress(Activity activity, int maxNum) {
        imageSelectForCompress(activity, null, maxNum, PictureConfig.CHOOSE_REQUEST);
    }

    public static void cameraSelectForCompress(Activity activity) {
        cameraSelectForCompress(activity, null, PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Gallery pick whose images pass through Luban before returning.
     */
    public static void imageSelectForCompress(Activity activity, List<LocalMedia> medias, int maxNum, int requestCode) {
        // The model is kept in a local so preselection can be applied before the rest of the
        // chain.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(activity).openGallery(SelectMimeType.ofImage());
        // A non-null, non-empty medias list is shown as already selected, so reopening the picker
        // keeps earlier choices; null or empty opens with nothing selected.
        if (medias != null && !medias.isEmpty()) {
            pictureSelectionModel.setSelectedData(medias);
        }
        pictureSelectionModel
                .setMaxSelectNum(maxNum)
                .setMinSelectNum(1)
                .isDisplayCamera(false)
                .setCompressEngine(new CompressFileEngine() {
                    // The selector calls this with the URIs to shrink, and expects each finished
                    // file to be reported through call, keyed by its source string.
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> uritList, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(100) makes Luban leave files under 100 KB as they are. launch()
                        // starts the work asynchronously, and the listener then fires once for
                        // each file.
                        Luban.with(context).load(uritList).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    /**
     * Camera counterpart of the compressing gallery pick. It takes the same optional preselection
     * and returns under the given request code.
     */
    public static void cameraSelectForCompress(Activity activity, List<LocalMedia> medias, int requestCode) {
        PictureSelectionCameraModel pictureSelectionModel = PictureSelector.create(activity).openCamera(SelectMimeType.ofImage());
        if (medias != null && !medias.isEmpty()) {
            pictureSelectionModel.setSelectedData(medias);
        }
        pictureSelectionModel
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> uritList, OnKeyValueResultCallbackListener call) {
                        // Same Luban setup as the gallery variant: files under 100 KB are skipped,
                        // and each source is reported once.
                        Luban.with(context).load(uritList).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }

                        }).launch();
                    }
                })
                .forResultActivity(requestCode);
    }

    /**
     * Crop-only gallery pick with the default request code.
     */
    public static void imageSelectForCrop(Activity activity, int widthRatio, int heightRatio) {
        imageSelectForCrop(activity, widthRatio, heightRatio, PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Single-image gallery pick that is cropped before return. The maximum of 1 means exactly one
     * image reaches the crop step, and widthRatio:heightRatio fixes the crop frame, for example 1
     * and 1 for a square or 16 and 9 for a wide frame.
     */
    public static void imageSelectForCrop(Activity activity, int widthRatio, int heightRatio, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new CropFileEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSources, int requestCode) {
                        // dataSources carries the selected items' paths alongside the source and
                        // destination URIs.
                        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSources);
                        uCrop.setImageEngine(new UCropImageEngine() {
                            // UCrop draws its preview through this engine; the String overload
                            // loads url with Glide into the given view.
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Glide.with(context).load(url).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                            }
                        });
                        UCrop.Options options = new UCrop.Options();
                        // The two ratio numbers are passed through unchanged, so 3 and 4 give a
                        // portrait frame three units wide by four tall.
                        options.withAspectRatio(widthRatio, heightRatio);
                        uCrop.withOptions(options);
                        // UCrop needs both the host activity and the fragment to route its result
                        // to the fragment.
                        uCrop.start(fragment.getActivity(), fragment, requestCode);
                    }
                })
                .forResult(requestCode);
    }

    /**
     * Crop-only camera capture with the default request code.
     */
    public static void cameraSelectForCrop(Activity activity, int widthRatio, int heightRatio) {
        cameraSelectForCrop(activity, widthRatio, heightRatio, PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera counterpart of imageSelectForCrop. The photo is framed to widthRatio:heightRatio
     * before it returns under requestCode.
     */
    public static void cameraSelectForCrop(Activity activity, int widthRatio, int heightRatio, int requestCode) {
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new CropFileEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSources, int requestCode) {
                        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSources);
                        uCrop.setImageEngine(new UCropImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Glide.with(context).load(url).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                            }
                        });
                        UCrop.Options options = new UCrop.Options();
                        options.withAspectRatio(widthRatio, heightRatio);
                        uCrop.withOptions(options);
                        uCrop.start(fragment.getActivity(), fragment, requestCode);
                    }
                })
                .forResultActivity(requestCode);
    }

    /**
     * Crop-and-compress gallery pick with the default request code.
     */
    public static void imageSelectForCropAndCompress(Activity activity, int widthRatio, int heightRatio) {
        imageSelectForCropAndCompress(activity, widthRatio, heightRatio, PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Single-image gallery pick with both engines installed: the crop engine frames the image to
     * the given ratio, and the compression engine shrinks files of 100 KB or more with Luban.
     */
    public static void imageSelectForCropAndCompress(Activity activity, int widthRatio, int heightRatio, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> uritList, OnKeyValueResultCallbackListener call) {
                        Luban.with(context).load(uritList).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .setCropEngine(new CropFileEngine() {
                    // Same crop setup as imageSelectForCrop; the inner requestCode again belongs
                    // to the selector.
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSources, int requestCode) {
                        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSources);
                        uCrop.setImageEngine(new UCropImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Glide.with(context).load(url).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                            }
                        });
                        UCrop.Options options = new UCrop.Options();
                        options.withAspectRatio(widthRatio, heightRatio);
                        uCrop.withOptions(options);
                        uCrop.start(fragment.getActivity(), fragment, requestCode);
                    }
                })
                .forResult(requestCode);

    }

    /**
     * Crop-and-compress camera capture with the default request code.
     */
    public static void cameraSelectForCropAndCompress(Activity activity, int widthRatio, int heightRatio) {
        cameraSelectForCropAndCompress(activity, widthRatio, heightRatio, PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera counterpart of imageSelectForCropAndCompress, with the same two engines, returned via
     * forResultActivity under requestCode.
     */
    public static void cameraSelectForCropAndCompress(Activity activity, int widthRatio, int heightRatio, int requestCode) {
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> uritList, OnKeyValueResultCallbackListener call) {
                        Luban.with(context).load(uritList).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .setCropEngine(new CropFileEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSources, int requestCode) {
                        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSources);
                        uCrop.setImageEngine(new UCropImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Glide.with(context).load(url).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                            }
                        });
                        UCrop.Options options = new UCrop.Options();
                        options.withAspectRatio(widthRatio, heightRatio);
                        uCrop.withOptions(options);
                        uCrop.start(fragment.getActivity(), fragment, requestCode);
                    }
                })
                .forResultActivity(requestCode);
    }

    /**
     * Returns the compressed file path when one is set, otherwise the original's real path. For
     * example, a picture under 100 KB, which Luban skips, falls back to its real path. localMedia
     * must not be null.
     */
    public static String getCompressPath(LocalMedia localMedia) {
        if (StringUtil.isNotEmpty(localMedia.getCompressPath())) {
            return localMedia.getCompressPath();
        } else {
            return localMedia.getRealPath();
        }
    }

}
