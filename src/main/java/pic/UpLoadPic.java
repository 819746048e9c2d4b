/*
 * Shows a dialog that lets the user take a photo or pick a gallery image, then turns the result
 * into a local JPEG file and can upload it. A button click calls prepareImageUri, which sets the
 * shared imageFile and imageUri. openCamera or openAlbum then starts an activity with one of the
 * request codes. The host activity must forward its onActivityResult values either to
 * handleActivityResult, which crops first, or to fetchResultFile, which does not. Because
 * imageFile and imageUri carry state between launch and result, the same instance must receive the
 * result, and the returned file can then go to uploadImage or uploadFile.
 */
package pic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import interfaceBase.PermissionsCheckListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

import top.norlerex.R;

public class UpLoadPic extends Dialog {
    /**
     * Passed to every OkHttpCommon_impl created by the two upload methods.
     */
    IHttpURLs httpUrls;
    /**
     * Holds the planned output path set by prepareImageUri; the crop and album result paths
     * replace it with the file they save.
     */
    File imageFile = null;
    /**
     * Read by openAlbum: true uses the system picker with requestAlbum, false opens
     * MorePicActivity with requestMultiPic and maxPicNum as its limit.
     */
    public boolean singlePick=true;
    public int maxPicNum=9;
    /**
     * Both start at 380 and cropImage only lowers them, so after a narrow image the smaller size
     * stays for later crops on the same instance.
     */
    int cropWidth=380,cropHeight=380;
    /**
     * Output target for both the camera and the crop, so the crop writes back into the file
     * planned for the capture or pick.
     */
    Uri imageUri;
    private Context context;
    /**
     * Static, so it is shared by all instances; it stays -888 until a button is clicked in a
     * dialog built with a non-null sourceView, letting the host tell which view started the pick.
     */
    public static int sourceViewId=-888;
    /**
     * The host must pass its onActivityResult codes unchanged, because each result handler
     * branches on these exact values.
     */
    public final int requestCamera=3001,requestAlbum=3002,requestMultiPic=3004,requestCrop=3003;
    /**
     * fetchResultFile shows it on entry but dismisses it only when it returns null; on success the
     * caller has to close it.
     */
    public MyProgressDialog progressDialog;
    private PermissionsCheckListener permissionsListener;

