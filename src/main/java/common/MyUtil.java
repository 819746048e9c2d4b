/*
 * A static toolbox for an Android shopping app covering text input, styling, formatting, files,
 * sharing, navigation, keyboards, logging and network checks. Most methods stand alone, taking the
 * Context or view they work on as arguments. The only mutable state shared between calls is the
 * lazily created currency formatter used by both price formatters. Logging everywhere goes through
 * logInfo, whose tag is read from the running application instance, so these helpers need that
 * application object to exist before they log. Several methods catch exceptions, print the stack
 * trace and then return a fallback value instead of failing.
 */
package common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import common.toos.CryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jpush.ExampleApplication;

import model.Banner;
import model.Sku;

import org.json.JSONObject;

import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.index.ThemeActivity;
import top.norlerex.search.SearchByProducersActivity;
import top.norlerex.search.SearchGoodsActivity;

/**
 * Holds only static members and is never instantiated in the code shown. SimpleDateFormat objects
 * are created per call, so no formatter of that kind is shared between threads.
 */
@SuppressLint("SimpleDateFormat")
public class MyUtil {

	static Dialog dialog;
	/**
	 * Created on first use by formatCurrency or formatPrice and then reused by both, so it keeps
	 * the default locale that was current at that first call.
	 */
	static NumberFormat currencyFormat;
	static DecimalFormat  oneDecimalFormat = new DecimalFormat("0.0");
	static DecimalFormat  integerFormat = new DecimalFormat("0");

	/**
	 * 从资源文件获取字符串
	 * @param context
	 * @param id
     * @return
     */
	public static String getStringRes(Context context,int id){
		return  context.getResources().getString(id);
	}

	/**
	 * Rounds rather than truncates by adding 0.5 before the int cast. For example, 10 dp at
	 * density 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 求一批商品的总数
	 * @param skuList
     * @return
     */
	public static int sumAmount(List<Sku> skuList){
		int amount = 0;
		// A null list is treated as empty and gives 0, because the null check is part of the loop
		// condition.
		for(int i=0;skuList != null && i<skuList.size();i++){
			amount += skuList.get(i).getAmount();
		}
		return amount;
	}