    /**
     * Unlike the other constructor, this one does not attach a click handler to sourceView; the
     * caller must call show(), and sourceView is only used to record its id.
     */
    public UpLoadPic(Context context, View sourceView,  IHttpURLs httpUrls) {
        super(context, R.style.dialog_normal);
        this.context = context;
        this.httpUrls = httpUrls;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_change, null);
        TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
        title.setText("上传图片");
        TextView pickfromphoto = (TextView) contentView.findViewById(R.id.dialogchangemethod_fromphoto);
        pickfromphoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the external activity starts, so it is not left
                // on screen behind the camera or picker.
                dismiss();
                // If sourceView is null, sourceViewId keeps whatever value an earlier click left
                // in it.
                if (sourceView!=null){
                    sourceViewId = sourceView.getId();
                }
                openAlbum(UpLoadPic.this.context);
            }
        });
        TextView takephoto = (TextView) contentView.findViewById(R.id.dialogchangemethod_takephoto);
        takephoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (sourceView!=null){
                    sourceViewId = sourceView.getId();
                }
                openCamera(UpLoadPic.this.context);
            }
        });
        this.setContentView(contentView);
    }

    /**
     * 调用相机和相册来上传文件
     * @param titleText 对话框标题，为空时显示默认标题
     * @param sourceView  点击后检查权限并弹出本对话框
     */
    public UpLoadPic(Context context, String titleText, final View sourceView, IHttpURLs httpUrls) {
        super(context, R.style.dialog_normal);
        this.context = context;
        this.httpUrls = httpUrls;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_change, null);
        TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(titleText))title.setText("上传图片");
        else title.setText(titleText);
        TextView pickfromphoto = (TextView) contentView.findViewById(R.id.dialogchangemethod_fromphoto);
        pickfromphoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (sourceView!=null){
                    sourceViewId = sourceView.getId();
                }
                openAlbum(UpLoadPic.this.context);
            }
        });
        TextView takephoto = (TextView) contentView.findViewById(R.id.dialogchangemethod_takephoto);
        takephoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (sourceView!=null){
                    sourceViewId = sourceView.getId();
                }
                openCamera(UpLoadPic.this.context);
            }
        });

        // Here sourceView also becomes the trigger: clicking it opens this dialog only after a
        // permission check.
        if (sourceView!=null) {
            sourceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        PackageManager pkm=context.getPackageManager();
                        // All three permissions must be granted to show the dialog; otherwise the
                        // registered listener is called, or, when none is set, a short message is
                        // shown.
                        if(pkm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "top.norlerex")== PackageManager.PERMISSION_GRANTED&&
                                pkm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "top.norlerex")== PackageManager.PERMISSION_GRANTED&&
                                pkm.checkPermission(Manifest.permission.CAMERA, "top.norlerex")== PackageManager.PERMISSION_GRANTED){
                            UpLoadPic.this.show();
                        }else if (permissionsListener!=null){
                            permissionsListener.onPermissionsChecked();
                        }else {
                            MessageBox.showShort(context,"「"+ MyUtil.getStringRes(context,R.string.app_name)+"」 无法获取相机或读取手机储存权限，拍照功能无法正常使用");
                        }
                }
            });
        }
        this.setContentView(contentView);
    }

    /**
     * Broadcasts a media scan so the gallery indexes the file; it is also called on planned paths
     * before anything has been written there.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * A missing Uri target throws FileNotFoundException from openInputStream; undecodable data
     * makes BitmapFactory return null, and an error while closing is ignored.
     */
    private Bitmap decodeUri(Context c, Uri uri) throws FileNotFoundException {
        InputStream in = c.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * mkdir creates only the last path level and its result is unchecked, so the File is returned
     * whether or not the directory now exists.
     */
    private File ensureDirectory(String path) {
        File picDir = new File(path);
        if (!picDir.exists())
            picDir.mkdir();
        return picDir;
    }

    /**
     * 跳转到拍照
     */
    private void openCamera(Context context) {
        // The timestamp name, such as "<millis>Camera.jpg", keeps repeated captures from
        // overwriting each other in cameraDir.
        prepareImageUri(System.currentTimeMillis() + "Camera.jpg");
        // 启动拍照,并保存到临时文件
        MyUtil.logInfo("-----打开相机 imageUri：" + (imageFile == null ? "生成图片文件失败~" : imageFile.getAbsolutePath()) + "    /imageUri:" + imageUri);
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (context != null) {
            // Context must be an Activity or the cast throws ClassCastException; a null context
            // skips the launch without any message.
            Activity activity = (Activity) context;
            activity.startActivityForResult(mIntent, requestCamera);
        }
    }

    /**
     * 用Activity.onActivityResult处理方法
     *
     * @param requestCode onActivityResult传下来的requestCode
     * @param resultCode  onActivityResult传下来的resultCode
     * @param data        onActivityResult传下来的resultData
     */
    public File handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by requestCode; resultCode is read only for the crop result. Camera and album
        // results only launch the crop and fall through to return null. The cropped file is
        // returned only when the crop result arrives. A null imageFile here raises an exception,
        // which the catch turns into a null return.
        try {
            if (requestCode == requestCamera) {
                MyUtil.logInfo("拍照---------------------------");
                // The branch does nothing when no file exists at the planned path, as happens when
                // the capture is cancelled.
                if (imageFile.exists()) {
                    MyUtil.logInfo("原图路径---------------------------:\n" + imageFile.getPath() + "\nUri:" + imageUri);
                    cropImage(imageUri, context);
                    // The capture is only marked for deletion at VM exit; the crop result is later
                    // copied to a separate cut.jpg file, so the returned file is not affected.
                    imageFile.deleteOnExit();
                }
            } else if (requestCode == requestAlbum && data != null) {
                MyUtil.logInfo("相册原图Uri--------------------------:\n" + data.getData());
                cropImage(data.getData(), context);
            } else if (requestCode == requestCrop && resultCode == Activity.RESULT_OK) {
                // The crop activity wrote its output to imageUri rather than returning data, so
                // the result is read from there and re-encoded into a new "<millis>cut.jpg".
                Bitmap bitmap = decodeUri(context, imageUri);
                imageFile = saveBitmap(bitmap, ensureDirectory(MyConstant.cameraDir).getPath() + "/" + System.currentTimeMillis() + "cut.jpg");
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                MyUtil.logInfo("剪裁后的图片-------------：" + imageFile.getPath());
                return imageFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyUtil.logInfo("onActivityResult 找不到图片-------------");
        return null;
    }

    /**
     * 保存图片
     * @param bitmap 图片
     * @param saveUrl 文件路径
     */
    public File saveBitmap(Bitmap bitmap, String saveUrl) {
        MyUtil.logInfo("-----------------保存图片"+saveUrl);
        File tempFile = (File)MyUtil.getFromSoftReference(new File(saveUrl));
        // mkdirs creates the whole missing parent chain, unlike ensureDirectory.
        if (!tempFile.getParentFile().exists()) tempFile.getParentFile().mkdirs();//若父目录不存在，创建父目录

        try {
            // A failure here is ignored, since FileOutputStream below creates or truncates the
            // file anyway.
            tempFile.createNewFile();
        } catch (Exception e1) {

        }
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(tempFile);//fos为文件输出流
            // JPEG at quality 100; the boolean result of compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null) fos.close();
            } catch (Exception e2) {
            }
            // A null return means the stream could not be opened or compress threw; in
            // handleActivityResult the following getPath then throws and ends in its null return.
            return null;
        }
        // 清空输出流
        try {
            fos.flush();
        } catch (Exception e) {
        }
        try {
            fos.close();
        } catch (Exception e) {
        }
        // The finished file is scanned so that it appears in the gallery.
        scanMediaFile(tempFile);
        return tempFile;
    }

    /**
     * 跳转到相册的选择方法
     */
    public void openAlbum(Context context) {
        prepareImageUri(System.currentTimeMillis() + "Album.jpg");
        MyUtil.logInfo("-----打开相册 imageUri：" + (imageFile == null ? "生成图片文件失败~" : imageFile.getAbsolutePath()) + "    /imageUri:" + imageUri);
        // ACTION_PICK on the external images collection limits the picker to images.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (context != null) {
            Activity activity = (Activity) context;
            if (singlePick) {
                activity.startActivityForResult(intent, requestAlbum);
            } else {
                // MorePicActivity gets the request code and maximum count as extras; its result is
                // not handled by either result method here.
                Intent intent2 = new Intent(activity, MorePicActivity.class);
                intent2.putExtra("requestCode", requestMultiPic);
                intent2.putExtra("num", maxPicNum);
                activity.startActivityForResult(intent2, requestMultiPic);
            }
        }
    }

    // 裁剪方法
    public void cropImage(Uri uri, Context context) {
        try {
            // The image is decoded only to read its width. If decoding returns null, getWidth
            // throws a NullPointerException, which this catch does not handle, so it reaches the
            // caller.
            Bitmap bitmap = decodeUri(context, uri);
            // Only the width is compared, and the height is set to match because the crop is fixed
            // at 1:1; for example, a 300-pixel-wide image yields a 300x300 crop.
            if (bitmap.getWidth() < cropWidth) {
                cropWidth = bitmap.getWidth();
                cropHeight = cropWidth;
            }
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 调用系统裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY",1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        // The crop writes to imageUri with return-data false, and handleActivityResult reads the
        // result back from that Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Like the other launchers, this requires an Activity context; there is no null check
        // here.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCrop);
    }

    /**
     * 上传文件
     * @param p 请求参数
     * @param imageNames file的别名
     */
    public void uploadImage(MyProgressDialog dialog, File file, String sessionName, ArrayMap p, String... imageNames) {
        // A null file closes the dialog and returns, so no request is made.
        if (file == null) {
            MyUtil.logInfo("------------找不到要上传的图片---------");
            if (dialog != null) dialog.dismissAll();
            return;
        }else if (dialog != null) dialog.showLoading("正在上传...");
        try {
            // The request is configured for a single file post: no cache name, no result class, no
            // page, and no list conversion.
            OkHttpCommon_impl httpFile = new OkHttpCommon_impl(context, getClass(), httpUrls);
            httpFile.cacheName = null;
            httpFile.clz = null;
            httpFile.myPage = null;
            httpFile.isConvertToList=false;
            httpFile.TAG = getClass().getSimpleName() + "上传：";

            // A null parameter map is replaced by an empty one so that requestFile always receives
            // a map.
            if (p==null) p = new ArrayMap<>();
            ArrayMap<String, File> fMap = new ArrayMap<>();
            // The file is keyed by its own name; only this one file is sent.
            fMap.put(file.getName(), file);
            String imageName = "file";
            // Only the first extra name is used as the form field name, defaulting to "file".
            if (imageNames != null && imageNames.length > 0) imageName = imageNames[0];

            httpFile.requestFile(p, imageName, fMap, sessionName);
        } catch (Exception e) {
            // The dialog is closed here only when an exception is thrown; on success this method
            // leaves it open.
            if (dialog != null) dialog.dismissAll();
            e.printStackTrace();
        }
    }

    public void setPermissionsListener(PermissionsCheckListener listener){
        permissionsListener=listener;
    }

    /**
     * Same request setup as uploadImage, but with no progress dialog, and a null file only logs a
     * message.
     */
    public void uploadFile(File file,String sessionName, ArrayMap p, String...imageNames){
        if (file == null) {
            MyUtil.logInfo("------------找不到要上传的图片---------");
            return;
        }
        try {
            OkHttpCommon_impl httpFile = new OkHttpCommon_impl(context, getClass(),httpUrls);
            httpFile.cacheName = null;
            httpFile.clz = null;
            httpFile.myPage = null;
            httpFile.isConvertToList=false;
            httpFile.TAG = getClass().getSimpleName() + "上传：";

            if (p==null) p = new ArrayMap<>();
            ArrayMap<String,File> fMap=new ArrayMap<>();
            fMap.put(file.getName(),file);
            String imageName="file";
            if (imageNames!=null&&imageNames.length>0)imageName=imageNames[0];

            httpFile.requestFile(p,imageName,fMap, sessionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the camera or crop is launched, because both write to the Uri set here.
     */
    public void prepareImageUri(String name){
        // 1.指定目录.注意动态权限
        String myPath = ensureDirectory(MyConstant.cameraDir).getPath() + "/" + name;
        imageFile = new File(myPath);
        ContentValues contentValues = new ContentValues(1);
        // The file path is stored in the DATA column so the media store entry points at the file
        // in cameraDir.
        contentValues.put(MediaStore.Images.Media.DATA, myPath);
        try {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (IllegalArgumentException e) {
            // A media store that refuses a given path (_data) gets the file itself as the output Uri.
            imageUri = Uri.fromFile(imageFile);
        }

        // The scan is sent before anything is written, so the entry exists before the external
        // activity fills it.
        scanMediaFile(imageFile);
    }

    /**
     * 也是用Activity.onActivityResult处理方法,直接返回文件
     *
     * @param requestCode onActivityResult传下来的requestCode
     * @param resultCode  onActivityResult传下来的resultCode
     * @param data        onActivityResult传下来的resultData
     */
    public Object fetchResultFile(int requestCode, int resultCode, Intent data) {
        if (progressDialog != null) progressDialog.showLoading();
        try {
            // The camera file is returned as captured, with no crop and no copy.
            if (requestCode == requestCamera) {
                if (imageFile.exists()) {
                    MyUtil.logInfo("原图路径-----:" + imageFile.getPath() + "   Uri:" + imageUri);
                    return imageFile;
                }
            } else if (requestCode == requestAlbum && data != null) {
                MyUtil.logInfo("相册原图Uri-------:" + data.getData());

                // The picked image is decoded and re-encoded into the "<millis>Album.jpg" path set
                // by openAlbum, so the caller receives a local JPEG file instead of a content Uri.
                Bitmap bitmap = decodeUri(context, data.getData());

                imageFile = saveBitmap(bitmap, imageFile.getPath());
                MyUtil.logInfo("相册原图路径-------:" + imageFile.getPath());
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return imageFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This null path is also reached when requestCode matches no branch, for example
        // requestMultiPic.
        if (progressDialog != null) progressDialog.dismissAll();
        MyUtil.logInfo("onActivityResult2 找不到图片-------------");
        return null;
    }
}