	/**
	 * 输入框拦截非法字符
	 * @param activity
	 * @param editText
	 * @param decimalLimit 小数位数限制
     * @param intLimit 整数位数限制
     * @return
     */
	public static InputFilter decimalInputFilter(final Activity activity, final EditText editText, final int decimalLimit, final int intLimit){
		// 输入过滤器
		InputFilter filter =  new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				CharSequence change = null;
				// 空内容时输入小数点，补0
				if(".".equals(source.toString()) && (dest.toString().length() < 1)) {
					change = "0.";
				} else // 超出长度，舍去本次输入
					if (source.length() > 0 && !dest.toString().contains(".") && dest.toString().length() >= intLimit && !".".equals(source.toString())) {
						MessageBox.showLong(activity, "最多能输入" + intLimit + "位整数");
						change = "";
					} else // 小数点已经输入了
						if(".".equals(source.toString()) && dest.toString().endsWith(".")) {
							change = "";
						} else // 无小数点，输入不是小数点，屏蔽开头的0
							if("0".equals(dest.toString()) && !".".equals(source.toString())) {
								change = "";
							} else // 输入之后字符长度大于限定
							{
								// Counts digits after the point across the whole current text, not
								// at the cursor position. digitsIntput is how many characters of
								// the new input would go past decimalLimit.
								String[] strArray = dest.toString().split("\\.");
								if (strArray.length > 1) // 已经有小数点
								{
									int digitsIntput = strArray[1].length() + 1 - decimalLimit;
									if (digitsIntput > 0 && source.length() > 0) {
										// Trims the typed text by the overflow. With decimalLimit
										// 2 and dest "1.23", 2 + 1 - 2 = 1, so typing "4" keeps
										// subSequence(0, 0), which is empty and rejects the key.
										// With dest "1.2" the overflow is 0, and the input is
										// accepted through the null returned below.
										return source.subSequence(start, Math.max(start, end - digitsIntput));
									}
									MyUtil.logInfo("原数据：" + dest.toString()  + "//当前输入：" + source.toString() + " / " + strArray[1] + " / " + digitsIntput);
							}
						}

				return change;
			}
		};
		if (editText != null) {
			editText.setFilters(new InputFilter[] { filter });
		}
		return filter;
	}


	/**
	 * 数字高亮显示
	 * @param context
	 * @param text
	 * @param color 颜色id
	 * @param isBold
	 * @param multiples 放大倍数
     * @return
     */
	public static SpannableString highlightDigits(Context context,String text,int color,boolean isBold,float multiples){
		SpannableString spannableString = new SpannableString(text);

		//匹配所有数字
		Pattern digit = Pattern.compile("[0-9]");
		Matcher digitMatcher = digit.matcher(text);

		//放大数字
		while(digitMatcher.find()){
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(multiples);
			spannableString.setSpan(sizeSpan, digitMatcher.start(), digitMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			//修改颜色
			if(color != -1) {
				ForegroundColorSpan foreSpan = new ForegroundColorSpan(ContextCompat.getColor(context, color));
				spannableString.setSpan(foreSpan, digitMatcher.start(), digitMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			//加粗字体
			if(isBold) {
				StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
				spannableString.setSpan(boldSpan, digitMatcher.start(), digitMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannableString;
	}

	/**
	 * 高亮显示字符串的关键字
	 * @param isUnderline
	 * @param isBackground
	 * @param isForeground
	 * @param target
	 * @param key
	 * @param rawText
     * @param spannableString
	 * @param color
     * @return
     */
	public static SpannableStringBuilder highlightKeyword(boolean isUnderline, boolean isBackground, boolean isForeground, TextView target, String key, String rawText, SpannableStringBuilder spannableString, int color){
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(rawText)){
			target.setText(rawText);
		}else {
			int index = rawText.indexOf(key);
			int end = index + key.length();
			if (key.length() > 0 && index > -1) {
				if (spannableString == null) {
					spannableString = new SpannableStringBuilder(rawText);
				}
				if (isBackground && isForeground) {
					spannableString.setSpan(new BackgroundColorSpan(Color.RED), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //关键字高亮
					spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //关键字高亮
				} else {
					spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //关键字高亮
					if (isUnderline) {
						spannableString.setSpan(new UnderlineSpan(), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //关键字 下画线
					}
				}
				target.setText(spannableString);
			} else {
				target.setText(rawText);
			}
		}
		return spannableString;
	}

	/**
	 * 从软引用获取对象
     */
	public static Object getFromSoftReference(Object softRefObj){
		SoftReference<Object> soft = new SoftReference<Object>(softRefObj);
		return soft.get();
	}

	/**
	 * 金额格式化，去掉多余的0，货币符号统一为¥
	 * @param money
	 * @return
	 */
	public static String formatCurrency(double money)
	{
		if(currencyFormat == null) currencyFormat = NumberFormat.getCurrencyInstance();
		String moneyFormated = currencyFormat.format(money);
		if (moneyFormated.endsWith(".00")) { // 清除后面的.00
			moneyFormated = moneyFormated.substring(0, moneyFormated.length() - 3);
		} else if(moneyFormated.endsWith("0")){ // 留少一个小数 ￥74.70-->74.7
			moneyFormated = moneyFormated.substring(0, moneyFormated.length() - 1);
		}
		//不同语言的货币地区显示
		moneyFormated = moneyFormated.replace("NT$","¥").replace("HK$","¥").replace("$","¥").replace("￥","¥");
		return moneyFormated;
	}

	/**
	 * 单位换算
	 * @param size 大小 字节为单位
	 * @return
	 */
	public static String formatFileSize(long size) {
		String hrSize;
		DecimalFormat dft = new DecimalFormat("#.0");// 取小数点后1位字节，并转换单位
		double k = size / 1024.0;
		double m = size / 1048576.0;
		double g = size / 1073741824.0;

		if(size < 1024) // 1024 B = 1KB
		{
			hrSize =  size + "B";
		} else if(size < 1048576) // 1024*1024 B = 1M
		{
			hrSize = dft.format(k) + "K";
		}
		else if(size < 1073741824) // 1024*1024*1024 B = 1G
		{
			hrSize = dft.format(m) + "M";
		}
		else
		{
			hrSize = dft.format(g) + "G";
		}
		return hrSize.replace(".0", "");
	}

	/**
	 * 时长格式化，时 分 秒
	 * @param duration 时长 毫秒为单位
	 * @param withHour 是否带小时数
	 * @return
	 */
	public static String formatDuration(long duration,boolean withHour)
	{
		// Splits the duration into days, hours, minutes and seconds by subtracting each larger
		// unit in turn. The output is not zero-padded. For example, 3,725,000 ms is 1 hour, 2
		// minutes and 5 seconds, giving "1:2:5" with withHour, or "2:5" without it.
		long days=duration/(1000*60*60*24);
		long hours=(duration/(1000*60*60)-days*24);
		long min=((duration/(60*1000))-days*24*60-hours*60);
		long s=(duration/1000-days*24*60*60-hours*60*60-min*60);
		long sss=(duration-days*24*60*60*1000-hours*60*60*1000-min*60*1000-s*1000);
		// Days are left out of both outputs, and the minutes-only form is also used whenever the
		// hour part is zero.
		if(!withHour || hours <= 0){
			return min+":"+s;
		}else{
			return hours+":"+min+":"+s;
		}

	}

	/**
	 * 毫秒转时间字符串
	 * @param formats 时间格式，如 yyyy年MM月dd日 HH:mm
	 * @param d
	 * @return
	 */
	public static String formatTime(String formats,Long d){
		// d is unboxed here, so a null Long throws a NullPointerException.
		Date l1 = new Date(d);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formats);
		return simpleDateFormat.format(l1);
	}

	/**
	 * 毫秒转时间字符串，取下一个整点
	 * @param d
	 * @return
	 */
	public static String formatHourDate(Long d){
		Date l1 = new Date(d);
		Calendar cal = Calendar.getInstance();
		cal.setTime(l1);
		// Moving forward one hour and then zeroing the minutes gives the next whole hour. Both
		// 14:20 and 14:00 become 15:00, so an exact hour still moves forward. Seconds are not
		// cleared, but the pattern does not show them.
		cal.add(Calendar.HOUR, 1);
		cal.set(Calendar.MINUTE, 0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return simpleDateFormat.format(cal.getTime());
	}


	/**
	 * 日期统一转换方法，解析失败时返回源字符串
	 * @param sDate 源
	 * @param sDateFormat 源格式  如 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
	 * @param dateFormat 目标格式  如 MM-dd HH:mm
	 * @return
	 */
	public static String convertDateFormat(String sDate,String sDateFormat,String dateFormat){

		SimpleDateFormat sdf = new SimpleDateFormat(sDateFormat);
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		// If parsing fails, the exception is printed and the untouched source string is returned,
		// so callers cannot tell failure from a string that needed no change.
		try {
			Date date = sdf.parse(sDate);
			sDate = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sDate;
	}

	/**
	 * 16进制转换
	 * @param digest
	 * @return
	 */
	private  static String digestToHex(MessageDigest digest){
		StringBuilder md5StrBuff = new StringBuilder();
		byte[] digDigest = digest.digest();
		for (int i = 0; i < digDigest.length; ++i) {
			// The byte is sign-extended to int before the shift, so the mask is needed to keep
			// only the high nibble. For 0xAB, (-85 >> 4) & 0x0f gives 0xa. Each byte always
			// becomes two lowercase hex characters, so an MD5 digest gives 32 characters.
			int high = (digDigest[i] >> 4) & 0x0f;
			int low = digDigest[i] & 0x0f;
			md5StrBuff.append(Integer.toHexString(high));
			md5StrBuff.append(Integer.toHexString(low));
		}
		return md5StrBuff.toString();
	}


	/**
	 * 确保目录的存在，如不存在则创建
	 */
	 public static void ensureDirectory()
	{
		// The target path comes from MyConstant.cameraDir, and the result of mkdirs is not
		// checked.
		File cameraDir = new File(MyConstant.cameraDir);
		if (!cameraDir.exists()) { // 若目录不存在
			cameraDir.mkdirs(); //则创建目录
		}
	}

	/**
	 * 不要标题栏
	 * @param activity
	 */
	public static void requestNoTitle(Activity activity)
	{
		// Window features must be requested before the activity sets its content view.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 隐藏软键盘
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity,Context context)
	{
		//隐藏键盘
		InputMethodManager manager = ((InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Does nothing when no view in the activity has focus, because the window token is taken
		// from the focused view.
		if (activity.getCurrentFocus() != null) {
			manager .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * 确认是否拨打客服电话
	 * @param context
	 */
	public static void showCallDialog(final Context context) {

		// The same SERVICE_PHONE string is used for the dialog title and the number that is
		// dialed, and dialing happens only when the dialog reports a positive result.
		String title = "拨打" + getStringRes(context,R.string.SERVICE_PHONE);
		new MyProgressDialog(context).showMessageDialog(title, false, new MyProgressDialog.DialogListener() {
			@Override
			public void onResult(boolean result, String errorMessage) {
				if (result) {
					MyUtil.dialPhone(context,getStringRes(context, R.string.SERVICE_PHONE));
				}
            }
        });

	}

	/**
	 * 配置下拉刷新
	 * @param context
	 * @param srl
	 * @param loading
	 * @param callback
     */
	static public void setupSwipeRefresh(Context context, SwipeRefreshLayout srl, boolean loading, SwipeRefreshLayout.OnRefreshListener callback){

		// With a null context nothing is configured. With a null callback, any listener already on
		// the layout is kept.
		if (context != null){
			if(callback != null) srl.setOnRefreshListener(callback);
			srl.setColorSchemeResources(
					R.color.colorProgresbarRed, R.color.colorProgresbarYellow,
					R.color.colorProgresbarGreen, R.color.colorProgresbarBlue);
			// Places the spinner 24 dp below the top, which is 48 px at density 2.0.
			int yOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
			srl.setProgressViewOffset(false, 0, yOffset);
			srl.setRefreshing(loading);
		}
	}

	/**
	 * sp is used as both width and height of the left icon, and sp2 for the right one, in dp.
	 */
	public static void setDrawables(Context context, TextView ctv, int imgLeft, int imgRight, int sp, int sp2) {
		setDrawablesWithSize(context, ctv, imgLeft, imgRight, sp, sp, sp2, sp2);
	}

	public static void setDrawablesWithSize(Context context, TextView ctv, int iconLeft, int iconRight, int widthLeft, int heightLeft, int widthRight, int heightRight) {

		if (context != null && ctv != null){
			Drawable imgLeft = null, imgRight = null;
			// An icon id of -1 or below means no drawable on that side. Bounds must be set
			// explicitly because setCompoundDrawables uses each drawable's own bounds.
			if(iconLeft > -1){
				imgLeft = context.getResources().getDrawable(iconLeft);
				imgLeft.setBounds(0, 0, dpToPx(context, widthLeft), dpToPx(context, heightLeft));
			}
			if(iconRight > -1) {
				imgRight = context.getResources().getDrawable(iconRight);
				imgRight.setBounds(0, 0, dpToPx(context, widthRight), dpToPx(context, heightRight));
			}
			ctv.setCompoundDrawables(imgLeft, null, imgRight, null);
		}
	}


	public static void setTextWithImage(Context context, TextView tv, String text, int imageWidth, int imgId) {
		List<Integer> list = new ArrayList<>();
		list.add(imgId);
		setTextWithImages(context, tv, text, imageWidth, list);
	}

	public static void setTextWithImages(Context context, TextView tv, String text, int imageWidth, List<Integer> imgIds) {

		if(TextUtils.isEmpty(text)) text = "";
		if(imageWidth < 10) imageWidth = 10;

		CharSequence textCS = null;
		if(imgIds != null && imgIds.size() > 0) {
			// 每张图片占用一个"@"占位符
			String textWithBlank = "";
			for (int i = 0; i < imgIds.size(); i++) {
				textWithBlank = "@" + textWithBlank;
			}
			textWithBlank += text;

			SpannableString ss = new SpannableString(textWithBlank);
			for (int i = 0; i < imgIds.size(); i++) {
				Drawable image1 = context.getResources().getDrawable(imgIds.get(i));
				image1.setBounds(0, 0, dpToPx(context, imageWidth), dpToPx(context, imageWidth));
				CenteredImageSpan span1 = new CenteredImageSpan(image1);
				ss.setSpan(span1, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textCS = ss;
		}
		tv.setText(textCS == null ? text : textCS);
	}


	public static void copyFile(Context context, File src, File dest, Boolean willOverWrite){

		// Copies only when the source is a readable regular file. An existing destination is
		// deleted when willOverWrite is true, and otherwise the method returns without copying.
		if(src.exists() && src.isFile() && src.canRead()){

			//目录不存在的话创建目录
			if(!dest.getParentFile().exists()){
				dest.getParentFile().mkdirs();
			}
			if(dest.exists() && willOverWrite){
				dest.delete();
			} else if(dest.exists()){
				return;
			}

			FileInputStream inBuff = null;
			FileOutputStream outBuff = null;
			try {
				// 新建文件输入流
				inBuff = new FileInputStream(src);
				// 新建文件输出流
				outBuff = new FileOutputStream(dest);

				// 缓冲数组
				byte[] b = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read reports end of stream.
				while ((len = inBuff.read(b)) > 0) {
					outBuff.write(b, 0, len);
				}

				MyUtil.logInfo( "保存成功：" + dest.getPath());
				inBuff.close();
				outBuff.close();
				//保存后发送广播通知更新媒体库
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(dest));
				context.sendBroadcast(intent);
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				// Closes the streams again so they are released even when reading or writing
				// threw. A second close after the earlier successful one is harmless for file
				// streams.
				try {
					if (inBuff != null) inBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (outBuff != null) outBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 直接拨打指定电话
	 * @param context
	 * @param phone
	 */
	public static void dialPhone(Context context, String phone)
	{
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * 分享面板
	 * @param context
	 * @param url
	 * @param title
	 * @param text
     * @param imageUrl
	 * @param showWechatApp 为true时只设置标题和文字
     */
	public static void showShareDialog(final Context context, final String url, final String title, final String text, final String imageUrl,final boolean showWechatApp){

		try{
			// 声明一个分享对象
			OnekeyShare shareBoard = new OnekeyShare();
			shareBoard.disableSSOWhenAuthorize();

			// 设置分享文字
			if(!TextUtils.isEmpty( text)) shareBoard.setText(text);
			if(!TextUtils.isEmpty( title)) shareBoard.setTitle(title);

			// Only when showWechatApp is false are the link, image, comment and site name added.
			// In that case a fixed default image is used when imageUrl is empty.
			if(!showWechatApp) { //设置链接、图片等完整内容
				shareBoard.setTitleUrl(url);
				if (TextUtils.isEmpty(imageUrl)) {
					shareBoard.setImageUrl("http://img.example/share/default.png");
				} else {
					shareBoard.setImageUrl(imageUrl);
				}

				shareBoard.setUrl(url);
				shareBoard.setComment("评论文本");
				shareBoard.setSite(getStringRes(context,R.string.APP_NAME));
			}

			// 设置分享事件回调
			shareBoard.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

			// The callbacks only log the outcome and do not report it back to the caller.
			shareBoard.setCallback(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					MyUtil.logInfo("分享已完成");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					MyUtil.logInfo("分享报错");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					MyUtil.logInfo("分享已取消");
				}
			});
			shareBoard.show(context);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 按广告的跳转类型打开对应页面
	 * @param context
	 * @param banner
	 */
	public static void handleBannerSkip(Context context, Banner banner){
		// The skip parameter is passed under a different extra key for each target screen. Type 4
		// and any unlisted type do nothing.
		switch (banner.getSkipType()) {
			case 0: // 网页
				context.startActivity(new Intent(context, HtmlAdsUrlActivity.class)
						.putExtra("url", banner.getSkipParam()));
				break;
			case 1: // 厂家
				context.startActivity(new Intent(context, SearchByProducersActivity.class)
						.putExtra("factoryId", banner.getSkipParam()));
				break;
			case 2: // 商品详情
				context.startActivity(new Intent(context, GoodsDetailActivity.class)
						.putExtra("groupBuyProductId", banner.getSkipParam()));
				break;
			case 3: // 关键字搜索
				context.startActivity(new Intent(context, SearchGoodsActivity.class)
						.putExtra("keyword", banner.getSkipParam()));
				break;
			case 5: // 专题
				context.startActivity(new Intent(context, ThemeActivity.class)
						.putExtra("themeId", banner.getSkipParam()));
				break;
			// Category search reuses the keyword search screen but sends categoryId, with the
			// banner remark as the search hint.
			case 6: // 分类搜索
			{
				Intent intent = new Intent(context, SearchGoodsActivity.class);
				intent.putExtra("categoryId", banner.getSkipParam());
				intent.putExtra("hint", banner.getRemark());
				context.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 是否手机号
	 * @param mobiles
	 * @return
	 */
	public static boolean isPhoneNumber(String mobiles)
	{
		// Accepts exactly eleven digits and nothing else, because matches must cover the whole
		// string. A null argument throws.
		String telRegex="\\d{11}";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 获取屏幕的高度（单位：px）
	 * 
	 * @return 屏幕高
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕的宽度（单位：px）
	 *
	 * @return 屏幕宽
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * The caller's argument keeps the object reachable during the call, so get returns the object
	 * that was passed in.
	 */
	public static Object getFromWeakReference(Object weakObj)
	{
		WeakReference<Object> weakRef = new WeakReference<Object>(weakObj);
		return weakRef.get();
	}

	/**
	 * 生成用于登录验证的参数
	 * @return
	 */
	public static String generateEncodeKey(){
		// nextInt(9000) gives 0 to 8999, so the suffix is always a four-digit number from 1000 to
		// 9999. The plain key looks like "<millis>_<suffix>".
		int randomNum = new SecureRandom().nextInt(9000) + 1000;
		String postKey = System.currentTimeMillis() + "_" + randomNum;
		try {
			CryptUtil encryption = new CryptUtil();
			// If encryption throws, the unencrypted timestamp key is returned instead.
			postKey = encryption.encrypt(postKey, CryptUtil.defaultKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyUtil.logInfo("--------------------encodeKey generated");
		return postKey;
	}

	/**
	 * 字符串的MD5值，失败时返回原字符串
	 * @param str
	 * @return
	 */
	public static String md5(String str){
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset. On any failure the original string is returned unchanged.
			digest.update(str.getBytes());
			str = digestToHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 手机号中间四位显示为****
	 * @param phone
	 * @return
	 */
	public static String maskPhoneNumber(String phone){
		// A null number becomes "", and numbers shorter than 11 characters after trimming are
		// returned as given. For example, "13812345678" becomes "138****5678".
		if(phone == null){
			phone = "";
		}else if(phone.trim().length() >= 11){
			phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
		}
		return phone;
	}

	/**
	 * 文本输入框限制
	 * @param type -1数字，-3小数，-4密码，其他为文本
     */
	public static void setInputLimit(final EditText editText, int lengthLimit, int type){
		if(editText != null) {
			// Replaces the whole filter array, which drops any filter installed earlier, such as
			// the one from decimalInputFilter. Types -3 and any other value only log and leave the
			// input type alone.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit)});
			if(type == -1) { //数字
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if(type == -3){ //小数
				MyUtil.logInfo("输入类型小数" + type);
			} else if(type == -4){ //密码
				MyUtil.logInfo("输入密码" + type);
				editText.setInputType(0x00e0);
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else{//其他类型
				MyUtil.logInfo("输入类型中文" + type);
			}
		}
	}


	/**
	 * 输入框初始化：光标样式、文字颜色、长度限制和输入类型，传-1的项不设置
	 */
	public static void initEditText(Context context, EditText editText, int cursorRes, int colorRes, int lengthLimit, int inputType){
		if(cursorRes > -1) {
			// Each argument of -1 or below leaves that setting unchanged. A failing reflective
			// write is printed and ignored, and the other settings are still applied.
			try {// setTextCursorDrawable is API 29+; below it the resource id sits in this field
				java.lang.reflect.Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
				cursor.setAccessible(true);
				cursor.setInt(editText, cursorRes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(colorRes > -1) editText.setTextColor(ContextCompat.getColor(context, colorRes));
		// Like setInputLimit, this replaces every existing filter on the view.
		if(lengthLimit > -1) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit)});
		if(inputType > -1) editText.setInputType(inputType);
	}

	/**
	 * 聚焦到某个文本框，softHide为true时延时弹出软键盘，否则隐藏键盘
	 * @param editText
	 */
	static public void focusAndShowKeyboard(final EditText editText, final Context context, boolean softHide){
		if(editText != null) {

			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();

			//移动光标到最后
			CharSequence text = editText.getText();
			// The cursor can only be moved when the text is Spannable, which places it after the
			// last character.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}

			if(softHide) {
				//输入框得到焦点后显示软键盘
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					}

				}, 350);
			}else{//隐藏键盘
				InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}
	}

	//---------------------------------自定义 log等 -----------------------

	public static void logMessage(String tag,String msg) {
		// Messages of 200 chars or more are pretty-printed when they parse as a JSON object.
		// Otherwise the message is logged as it is.
		if (msg.length() < 200) {
			// msg must not be null, because its length is read first. A message of 200 characters
			// or more that fails to parse as a JSON object falls back to plain logging.
			logInfo(tag + msg);
		}else{
			try {
				JSONObject jsonObject = new JSONObject(msg);
				// toString(1) indents nested JSON by one space per level.
				Log.i(getStringRes(ExampleApplication.getInstance().getApplicationContext(), R.string.APP_NAME), tag + jsonObject.toString(1));
			}catch (Exception e){
				e.printStackTrace();
				logInfo(tag + msg);
			}
		}
	}

	public static void logInfo(String msg) {
		// The log tag is the app name resource read through the application instance, which must
		// already exist.
		Log.i(getStringRes(ExampleApplication.getInstance().getApplicationContext(), R.string.APP_NAME), msg);
	}


	/** 检查网络连接
	 * @return
	 */
    public static boolean checkNetwork(Activity con,TextView vv) {
		// Mobile data is checked first, and Wi-Fi only when mobile is not connected. When vv is
		// not null, it shows the matching status text.
		boolean ffconnectState = false;
		ConnectivityManager manager = (ConnectivityManager)
				con.getSystemService(Context.CONNECTIVITY_SERVICE);
		//判断GPRS是否处于连接状态，false的话又去判断wifi是否处于连接状态
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected()) {
			if (vv != null) vv.setText("网络已连接");
			ffconnectState = true;
		} else if (wifi != null && wifi.isConnected()) {
			MyUtil.logInfo(wifi.isAvailable() +"连接状态");
			// A connected but unavailable Wi-Fi network counts as not connected.
			if (wifi.isAvailable()) {
				if (vv != null) vv.setText("网络已连接");
				ffconnectState = true;
			} else {
				if (vv != null) vv.setText("网络不可用");
				ffconnectState = false;
			}
		} else {
			if (vv != null) vv.setText("网络已断开");
			ffconnectState = false;
		}
        return ffconnectState;
    }


	/**
	 * 打开应用详情设置界面
	 * @param context
	 */
	public static void openAppSettings(Context context){

		Intent intent = new Intent();
		// NEW_TASK lets this start from a non-activity context. The two SDK branches cover every
		// version, so an action is always set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", "top.norlerex", null));
		} else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", "top.norlerex");
		}
		context.startActivity(intent);
	}


	public static int parseIntSafe(String str){
		int number = 0;
		// Returns 0 for null, empty or unparsable input. For example, "-5" gives -5, while "12a"
		// gives 0.
		if(!TextUtils.isEmpty(str)) {
			try{
				number = Integer.parseInt(str);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return number;
	}


	/**
	 * 获取统一编码设备唯一标志
	 * @param activity
	 * @return
     */
	public static String getDeviceId(Activity activity){
		String uni = SystemUtil.getDeviceId2(activity);
		// The second identifier source is used only when the first returns null or an empty
		// string.
		if(uni == null || uni.length() < 1){
			uni = SystemUtil.getUniqueId(activity);
		}
		return uni;
	}

	public static boolean isAlipayInstalled(Context activity){
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// resolveActivity returns null when no installed activity can handle the URI, which this
		// method reports as false.
		ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
		return componentName != null;
	}

	public static void copyToClipboard(Context context,String message){
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older text ClipboardManager, which stores plain text only.
		cmb.setText(message);
	}

	/**
	 * 金额格式化 去除货币符号后的空格
	 * @param money
	 * @return
	 */
	public static String formatPrice(double money)
	{
		if(currencyFormat == null) currencyFormat = NumberFormat.getCurrencyInstance();
		String moneyFormated = currencyFormat.format(money);
		if (moneyFormated.endsWith(".00")) { // 清除后面的.00
			moneyFormated = moneyFormated.substring(0, moneyFormated.length() - 3);
		} else if(moneyFormated.endsWith("0")){ // 留少一个小数 ￥74.70-->74.7
			moneyFormated = moneyFormated.substring(0, moneyFormated.length() - 1);
		}
		//不同语言的货币地区显示
		moneyFormated = moneyFormated.replace("NT$ ","¥").replace("HK$ ","¥").replace("$ ","¥").replace("￥ ","¥").replace("¥ ","¥").trim();
		return moneyFormated;
	}


}
